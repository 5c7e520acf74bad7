/*
 * Gives an activity a header and a header view id but no list. createListObj returns null, and the
 * loading and reload ids are 0. Only a click listener is taken, and it is passed on to the header.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class BlptPublishActivityFactory implements ActivityFactory {

	Context context;
	OnClickListener onClickListener ;
	
	public BlptPublishActivityFactory(Context context,OnClickListener onClickListener) {
		this.context =context;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		// Returns null rather than a descriptor, since no list is configured through this factory.
		return null;
	}

	@Override
	public Header createHeader() {
		// The bare R here is com.jaltero.ui.R, so the right button text is taken explicitly from
		// the greatriver R.
		Header header = new Header("发布爆料", true, true,R.drawable.setting_back ,com.jaltero.news.greatriver.R.string.send_publish_btn, onClickListener);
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
