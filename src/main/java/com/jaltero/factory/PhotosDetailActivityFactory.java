/*
 * Sets up an activity with no list (null), taking the loading, header and reload ids from the
 * imported greatriver R. Unlike the other factories, its header uses a seven-argument Header
 * constructor with an empty title string.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * 说明：详情界面
 */
public class PhotosDetailActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public PhotosDetailActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		// The fourth argument is 0 rather than a back drawable, and an extra 0 sits between the
		// greatriver string and the click listener.
		Header header = new Header("", true, true,0 ,R.string.webpage, 0,onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return R.id.loading_layout;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}
	
	@Override
	public int createReloadView() {
		return R.id.reload_layout;
	}

}
