/*
 * Supplies the header setup for the city picker screen: a title, a back icon and the click
 * listener it is given, which LoccityActivity passes as itself. It provides no list object,
 * loading view or reload view, returning null or 0 for these.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class LoccityActivityFactory implements ActivityFactory {
	Context context;
	View.OnClickListener onClickListener;

	public LoccityActivityFactory(Context context,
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
		// Header clicks, such as the back icon, go to the listener passed into the constructor.
		Header header = new Header(R.string.choice_city, true, false,
				R.drawable.setting_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

}
