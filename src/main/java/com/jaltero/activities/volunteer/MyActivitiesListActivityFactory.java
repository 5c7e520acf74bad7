/*
 * Describes the volunteer project list screen for MyActivitiesListActivity. It builds a ListObj
 * for the list view with a load-more footer and the item click listener, and a header titled with
 * the my_program string and a back icon wired to the click listener. It also returns the ids of
 * the loading, header and reload layouts.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class MyActivitiesListActivityFactory implements ActivityFactory {
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public MyActivitiesListActivityFactory(Context context,
			AdapterView.OnItemClickListener onItemClickListener,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// The list id comes from the ui library's R, while the footer layout comes from the app's
		// R.
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, 0,
				onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		// Header taps go to the click listener given here. In MyActivitiesListActivity that
		// listener is the activity itself, which passes non-reload clicks to its base class.
		Header header = new Header(com.jaltero.news.greatriver.R.string.my_program, true, false,
				com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return com.jaltero.news.greatriver.R.id.loading_lyt;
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
