/*
 * Supplies fixed setup values for one activity screen. The constructor stores the listeners.
 * createListObj passes the item-click listener into the list descriptor, and createHeader passes
 * the click listener into the header. Every value is a constant, so repeated calls build new but
 * equal ListObj and Header objects.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class BlptActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public BlptActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
		// Passes 0 as the third argument, where several other factories here pass a header layout
		// or an array of them.
		ListObj listObj = new ListObj(R.id.setting_blpt_list, R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		Header header = new Header("我的爆料", true, true,com.jaltero.ui.R.drawable.setting_back ,R.string.send_publish, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return R.id.loading_layout;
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
