/*
 * Describes a fragment that has a list only: createHeader gives null and every view-id method
 * gives 0. The item-click listener is placed in the list descriptor.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class ConveFragmentFactory implements FragmentFactory {

	Context context;
	OnClickListener onClickListener ;
	OnItemClickListener onItemClickListener ;
	
	/**
	 * Takes the click listener before the item-click listener, the reverse of the other factories
	 * here, so callers must pass them in this order.
	 */
	public ConveFragmentFactory(Context context,OnClickListener onClickListener,OnItemClickListener onItemClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		// Passes 0 as the second argument, where most other list descriptors pass load_more_, and
		// a single header layout as the third.
		ListObj listObj = new ListObj(R.id.grid, 0, R.layout.viewpager_as_header, onItemClickListener);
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
