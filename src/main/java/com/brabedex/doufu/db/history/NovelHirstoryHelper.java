/*
 * Opens readHirstory.db and creates its one readHirstory table. The table keeps novel rows
 * (novelid, sectionid) and comic rows (cartoonid, episodepos) side by side. Read_HirstoryUtil does
 * the reads and writes.
 */
package com.brabedex.doufu.db.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NovelHirstoryHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "readHirstory.db";

    public static final String TABLE_NAME_HIRSTORY = "readHirstory";

    public NovelHirstoryHelper(Context context) {
        // The version is fixed at 12. Because onUpgrade does nothing, raising it leaves an
        // existing table as it was.
        super(context, DBNAME, null, 12);
    }

    /**
     * readHirstory：novelid：书id sectionid：章节id cartoonid：漫画id episodepos：漫画
     * episodepos
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME_HIRSTORY + " ("
                + "_ID INTEGER PRIMARY KEY autoincrement, "
                + "novelid VARCHAR(1024), "
                + "sectionid VARCHAR(1024) ," + "cartoonid VARCHAR(1024) ,"
                + "episodepos VARCHAR(1024) " + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
