/*
 * Supplies the description screen's header to the base activity, showing the activities_desc title
 * and a back icon whose clicks go to the given listener. It also gives the header view id, no list
 * object, and 0 for the loading and reload views.
 */
package com.jaltero.activities;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class ActivitiesDescActivityFactory implements ActivityFactory {
	Context context;
	View.OnClickListener onClickListener;

	public ActivitiesDescActivityFactory(Context context,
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
		Header header = new Header(R.string.activities_desc, true, false,
				com.jaltero.ui.R.drawable.setting_back, 0,
				onClickListener);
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
