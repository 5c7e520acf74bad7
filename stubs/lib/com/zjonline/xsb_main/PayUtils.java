// Stand-in for another app's pay helper (com.zjonline.xsb_main): no pay flow waits for the callback.
package com.zjonline.xsb_main;

public class PayUtils {

	public static void payCallback(String event, Object data) {
	}
}
