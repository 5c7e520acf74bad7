/*
 * Base for table classes: a subclass sets table and _helper, and every operation opens a writable
 * database, does its work and closes it in finally through endAndClose. Batch inserts and
 * multi-deletes run inside one transaction, which endAndClose ends before closing. Exceptions are
 * caught and logged, never rethrown, so a caller sees a failure only as a missing effect or an
 * empty or partial result. Bulk inserts keep only map keys that are declared columns of _helper.
 */
package com.jaltero.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 数据表的基类：子类给出表名并创建_helper。每次操作打开数据库，完成后关闭
 */
public class Db {

	/**
	 * Must be assigned by the subclass before any operation, since every method dereferences it.
	 */
	protected DbHelper _helper;
	protected String table;

	public Db() {
	}

	public Db(String table) {
		this.table = table;
	}

	/**
	 * 一批写入的数据共用的事务号
	 */
	public String createTransctionID() {
		// A new random UUID string on each call, used to tag all rows written in one batch, for
		// example through extra.
		return UUID.randomUUID().toString();
	}

	/**
	 * 每个map写成一行：只写是表中列名的键；extra（可为null）中是列名的键写入每一行
	 */
	public void insert(List<Map<String, Object>> list, Map<String, Object> extra) {
		if (list == null) {
			return;
		}
		// The column set is rebuilt on each call from _helper's four arrays; map keys outside it
		// are dropped without notice.
		Set<String> columns = getColumns();
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			db.beginTransaction();
			for (Map<String, Object> row : list) {
				ContentValues cv = new ContentValues();
				// Row values are put first and extra second, so for a key present in both, extra's
				// value wins because ContentValues.put replaces the earlier value.
				putColumns(cv, row, columns);
				if (extra != null) {
					putColumns(cv, extra, columns);
				}
				db.insert(table, null, cv);
			}
			// Without this mark endTransaction rolls back, so an exception in any row discards the
			// whole batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db", "insert Exception e:" + e);
		} finally {
			// true tells endAndClose to end the transaction begun above before closing.
			endAndClose(db, true);
		}
	}

	public void insert(ContentValues cv, String nullColumnHack) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			db.insert(table, nullColumnHack, cv);
		} catch (Exception e) {
			Log.e("db", "insert Exception e:" + e);
		} finally {
			endAndClose(db, false);
		}
	}

	public void update(ContentValues cv, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			db.update(table, cv, whereClause, whereArgs);
		} catch (Exception e) {
			Log.e("db", "update Exception e:" + e);
		} finally {
			endAndClose(db, false);
		}
	}

	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			Log.e("db", "delete Exception e:" + e);
		} finally {
			endAndClose(db, false);
		}
	}

	/**
	 * 同一条件，对每组参数各删一次，在一个事务中完成
	 */
	public void deletes(String whereClause, List<String[]> whereArgsList) {
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			db.beginTransaction();
			for (String[] whereArgs : whereArgsList) {
				// If whereArgsList is null the loop throws, which is caught and logged, and no row
				// is deleted.
				db.delete(table, whereClause, whereArgs);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("db", "deletes Exception e:" + e);
		} finally {
			endAndClose(db, true);
		}
	}

	/**
	 * 删除全部数据
	 */
	public void clear() {
		// A null whereClause makes SQLite delete every row of the table.
		delete(null, null);
	}

	public boolean contain(String column, String value) {
		boolean contain = false;
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			// value is passed as a bound argument; column is concatenated into the SQL text, so it
			// must be a real column name.
			Cursor cursor = db.query(table, new String[] { column }, column + "=?", new String[] { value }, null, null, null);
			contain = cursor.getCount() > 0;
			cursor.close();
		} catch (Exception e) {
			Log.e("db", "contain Exception e:" + e);
		} finally {
			endAndClose(db, false);
		}
		return contain;
	}

	/**
	 * 查询结果每行一个map，键为列名；columns为null时取全部列。出错时返回已读出的部分
	 */
	public List<Map<String, Object>> getList(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = null;
		try {
			db = _helper.getWritableDatabase();
			Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> item = new HashMap<String, Object>();
				for (int i = 0; i < names.length; i++) {
					// Every value is read as a string regardless of column type; a NULL column
					// becomes a null value in the map.
					item.put(names[i], cursor.getString(i));
				}
				list.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("db", "getList Exception e:" + e);
		} finally {
			endAndClose(db, false);
		}
		return list;
	}

	private Set<String> getColumns() {
		Set<String> columns = new HashSet<String>();
		String[][] arrays = { _helper.columnArray, _helper.columnArrayNotNull, _helper.columnArrayNotInMap, _helper.columnArrayInt };
		for (String[] array : arrays) {
			if (array != null) {
				columns.addAll(Arrays.asList(array));
			}
		}
		return columns;
	}

	private void putColumns(ContentValues cv, Map<String, Object> map, Set<String> columns) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			// Null values are skipped rather than written as NULL, and other values are stored as
			// their String.valueOf text, e.g. 5 becomes "5".
			if (value != null && columns.contains(entry.getKey())) {
				cv.put(entry.getKey(), String.valueOf(value));
			}
		}
	}

	private void endAndClose(SQLiteDatabase db, boolean inTransaction) {
		try {
			if (db != null) {
				if (inTransaction) {
					// The transaction must be ended before close; with inTransaction false no
					// transaction was begun.
					db.endTransaction();
				}
				db.close();
			}
		} catch (Exception e) {
			// Failures while closing are only logged.
			Log.e("db", "close Exception e:" + e);
		}
	}
}
