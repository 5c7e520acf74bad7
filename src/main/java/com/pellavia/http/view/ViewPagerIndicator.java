/*
 * Draws a bar one tab wide under the current tab and moves it as the ViewPager scrolls. It also
 * scrolls the given HorizontalScrollView to keep that tab centred. setViewPager registers this
 * view as the pager's listener, and every page event is passed on to the optional
 * PageChangeListener. onPageScrolled stores position and offset, and onDraw reads them back, so
 * childWidth and tabs must be set before the bar appears.
 */
package com.pellavia.http.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.jaltero.news.greatriver.R;

import java.util.List;

/**
 * 标签栏下的指示条：跟随ViewPager滑动移到当前标签下，并滚动标签栏让当前标签可见。
 * 各标签等宽(setChildViewWidth)，本控件与标签放在同一个HorizontalScrollView的内容里，宽度与标签栏相同。
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

	public interface PageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	private PageChangeListener listener;
	private HorizontalScrollView scrollView;
	private List<View> tabs;
	private int childWidth;
	private int position;
	private float offset;
	private Paint paint = new Paint();

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.tabbar_selected_bg_color));
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public void setChildViewWidth(int width) {
		childWidth = width;
	}

	public void setHorizontalScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * 保留标签列表的引用，之后加入的标签也算在内
	 */
	public void setTabItemTitles(List<View> tabs) {
		this.tabs = tabs;
	}

	public void setViewPager(ViewPager viewPager, int position) {
		// This replaces any listener already on the pager, so other code must receive page events
		// through PageChangeListener.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);
		this.position = position;
		offset = 0;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		offset = positionOffset;
		invalidate();
		if (scrollView != null) {
			// Example: tab width 100, position 2, offset 0.5 gives left 250. With a 400 px scroll
			// view this scrolls to 250 - 150 = 100, which centres the tab. HorizontalScrollView
			// clamps values outside its range.
			int left = (int) ((position + positionOffset) * childWidth);
			scrollView.scrollTo(left - (scrollView.getWidth() - childWidth) / 2, 0);
		}
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a non-empty tab list is set.
		if (tabs == null || tabs.isEmpty()) {
			return;
		}
		float left = (position + offset) * childWidth;
		canvas.drawRect(left, 0, left + childWidth, getHeight(), paint);
	}
}
