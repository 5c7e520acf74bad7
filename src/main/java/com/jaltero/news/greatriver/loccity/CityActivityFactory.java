/*
 * Gives the city-choice activity its screen setup. The header gets the choose-city title, a back
 * icon and the activity's click listener. It has a header view id, no loading or reload view (0)
 * and no list object.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class CityActivityFactory implements ActivityFactory {

	Context context;
	View.OnClickListener onClickListener;
	public CityActivityFactory(Context context, View.OnClickListener onClickListener) {
		this.context=context;
		this.onClickListener=onClickListener;
	}

	@Override
	public Header createHeader() {
		// Both the back icon and any header clicks go to the listener passed in, which is the
		// activity itself.
		Header header = new Header(R.string.choice_city, true, false, R.drawable.setting_back,
				0,onClickListener);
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
	@Override
	public ListObj createListObj() {
		return null;
	}

}
