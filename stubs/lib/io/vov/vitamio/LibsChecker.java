// Stand-in for Vitamio's native library check: the stand-in player needs no native libraries.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Always true here, while Vitamio's check can start its native library setup screen and return
	 * false.
	 */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
