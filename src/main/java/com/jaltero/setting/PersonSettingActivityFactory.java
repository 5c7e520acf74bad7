/*
 * Supplies the settings screen's header: the settings title, a back drawable, and clicks routed to
 * the listener passed at construction. No list object is built, and the loading and reload view
 * ids are 0. Only R.id.header_view is returned as the header container.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class PersonSettingActivityFactory implements ActivityFactory {
	Context context;
	View.OnClickListener onClickListener;

	public PersonSettingActivityFactory(Context context,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		// The listener given at construction is handed to the header, so header taps reach the
		// activity's onClick.
		Header header = new Header(R.string.setting, true, false,
				com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

}
