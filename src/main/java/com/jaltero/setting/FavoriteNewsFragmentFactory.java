/*
 * Supplies list settings for both favorites fragments: the list view id, the load-more and header
 * layouts, and the item-click listener. The loading, header and reload views are left at 0 or
 * null.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class FavoriteNewsFragmentFactory implements FragmentFactory {
	Context context;
	View.OnClickListener onClickListener;
	AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * FavoriteNewsFragment passes a null click listener, while FavoritePhotosFragment passes
	 * itself for both listeners.
	 */
	public FavoriteNewsFragmentFactory(Context context,AdapterView.OnItemClickListener onItemClickListener,View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// The list id comes from the shared ui resources, and both layouts come from the app's own
		// resources.
		return new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_,
				com.jaltero.news.greatriver.R.layout.viewpager_as_header, onItemClickListener);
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
