/*
 * Schema for NEWS_LIST: the required id, fourteen nullable item columns, and four bookkeeping
 * columns (categoryId, location, page, TRANSACTION_ID) kept outside the item maps. Upgrades drop
 * and recreate the table.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbNewsListHelper extends DbHelper {

	public static final String TABLE_NAME = "NEWS_LIST";
	/**
	 * Values for the location column; DbNewsList stores them as text.
	 */
	public static final int LOCATION_TOP = 0;
	public static final int LOCATION_LIST = 1;
	
	public DbNewsListHelper(Context context, String table, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, table, factory, version);
		
		String[] s = {"tag", "adIndex", "IMAGE_1","IMAGE_2",  "title_img_url","top_img_url",
				"title","live_flag", "SUBJECT_ID","follow_count","summary","type",
				"relatedId","redirectType"};
		columnArray = s;
		
		String[] s1 = {"id"};
		columnArrayNotNull=s1;
		
		String[] s2 = {"categoryId","location","page",TRANSACTION_ID};
		columnArrayNotInMap=s2;
	}
	
	private String insertTable(){
		String map1a = "id";
		String map1b = "tag";
		String map1c = "adIndex";
		String map1d = "IMAGE_1";
		String map1e = "IMAGE_2";
		String map1f = "title_img_url";
		String map1g = "top_img_url";
		String map1h = "title";
		String map1i = "live_flag";
		String map1j = "SUBJECT_ID";
		String map1k = "follow_count";
		String map1l = "summary";
		String map1m = "1";
		String map1n = null;//relatedId
		String map1o = null;//redirectType
		String map1p = "categoryId";
		String map1q = "location";
		String map1r = "page";
		String map1s = TRANSACTION_ID;
		
		String sql = "insert into "+tableName+
		" select _id, "+map1a+", "+map1b+", "+map1c+", "+map1d+", "+map1e+", "+map1f+", "+map1g+", "+map1h+", "+map1i+", "+map1j+", "+map1k+", "+map1l+", "+map1m+", "+map1n+", "+map1o+", "+map1p+", "+map1q+", "+map1r+", "+map1s;
		String sql1 = " from temp_"+tableName;
		
		return 	sql+sql1;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps through each version from oldVersion up to newVersion, with one transaction per
		// step. A step at version 1 or 2 drops and recreates the table, so going from 1 to 2 runs
		// once and clears the cache. A step at any other version commits an empty transaction.
		for(int i=oldVersion;i<newVersion;i++){
			db.beginTransaction();
			switch(i){
			case 1:
			case 2:
				db.execSQL(dropTable());
				onCreate(db);
				break;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}	
}
