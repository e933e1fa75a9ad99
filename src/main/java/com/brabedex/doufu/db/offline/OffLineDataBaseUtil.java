/*
 * Records offline download entries in the table of OffLineDataBaseHelper. insert adds a row,
 * update sets the status of every row with a given novel id, delete removes those rows, dropTable
 * empties the table and queryNovelId lists the stored ids. Each method opens a writable database,
 * runs one statement and closes the database again. No lock is held between calls.
 */
package com.brabedex.doufu.db.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OffLineDataBaseUtil {

	private final String TABLE_NAME = "offline_table";
	private final String DB_NAME = "offline_db.db";
	private OffLineDataBaseHelper helper;

	public OffLineDataBaseUtil(Context context) {
		// DB_NAME and version 1 are passed, but the helper ignores them and opens offline_db.db at
		// version 12.
		helper = new OffLineDataBaseHelper(context, DB_NAME, null, 1);// 创建实例
	}

	public void insert(String offline_url, String offline_name,
			String offline_novelid, int offline_status, String offline_time) {

		SQLiteDatabase db = helper.getWritableDatabase();// 获得可写的数据库实例
		db.execSQL(
				"INSERT INTO offline_table (offline_url,offline_name,offline_novelid,offline_status,offline_time) VALUES (?,?,?,?,?)",
				new Object[] { offline_url, offline_name, offline_novelid,
						offline_status, offline_time });
		db.close();
	}

	public void update(String offline_novelid, int offline_status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"UPDATE offline_table SET offline_status = ?  WHERE offline_novelid = ? ",
				new Object[] { offline_status, offline_novelid });
		db.close();

	}

	public void delete(String offline_novelid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM offline_table WHERE offline_novelid = ? ",
				new Object[] { offline_novelid });
		db.close();

	}

	public void dropTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes all rows but keeps the table itself.
		db.execSQL("DELETE FROM offline_table");
		db.close();

	}

	public List<String> queryNovelId() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT offline_novelid FROM offline_table", null);
		List<String> data = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Skips SQL NULL values and the text null in any letter case, so neither appears in
			// the returned list.
			if (cursor.getString(0) != null
					&& !cursor.getString(0).equalsIgnoreCase("null"))
				data.add(cursor.getString(0));
		}

		cursor.close();
		db.close();

		return data;
	}
}
