/*
 * Stores and reads back two shared-preference values through Util: the time of the last activities
 * fetch as a long, and the last activities name as a string. Each setter and getter pair uses the
 * same key constant, so the two must keep sharing it.
 */
package com.jaltero.setting;

import android.content.Context;

import com.jaltero.util.Util;

/**
 * Preference基础工具类.
 *
 */
public class SettingUtil {

	public static final String GET_LAST_ACTIVITIES_TIME = "GET_LAST_ACTIVITIES_TIME";
	public static final String LAST_ACTIVITIES_NAME = "LAST_ACTIVITIES_NAME";
	
	
	public static void setGetLastActivitiesTime(Context context,long timemills) {
		String key = GET_LAST_ACTIVITIES_TIME;
		Util.setSharePreParam(context,key, timemills);
	}



	public static long getGetLastActivitiesTime( Context context ) {
		String key = GET_LAST_ACTIVITIES_TIME;
		
		// Passes 0L as the fallback value, which also picks the long overload of getSharePreParam.
		return Util.getSharePreParam(context, key, 0L);
	}
	
	public static void setLastActivitiesName(Context context,String  name) {
		String key = LAST_ACTIVITIES_NAME;
		Util.setSharePreParam(context,key, name);
	}



	public static String getLastActivitiesName( Context context ) {
		String key = LAST_ACTIVITIES_NAME;
		
		// The cast on null is needed to pick the String overload of getSharePreParam; null is the
		// fallback.
		return Util.getSharePreParam(context, key, (String) null);
	}
	

}
