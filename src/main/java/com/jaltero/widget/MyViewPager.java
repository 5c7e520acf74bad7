/*
 * Passes both standard view constructors to MyViewPager1, so it can be inflated from XML or
 * created in code.
 */
package com.jaltero.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览和收藏页用的 ViewPager，行为同 MyViewPager1。
 */
public class MyViewPager extends MyViewPager1 {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
