/*
 * ListView that draws one extra header view above its rows. Set the header with
 * setPinnedHeaderView and use an adapter that implements PinnedHeaderAdapter; if either is
 * missing, nothing is pinned. The header is measured and laid out along with the list. On every
 * dispatchDraw, the adapter's state for the first visible row decides whether the header is
 * hidden, drawn at the top, or shifted up by the first row.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头固定在顶部的ListView：适配器实现PinnedHeaderAdapter时，按第一个可见行画出固定的分组头，
 * 下一组到来时把它顶上去
 */
public class PinnedHeaderListView extends ListView {
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private PinnedHeaderAdapter mAdapter;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mAdapter null, which makes configureHeaderView return early.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, since it is never added as a child
			// here.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
	}

	/**
	 * 按第position行设置固定头的内容和位置
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int width = mHeaderView.getMeasuredWidth();
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			return;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With the first row's bottom at 25 and a 40px header, y = 25 - 40 = -15, which slides
			// the header 15px above the top.
			if (firstView != null && firstView.getBottom() < height) {
				y = firstView.getBottom() - height;
			}
			break;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position, 255);
		// The header is laid out again only when its top actually moved.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, width, height + y);
		}
		mHeaderViewVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Runs after the rows are drawn, so the header paints over them.
		configureHeaderView(getFirstVisiblePosition());
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
