/*
 * Switches the app between day and night themes and matches the window brightness to the theme.
 * Config stores night as 2 and day as 1. In night mode the current window gets NIGHT_BRIGHTNESS;
 * otherwise the system brightness is copied onto the window. changeMode(context, isChecked) stores
 * the theme and broadcasts ACTION_CHANGE_MODE. The one-argument changeMode and setMode only
 * reapply brightness from the stored theme, and setMode does so only for night.
 */
package com.jaltero.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import com.jaltero.common.activity.Config;

public class ScreenBrightness {
	public static int NIGHT_BRIGHTNESS = 40;
	public static String ACTION_CHANGE_MODE = "changeMode";
	public static String IS_CHECKED = "isChecked";
	/**
	 * 获取屏幕的亮度
	 * @param context 上下文
	 */
	public static int getScreenBrightness(Context context) {
		// Returns 0 when the system setting is missing.
		int value = 0;
		ContentResolver resolver = context.getContentResolver(); 
		try { 
			value = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) { 
		}
		return value;
	}

	/**
	 * 设置亮度
	 * 
	 * @param context 上下文
	 * @param brightness 亮度值
	 */
	public static void setScreenBrightness(Context context, int brightness) {
		// The context must be an Activity for this cast to work. The 0–255 value is scaled to the
		// window's 0.0–1.0 range, e.g. 40 → about 0.157 and 255 → 1.0.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.screenBrightness = brightness / 255.0f;
		((Activity) context).getWindow().setAttributes(lp);
	}
	/**
	 * 改变模式
	 * 
	 * @param context
	 * @param isChecked 是否开启夜间模式 
	 */
	public static void changeMode(Context context ,boolean isChecked) {
 		if (isChecked) {
			Config.setcurrentTheme(context, 2);
			ScreenBrightness.setScreenBrightness(context, NIGHT_BRIGHTNESS);
		} else {
			Config.setcurrentTheme(context, 1);
			// Leaving night mode puts the window back to the system brightness level.
			ScreenBrightness.setScreenBrightness(context, getScreenBrightness(context));
		}
		
		// The broadcast is sent after both the theme and the brightness have changed.
		Intent intent = new Intent(ACTION_CHANGE_MODE);
		context.sendBroadcast(intent);
	}

	public static void changeMode(Context context) {
		int currentTheme = Config.getcurrentTheme(context);
		if (2 == currentTheme) {
			setScreenBrightness(context, NIGHT_BRIGHTNESS);
		}else{
			setScreenBrightness(context, getScreenBrightness(context));
		}
	}

	public static void setMode(Context context) {
		int currentTheme = Config.getcurrentTheme(context);
		if (2 == currentTheme) {
			setScreenBrightness(context, NIGHT_BRIGHTNESS);
		}
	}
}
