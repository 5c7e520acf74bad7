/*
 * Builds random strings of digits and ASCII letters.
 */
package com.jaltero.common;

import java.util.Random;

/**
 * 随机字符串
 */
public class RandomNum {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 由数字和字母组成、长度为length的随机串
	 */
	public static String createRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 in CHARS; a length of 0 or less
			// returns an empty string.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
