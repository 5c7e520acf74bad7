// Stands in for PinnedHeaderListView of the app's PullToRefresh library copy
// (com.handmark.pulltorefresh.library): the same list with a pinned section header as the app's own
// com.jaltero.ui.view.PinnedHeaderListView, which does the work.
package com.handmark.pulltorefresh.library;

import android.content.Context;

public class PinnedHeaderListView extends com.jaltero.ui.view.PinnedHeaderListView {

	public interface PinnedHeaderAdapter extends com.jaltero.ui.view.PinnedHeaderAdapter {
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}
}
