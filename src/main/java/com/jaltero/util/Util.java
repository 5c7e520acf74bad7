/*
 * Static helpers for an Android app. They store typed key/value pairs in one SharedPreferences
 * file named by the app_name string resource, and record per-category refresh times in that file.
 * They also compute MD5 hex digests and convert between bean objects and maps through public
 * getters and setters found by reflection. setCurrentTime writes two keys built from the category
 * ID plus a suffix, which getLastTime and getLastTimeLong read back. Every typed setter opens the
 * file through getSharePre and commits before returning.
 */
package com.jaltero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.jaltero.news.greatriver.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {

	/**
	 * Key suffixes appended to a category ID, so category "5" uses "5current_time" for the text
	 * and "5current_time_long" for the milliseconds.
	 */
	public static final String CURRENT_TIME = "current_time";
	public static final String CURRENT_TIME_LONG = "current_time_long";

	/**
	 * Formats the current moment as month, day, hour and minute with no year, in the default
	 * locale and time zone. It stores both that text and the epoch milliseconds under this
	 * category's keys and returns the text.
	 */
	public static String setCurrentTime(Context activity, String categoryID) {
		SimpleDateFormat formater = new SimpleDateFormat("MM月dd日 HH:mm");
		long currentTimel = System.currentTimeMillis();
		Date date = new Date(currentTimel);
		String currentTime = formater.format(date);
		Log.d("time", "currentTime :" + currentTime);
		Util.setSharePreParam(activity, categoryID + CURRENT_TIME, currentTime);
		Util.setSharePreParam(activity, categoryID + CURRENT_TIME_LONG, currentTimel);
		return currentTime;
	}

	public static String getLastTime(Context activity, String categoryID) {
		// Yields null until setCurrentTime has run for this category.
		String lastTime = Util.getSharePreParam(activity, categoryID + CURRENT_TIME, null);
		return lastTime;
	}

	public static long getLastTimeLong(Context activity, String categoryID) {
		// The 0L literal selects the long overload, so a category never refreshed reads as 0.
		long lastTime = Util.getSharePreParam(activity, categoryID + CURRENT_TIME_LONG, 0L);
		return lastTime;
	}

	/**
	 * Reading a key that was stored under another type makes SharedPreferences throw
	 * ClassCastException, so each key must always be written and read with the same overload.
	 */
	public static int getSharePreParam(Context activity, String name, int def) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		int isPush = sharePreferences.getInt(name, def);
		return isPush;
	}

	public static void setSharePreParam(Context activity, String name, int isPush) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt(name, isPush);
		// commit writes synchronously, and its boolean success result is not checked.
		editor.commit();
	}

	public static long getSharePreParam(Context activity, String name, long def) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		long isPush = sharePreferences.getLong(name, def);
		return isPush;
	}

	public static void setSharePreParam(Context activity, String name, long isPush) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putLong(name, isPush);
		editor.commit();
	}

	public static String getSharePreParam(Context activity, String name, String def) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		String isPush = sharePreferences.getString(name, def);
		return isPush;
	}

	public static SharedPreferences getSharePre(Context activity, int name_res) {
		// Above API level 8 it opens the file with MODE_MULTI_PROCESS; otherwise it uses private
		// mode.
		return activity.getSharedPreferences(activity.getResources().getString(name_res),
				Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
	}

	public static void setSharePreParam(Context activity, String name, String isPush) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString(name, isPush);
		editor.commit();
	}

	public static boolean getSharePreParam(Context activity, String name, boolean def) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		boolean isPush = sharePreferences.getBoolean(name, def);
		return isPush;
	}

	public static void setSharePreParam(Context activity, String name, boolean isPush) {
		SharedPreferences sharePreferences = Util.getSharePre(activity, R.string.app_name);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putBoolean(name, isPush);
		editor.commit();
	}

	/**
	 * 取得信息摘要
	 *
	 * @param src
	 * @return 摘要
	 */
	public static String getMessageDigest(String src) {
		// Stays "error" only if the MD5 algorithm is unavailable. src.getBytes() uses the platform
		// default charset, so non-ASCII input can hash differently across platforms.
		String code = "error";
		try {
			/* 取得MD5算法的信息摘要 */
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			/*
			 * 更新摘要的内容: 调用信息摘要的update方法,
			 * 该方法有多种不同参数的形式, 参数(src.getBytes())表示一个byte[] , 该array中存放的是所要生成摘要的信息。
			 */
			messageDigest.update(src.getBytes());

			/*
			 * 计算摘要:
			 * 所有信息摘要进行完毕后，调用digest方法来生成摘要
			 */
			code = bytesToHexString(messageDigest.digest());

		} catch (NoSuchAlgorithmException e) {
			// 此处不会发生
		}

		return code;

	}

	/**
	 * 将一个byte数组转换成一个16进制的字符串
	 *
	 * @param bytes
	 * @return 16进制的字符串
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sBuffer = new StringBuilder();

		// Masking widens each signed byte to 0..255, so the byte 0x0a gives "a", which is padded
		// to "0a". A 16-byte MD5 digest therefore becomes 32 lowercase hex characters.
		for (int i = 0; i < bytes.length; i++) {

			/*
			 * 0xff: 0000 0000 0000 0000 0000 0000 1111 1111
			 * Integer.toHexString(0xff & bytes[i]); 返回的字符串才是两位
			 */
			String hex = Integer.toHexString(0xff & bytes[i]);

			if (hex.length() == 1) {
				sBuffer.append('0');
			}
			// 将得到的单个16进制数的字符串添加到StringBuilder中
			sBuffer.append(hex);
		}
		// 将字符串缓冲区中的内容一次性取出，返回字符串
		return sBuffer.toString();

	}

	// 传入一个类, 将里面的属性值转换为Map，将类的变量名作为key
	public static Map<String, Object> classToMap(Object object) {
		Map<String, Object> map = new HashMap<String, Object>();
		// getDeclaredFields returns only this class's own fields, not inherited ones. getMethod
		// then needs a public getX getter, so a boolean isX getter or a field with no getter
		// throws, is logged, and is left out of the map.
		Field[] field = object.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
		for (int j = 0; j < field.length; j++) { // 遍历所有属性
			String name = field[j].getName(); // 获取属性的名字
			String nameU = name.substring(0, 1).toUpperCase() + name.substring(1);
			try { // 没有getter的属性跳过
				Method m = object.getClass().getMethod("get" + nameU);
				Object result = m.invoke(object);
				map.put(name, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static List<Map<String, Object>> classListToMapList(List<Object> list) {
		List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
		// The output keeps the input order, with one map per element.
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			Object object = (Object) iterator.next();
			Map<String, Object> map = classToMap(object);
			list1.add(map);
		}
		return list1;
	}

	// 传入一个Map, 将里面的key转换为类的变量并赋值，返回一个类
	public static Object mapToClass(Map<String, Object> map, Class<?> objectcClass) {
		Set<String> keys = map.keySet(); // 取出所有的值
		Iterator<String> i = keys.iterator();
		Object o = null;
		try {
			// Needs an accessible no-argument constructor. If that fails, o stays null, each
			// setter invocation below throws and is caught, and null is returned.
			o = objectcClass.newInstance();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		while (i.hasNext()) {
			String key = i.next();
			String keyU = key.substring(0, 1).toUpperCase() + key.substring(1);
			try {
				// Only one-argument String setters match, so key "title" calls setTitle(String). A
				// non-String value fails the cast, and a key with no matching setter fails the
				// lookup; both are logged and skipped.
				Method m = objectcClass.getMethod("set" + keyU, new Class[]{String.class}); // 动态的获取运行时类的setXxxx(),大写的名称取实体类的属性名
				m.invoke(o, new String[]{(String) map.get(key)}); // 调用类的method,将Map的值赋值给类
			} catch (Exception e) { // 异常处理,如果Map中key和实体类的属性名不一致就会抛异常
				e.printStackTrace();
			}
		}
		return o;
	}

	public static List<?> mapListToClassList(List<Map<String, Object>> list, Class<?> objectcClass) {
		List<Object> list1 = new ArrayList<Object>();
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			// Each map becomes one element in the same order, and that element is null where
			// instantiation failed.
			Map<String, Object> map = (Map<String, Object>) iterator.next();
			Object object = mapToClass(map, objectcClass);
			list1.add(object);
		}
		return list1;
	}

}
