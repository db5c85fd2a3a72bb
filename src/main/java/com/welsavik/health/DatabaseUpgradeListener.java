/*
 * Upgrade callback for the app's database that discards the stored tables instead of migrating
 * their rows.
 */
package com.welsavik.health;

import com.welsavik.health.util.BleLog;

import net.sqlcipher.database.SQLiteDatabase;

class DatabaseUpgradeListener implements net.tsz.afinal.FinalDb.DbUpdateListener {
	final ApplicationHealth application;

	DatabaseUpgradeListener(ApplicationHealth applicationHealth) {
		application = applicationHealth;
	}

	// Drops all tables whenever the database version is raised
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		BleLog.debug("ApplicationHealth", "newVersion: " + newVersion + "  oldVersion: " + oldVersion);
		// An equal or lower new version leaves the data in place. Each drop uses IF EXISTS, so a
		// table missing on the device does not make execSQL fail.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS  db_user ");
			db.execSQL("DROP TABLE IF EXISTS db_user_status");
			db.execSQL("DROP TABLE IF EXISTS db_user_bind_device");
			db.execSQL("DROP TABLE IF EXISTS db_Data");
			db.execSQL("DROP TABLE IF EXISTS ECG_Data_Info");
			db.execSQL("DROP TABLE IF EXISTS db_time_list_data");
			db.execSQL("DROP TABLE IF EXISTS db_history");
		}
	}
}
