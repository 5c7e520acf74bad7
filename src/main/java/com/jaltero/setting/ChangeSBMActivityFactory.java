/*
 * Describes the header of the change screen: title R.string.change_sbm, a back drawable and the
 * activity passed in as click listener, so header clicks reach ChangeSBMActivity.onClick. No list,
 * loading or reload view is offered, since those methods return null or 0, and the header sits at
 * R.id.header_view.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * 修改识别码界面的factory
 * 
 */
public class ChangeSBMActivityFactory implements ActivityFactory {

	View.OnClickListener onClickListener;
	Context context;
	
	public ChangeSBMActivityFactory(Context context, View.OnClickListener onClickListener) {
		this.context = context;
		this.onClickListener = onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		return null;
	}
	@Override
	public Header createHeader() {
		Header header = new Header(R.string.change_sbm,true, false, com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);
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
