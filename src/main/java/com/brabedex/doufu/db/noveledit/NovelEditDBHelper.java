/*
 * Creates and opens the local chapter-draft database through SQLiteOpenHelper at schema version
 * 12. On creation it looks the table up in sqlite_master, then builds the single draft table with
 * novel, chapter, text, flag, state, timestamp and user columns only if it is absent.
 */
package com.brabedex.doufu.db.noveledit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NovelEditDBHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "novel_edit.db";
	public static final String TABLE_NAME = "novel_edit_table";

	public NovelEditDBHelper(Context context) {
		// Version 12 makes SQLiteOpenHelper call onCreate for a new file and onUpgrade for a file
		// stored at a lower version.
		super(context, DBNAME, null, 12);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			Cursor c = db
					.rawQuery(
							"SELECT * FROM sqlite_master WHERE type = ? AND name = ?",
							new String[] { "table", TABLE_NAME });
			// An empty cursor means no table of that name exists yet, so the CREATE runs only when
			// the table is missing.
			if (!c.moveToNext()) {
				// 创建表
				db.execSQL("CREATE TABLE "
						+ TABLE_NAME
						+ " (_ID INTEGER PRIMARY KEY autoincrement, "
						+ "novel_id VARCHAR(1024), "
						+ "chapter_id VARCHAR(1024), "
						+ "chapter_title VARCHAR(1024), "
						+ "chapter_content TEXT, "
						+ "chapter_flag INTEGER, "
						+ "chapter_state INTEGER, "
						+ "created_at DATETIME, "
						+ "uid VARCHAR(1024), "
						+ "novel_author_say VARCHAR(1024));");
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
