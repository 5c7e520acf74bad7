/*
 * Creates and versions the SQLite database for traffic rows. The database file is named after
 * TABLE_NAME, and its one table has an autoincrement ID, a required DATE column and nullable flow,
 * type, type-name and history columns. DbTafficData builds its SQL from these column constants, so
 * renaming one changes both the schema and the queries.
 */
package com.jaltero.flowrate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrafficDataHelper extends SQLiteOpenHelper{
	/**数据库名字*/
	public final static String TABLE_NAME = "TrafficData";
	public final static String ID = "_ID";
	public final static String DATE = "DATE";
	public final static String FLOW = "FLOW";
	public final static String TYPE = "TYPE";
	public final static String TYPE_NAME = "TYPE_NAME";
	public final static String HISTROY = "HISTROY";
	
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
				ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				DATE + " DATETIME NOT NULL, " +
				FLOW + " INTEGER, " +
				TYPE + " TEXT, " +
				TYPE_NAME + " TEXT, " +
				HISTROY + " TEXT)";

	public final static int VERSION = 1;
	
	 public TrafficDataHelper(Context context) {
	        super(context, TABLE_NAME, null, VERSION);
	    }

	  //该函数是在第一次创建数据库的时候执行
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        db.execSQL(CREATE_TABLE);
	    }

	    /**
	     * 该函数是在数据库版本发生变化时调用
	     */
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Any version change drops the table with all its rows before recreating it, so
	        // raising VERSION erases stored data.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	        onCreate(db);
	    }

	    public TrafficDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

}
