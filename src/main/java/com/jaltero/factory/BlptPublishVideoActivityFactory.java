/*
 * Sets up a screen with a header and nothing else. There is no list (null), and the loading and
 * reload ids are 0. The header view id comes fully qualified from the greatriver package because
 * the imported R is com.jaltero.ui.R.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class BlptPublishVideoActivityFactory implements ActivityFactory {

	Context context;
	OnClickListener onClickListener;
	
	public BlptPublishVideoActivityFactory(Context context,OnClickListener onClickListener) {
		this.context =context;
		this.onClickListener =onClickListener;
	}

	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		// The second flag is false and the fifth argument is 0, where the publishing factory
		// passes true and a greatriver string.
		Header header = new Header("选择视频", true, false,com.jaltero.ui.R.drawable.setting_back ,0, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public int createHeaderView() {
		return com.jaltero.news.greatriver.R.id.header_view;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

}
