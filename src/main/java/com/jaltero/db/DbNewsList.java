/*
 * Caches news list pages in the NEWS_LIST table.
 */
package com.jaltero.db;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class DbNewsList extends Db {
	String TAG = "DbNewsList";
	public DbNewsList(Context context) {
		super("NEWS_LIST");
		_helper = new DbNewsListHelper(context, table,null,2);		
	}
	
	/**
	 * The ID from createTransctionID is stored in map. The delete then removes rows for this
	 * categoryId and location whose ID differs, leaving only this batch; a force refresh skips the
	 * delete. map must be non-null and categoryId a String; location becomes text, so LOCATION_TOP
	 * gives "0".
	 */
	public void cacheToDb(List<Map<String, Object>> data, Map<String, Object> map, boolean isForceRefresh) {
		if(data != null){
			String transactionId = this.createTransctionID();
			map.put(DbNewsListHelper.TRANSACTION_ID, transactionId);
			insert(data,map);
			if (!isForceRefresh) {
				Log.d(TAG, "deleteByKey");
				delete(new StringBuilder("categoryId=? and location=? and ").append(DbNewsListHelper.TRANSACTION_ID).append("!=?").toString(), new String[] { (String) map.get("categoryId"), map.get("location")+"" ,transactionId});
			}
		}
	}

	public void cacheToDb(List<Map<String, Object>> data, Map<String, Object> map) {
		cacheToDb(data, map, false);
	}
	
}
