/*
 * Sets up a list activity whose header title is an int constant from the imported greatriver R
 * rather than a literal string. The header's second flag is false and its fifth argument is 0. The
 * item-click listener goes into the list descriptor and the click listener into the header, and
 * all three view ids are nonzero greatriver ids.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SearchActivityFactory implements ActivityFactory {
	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	public SearchActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	@Override
	public ListObj createListObj() {
		// Passes 0 as the third argument, the same as BlptActivityFactory.
		ListObj listObj = new ListObj(R.id.setting_search_list, R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		Header header = new Header(R.string.search, true, false,com.jaltero.ui.R.drawable.setting_back ,0, onClickListener);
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
