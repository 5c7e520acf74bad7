/*
 * Open helper behind DbCategoryColumn's table. It lists the table's columns for DbHelper and gives
 * the id column a unique index, which lets DbCategoryColumn's REPLACE statements overwrite by id.
 * On upgrade from any version below 4 it drops and rebuilds the table.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 创建2级栏目数据库
 */
public class DbCategoryHelperColumn extends DbHelper {

	
	public final static int VERSION = 4;
	public static final String LOCAL_ADDITION_FLAG_REMOVE = "0";
	public static final String LOCAL_ADDITION_FLAG_ADD = "1";
	public static final String UNIQUE_CATEGARY_SECOND_ID = "UNIQUE_CATEGARY_SECOND_ID";
	
	

	/**
	 * 创建栏目数据库构造方法
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public DbCategoryHelperColumn(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.columnArrayNotNull = new String[] { TRANSACTION_ID };
		this.columnArray = new String[] { "id", "name", "need_date_format","channel_type"
				,"locate_channel_flag","district_type"};
		this.columnArrayNotInMap = new String[] { "system_default_channel_flag",
				"my_channel_flag" ,"parent_id"};
		this.columnArrayInt = new String[] { "position",
				"USER_POSITION" };

	}

	/**
	 * 从临时表复制数据到数据表的语句
	 * 
	 * @return
	 */
	private String insertTable() {
		// Selects eleven columns from the temp_ table, with the literals 0 and 1 in the fifth and
		// sixth places.
		String sql = "insert into " + tableName + " select _id, " + TRANSACTION_ID
				+ ", id, name, 0 , 1, position, USER_POSITION, system_default_channel_flag, my_channel_flag, parent_id";
		String fromSql = " from temp_" + tableName;

		return sql + fromSql;
	}

	/**
	 * 创建数据表
	 */
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		String uniqueSql = "create unique index unique_category_second_id"
				+ " on " + tableName + "(id)";
		db.execSQL(uniqueSql);
	}

	/**
	 * 删除数据表，并重建
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// Each version step runs in its own transaction. From 2 to 4, steps 2 and 3 each drop and
		// recreate the table, so it ends empty with the unique index, and stored positions and
		// flags are lost.
		for (int i = oldVersion; i < newVersion; i++) {
			db.beginTransaction();
			switch (i) {
			case 1:
			case 2:
			case 3:
				db.execSQL(this.dropTable());
				onCreate(db);
				break;
			default:
				break;

			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
