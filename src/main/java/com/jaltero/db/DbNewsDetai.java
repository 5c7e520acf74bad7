/*
 * Caches news detail XML by id in the NEWS_DETAIL table. cacheToDb updates or inserts one row per
 * id, and getNewsDetailById reads it back.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

public class DbNewsDetai extends Db {
	
	String TAG = "DbNewsDetai";
	public DbNewsDetai(Context context) {
		super("NEWS_DETAIL");
		_helper = new DbNewsDetailHelper(context, table,null,2);
	}
	
	/**
	 * Does nothing if either argument is empty. For an existing id only the XML is replaced, so id
	 * is added to the values only on insert.
	 */
	public void cacheToDb(String newsDetailStr, String  ID) {
		if(!TextUtils.isEmpty(newsDetailStr) && !TextUtils.isEmpty(ID)){
			ContentValues cv = new ContentValues();
			cv.put(DbNewsDetailHelper.XML, newsDetailStr);
			
			if(contain("id", ID)){
				Log.d("db", "update");
				update(cv, "id=?", new String[]{ID});
			}else{
				Log.d("db", "insert");
				cv.put("id", ID);
				insert(cv, null);
			}
		}
	}
	
	/**
	 * 通过id获取相应新闻详情
	 */
	public String getNewsDetailById(String ID) {
		// Returns null for a null id, for no matching row, and when opening or querying throws;
		// such exceptions are only logged. Only the first matching row is read.
		String newsDetailXml = null;
		if (ID != null) {
			Cursor cursor;
			SQLiteDatabase db = null;
			try {
				db = _helper.getWritableDatabase();
				if (db != null){
					cursor = db.query(table, new String[] { DbNewsDetailHelper.XML }, "id" + "=?", new String[] { ID }, null, null, null);
					if (cursor!=null){
						cursor.moveToFirst();
					}
					if (cursor != null && !cursor.isAfterLast()){						
						newsDetailXml = cursor.getString(cursor.getColumnIndex(DbNewsDetailHelper.XML));
					}
				}
			}catch(Exception e){
				Log.e("db", "getNewsDetailById Exception e"+e);
			}finally {
				try {
					if (db != null) {						
						db.close();
					}
				} catch (Exception e) {
					Log.e("db", "getNewsDetailById Exception e2"+e);
				}
			}
		}
		return newsDetailXml;
	}
}
