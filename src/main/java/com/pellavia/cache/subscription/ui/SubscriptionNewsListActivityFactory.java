/*
 * Supplies the header for SubscriptionNewsListActivity from fixed resources and the activity as
 * click listener, with header_view as its container id; the list object is null, and the reload
 * and loading views are 0.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SubscriptionNewsListActivityFactory implements ActivityFactory {

	Context context;
	View.OnClickListener onClickListener;
	 
	public SubscriptionNewsListActivityFactory(Context context,View.OnClickListener onClickListener){
		this.context = context;
		this.onClickListener = onClickListener;
	}
	@Override
	public ListObj createListObj() {
		return null;
	}
	
	@Override
	public Header createHeader() {
		// Unlike the other two header factories, it passes 0 where they pass the
		// send_subscription_more string resource.
		Header header = new Header(R.string.header_name, true, true, com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}
	
	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

}
