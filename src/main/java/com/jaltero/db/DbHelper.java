/*
 * Base SQLiteOpenHelper that keeps one table per database, using the table name as the database
 * file name. Subclasses set the column lists, and onCreate builds the create statement from them.
 * The small builders return drop, rename and delete statements on the table or on its temp_ copy,
 * which subclasses use during upgrades.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private int version;
	/**
	 * Static, so it holds the table name of the last constructed helper; each helper's SQL
	 * builders use their own tableName instead.
	 */
	protected static String table;
	/**
	 * Per-instance table name used by every SQL builder here.
	 */
	protected String tableName;
	//存在于数据表， 也存在于Map，并可为空
	protected String[] columnArray = null;
	//存在于数据表， 也存在于Map，但不可为空
	protected String[] columnArrayNotNull = null;
	//存在于数据表，但不存在于Map
	protected String[] columnArrayNotInMap = null;
	//NOT NULL int
	protected String[] columnArrayInt = null;
	/**
	 * Column name shared with subclasses; DbNewsList stamps each batch of cached rows with it.
	 */
	public static String TRANSACTION_ID = "TRANSACTION_ID";
	Context context;
	
	public DbHelper(Context context, String table,SQLiteDatabase.CursorFactory factory, int version){
		super(context,table,factory,version);
		DbHelper.table = table;
		this.tableName = table;
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The default upgrade keeps no data: it drops the table and recreates it from the current
		// column lists.
		db.execSQL(dropTable());
		onCreate(db);
	}

	protected String changeTableName(){
		String sql = "alter table "+tableName+" rename to temp_"+tableName;
		return sql;
	}
	
	protected String deleteTempTable(){
		return "delete from temp_"+tableName;
	}
	
	protected String dropTempTable(){
		return "drop table if exists temp_"+tableName;
	}
	
	protected String dropTable(){
		return "drop table if exists "+tableName;
	}
	
	/**
	 * Columns come in a fixed order: _id, then not-null text, nullable text, the columns outside
	 * the map, and not-null integers; a null list adds nothing. For DbNewsDetailHelper this gives
	 * create table if not exists NEWS_DETAIL(_id integer not null primary key autoincrement, id
	 * text not null, XML text).
	 */
	private String createTable(){		
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists "+tableName+"(_id integer not null primary key autoincrement");
		if(columnArrayNotNull!=null)
		for (String column : columnArrayNotNull) {
			sb.append(", ");
			sb.append(column);
			sb.append(" text not null");
		}
		
		if(columnArray!=null)
		for (String column : columnArray) {
			sb.append(", ");
			sb.append(column);
			sb.append(" text");
		}
		
		if(columnArrayNotInMap!=null)
		for (String column : columnArrayNotInMap) {
			sb.append(", ");
			sb.append(column);
			sb.append(" text");
		}
		
		if(columnArrayInt!=null)
		for (String column : columnArrayInt) {
			sb.append(", ");
			sb.append(column);
			sb.append(" integer not null");
		}
		
		sb.append(")");
		return sb.toString();
	}

	
	public String[] getColumnArray() {
		return columnArray;
	}

	public void setColumnArray(String[] columnArray) {
		this.columnArray = columnArray;
	}

	public String[] getColumnArrayNotNull() {
		return columnArrayNotNull;
	}

	public void setColumnArrayNotNull(String[] columnArrayNotNull) {
		this.columnArrayNotNull = columnArrayNotNull;
	}

	public String[] getColumnArrayNotInMap() {
		return columnArrayNotInMap;
	}

	public void setColumnArrayNotInMap(String[] columnArrayNotInMap) {
		this.columnArrayNotInMap = columnArrayNotInMap;
	}	
}
