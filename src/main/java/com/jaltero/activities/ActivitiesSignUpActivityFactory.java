/*
 * Supplies the sign-up screen's header setup: a titled header with a back icon whose clicks go to
 * the listener handed in, plus the id of the view that hosts it; it returns no list object and 0
 * for the loading and reload views.
 */
package com.jaltero.activities;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class ActivitiesSignUpActivityFactory implements ActivityFactory {

	Context context;
	/**
	 * This listener is given to the Header; ActivitiesSignUpActivity passes itself.
	 */
	View.OnClickListener onClickListener;

	public ActivitiesSignUpActivityFactory(Context context,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	public ListObj createListObj() {
		return null;
	}

	@Override
	public Header createHeader() {
		// The header uses the activities_sign_up title, the setting_back icon, the flags true and
		// false, and 0 as its remaining resource argument.
		Header header = new Header(R.string.activities_sign_up, true, false,
				com.jaltero.ui.R.drawable.setting_back, 0, onClickListener);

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
