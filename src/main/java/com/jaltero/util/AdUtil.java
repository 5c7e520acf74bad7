/*
 * Keeps a loading-page ad's image URL, start time and end time as strings in the shared
 * preferences store through Util, and decides whether that ad is still showable. The setters must
 * run before isAdEffective, which reads the same keys back. Unset keys come back as null, and a
 * null time makes the ad count as not effective.
 */
package com.jaltero.util;

import android.content.Context;
import android.text.TextUtils;

public class AdUtil {

	public static final String AD_LOADING_PAGE_IMAGE_URL = "AD_LOADING_PAGE_IMAGE_URL";
	public static final String AD_LOADING_PAGE_START_TIME = "AD_LOADING_PAGE_START_TIME";
	public static final String AD_LOADING_PAGE_END_TIME = "AD_LOADING_PAGE_END_TIME";

	public static void setAdLoaddingPageStartTime(Context context,
			String startTime) {
		Util.setSharePreParam(context, AD_LOADING_PAGE_START_TIME, startTime);
	}

	public static String getAdLoaddingPageStartTime(Context context) {
		return Util.getSharePreParam(context, AD_LOADING_PAGE_START_TIME, null);
	}

	public static void setAdLoaddingPageAdEndTime(Context context,
			String endTime) {
		Util.setSharePreParam(context, AD_LOADING_PAGE_END_TIME, endTime);
	}

	public static String getAdLoaddingPageEndTime(Context context) {
		return Util.getSharePreParam(context, AD_LOADING_PAGE_END_TIME, null);
	}

	public static void setAdLoaddingPageAdImageUrl(Context context,
			String imageUrl) {
		Util.setSharePreParam(context, AD_LOADING_PAGE_IMAGE_URL, imageUrl);
	}

	public static String getAdLoaddingPageAdImageUrl(Context context) {
		return Util.getSharePreParam(context, AD_LOADING_PAGE_IMAGE_URL, null);
	}

	/**
	 * Reads both stored times and delegates, so the result stays false until both setters have
	 * stored non-empty values.
	 */
	public static boolean isAdEffective(Context context) {
		String startTime = getAdLoaddingPageStartTime(context);
		String endTime = getAdLoaddingPageEndTime(context);
		return isAdEffective(context, startTime, endTime);
	}

	public static boolean isAdEffective(Context context, String startTime,
			String endTime) {
		boolean flag = false;
		// startTime only has to be non-empty here; it is never compared against the clock.
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			String currentTime = TimeUtil.getCurrentTime();
			// Plain string comparison against the current "yyyy-MM-dd HH:mm:ss" time, so the order
			// is chronological only when endTime uses that same zero-padded layout; a negative
			// result means now is still before the end.
			int end = currentTime.compareTo(endTime);
			if(end < 0){
				flag = true;
			}
		}
		return flag;
	}
}
