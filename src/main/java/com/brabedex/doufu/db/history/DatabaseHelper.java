/*
 * Manages the schema of readRecord.db through SQLiteOpenHelper. onCreate builds the readinfo
 * reading-record table if sqlite_master does not already list it. onUpgrade drops the analysis
 * table and adds the progress, type and needSync columns to readinfo when they are absent.
 * Read_DataBaseUtil creates this helper, passing the file name and version.
 */
package com.brabedex.doufu.db.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brabedex.doufu.util.TTLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read_DataBaseUtil repeats this file name and the table name as its own literals, so a rename
     * must change both places.
     */
    public static final String DBNAME = "readRecord.db";
    public static final String TABLE_NAME = "readinfo";
    public static final String TABLE_ANALYSIS_NAME = "analysis";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, null, version);
    }

    /**
     * readinfo：novelid：书id sectionid：章节id position：章节位置 allnum：书的总字数 name：书名
     * time：记录保存时间 imgurl：书的封面 progress：阅读进度
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        TTLog.i("TAG1", "DatabaseHelper onCreate");
        try {
            // Looks up sqlite_master first, so the CREATE is skipped when a readinfo table already
            // exists. The literal "readinfo" must stay equal to TABLE_NAME.
            String sql = "SELECT * FROM sqlite_master WHERE type = ? AND name = ?";
            Cursor c = db.rawQuery(sql, new String[]{"table", "readinfo"});
            if (!c.moveToNext()) {
                db.execSQL("CREATE TABLE " + TABLE_NAME+" ("
                        + "_ID INTEGER PRIMARY KEY autoincrement, "
                        + "novelid VARCHAR(1024), "
                        + "sectionid VARCHAR(1024), "
                        + "position INTEGER, "
                        + "allnum INTEGER, " + "name VARCHAR(1024), "
                        + "time VARCHAR(1024), " + "imgurl VARCHAR(1024),"
                        + "progress VARCHAR(1024), "
                        + "type INTEGER, "
                        + "needSync INTEGER "
                        + ");");
            }
            c.close();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so onCreate returns normally even when the
            // table was not made.
            e.printStackTrace();
        }
    }

    /**
     * Runs the same steps whatever oldVersion and newVersion are, so each step is repeatable: a
     * DROP ... IF EXISTS, and column adds guarded by checkColumnExists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TTLog.i("TAG1", "onUpgrade");
        db.execSQL("drop table if exists " + TABLE_ANALYSIS_NAME);
        if (!checkColumnExists(db, TABLE_NAME, "progress")) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN progress VARCHAR");
        }
        if (!checkColumnExists(db, TABLE_NAME, "type")) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN type VARCHAR");
        }
        if (!checkColumnExists(db, TABLE_NAME, "needSync")) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN needSync INTEGER");
        }
    }

    /**
     * 方法：检查表中某列是否存在
     *
     * @param tableName  表名
     * @param columnName 列名
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Matches by substring against the table's stored CREATE text. For example, columnName
            // progress becomes the pattern %progress%, and any row found counts as the column
            // being present.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // A failed query is logged and leaves result false, so onUpgrade will try to add the
            // column.
            Log.e(tableName, "checkColumnExists..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        System.out.println("方法：检查表中某列是否存在" + columnName + "::" + result);
        return result;
    }
}
