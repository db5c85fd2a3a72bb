/*
 * Stand-in for SQLCipher's SQLiteDatabase: its native library can't load under Robolectric, so it
 * hands each statement on to android.database.sqlite.
 */
package net.sqlcipher.database;

import android.content.Context;

/**
 * Data stays unencrypted, unlike SQLCipher's database files.
 */
public class SQLiteDatabase {
	private final android.database.sqlite.SQLiteDatabase db;

	public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** Nothing native to load: android's own SQLite does the work. */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}
}
