/*
 * Describes the guide screen's parts for its base activity. It gives a header with the beginners
 * guide title, a back drawable and the given click listener, plus the header view id. It has no
 * list, loading view or reload view.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class GuideActivityFactory implements ActivityFactory {
	Context context;
	View.OnClickListener onClickListener;
	
	public GuideActivityFactory(Context context,View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// The guide screen has no list, so no ListObj is built.
		return null;
	}

	@Override
	public Header createHeader() {
		return new Header(R.string.beginners_guide,true,false,com.jaltero.ui.R.drawable.setting_back,0,onClickListener);
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	
}
