/* Stand-in for afinal's database upgrade listener (afinal is served by no registry). */
package net.tsz.afinal;

import net.sqlcipher.database.SQLiteDatabase;

public interface d_2 {
	void a(SQLiteDatabase db, int oldVersion, int newVersion);
}
