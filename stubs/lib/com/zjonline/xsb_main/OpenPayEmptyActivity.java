// Stand-in for another app's pay entry screen (com.zjonline.xsb_main): only the WeChat app id it
// holds is read here; none is set, so callers use their own default.
package com.zjonline.xsb_main;

public class OpenPayEmptyActivity {
	public static String wxAppId;
}
