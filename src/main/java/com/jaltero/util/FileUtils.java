/*
 * Reports whether external storage is mounted and returns its root path; check isSdcardExists
 * before using the path.
 */
package com.jaltero.util;

import android.os.Environment;

/**
 * SD卡
 */
public class FileUtils {

	public static boolean isSdcardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
