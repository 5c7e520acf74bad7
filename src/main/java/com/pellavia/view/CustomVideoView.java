/*
 * Measures to whatever size the layout allows. getDefaultSize with a preferred size of 0 returns
 * the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so the video's own size is never
 * used.
 */
package com.pellavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 列表行里的 VideoView：铺满布局给出的大小，不按视频比例缩小。
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
