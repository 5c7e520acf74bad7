/*
 * Supplies, through ActivityFactory, the resource IDs and listeners that describe
 * SubjectActivity's screen. These are the list with its load-more footer and subject header
 * layout, the loading, reload and header view IDs, and a header with the topic title, a back icon
 * and a share icon. Both listeners come from the caller, and SubjectActivity passes itself for
 * both, so row taps reach its onItemClick and header taps reach its onClick.
 */
package com.jaltero.subject;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SubjectActivityFactory implements ActivityFactory {
	
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;
	public SubjectActivityFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener  = onClickListener;
	}
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, com.jaltero.news.greatriver.R.layout.header_view_subject, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		return com.jaltero.news.greatriver.R.id.loading_lyt;
	}

	@Override
	public Header createHeader() {
		// The header's clicks, including the share icon's, go to the onClickListener given to the
		// constructor.
		Header header = new Header(com.jaltero.news.greatriver.R.string.jiangxi_subject, true, true, R.drawable.setting_back,
				com.jaltero.news.greatriver.R.drawable.header_view_share, onClickListener);
		return header;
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
