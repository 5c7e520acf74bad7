/*
 * Describes a fragment whose only setup is a list: createHeader gives null and the three view-id
 * methods give 0. The list descriptor gets an array of two header layouts, so this factory uses
 * the ListObj constructor that takes int[] rather than a single int.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class LocalNewsListFragmentFactory implements FragmentFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public LocalNewsListFragmentFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
		
	}
	
	@Override
	public ListObj createListObj() {
		// R.id.list resolves through the imported com.jaltero.ui.R, while the footer and both
		// header layouts are written as fully qualified greatriver constants.
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, 
				new int[]{com.jaltero.news.greatriver.R.layout.viewpager_as_header,com.jaltero.news.greatriver.R.layout.gridview_as_header}, 
				onItemClickListener);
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
