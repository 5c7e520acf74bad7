/*
 * Sorts the active connection into the numeric types listed above. It uses the
 * ConnectivityManager's active NetworkInfo and, for mobile links, the telephony subtype.
 * isNetworkAvailable and getNetWorkType share the same lookup. getNetworkState simply returns
 * getNetWorkType, and isMobileNet tests a type that was already obtained.
 */
package com.jaltero.netjudge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态。网络类型：0 wifi，1 2G，2 3G，3 4G，-1 无网络
 */
public class NetworkUtils {

	private static final int TYPE_NONE = -1;
	private static final int TYPE_WIFI = 0;
	private static final int TYPE_2G = 1;
	private static final int TYPE_3G = 2;
	private static final int TYPE_4G = 3;

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static int getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected link that is not mobile, such as Ethernet, is reported as TYPE_WIFI.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return TYPE_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return TYPE_4G;
		// Every other subtype, including UMTS, HSPA and unknown ones, counts as 3G.
		default:
			return TYPE_3G;
		}
	}

	/**
	 * 2G、3G、4G为移动网络
	 */
	public static boolean isMobileNet(int type) {
		return type == TYPE_2G || type == TYPE_3G || type == TYPE_4G;
	}

	public static int getNetworkState(Context context) {
		return getNetWorkType(context);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both give null, which the
		// callers above treat as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
