/*
 * Reads and writes the server-assigned serial id in shared preferences through Util; both methods
 * must use the same SERIAL_ID key to see each other's value.
 */
package com.jaltero.common;

import android.content.Context;

import com.jaltero.util.Util;

/**
 * 保存在配置中的键值：服务器分配的序列号
 */
public class XmlKey {

	private static final String SERIAL_ID = "serial_id";

	/**
	 * 未注册时返回空串
	 */
	public static String getSerialId(Context context) {
		return Util.getSharePreParam(context, SERIAL_ID, "");
	}

	public static void setSerialId(Context context, String serialId) {
		Util.setSharePreParam(context, SERIAL_ID, serialId);
	}
}
