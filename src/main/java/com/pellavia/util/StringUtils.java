/*
 * String helpers: a blank check and a readable duration between two timestamps.
 */
package com.pellavia.util;

import java.text.SimpleDateFormat;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 两个时间（yyyy-MM-dd HH:mm:ss）相隔多久，如"2小时5分"；格式不对时返回空串
	 */
	public static String getDistanceTime(String start, String end) {
		try {
			// A new format is made on each call because SimpleDateFormat is not thread-safe;
			// parsing uses the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// abs makes the order of start and end irrelevant; the division below drops seconds.
			long diff = Math.abs(format.parse(end).getTime() - format.parse(start).getTime());
			long minutes = diff / (60 * 1000);
			long hours = minutes / 60;
			long days = hours / 24;
			StringBuilder sb = new StringBuilder();
			if (days > 0) {
				sb.append(days).append("天");
			}
			if (hours % 24 > 0) {
				sb.append(hours % 24).append("小时");
			}
			// Minutes are always shown and zero hours are skipped: 26 h 5 min gives 1天2小时5分, and
			// exactly 24 h gives 1天0分.
			sb.append(minutes % 60).append("分");
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
