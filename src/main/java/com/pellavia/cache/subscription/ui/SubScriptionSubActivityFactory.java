/*
 * Supplies a header built from fixed resources and the given click listener, with header_view as
 * its container id; it returns no list object and 0 for the reload and loading views.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SubScriptionSubActivityFactory implements ActivityFactory {

	Context context;
	View.OnClickListener onClickListener;
	
	public SubScriptionSubActivityFactory(Context context,View.OnClickListener onClickListener){
		this.context = context;
		this.onClickListener = onClickListener;
	}
	@Override
	public ListObj createListObj() {
		return null;
	}
	
	@Override
	public Header createHeader() {
		// Passes false as the third boolean, where GridActivityFactory passes true with the same
		// other arguments.
		Header header = new Header(R.string.header_name, true, false, com.jaltero.ui.R.drawable.setting_back, R.string.send_subscription_more, onClickListener);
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
