/*
 * Supplies the login screen's header: a title, a back icon and a click listener passed on by the
 * caller. There is no list, and the loading and reload views are given as 0.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class LoginActivityFactory implements ActivityFactory{

	Context context;
	View.OnClickListener onClickListener;
	
	public LoginActivityFactory(Context context
			,View.OnClickListener onClickListener){
		this.context=context;
		this.onClickListener=onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		// Login has no list, so this returns no ListObj.
		return null;
	}

	@Override
	public Header createHeader() {
		Header header=new Header(R.string.volunteer, true, false, com.example.qr_codescan.R.drawable.header_view_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		// 0 stands for no loading view. The reload view below uses 0 the same way.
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
