/*
 * Supplies the activity list screen's base class with its list view id, load-more footer layout,
 * header settings and the ids of the loading, header and reload views. Both listeners come from
 * the activity, so row taps and header clicks reach ActivitiesListActivity.
 */
package com.jaltero.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class ActivitiesListActivityFactory implements ActivityFactory {
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public ActivitiesListActivityFactory(Context context,AdapterView.OnItemClickListener onItemClickListener,View.OnClickListener onClickListener) {
		this.context=context;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener=onClickListener;
	}

	@Override
	public ListObj createListObj() {
		// Binds the list id and load-more footer to the item-click listener passed in. The 0
		// argument is kept as given.
		ListObj listObj = new ListObj(com.jaltero.ui.R.id.list, com.jaltero.news.greatriver.R.layout.load_more_,
				0,onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		// The header uses the "activities" title and the back drawable. Its clicks go to the
		// activity's onClick, which passes anything other than a ReloadView to the base class.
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
