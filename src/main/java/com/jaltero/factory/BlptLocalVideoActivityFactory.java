/*
 * Builds exactly the same screen setup as BlptActivityFactory: the same list id and footer layout,
 * the same literal title with the same back drawable and fifth-argument string, and the same
 * loading, header and reload ids. The constructor stores the listeners, and they reach the list
 * descriptor and header only through createListObj and createHeader.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class BlptLocalVideoActivityFactory implements ActivityFactory {

	Context context;
	OnItemClickListener onItemClickListener ;
	OnClickListener onClickListener ;
	
	public BlptLocalVideoActivityFactory(Context context,OnItemClickListener onItemClickListener,OnClickListener onClickListener) {
		this.context =context;
		this.onItemClickListener =onItemClickListener;
		this.onClickListener =onClickListener;
	}
	
	@Override
	public ListObj createListObj() {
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
