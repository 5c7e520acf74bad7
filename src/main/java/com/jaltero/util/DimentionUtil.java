/*
 * Reads screen size and density from the context's display metrics and converts between dp and px.
 * getWebViewWidth chains the two to give the screen width in dp.
 */
package com.jaltero.util;

import android.content.Context;

/**
 * 屏幕尺寸与dp/px换算
 */
public class DimentionUtil {

	public static int getScreenWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * 网页中的屏幕宽度（CSS像素，即dp）
	 */
	public static int getWebViewWidth(Context context) {
		// Example: 1080 px at density 3 gives 360.
		return px2dp(context, getScreenWidthPx(context));
	}
}
