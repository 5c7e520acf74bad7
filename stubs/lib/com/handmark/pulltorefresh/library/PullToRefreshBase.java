// Stands in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a layout around a scrolling view. Pulling the view down past its top (or, in mode BOTH, up past
// its end) and letting go starts a refresh, shown by a label, and calls the refresh listener;
// setRefreshing() does the same from code; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows pulls and refreshes with text labels only, whereas the library's header and footer slide
 * out with the finger and show an arrow and a spinner.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Three modes only; PullToRefresh also has PULL_FROM_END and MANUAL_REFRESH_ONLY.
		 */
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0;
	private static final int START = 1;
	private static final int END = 2;

	private final T refreshableView;
	private final TextView headerLabel;
	private final TextView footerLabel;
	private final int touchSlop;
	private final int releaseDistance;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float downX;
	private float downY;
	private int pulling = NONE;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 60 dp of raw finger travel, whereas the library compares the pull, halved by its
		// friction, with the header's size.
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context);
		headerLabel = createLabel(context);
		footerLabel = createLabel(context);
		// The label sits in a frame that shrinks to nothing while the label is gone.
		FrameLayout headerFrame = new FrameLayout(context);
		headerFrame.addView(headerLabel);
		addHeaderFrame(headerFrame);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLabel);
	}

	/** Creates the view that scrolls and gets refreshed. */
	protected abstract T createRefreshableView(Context context);

	/** Places the frame of the pull-down label; by default above the refreshable view. */
	protected void addHeaderFrame(FrameLayout headerFrame) {
		addView(headerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.DKGRAY);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setVisibility(GONE);
		return label;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Keeps both listeners, and startRefreshing prefers this one; the library's setters clear
		// the other listener.
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/** Starts a refresh from the top as a pull would, calling the refresh listener. */
	public void setRefreshing() {
		if (!refreshing) {
			startRefreshing(START);
		}
	}

	/** Shows the refreshing state without calling the listener; the caller loads by itself. */
	public void demo() {
		// The library's demo() slides the header out and back and returns a boolean; this one
		// returns nothing and stays refreshing until onRefreshComplete().
		refreshing = true;
		showLabel(START, "正在刷新...");
	}

	public void onRefreshComplete() {
		refreshing = false;
		pulling = NONE;
		headerLabel.setVisibility(GONE);
		footerLabel.setVisibility(GONE);
	}

	private void startRefreshing(int from) {
		refreshing = true;
		showLabel(from, from == START ? "正在刷新..." : "正在加载...");
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (from == START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void showLabel(int from, String text) {
		TextView label = from == START ? headerLabel : footerLabel;
		label.setText(text);
		label.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			pulling = pullFrom(ev);
			return pulling != NONE;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE) {
				pulling = pullFrom(ev);
			}
			if (pulling != NONE) {
				boolean release = Math.abs(ev.getY() - downY) >= releaseDistance;
				if (pulling == START) {
					showLabel(START, release ? "松开刷新" : "下拉刷新");
				} else {
					showLabel(END, release ? "松开加载" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling != NONE && Math.abs(ev.getY() - downY) >= releaseDistance) {
				startRefreshing(pulling);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	/** Whether the view shows its beginning, so that a pull down starts a refresh. */
	protected boolean isReadyForPullStart() {
		// A default built on canScrollVertically, whereas in the library each subclass must supply
		// it.
		return !refreshableView.canScrollVertically(-1);
	}

	/** Which end a vertical move pulls from, if the view cannot scroll further that way. */
	private int pullFrom(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
			return NONE;
		}
		if (dy > 0 && isReadyForPullStart()) {
			return START;
		}
		if (dy < 0 && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
			return END;
		}
		return NONE;
	}
}
