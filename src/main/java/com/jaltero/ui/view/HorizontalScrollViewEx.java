/*
 * Adds one optional scroll listener to HorizontalScrollView: each scroll offset change first runs
 * the normal HorizontalScrollView handling, then is passed on unchanged.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 能把滚动位置变化通知给监听者的 HorizontalScrollView。
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

	private OnScrollChangedListenner onScrollChangedListenner;

	public HorizontalScrollViewEx(Context context) {
		super(context);
	}

	public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept; each call replaces it, and null turns forwarding off.
	 */
	public void setOnScrollChangedListenner(OnScrollChangedListenner listenner) {
		this.onScrollChangedListenner = listenner;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListenner != null) {
			onScrollChangedListenner.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
