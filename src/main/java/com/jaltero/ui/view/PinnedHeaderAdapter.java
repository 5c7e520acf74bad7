package com.jaltero.ui.view;

import android.view.View;

/**
 * Gives, for each section, how the pinned header should be drawn, and sets up the header view for
 * it.
 */
public interface PinnedHeaderAdapter {
	
	 int PINNED_HEADER_GONE = 0;
	 int PINNED_HEADER_VISIBLE = 1;
	 int PINNED_HEADER_PUSHED_UP = 2;
	
	/**
	 * 通过指定的section获取固定头部的状态，该状态必须是这些值中的一个 {@link #PINNED_HEADER_GONE}, 
	 * {@link #PINNED_HEADER_VISIBLE} or {@link #PINNED_HEADER_PUSHED_UP}.
	 */
	int getPinnedHeaderState(int section);
	
	/**
	 * 配置头部视图
	 * @param header 
	 */
	void configurePinnedHeader(View header, int section, int alpha);
}
