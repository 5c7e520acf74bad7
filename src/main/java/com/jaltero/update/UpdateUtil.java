/*
 * Stores the per-version update-prompt count in shared preferences under one key. MAX_COUNT is the
 * limit that UpdateManager checks the count against.
 */
package com.jaltero.update;

import android.content.Context;

import com.jaltero.util.Util;

public class UpdateUtil {

	private static String INDEX = "INDEX";
	private static String VERSION = "VERSION";
	public static int MAX_COUNT = 3;

	public static void putIndex(Context ctx, int index) {
		Util.setSharePreParam(ctx, INDEX, index);
	}

	public static int getIndex(Context ctx) {
		// Gives 0 when no count has been saved yet.
		return Util.getSharePreParam(ctx, INDEX, 0);
	}

}
