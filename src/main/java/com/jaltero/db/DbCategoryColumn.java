/*
 * Caches category lists, given as maps or Channel objects, in an SQLite table named after this
 * class and opened through DbCategoryHelperColumn. cacheToDb picks the path: on the first launch
 * flagged by ChannelUtil it writes every row with replaceFirst and clears the flag. Otherwise
 * update refreshes rows whose id already exists, and update1 then inserts the ids not yet stored.
 * Every write method opens a writable database and works in one transaction. It logs and swallows
 * any exception, so a failure rolls the whole batch back, and it closes the database in finally.
 * The Channel update overload writes, and update1 reads its order by, USER_POSITION when UserUtil
 * reports a user id, otherwise position.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltero.channel.Channel;
import com.jaltero.channel.ChannelUtil;
import com.jaltero.util.UserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbCategoryColumn  extends Db {
	String tag = "DbCategoryColumn";
	Context context;

	public DbCategoryColumn(Context context) {
		table = this.getClass().getSimpleName();
		this._helper = new DbCategoryHelperColumn(context, table, null,
		 DbCategoryHelperColumn.VERSION);
		this.context = context;
	}

	/**
	 * 写入数据库：首次打开客户端时直接写入，
	 * 否则更新已有栏目并插入新增栏目
	 */
 	public synchronized void cacheToDb(List<?> list,String parent_id) {
		//保存本地缓存标记
		String transctionID = this.createTransctionID();
		if(ChannelUtil.getChannelFirst(context)){
			this.replaceFirst(list,transctionID,parent_id);
		    ChannelUtil.setChannelFirst(context, false);
		//不是首次打开，
		}else {
			update(list,transctionID,parent_id);
			update1(list,transctionID,parent_id);
		}

	}

	/**
	 * Copies one value under the same key; a value that is not a String throws ClassCastException,
	 * and an absent key stores null.
	 */
	public ContentValues putContentValues(ContentValues cv,
			Map<String, Object> category,String key) {
		cv.put(key, (String) category.get(key));
		return cv;
	}

	
	
	public synchronized void update(List<?> categorys,String transctionID,String parent_id) {
		Log.d(tag, "update:");
		SQLiteDatabase db = null;
		try {
			db = this._helper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				String[] args;
				ContentValues cv;

				// Rows are matched by id only; an id not yet in the table matches nothing and is
				// added by update1, not here.
				for (int i = 0; i < categorys.size(); i++) {
					Map<String, Object> category = (Map<String, Object>) categorys
							.get(i);
					
						cv = new ContentValues();
						cv = putContentValues(cv, category,"name");
						cv = putContentValues(cv, category,"need_date_format");
						cv = putContentValues(cv, category,"channel_type");
						cv = putContentValues(cv, category,"district_type");
						cv.put("parent_id", parent_id);
					// A missing locate_channel_flag throws NullPointerException here, which aborts
					// the loop before setTransactionSuccessful, so no row from this call is kept.
					if(((String) category.get("locate_channel_flag")).equals("0"))
					    UserUtil.getUserId(context);
						cv.put(DbHelper.TRANSACTION_ID, transctionID);
						args = new String[] { (String) category.get("id") };
						db.update(table, cv, "id=?", args);
					

				}
				db.setTransactionSuccessful();

			}

		} catch (Exception e) {
			Log.e("db", "update00 Exception e:"+e);
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e2) {
				Log.e("db", "update00 Exception e2:"+e2);
			}
		}
	}
	
	/**
	 * Saves display order: each Channel in channels gets its list index as position and systemfag
	 * in the flag column the caller names, then each in users gets its own index and userflag.
	 * users may be null or empty. An id present in both lists keeps the users values because those
	 * writes come last.
	 */
	public synchronized void update(List<?> channels,List<?> users,String COLUMN_MY_CHANNEL_FLAG,String systemfag,String userflag) {
		SQLiteDatabase db = null;
		try {
			db = this._helper.getWritableDatabase();
			if (db != null) {
				String _Column_Position="";
				if(UserUtil.getUserId(context) != null)
				_Column_Position="USER_POSITION";
				else
				_Column_Position="position";
				db.beginTransaction();
				String[] args;
				ContentValues cv;
				
				for (int i = 0; i < channels.size(); i++) {
					Channel channel = (Channel) channels.get(i);
						cv = new ContentValues();
						cv.put(_Column_Position, i);
						cv.put(COLUMN_MY_CHANNEL_FLAG, systemfag);
						args = new String[] { channel.getId() };
						db.update(table, cv, "id=?", args);
				}
				
				if(users != null && users.size()>0){
					for (int i = 0; i < users.size(); i++) {
						Channel channel = (Channel) users.get(i);
							cv = new ContentValues();
							cv.put(_Column_Position, i);
							cv.put(COLUMN_MY_CHANNEL_FLAG, userflag);
							args = new String[] { channel.getId() };
							db.update(table, cv, "id=?", args);
					}					
				}						
				db.setTransactionSuccessful();
			}

		} catch (Exception e) {
			Log.e(tag, "update Exception e:"+e);
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e2) {
				Log.e(tag, "update Exception e2:"+e2);
			}
		}
	}
	
	
	 public void  replaceFirst(List<?> columns,String transctionID,String parent_id){
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				
				// REPLACE deletes any row that conflicts on a unique key, such as the unique id
				// index from DbCategoryHelperColumn, and then inserts, so a repeated id keeps its
				// last entry. Both position columns get the list index, and both flag columns get
				// the map's my_channel_flag.
				for (int i = 0; i < columns.size(); i++) {
					Map<String,Object> column=(Map<String, Object>) columns.get(i);	
					db.execSQL("replace into "
							+ table
							+ "(parent_id,id,name,need_date_format,system_default_channel_flag,my_channel_flag,position,USER_POSITION,channel_type,locate_channel_flag,district_type,"
								+ DbHelper.TRANSACTION_ID + " ) values(?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[]{parent_id,column.get("id"),column.get("name"),column.get("need_date_format"),column.get("my_channel_flag"),column.get("my_channel_flag"),i,i,column.get("channel_type"),column.get("locate_channel_flag"),column.get("district_type"),transctionID});
					
				}
				db.setTransactionSuccessful();

			}
		} catch (Exception e) {
			Log.e("db", "replaceFirst Exception e:"+e);
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e2) {
				Log.e("db", "replaceFirst  Exception e2:"+e2);
			}
		}
	
	}
	

	/**
	 * 插入本地尚未存在的栏目，并将其后栏目的位置后移
	 */
	public synchronized void update1(List<?> categorys,String transctionID,String parent_id) {
		SQLiteDatabase db = null;
		try {
			db = this._helper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				
				
				String _Column_Position="";
				if(UserUtil.getUserId(context) != null)
				_Column_Position="USER_POSITION";
				else
				_Column_Position="position";
				
				// Existing ids are read once, before any insert, so ids added by this loop are not
				// in the list.
				List<String> ids = new ArrayList<String>();
				Cursor cursor = db.query(table, new String[] { "id" },
						null, null, null, null, _Column_Position+" asc");
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					ids.add(id);
					cursor.moveToNext();
				}
				cursor.close();
				for (int i = 0; i < categorys.size(); i++) {
					Map<String, Object> category = (Map<String, Object>) categorys
							.get(i);
					String categoryid =(String) category.get("id");
					boolean isInsert = false;
					Iterator<String> iterator=ids.iterator();
					while(iterator.hasNext()){
						String id=iterator.next();
						if (categoryid.equals(id)) {
							isInsert=true;
						}
					}
					
					if (!isInsert) {
						Log.d("db", "新增 categoryid:");
						db.execSQL("insert  into  "
								+ table
								+ "(parent_id,id,name,need_date_format,position,USER_POSITION,system_default_channel_flag,my_channel_flag,channel_type,locate_channel_flag,district_type,"
								+ DbHelper.TRANSACTION_ID + " ) values(?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[]{parent_id,category.get("id"),category.get("name"),category.get("need_date_format"),i,i,category.get("my_channel_flag"),category.get("my_channel_flag"),category.get("channel_type"),category.get("locate_channel_flag"),category.get("district_type"),transctionID});

						// Moves every other row at or after the new slot down by one in both
						// position columns; the filter compares only position. Example: with A=0
						// and B=1 stored and [A, C, B] incoming, C at index 1 is missing, so it is
						// inserted with 1 and B shifts to 2, giving A, C, B.
						db.execSQL("update "
								+ table
								+ " set position=position+1 ,USER_POSITION=USER_POSITION+1 where id!=? and position>=?",
								new Object[]{categoryid, i});

					}

				}
				db.setTransactionSuccessful();

			}
		} catch (Exception e) {
			Log.e("db", "update11 Exception e:"+e);
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e2) {
				Log.e("db", "update11 Exception e2:"+e2);
			}
		}
	}



}
