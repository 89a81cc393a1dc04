package com.dorverex.arctools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ArcTools database class
 */
public final class ArcToolsDbHelper extends SQLiteOpenHelper {
	
	/** 
	 * Create with the current table definition.
	 */
	public ArcToolsDbHelper(Context activity) {
		// Schema version 1. Raising it runs onUpgrade, which drops the table and loses every
		// stored row.
		super(activity, "arctoolsdb1.db", null, 1);
		 
	}

	/**
	 * Create on the current table definition.
	 * @param db database to create the table in
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLite fills dt_create at insert time, and SessionDatabase sorts by it. sessiondate
		// holds whatever text the caller passes.
		String sqlcmd="CREATE TABLE arctoolsdb (_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionid TEXT NOT NULL," +
			  "sessionurl TEXT NOT NULL,sessiondate TEXT NOT NULL," +
			     "dt_create default current_timestamp " +
			     ");";
		db.execSQL(sqlcmd);
		 
	}

	/**
	 * Drop the table and create it again with the current columns.
	 * @param db holds the table
	 * @param oldVersion previous database version
	 * @param newVersion new database version
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db,	int oldVersion, int newVersion) {
		String sqlcmd="";
		// The create statement below must match onCreate, or fresh and upgraded installs end up
		// with different tables.
		db.execSQL("DROP TABLE IF EXISTS arctoolsdb");
		sqlcmd="CREATE TABLE arctoolsdb (_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionid TEXT NOT NULL," +
				  "sessionurl TEXT NOT NULL,sessiondate TEXT NOT NULL," +
				     "dt_create default current_timestamp " +
				     ");";
		db.execSQL(sqlcmd);

	}
}
