/*
 * Builds the same screen description as MyActivitiesListActivityFactory, with the header title
 * taken from the activities string. It returns a list with a load-more footer and the item click
 * listener, and a header whose back icon is routed to the click listener. It also returns the ids
 * of the loading, header and reload layouts.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class MyActivitiesListVolunteerActivityFactory implements ActivityFactory {
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public MyActivitiesListVolunteerActivityFactory(Context context,
			AdapterView.OnItemClickListener onItemClickListener,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// The list id comes from the ui library's R and the footer layout from the app's R. The
		// third argument is 0, as in MyActivitiesListActivityFactory.
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, 0,
				onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		// Only the title resource differs from the header in MyActivitiesListActivityFactory. The
		// back icon, the 0 and the click listener are the same.
		Header header = new Header(com.jaltero.news.greatriver.R.string.activities, true, false,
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
