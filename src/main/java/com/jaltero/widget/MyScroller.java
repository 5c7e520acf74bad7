/*
 * A Scroller that takes its interpolator from the caller and adds nothing to the base class.
 */
package com.jaltero.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * MyViewPager1 换入 ViewPager 的滚动器，沿用 ViewPager 的插值器。
 */
public class MyScroller extends Scroller {

	public MyScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
}
