/*
 * Static accessors for display settings and SIM records kept in shared preferences through
 * Util.getSharePreParam and Util.setSharePreParam. Each accessor pairs a fixed key with a default
 * that is used when nothing is stored. The int constants are the stored values for font size,
 * theme mode and IMSI slot, and ViewUtil reads the saved theme here when it is created.
 */
package com.jaltero.common.activity;

import android.content.Context;

import com.jaltero.util.Util;

public class Config {
	
	public static final int FONT_SMALL = 1;
	public static final int FONT_MIDDLE = 2;
	public static final int FONT_BIG = 3;
	public static final int FONT_SUPERBIG = 4;
	public static final String FONT_SIZE = "size";
	public static final int NIGHTMODE = 2;
	public static final int DAYMODE = 1;
	public static final String CURRENT_THEME = "currentTheme";
	public static final String SCREEN_BRIGHTNESS = "screenBrightness";
	public static final int TYPE_PRE = 1;
	public static final int TYPE_CURRENT = 2;
	public static final String PHONEIMSI_PRE = "phoneImsi1";
	public static final String PHONEIMSI_CURRENT = "phoneImsi2";
	
	/**
	 * 图片模式
	 */
	public static final String PIC_MODE = "pic_mode";
	
	/**
	 * 获得字体大小模式
	 * @param context
	 * @return
	 */
	static public int getTextSize(Context context){
		// Defaults to FONT_MIDDLE (2) when no size has been saved.
		return Util.getSharePreParam(context, FONT_SIZE, FONT_MIDDLE);
	}
	
	/**
	 * 设置字体大小模式
	 * @param context
	 * @param fontSize
	 */
	static public void setTextSize(Context context, int fontSize){
		Util.setSharePreParam(context, FONT_SIZE, fontSize);
	}
	
	/**
	 * 
	 * 得到修改夜间模式的图片模式，true为加载图片，false不加载图片
	 */
	static public boolean getPicMode(Context context){
		// Defaults to true, so images load until the setting is turned off.
		return Util.getSharePreParam(context, PIC_MODE, true);
	}
	
	/**
	 * 
	 * 修改夜间模式的图片模式，true为加载图片，false不加载图片
	 */
	public static void setPicMode(Context context,boolean isLoadPic){
		Util.setSharePreParam(context, PIC_MODE, isLoadPic);
	}
	
	/**
	 * 获取皮肤模式
	 */
	public static int getcurrentTheme(Context context){
		// Defaults to DAYMODE (1); ViewUtil compares the stored value against DAYMODE and
		// NIGHTMODE.
		return Util.getSharePreParam(context, CURRENT_THEME, DAYMODE);
	}
	
	/**
	 * 修改皮肤模式,
	 */
	public static void setcurrentTheme(Context context,int theme){
		Util.setSharePreParam(context, CURRENT_THEME, theme);
	}
	/**
	 * 获取屏幕亮度
	 */
	public static int getScreenBrightness(Context context){
		// Uses the DAYMODE constant as its fallback, so an unset value reads as 1.
		return Util.getSharePreParam(context, SCREEN_BRIGHTNESS, DAYMODE);
	}
	
	/**
	 * 修改屏幕亮度,
	 */
	public static void setScreenBrightness(Context context,int theme){
		Util.setSharePreParam(context, SCREEN_BRIGHTNESS, theme);
	}
	
	/**
	 * 设置手机SIM卡信息
	 * @param context
	 * @param value
	 * @param type
	 */
	public static void setPhoneIMSI(Context context,String value,int type){
		// TYPE_CURRENT (2) selects key phoneImsi2, while TYPE_PRE and any other value select
		// phoneImsi1. getPhoneIMSI uses the same mapping, so a value must be read back with the
		// type it was saved under.
		String PHONEIMSI = PHONEIMSI_PRE;
		if(TYPE_CURRENT ==type){
			PHONEIMSI = PHONEIMSI_CURRENT;
		}
		Util.setSharePreParam(context, PHONEIMSI, value);
	}
	
	/**
	 * 获取手机SIM卡信息
	 * @param context
	 * @param type
	 * @return
	 */
	public static String getPhoneIMSI(Context context,int type){
		String PHONEIMSI = PHONEIMSI_PRE;
		if(TYPE_CURRENT ==type){
			PHONEIMSI = PHONEIMSI_CURRENT;
		}
		return Util.getSharePreParam(context, PHONEIMSI, "");
	}
}
