/*
 * Stores favorites in the MY_FAVORITE table through a DbFavoriteHelper. insert maps a Favorite
 * onto column values and hands them to the inherited insert. getAll reads every row back as a list
 * of maps keyed by column name.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbFavorite extends Db{
	String TAG = "DbFavorite";
		
	public DbFavorite(Context context) {
		super("MY_FAVORITE");	
		_helper = new DbFavoriteHelper(context, table,null,DbFavoriteHelper.VERSION);
	}

	/**
	 * Writes the news id, title, channel type, image url and type. The two int fields go into text
	 * columns, so getAll hands them back as strings such as "3".
	 */
	public void insert(Favorite newData ){
		ContentValues cv = new ContentValues();
		cv.put("id", newData.getNewsID());
		cv.put("title", newData.getTitle());
		cv.put("channel_type", newData.get_channel_type());
		cv.put("title_img_url", newData.get_image_url());
		cv.put("type", newData.get_type());
		
		insert(cv, null);
	}
	
	
	/**
	 * Returns null if the database can't be opened, or if an exception hits before the list is
	 * created. An exception after that returns the rows read so far. An empty table yields an
	 * empty list.
	 */
	public List<Map<String,Object>> getAll(){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = null;
		try{
			db = _helper.getWritableDatabase();
			if(db==null) return null;
			db.beginTransaction();
			//开始查询
			Cursor cursor = db.rawQuery("select * from " + table, null);
			cursor.moveToFirst();
			list = new ArrayList<Map<String,Object>>();
			Map<String,Object> item;
			while(!cursor.isAfterLast()){
				item = new HashMap<String,Object>();
				item.put("title",cursor.getString(cursor.getColumnIndex("title")));
				item.put("id", cursor.getString(cursor.getColumnIndex("id")));
				item.put("weblink",cursor.getString(cursor.getColumnIndex("weblink")));
				item.put("channel_type", cursor.getString(cursor.getColumnIndex("channel_type")));
				item.put("title_img_url", cursor.getString(cursor.getColumnIndex("title_img_url")));
				item.put("type", cursor.getString(cursor.getColumnIndex("type")));
				list.add(item);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();	
			
		}catch(Exception e){
		}finally{
			try{
				db.endTransaction();
				db.close();
			}catch(Exception e){
				
			}
		}
		return list;
	}
}
