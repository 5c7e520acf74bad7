// Stand-in for the JPush SDK: keeps the alias set last (readable by tests in `alias`) and answers
// success (code 0) to the callback; no push service runs.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Calls back before returning, whereas JPush answers later, from its service.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
