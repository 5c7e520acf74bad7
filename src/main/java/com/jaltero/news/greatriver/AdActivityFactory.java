/*
 * Supplies the screen parts AdActivity uses. Only a header is built, carrying the given title, the
 * setting_back and setting_btn2 drawables and the activity as click listener. The reload and
 * loading views return 0 and the list returns null.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class AdActivityFactory implements ActivityFactory {
	Context context;
	View.OnClickListener onClickListener;
	String title;

	public AdActivityFactory(Context context,
			View.OnClickListener onClickListener,String title) {
		this.context = context;
		this.onClickListener = onClickListener;
		this.title = title;
	}

	@Override
	public int createReloadView() {
		return 0;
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
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		Header header = new Header(title,
		true,true,
		R.drawable.setting_back, R.drawable.setting_btn2,onClickListener);
		return header;
	}
}
