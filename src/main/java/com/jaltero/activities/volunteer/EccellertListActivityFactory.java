/*
 * Supplies the list screen for the volunteers shown by EccelentListAdapter. It gives the list with
 * its load-more footer and item click handler, a header with a back icon and click handler, and
 * the ids of the loading, header and reload views. Both handlers come from the caller and are only
 * passed on.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class EccellertListActivityFactory implements ActivityFactory{

	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;
	
	public EccellertListActivityFactory(Context context
			,AdapterView.OnItemClickListener onItemClickListener
			,View.OnClickListener onClickListener){
		this.context=context;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener=onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		// The list id comes from the ui module's R, while the footer layout comes from the app's
		// R. Keep the two R classes apart when editing.
		ListObj listObj=new ListObj(R.id.list, com.jaltero.news.greatriver.R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		// The header uses the title string and the back drawable, and routes its clicks to the
		// caller's listener.
		Header header=new Header(com.jaltero.news.greatriver.R.string.eccelent_volunteer, true, false, R.drawable.setting_back, 0, onClickListener);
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
