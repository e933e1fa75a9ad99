/*
 * Creates and opens the offline download database, whose one table holds a novel id, url, name,
 * status and time per entry. onCreate checks sqlite_master first, creates the table only if it is
 * missing, and logs any failure.
 */
package com.brabedex.doufu.db.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OffLineDataBaseHelper extends SQLiteOpenHelper {

	public static final String DBNAME = "offline_db.db";
	public static final String TABLE_NAME = "offline_table";

	public OffLineDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are not used: the file is always offline_db.db
		// at version 12.
		super(context, DBNAME, null, 12);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			Cursor c = db
					.rawQuery(
							"SELECT * FROM sqlite_master WHERE type = ? AND name = ?",
							new String[] { "table", TABLE_NAME });
			if (!c.moveToNext()) {
				// 创建表
				db.execSQL("CREATE TABLE "
						+ TABLE_NAME
						+ " (_ID INTEGER PRIMARY KEY autoincrement, "
						+ "offline_novelid VARCHAR(1024), "
						+ "offline_url VARCHAR(1024), "
						+ "offline_name VARCHAR(1024), "
						+ "offline_status INTEGER, "
						+ "offline_time VARCHAR(1024));");
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

}
