/*
 * Sets up an activity with the same list descriptor and the same loading, header and reload ids as
 * NewsCommentActivityFactory. Only the header differs: its title is the app_name constant from the
 * db package, its fourth argument is the ui back drawable, and its second flag is false with 0 as
 * the fifth argument. As elsewhere, item clicks go to the list and clicks to the header.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class VideoCommentActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public VideoCommentActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.news_comment_list, R.layout.load_more_, R.layout.header_view_comment, onItemClickListener);
		return listObj;
	}

	@Override
	public int createLoadingView() {
		return R.id.loading_lyt;
	}

	@Override
	public Header createHeader() {
		Header header = new Header(com.jaltero.db.R.string.app_name, true, false,com.jaltero.ui.R.drawable.setting_back ,0, onClickListener);
		return header;
	}
	
	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}
	
	@Override
	public int createReloadView() {
		return R.id.reload_layout;
	}
	
}
