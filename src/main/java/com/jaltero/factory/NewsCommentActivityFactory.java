/*
 * Sets up an activity whose list descriptor has a footer and a comment header layout, and whose
 * header is built with the int title 0. The loading, header and reload view ids all come from the
 * imported greatriver R. The click listener goes to the header and the item-click listener to the
 * list descriptor.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class NewsCommentActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public NewsCommentActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.news_comment_list, R.layout.load_more_, R.layout.header_view_comment, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		// Uses loading_lyt, not the loading_layout id used by the Blpt and search factories.
		return R.id.loading_lyt;
	}

	@Override
	public Header createHeader() {
		return new Header(0,true, false,com.example.qr_codescan.R.id.header_left_btn, 0, onClickListener);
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
