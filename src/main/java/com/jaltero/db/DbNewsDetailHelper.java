/*
 * Schema for NEWS_DETAIL: a required text id plus a nullable XML text column. It keeps DbHelper's
 * default drop-and-recreate upgrade, so an upgrade discards cached details.
 */
package com.jaltero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbNewsDetailHelper extends DbHelper {
	public static final String XML = "XML";
	public static final String TABLE_NAME = "NEWS_DETAIL";
	
	public DbNewsDetailHelper(Context context, String table,SQLiteDatabase.CursorFactory factory, int version){
		super(context, table, factory,version);
		
		String[] s = new String[]{"id"};
		columnArrayNotNull=s;
		String[] s1 = new String[]{XML};
		columnArrayNotInMap=s1;
	}

}
