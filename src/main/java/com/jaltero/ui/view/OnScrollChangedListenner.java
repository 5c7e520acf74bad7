/*
 * Receives the new left and top scroll offsets, followed by the previous ones.
 */
package com.jaltero.ui.view;

/**
 * HorizontalScrollViewEx 滚动位置变化时回调。
 */
public interface OnScrollChangedListenner {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
