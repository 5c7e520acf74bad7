/*
 * Gives ConveListActivity a header with the check_discount title and a back button drawable, whose
 * clicks go to the listener given in the constructor. It supplies no list object, and returns 0
 * for the loading and reload views.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class ConveListActivityFactory implements ActivityFactory{
	
	Context context;
    View.OnClickListener onClickListener;
	
	public ConveListActivityFactory(Context context, View.OnClickListener onClickListener) {
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// Returns null because this screen's list lives in NewsListFragment, not in the activity.
		return null;
	}

	@Override
	public Header createHeader() {
		Header header = new Header(R.string.check_discount, true, false, R.drawable.setting_back,
				0, onClickListener);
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
