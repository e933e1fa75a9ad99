/*
 * Defines the SQLite database file and the one table that holds user action log rows, and creates
 * that table when the database is first opened. UserLogDBUtil uses this helper for all of its
 * inserts, reads and deletes.
 */
package com.brabedex.doufu.db.userlog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserLogDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "user_log.db";
    public static final String TABLE_NAME = "user_log_table";
    private static final int version = 1;

    public UserLogDBHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Looks up a table of this name in sqlite_master. The CREATE runs only when no row
            // comes back, so a table that already exists is left as it is.
            Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", TABLE_NAME});
            if (!cursor.moveToNext()) {
                // These column names are the keys UserLogDBUtil puts and reads. The autoincrement
                // _ID is the value delete matches on.
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (_ID INTEGER PRIMARY KEY autoincrement, " +
                        "novel_id VARCHAR(1024), " +
                        "click_place VARCHAR(1024), " +
                        "event_name VARCHAR(1024), " +
                        "pre_page VARCHAR(1024), " +
                        "cur_page VARCHAR(1024), " +
                        "created_time DATETIME, " +
                        "read_time DATETIME, " +
                        "uid VARCHAR(1024), " +
                        "keyword VARCHAR(1024));");
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so opening the database does not fail
            // along with it.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
