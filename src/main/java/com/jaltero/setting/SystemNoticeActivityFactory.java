/*
 * Supplies the pieces the base list activity builds its screen from. These are a list object bound
 * to setting_blpt_list with a load_more_ footer, a header titled 系统通知 with a back image, and the
 * ids of the loading, header and reload views. The two listeners given to the constructor are kept
 * and passed on: item clicks go to the list, other clicks to the header.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class SystemNoticeActivityFactory implements ActivityFactory {
	
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public SystemNoticeActivityFactory(Context context,
				AdapterView.OnItemClickListener onItemClickListener,
				View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		ListObj listObj = new ListObj(R.id.setting_blpt_list,
				R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public Header createHeader() {
		Header header = new Header("系统通知", true, true,
				R.drawable.setting_back, 0, onClickListener);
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
