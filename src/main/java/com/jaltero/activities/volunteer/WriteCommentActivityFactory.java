/*
 * Supplies the base activity with this screen's setup: a header with a title, a back icon and a
 * "publish" right button whose clicks go to the given listener, the header view id, and 0 or null
 * for the unused list, loading and reload views.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.view.View;

import com.jaltero.common.activity.ActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class WriteCommentActivityFactory implements ActivityFactory {

	Context context;
	View.OnClickListener onClickListener;

	public WriteCommentActivityFactory(Context context,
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
		Header header = new Header(R.string.write_commment, true, true,
				com.jaltero.ui.R.drawable.setting_back, R.string.publish, onClickListener);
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
