/*
 * Keeps a DbSearch table with one required title text column, built by a plain DbHelper.
 */
package com.jaltero.db;

import android.content.Context;

public class DbSearch extends Db {
	String TAG = "DbSearch";
		
	public DbSearch(Context context) {
		super("DbSearch");
		_helper = new DbHelper(context, table,null,1);
		String[] s1 = new String[]{"title"};
		_helper.setColumnArrayNotNull(s1);
	}
}
