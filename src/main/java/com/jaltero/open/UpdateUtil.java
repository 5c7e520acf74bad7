/*
 * Saves and reads two values in shared preferences through the Util helpers: an int under "INDEX"
 * (default 0) and a string under "VERSION" (default empty string); MAX_COUNT is a public constant
 * of 3 that nothing here reads.
 */
package com.jaltero.open;

import android.content.Context;

import com.jaltero.util.Util;

public class UpdateUtil {
		private static String INDEX="INDEX";
		private static String VERSION="VERSION";
		public static int MAX_COUNT=3;
		public static void putIndex(Context context,int index){
			Util.setSharePreParam(context, INDEX, index);
		}
		public static int getIndex(Context context){
			return Util.getSharePreParam(context, INDEX, 0);
		}
		public static void putVersion(Context context,String version){
			Util.setSharePreParam(context, VERSION, version);
		}
		public static String getVersion(Context context){
			return Util.getSharePreParam(context, VERSION, "");
		}
}
