/*
 * Describes the favorites header: title R.string.my_favorite, a back drawable, R.string.oper where
 * the change screen's factory passes 0, and the activity as click listener, so the right-hand
 * button reaches FavoriteActivity.onClick. It offers no list, loading or reload view (null or 0)
 * and places the header at R.id.header_view.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class FavoriteActivityFactory implements ActivityFactory {

	View.OnClickListener onClickListener;

	Context context;

	public FavoriteActivityFactory(Context context,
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
		Header header = new Header(R.string.my_favorite, true, true,
				com.jaltero.ui.R.drawable.setting_back, R.string.oper, onClickListener);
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
