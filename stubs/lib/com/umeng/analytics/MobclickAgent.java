// Stand-in for the Umeng analytics SDK (MobclickAgent): every call does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Nothing is counted or sent, unlike Umeng, which records sessions, pages and events.
 */
public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEventBegin(Context context, String event) {
	}

	public static void onEventEnd(Context context, String event) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
