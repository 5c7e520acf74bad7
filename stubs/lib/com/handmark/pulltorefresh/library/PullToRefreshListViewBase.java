// Stands in for PullToRefreshListViewBase of the app's PullToRefresh library copy
// (com.handmark.pulltorefresh.library): pull to refresh around a PinnedHeaderListView, whose
// first list row holds the pull-down label (list positions count that row).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListViewBase extends PullToRefreshBase<ListView> {

	public PullToRefreshListViewBase(Context context) {
		super(context);
	}

	public PullToRefreshListViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new PinnedHeaderListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// The label row above the first item has no height while hidden, so the list is at its
		// beginning when row 0 or row 1 starts at the top.
		return first == null || list.getFirstVisiblePosition() <= 1 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected void addHeaderFrame(FrameLayout headerFrame) {
		getRefreshableView().addHeaderView(headerFrame, null, false);
	}
}
