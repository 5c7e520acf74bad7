/*
 * Like LocalNewsListFragmentFactory, describes a fragment with a list and nothing else: the header
 * is null and all view ids are 0. Of its two header layouts, only the second differs, with
 * topic_as_header in place of gridview_as_header.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class NewsListFragmentFactory implements FragmentFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public NewsListFragmentFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
		
	}
	
	@Override
	public ListObj createListObj() {
		// Uses the int[] form of the ListObj constructor; R.id.list resolves through the imported
		// com.jaltero.ui.R.
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, 
				new int[]{com.jaltero.news.greatriver.R.layout.viewpager_as_header,com.jaltero.news.greatriver.R.layout.topic_as_header}, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public Header createHeader() {
		return null;
	}
	
	@Override
	public int createHeaderView() {
		return 0;
	}
	
	@Override
	public int createReloadView() {
		return 0;
	}
	
}
