// Stand-in for another app's log helper (com.zjonline.utils): logs through android.util.Log.
package com.zjonline.utils;

import android.util.Log;

public class LogUtils {

	public static void log(String msg) {
		Log.d("LogUtils", msg);
	}
}
