/*
 * Asks the launcher to add a home-screen shortcut that starts the class of the passed context, at
 * most once: the shared-preference flag "IsShortCutExists" is read first and set to true after the
 * broadcast, so every later call returns at once.
 */
package com.jaltero.open;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.jaltero.db.R;
import com.jaltero.util.Util;

public class ShortCut {
	/**
	 * 创建快捷图标
	 * 注意添加权限:<uses-permission
	 * android:name="com.android.launcher.permission.INSTALL_SHORTCUT" />
	 * 
	 * @param context
	 */
	public static void createShortCut(Context context) {
		// The default of false lets the first call go ahead; the flag is written only after
		// sendBroadcast, whatever the launcher does with the request.
		boolean isShortCutExists=Util.getSharePreParam(context, "IsShortCutExists", false);
		if(isShortCutExists) return;
		Intent shortcutintent = new Intent("android.intent.action.MAIN");
		// The target is whatever class the passed context is, so the shortcut launches that class
		// with the MAIN action and LAUNCHER category.
		shortcutintent.setClassName(context, context.getClass().getName());
		shortcutintent.addCategory("android.intent.category.LAUNCHER");
		// 快捷方式的标题
		Intent shortcut = new Intent();
		shortcut.putExtra("android.intent.extra.shortcut.INTENT",
				shortcutintent);
		shortcut.putExtra("android.intent.extra.shortcut.NAME",
				context.getString(R.string.app_name));
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
				com.jaltero.news.greatriver.R.drawable.logo);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
		shortcut.putExtra("duplicate", false); // 表示不允许重复创建
		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		context.sendBroadcast(shortcut);
		Util.setSharePreParam(context, "IsShortCutExists", true);
	}
}
