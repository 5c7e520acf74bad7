/*
 * Opens the copied city.db read-only on every call. APP_DIR must end with a path separator.
 * Opening a missing file throws SQLiteException.
 */
package com.jaltero.news.greatriver.loccity;

import android.database.sqlite.SQLiteDatabase;

/**
 * 打开从assets拷贝到LoccityActivity.APP_DIR下的城市库city.db
 */
public class DBHelper {

	public SQLiteDatabase getReadableDatabase() {
		return SQLiteDatabase.openDatabase(LoccityActivity.APP_DIR + "city.db", null,
				SQLiteDatabase.OPEN_READONLY);
	}
}
