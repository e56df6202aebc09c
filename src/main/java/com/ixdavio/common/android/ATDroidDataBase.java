/*
 * Wraps one SQLiteDatabase that is opened lazily from a stored path, cursor factory and flags, and
 * is reopened on demand after each close. query and rawQuery leave the connection open because the
 * returned Cursor reads through it, so the caller closes it with closeDB once done. update, delete
 * and insert close it right after their single statement.
 */
package com.ixdavio.common.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ATDroidDataBase {
	private SQLiteDatabase _db = null;

	private String _dbPath = null;
	private int _dbFlags = 0;
	private SQLiteDatabase.CursorFactory _dbFactory = null;

	private void doRealOpenDatabase() {
		try {
			// An existing connection is closed first, so opening twice replaces it. If opening
			// throws, the error is printed and _db stays null.
			if (_db != null) {
				doRealCloseDataBase();
			}
			_db = SQLiteDatabase.openDatabase(_dbPath, _dbFactory, _dbFlags);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only stores the settings; the file is opened by the next operation that needs it.
	 */
	protected void setDatabaseInfo(String dbPath, SQLiteDatabase.CursorFactory factory,
			int flags) {
		_dbPath = dbPath;
		_dbFlags = flags;
		_dbFactory = factory;
	}

	public void openDatabase(String dbPath, SQLiteDatabase.CursorFactory factory,
			int flags) {
		setDatabaseInfo(dbPath, factory, flags);
		doRealOpenDatabase();
	}

	private void doRealCloseDataBase() {
		if (_db != null) {
			_db.close();
			_db = null;
		}
	}

	public void closeDB() {
		doRealCloseDataBase();
	}

	private SQLiteDatabase getDataBaseOpenItIfNotExist() {
		if (_db == null) {
			doRealOpenDatabase();
		}
		return _db;
	}

	protected Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		SQLiteDatabase db = getDataBaseOpenItIfNotExist();
		return db.query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy);
	}

	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getDataBaseOpenItIfNotExist();
		return db.rawQuery(sql, selectionArgs);
	}

	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int rnt;
		SQLiteDatabase db = getDataBaseOpenItIfNotExist();
		rnt = db.update(table, values, whereClause, whereArgs);
		closeDB();
		return rnt;
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		int rnt;
		SQLiteDatabase db = getDataBaseOpenItIfNotExist();
		rnt = db.delete(table, whereClause, whereArgs);
		closeDB();
		return rnt;
	}
	
	protected long insert(String table, String nullColumnHack,
			ContentValues values) {
		long rnt;
		SQLiteDatabase db = getDataBaseOpenItIfNotExist();
		rnt = db.insert(table, nullColumnHack, values);
		closeDB();
		return rnt;
	}
}
