/*
 * Writes traffic readings into the table that TrafficDataHelper creates. Each insert opens a
 * writable database from the helper and runs one parameterised INSERT. Its DATE column is filled
 * by SQLite's datetime('now'), which is in UTC. The database is closed in the finally block, so no
 * connection outlives a call. Failures are only logged under the tag and not rethrown, so callers
 * cannot tell whether a row was stored.
 */
package com.jaltero.flowrate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbTafficData {
	
	public DbTafficData(Context context) {
		_helper = new TrafficDataHelper(context);
		table_name = TrafficDataHelper.TABLE_NAME;
	}
	
	public void insertNow(DbData dbData){
		insertNow(dbData.getFlow(), dbData.getType(), dbData.getType_name(), dbData.getHistory());
	}
	
	public void insertNow(long flow, String type, String type_name, String histroy) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if(db!= null){
				// The four placeholders bind flow, type, type_name and history in that order,
				// matching the column list, while the row ID comes from AUTOINCREMENT.
				db.execSQL("insert into " +TrafficDataHelper.TABLE_NAME+"(" +
						TrafficDataHelper.DATE+"," +
						TrafficDataHelper.FLOW+"," +
						TrafficDataHelper.TYPE+"," +
						TrafficDataHelper.TYPE_NAME+"," +
						TrafficDataHelper.HISTROY + ")" +
						" values(" +
						"datetime('now')" +
						",?,?,?,?)", 
						new Object[] {flow,type,type_name,histroy});
			}
		}catch (Exception e) {
			Log.e(tag, "insert Exception e:" + e);
		}finally{
			if(db != null){
				// Closing has its own try so that a failure here is only logged and cannot replace
				// the outcome of the insert.
				try {
					db.close();
				} catch (Exception e2) {
					Log.e(tag, "insert Exception e2:" + e2);
				}
			}
		}
	}
	
	public Cursor selectNow(String type) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			if(db != null){
				String sql = "select * from " + table_name + " id in " +
						"(select max(id) from " + table_name + " where type = ?)" ;
			}
		} catch (Exception e) {
			Log.e(tag, "insert Exception e:" + e);
		}finally{
			if(db != null){
				try {
					db.close();
				} catch (Exception e2) {
					Log.e(tag, "insert Exception e2:" + e2);
				}
			}
		}
		return cursor;
	}
	
	String tag = "DbTafficData";
	SQLiteOpenHelper _helper;
	String table_name;
	String sql = "select * from liuliangtable where id in (select max(id)from liuliangtable where type=? and date between datetime(?) and datetime(?))";
}
