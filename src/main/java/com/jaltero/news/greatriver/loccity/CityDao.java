/*
 * Reads City rows from the city database through DBHelper. The database is opened and closed for
 * every query.
 */
package com.jaltero.news.greatriver.loccity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

/**
 * 读城市库：表city(id, name, sort_key, hot)，hot为1的是热门城市
 */
public class CityDao {
	private DBHelper helper;

	public CityDao(DBHelper helper) {
		this.helper = helper;
	}

	public List<City> getHotCities() {
		// The hot flag is passed as a bound argument, and rows come back in id order.
		return query("select name, sort_key from city where hot = ? order by id", new String[] { "1" });
	}

	public List<City> getAllCities() {
		return query("select name, sort_key from city order by id", null);
	}

	/**
	 * 城市库打不开时返回null
	 */
	private List<City> query(String sql, String[] args) {
		List<City> list = new ArrayList<City>();
		try {
			// A database that cannot be opened raises SQLiteException here and the method returns
			// null. A readable table with no matching rows gives an empty list.
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				list.add(new City(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
