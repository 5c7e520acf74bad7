/*
 * Defines the favorites schema and migrates it. The constructor fills the three column lists that
 * DbHelper turns into a create statement. onUpgrade picks a path from the old version alone: it
 * either drops and recreates the table, or renames it to temp_, recreates it and copies the rows
 * across with one of the two insert-select builders.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbFavoriteHelper extends DbHelper {	
	public static final int VERSION = 5;
	public DbFavoriteHelper(Context context, String table,SQLiteDatabase.CursorFactory factory, int version){
		super(context, table, factory,version);
		String[] columns0 = {"weblink","SUBJECT_ID","title_img_url"};
		columnArray = columns0;
		String[] columns0a = {"id","title","type","channel_type"};
		columnArrayNotNull = columns0a;
		String[] columns0b = {"categoryType"};
		columnArrayNotInMap = columns0b;
	}
	
	/**
	 * The select items fill the new table by position, in createTable order: _id, id, title, type,
	 * channel_type, weblink, SUBJECT_ID, title_img_url, categoryType. Here type and channel_type
	 * become 1 and title_img_url becomes NULL.
	 */
	private String insertTable(){
		String map1a = "id";
		String map1b = "title";
		String map1c = "1";
		String map1d = "1";
		String map1e = "weblink";
		String map1f = "SUBJECT_ID";
		String map1g = null;
		String map1h = "categoryType";
	
		String sql = "insert into "+tableName+" select _id, "+map1a+", "+map1b+", "+map1c+" , "+map1d+" , "+map1e+", "+map1f+", "+map1g+", "+map1h;
		String sql1 = " from temp_"+tableName;
		
		return 	sql+sql1;
	}
	
	/**
	 * Same layout, except that the old type1 column feeds type.
	 */
	private String insertTable1(){
		String map1a = "id";
		String map1b = "title";
		String map1c = "type1";
		String map1d = "weblink";
		String map1e = "SUBJECT_ID";
		String map1f = null;
		String map1g = "categoryType";
		String map1h = "1";
	
		String sql = "insert into "+tableName+" select _id, "+map1a+", "+map1b+", "+map1c+" , "+map1h+" , "+map1d+", "+map1e+", "+map1f+", "+map1g;
		String sql1 = " from temp_"+tableName;
		
		return 	sql+sql1;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// each case migrates the old table straight to the current version
		int i=oldVersion;
		if(i<newVersion){
			switch(i){
			case 0:
				break;
			case 1:
			case 2:
				db.beginTransaction();
				db.execSQL(dropTable());
				onCreate(db);
				db.setTransactionSuccessful();
				db.endTransaction();
				break;
			case 3:
				db.execSQL(changeTableName());
				onCreate(db);
				db.execSQL(insertTable());//将数据转换过来
				db.execSQL(dropTempTable());//删除临时表
				break;
			case 4:
				db.execSQL(this.changeTableName());//修改表名
				onCreate(db);//建表
				db.execSQL(this.insertTable1());//将数据转换过来
				db.execSQL(this.dropTempTable());//删除临时表
				break;
			}
		}
	}
}
