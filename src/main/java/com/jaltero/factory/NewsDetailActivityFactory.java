/*
 * Sets up an activity with no list (null) and a header built from int constants. The title comes
 * from the db package and the fifth argument from greatriver. The three view ids are written fully
 * qualified from greatriver, because the imported R is com.jaltero.db.R.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.db.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * 说明：详情界面
 */
public class NewsDetailActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public NewsDetailActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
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
		// Passes 0 in the fourth position, where most other factories pass the back drawable.
		Header header = new Header(com.jaltero.db.R.string.app_name, true, true,0 ,com.jaltero.news.greatriver.R.string.webpage, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return com.jaltero.news.greatriver.R.id.loading_layout;
	}

	@Override
	public int createHeaderView() {
		return com.jaltero.news.greatriver.R.id.header_view;
	}
	
	@Override
	public int createReloadView() {
		return com.jaltero.news.greatriver.R.id.reload_layout;
	}

}
