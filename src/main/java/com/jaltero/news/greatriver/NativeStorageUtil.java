/*
 * Keeps string values by key in the private SharedPreferences file named by NAME. Every call opens
 * that file through the given context, and set and clear commit synchronously before they return.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * NativeStorage 的持久存储（SharedPreferences）；没有的键读出空串。
 */
public class NativeStorageUtil {

	private static final String NAME = "nativeStorage";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void clear(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
