/*
 * Adds table-level helpers on top of the lazily opened SQLite connection: deleting a record by id,
 * clearing a table, fetching one or all rows as string arrays, and caching and saving the prefs
 * row. Each fetch copies values out of the cursor into String arrays, closes the cursor, and
 * closes the database when rows were found. delete and update close the database themselves. The
 * database location must be set through setDatabaseInfo or openDatabase before the first query;
 * the constructor sets nothing.
 */
package com.ixdavio.common.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the prefs row with id 0: columns d1, d2 go to _d1, _d2; t1, t2 to _prefStr1, _prefStr2;
 * i1, i2 to _i1, _i2; dbversion to _dbVersion.
 */
public class ATDroidDBManager extends ATDroidDataBase {
	protected static final String DATABASE_NAME = "atdb.sqlite";

	protected String _prefStr1 = null;
	protected String _prefStr2 = null;
	
	protected double _d1 = 0;
	protected double _d2 = 0;

	protected int _i1 = 0;
	protected int _i2 = 0;

	protected int _dbVersion = 0;
	
	protected ATDroidDBManager() {
		
	}
	
	protected void deleteRecordByID(String table, int recID) {
		try {
			// The integer id is passed as a bound argument, so 7 becomes "7" for "id=?". Failures
			// are printed and swallowed.
			delete(table, "id=?", new String[] { "" + recID });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void clearTable(String table) {
		try {
			// A null where clause deletes every row.
			delete(table, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected String[] fetchSingleRowToStringArray(String table, String[] columns, String selection) {
        try {
            Cursor c =
            		query(table, columns, selection, null, null, null, null);
            int numRows = c.getCount();
            // Null is returned for no rows and for an SQLException, never an empty array. The
            // array holds one string per requested column, in column order. On the empty path only
            // the cursor is closed and the connection stays open.
            if(numRows > 0) {
                c.moveToFirst();
                int colNum = c.getColumnCount();
                String[] vals = new String[colNum];
                for(int j = 0; j < colNum; j++ ) {
                	vals[j] = c.getString(j);
                }
                c.close();
                closeDB();
                return vals;
            } else {
                c.close();
                return null;
            }
        } catch (SQLException e) {
            Log.e("Exception on query", e.toString());
            return null;
        }
	}
	
	protected List<String[]> fetchAllRowsToStringList(String table, String[] columns, String selection) {
        try {
            Cursor c =
            		query(table, columns, selection, null, null, null, null);
            int numRows = c.getCount();
            // With no rows this returns null rather than an empty list; each element holds one
            // row's columns in query order.
            if(numRows > 0) {
            	List<String[]> ret = new ArrayList<String[]>();
            	
                c.moveToFirst();
                int colNum = c.getColumnCount();
                for(int i = 0; i < numRows; i++) {
                	String[] vals = new String[colNum];
                	for(int j = 0; j < colNum; j++ ) {
                		vals[j] = c.getString(j);
                	}
                	ret.add(vals);
                	// Go to the next one
                    c.moveToNext();                	
                }                
                c.close();
                closeDB();
                return ret;
            } else {
                c.close();
                return null;
            }
        } catch (SQLException e) {
            Log.e("Exception on query", e.toString());
            return null;
        }
	}

	protected String[] fetchSingleRowToStringArrayByRawQuery(String sql, String[] selectioArgs) {
        try {
            Cursor c =
                    rawQuery(sql, selectioArgs);
            int numRows = c.getCount();
            // Works like the single-row fetch, but the SQL and its bound arguments are given
            // directly; rows after the first are ignored.
            if(numRows > 0) {
                c.moveToFirst();
                int colNum = c.getColumnCount();
                String[] vals = new String[colNum];
                for(int j = 0; j < colNum; j++ ) {
                	vals[j] = c.getString(j);
                }
                c.close();
                closeDB();
                return vals;
            } else {
                c.close();
                return null;
            }
        } catch (SQLException e) {
            Log.e("Exception on query", e.toString());
            return null;
        }
	}

	/**
	 * The column order in this array fixes the indices 0 to 6 read below. The row with id 0 is
	 * expected to exist.
	 */
	protected void queryPreferences() {
		try {
			Cursor c =
            		query("prefs", new String[] {"d1", "d2", "t1", "t2", "i1", "i2", "dbversion"}, "id=?",
            				new String[] { "0" }, null, null, null);
			c.moveToFirst();

			_d1 = c.getDouble(0);
			_d2 = c.getDouble(1);
			_prefStr1 = c.getString(2);
			_prefStr2 = c.getString(3);
			_i1 = c.getInt(4);
			_i2 = c.getInt(5);
			_dbVersion = c.getInt(6);

			c.close();
			closeDB();
		} catch (SQLException e) {
            Log.e("Exception on query", e.toString());
		}
	}

	public void savePreferences(String p1, String p2) {
		// Both values are trimmed before caching and writing, so a null p1 or p2 throws
		// NullPointerException before anything is saved. The cached fields change even if the
		// update matches no row.
		_prefStr1 = p1.trim();
		_prefStr2 = p2.trim();
		
		ContentValues values = new ContentValues();
		values.put("t1", _prefStr1);
		values.put("t2", _prefStr2);
        
		update("prefs", values, "id=?", new String[] { "0" });
	}

	public String getAppPref1() {
		return _prefStr1;
	}

	public String getAppPref2() {
		return _prefStr2;
	}	
}
