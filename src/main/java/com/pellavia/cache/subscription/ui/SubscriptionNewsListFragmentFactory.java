/*
 * Describes the list screen for SubscriptionNewsListFragment. It gives the list id, a load-more
 * footer layout and two header layouts in a fixed order: the pager header at index 0 and the topic
 * header at index 1, the indexes the fragment uses. It also passes the item-click listener. The
 * remaining factory methods return null or 0.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.fragment.FragmentFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SubscriptionNewsListFragmentFactory implements FragmentFactory {
	Context context;

	AdapterView.OnItemClickListener onItemClickListener;
	
	View.OnClickListener onClickListener;
	
	/**
	 * onClickListener is stored, but createListObj passes on only onItemClickListener.
	 */
	public SubscriptionNewsListFragmentFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener){
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener = onClickListener;
	}

	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_,
				new int[] {
				com.jaltero.news.greatriver.R.layout.viewpager_as_header,
				com.jaltero.news.greatriver.R.layout.topic_as_header}, onItemClickListener);
		return listObj;
	}

	public Header createHeader() {
		return null;
	}

	public int createLoadingView() {
		return 0;
	}

	public int createReloadView() {
		return 0;
	}

	public int createHeaderView() {
		return 0;
	}
}
