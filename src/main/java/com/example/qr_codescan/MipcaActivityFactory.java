/*
 * Supplies the page parts an ActivityFactory asks for: a header built from a title, a back icon
 * and the listener given at construction, plus the header view's id, while list, loading and
 * reload views come back as null or 0.
 */
package com.example.qr_codescan;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class MipcaActivityFactory implements ActivityFactory {

	public MipcaActivityFactory(Context context ,
			View.OnClickListener onClickListener) {
		this.context = context ;
		this.onClickListener = onClickListener ;
	}
	/**
	 * Set only by the constructor; createHeader hands this listener to every Header it builds.
	 */
	Context context ;
	View.OnClickListener onClickListener ;
	
	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		Header header = new Header("我要打卡" ,true ,false , R.drawable.setting_back, 0,
				onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return 0;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public int createReloadView() {
		return 0;
	}

}
