// Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu):
// a left menu and a secondary (right) menu behind the activity content. Opening a menu moves the
// content aside, leaving the behind offset of it visible. A horizontal swipe (outside the ignored
// views) opens a menu the mode allows or closes the open one; a tap on the visible content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	/** Swipes may open the left menu. */
	public static final int LEFT = 0;
	/** Swipes may open the right menu. */
	public static final int RIGHT = 1;
	/** Swipes may open both menus. Any other mode lets no swipe open a menu. */
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_FULLSCREEN = 10;
	public static final int TOUCHMODE_NONE = 11;

	/** attachToActivity: the menu wraps the activity's content view. */
	public static final int SLIDING_CONTENT = 20;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout menuPane;
	private final FrameLayout secondaryPane;
	private final FrameLayout contentPane;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int leftOffset;
	private int rightOffset;
	private int showing = SHOWING_CONTENT;

	private OnClosedListener onClosedListener;
	private OnOpenListener secondaryOnOpenListener;

	private float downX;
	private float downY;
	private boolean ignoreGesture;
	private boolean tapToClose;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuPane = new FrameLayout(context);
		secondaryPane = new FrameLayout(context);
		contentPane = new FrameLayout(context);
		addView(menuPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.LEFT));
		addView(secondaryPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.RIGHT));
		// The content is added last, so it lies above both menus.
		addView(contentPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyShowing();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** Widths of content left visible beside the left menu and beside the right menu. */
	public void setBehindOffset(int leftOffset, int rightOffset) {
		this.leftOffset = leftOffset;
		this.rightOffset = rightOffset;
		requestLayout();
	}

	public void setMenu(int layoutRes) {
		menuPane.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menuPane);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryPane.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondaryPane);
	}

	/** Moves the activity's content views into the content pane and puts this menu in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			contentPane.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOnOpenListener = listener;
	}

	public void addIgnoredView(View v) {
		if (v != null && !ignoredViews.contains(v)) {
			ignoredViews.add(v);
		}
	}

	public void removeIgnoredView(View v) {
		ignoredViews.remove(v);
	}

	public boolean isSecondaryMenuShowing() {
		return showing == SHOWING_SECONDARY;
	}

	/** Closes an open menu, or opens the left menu when none is open. */
	public void toggle() {
		if (showing != SHOWING_CONTENT) {
			showContent();
		} else {
			show(SHOWING_MENU);
		}
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	/**
	 * Here and in showSecondaryMenu the animate flag is ignored and the content jumps at once,
	 * unlike the library, which slides the content when the flag is true.
	 */
	public void showContent(boolean animate) {
		show(SHOWING_CONTENT);
	}

	public void showSecondaryMenu(boolean animate) {
		show(SHOWING_SECONDARY);
	}

	/**
	 * The listeners fire right after the jump. The library calls the closed listener only once its
	 * slide animation has ended.
	 */
	private void show(int target) {
		if (showing == target) {
			return;
		}
		showing = target;
		applyShowing();
		if (target == SHOWING_CONTENT) {
			if (onClosedListener != null) {
				onClosedListener.onClosed();
			}
		} else if (target == SHOWING_SECONDARY && secondaryOnOpenListener != null) {
			secondaryOnOpenListener.onOpen();
		}
	}

	private void applyShowing() {
		menuPane.setVisibility(showing == SHOWING_MENU ? VISIBLE : INVISIBLE);
		secondaryPane.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
		int width = getWidth();
		if (showing == SHOWING_MENU) {
			contentPane.setTranslationX(Math.max(0, width - leftOffset));
		} else if (showing == SHOWING_SECONDARY) {
			contentPane.setTranslationX(-Math.max(0, width - rightOffset));
		} else {
			contentPane.setTranslationX(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		menuPane.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - leftOffset), MeasureSpec.EXACTLY), heightSpec);
		secondaryPane.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - rightOffset), MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyShowing();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			// A touch on the content beside an open menu only closes the menu.
			return tapToClose;
		case MotionEvent.ACTION_MOVE:
			return !ignoreGesture && wantsSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return showing != SHOWING_CONTENT || touchModeAbove != TOUCHMODE_NONE;
		// The content never follows the finger in this stub, and the swipe is judged only when the
		// finger lifts. The library drags the content along with the swipe and settles it by fling
		// speed and distance.
		case MotionEvent.ACTION_UP:
			if (!ignoreGesture && wantsSwipe(ev)) {
				show(showing != SHOWING_CONTENT ? SHOWING_CONTENT
						: ev.getX() > downX ? SHOWING_MENU : SHOWING_SECONDARY);
			} else if (tapToClose) {
				showContent();
			}
			tapToClose = false;
			return true;
		default:
			return true;
		}
	}

	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		tapToClose = showing != SHOWING_CONTENT && isOn(contentPane, ev);
		ignoreGesture = false;
		if (showing == SHOWING_CONTENT) {
			for (View v : ignoredViews) {
				if (v.isShown() && isOn(v, ev)) {
					ignoreGesture = true;
				}
			}
		}
	}

	/** Whether the move since the down is a horizontal swipe that opens or closes a menu. */
	private boolean wantsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) < Math.abs(dy)) {
			return false;
		}
		if (showing == SHOWING_MENU) {
			return dx < 0;
		}
		if (showing == SHOWING_SECONDARY) {
			return dx > 0;
		}
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (dx > 0) {
			return mode == LEFT || mode == LEFT_RIGHT;
		}
		return mode == RIGHT || mode == LEFT_RIGHT;
	}

	private boolean isOn(View v, MotionEvent ev) {
		Rect rect = new Rect();
		if (!v.getGlobalVisibleRect(rect)) {
			return false;
		}
		int[] origin = new int[2];
		getLocationInWindow(origin);
		return rect.contains((int) ev.getX() + origin[0], (int) ev.getY() + origin[1]);
	}
}
