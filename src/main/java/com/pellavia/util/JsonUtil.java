/*
 * Parses JSON into an instance of the given class, using a new Gson on each call; fields are
 * filled by matching names.
 */
package com.pellavia.util;

import com.google.gson.Gson;

/**
 * JSON转对象（Gson：JSON键即字段名）
 */
public class JsonUtil {

	/**
	 * json不是合法的该类JSON时返回null
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
