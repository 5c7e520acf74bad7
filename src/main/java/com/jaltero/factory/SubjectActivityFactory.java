/*
 * Sets up a list activity whose list descriptor carries a footer and a subject header layout. Its
 * header is built with a greatriver title string and a share drawable as the fifth argument.
 * Because the imported R is com.jaltero.ui.R, only R.id.list and the back drawable come from it,
 * and every greatriver constant is written out in full.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * 专题界面 构建者
 *
 */
public class SubjectActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public SubjectActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.list,  com.jaltero.news.greatriver.R.layout.load_more_, com.jaltero.news.greatriver.R.layout.header_view_subject, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		// Uses the _lyt ids for loading and reload, as the comment factories do for loading.
		return com.jaltero.news.greatriver.R.id.loading_lyt;
	}

	@Override
	public Header createHeader() {
		// Passes a drawable in the fifth position, where the other factories here pass a string or
		// 0.
		Header header = new Header(com.jaltero.news.greatriver.R.string.jiangxi_subject, true, true, 
				com.jaltero.ui.R.drawable.setting_back ,com.jaltero.news.greatriver.R.drawable.header_view_share,  onClickListener );
		return header;
	}
	
	@Override
	public int createHeaderView() {
		return com.jaltero.news.greatriver.R.id.header_view;
	}
	
	@Override
	public int createReloadView() {
		return com.jaltero.news.greatriver.R.id.reload_lyt;
	}
	
}
