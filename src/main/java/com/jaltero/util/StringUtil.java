/*
 * Null-tolerant checks for lists and strings; the mail check is a regex run through isStringIegal.
 */
package com.jaltero.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串与列表的判断
 */
public class StringUtil {

	/**
	 * null或没有元素时为true
	 */
	public static boolean isBlank(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * string整体符合正则reg时为true；string为null时为false
	 */
	public static boolean isStringIegal(String reg, String string) {
		// Pattern.matches requires the whole string to match, so anchors in reg are optional.
		return string != null && Pattern.matches(reg, string);
	}

	/**
	 * 是否为合法的邮箱地址
	 */
	public static boolean isMailNumIegal(String mail_num) {
		return isStringIegal("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", mail_num);
	}
}
