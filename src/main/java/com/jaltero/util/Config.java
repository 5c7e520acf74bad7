/*
 * Stores reader settings (text size level and picture mode) and two IMSI values in the shared
 * preferences store through Util. When nothing was saved, the getters return defaults: middle
 * size, picture mode on, and an empty IMSI.
 */
package com.jaltero.util;

import android.content.Context;

public class Config {

	/**
	 * Size levels run from 1 to 4, but setTextSize stores whatever int it is given without
	 * checking it.
	 */
	public final static int FONT_SMALL = 1;
	public final static int FONT_MIDDLE = 2;
	public final static int FONT_BIG = 3;
	public final static int FONT_SUPERBIG = 4;

	public final static String FONT_SIZE = "size";

	public final static String PIC_MODE = "pic_mode";

	public static int getTextSize(Context context) {
		return Util.getSharePreParam(context, FONT_SIZE, FONT_MIDDLE);
	}

	public static void setTextSize(Context context, int size) {
		Util.setSharePreParam(context, FONT_SIZE, size);
	}

	public static boolean getPicMode(Context context) {
		return Util.getSharePreParam(context, PIC_MODE, true);
	}

	public static void setPicMode(Context context, boolean isPicMode) {
		Util.setSharePreParam(context, PIC_MODE, isPicMode);
	}

	public static final String PHONEIMSI_PRE = "phoneImsi1";
	public static final String PHONEIMSI_CURRENT = "phoneImsi2";
	public static final int TYPE_PRE = 1;
	public static final int TYPE_CURRENT = 2;

	public static void setPhoneIMSI(Context context, String imsi, int type) {
		// Any type other than TYPE_CURRENT, including unknown values, selects the PRE slot;
		// getPhoneIMSI uses the same mapping, so reads match writes.
		String key = PHONEIMSI_PRE;
		if(TYPE_CURRENT == type){
			key = PHONEIMSI_CURRENT;
		}
		Util.setSharePreParam(context, key, imsi);
	}

	public static String getPhoneIMSI(Context context, int type) {
		String key = PHONEIMSI_PRE;
		if(TYPE_CURRENT == type){
			key = PHONEIMSI_CURRENT;
		}
		return Util.getSharePreParam(context, key, "");
	}
}
