/*
 * Open helper for the second-level category table. The constructor hands its column lists to
 * DbHelper, and onCreate adds a unique index on categoryId after the base creation. onUpgrade
 * drops and rebuilds the table when stepping past version 1.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 创建2级栏目数据库
 */
public class DbCategoryHelper extends DbHelper {

	public final static int VERSION = 2;
	public static final String LOCAL_ADDITION_FLAG_REMOVE = "0";
	public static final String LOCAL_ADDITION_FLAG_ADD = "1";
	
	public static final String UNIQUE_CATEGARY_SECOND_ID = "UNIQUE_CATEGARY_SECOND_ID";

	

	/**
	 * 创建栏目数据库构造方法
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public DbCategoryHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.columnArrayNotNull=new String[]{TRANSACTION_ID};		
		this.columnArray=new String[]{"categoryId","categoryName","need_date_format"};
		this.columnArrayNotInMap=new String[]{"LOCAL_ADDITION_FLAG","LEVER"};
		this.columnArrayInt=new String[]{"position"};

	}

    /**
     * 从临时表复制数据到数据表的语句
     * @return
     */
	private String insertTable()
	{
		// Copy statement from the temp_ table; the literal 0 fills the fifth column.
		String sql="insert into "+tableName+" select _id, "+TRANSACTION_ID+", categoryId, categoryName, 0 , position, LOCAL_ADDITION_FLAG, LEVER";
		String fromSql=" from temp_"+tableName;
		
		return sql+fromSql;
	}

	/**
	 * 创建数据表
	 */
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		String uniqueSql="create unique index unique_category_second_id on "+tableName+"(categoryId)";
		db.execSQL(uniqueSql);
	}

	/**
	 * 删除数据表，并重建
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// Walks one step per version, each in its own transaction. Going from 1 to 2 runs case 1,
		// which discards all rows and recreates the empty table with its index.
		for(int i=oldVersion;i<newVersion;i++)
		{
			db.beginTransaction();
			switch(i)
			{
			case 1:
				db.execSQL(this.dropTable());
				onCreate(db);
				break;
			default:break;
			
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
