/*
 * Records which novel chapters and comic episodes a reader has opened, in the readHirstory table
 * of NovelHirstoryHelper. Novel rows are inserted per chapter and read back as a set of section
 * ids. Comic rows are inserted once, updated in place, and read back as one episode position.
 * Every call opens the database and closes it before returning.
 */
package com.brabedex.doufu.db.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class Read_HirstoryUtil {

    public static final String TABLE_NAME_HIRSTORY = "readHirstory";

    NovelHirstoryHelper helper;

    public Read_HirstoryUtil(Context context) {
        helper = new NovelHirstoryHelper(context);
    }

    /**
     * Adds one row per call with no duplicate check; queryHirstory collapses repeats.
     */
    public void insertHirstory(String novelId, String sectionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO " + TABLE_NAME_HIRSTORY
                        + " (novelid,sectionid) " + "VALUES (?,?)",
                new Object[]{novelId, sectionId});
        db.close();
    }

    /**
     * Stores novelId in cartoonid and sectionId in episodepos. The novel columns stay NULL, so
     * these rows never match queryHirstory.
     */
    public void insertCartoonHirstory(String novelId, String sectionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO " + TABLE_NAME_HIRSTORY
                        + " (cartoonid,episodepos) " + "VALUES (?,?)",
                new Object[]{novelId, sectionId});
        db.close();
    }

    /**
     * Changes episodepos on every row with this cartoonid. When none exists nothing is written, so
     * insertCartoonHirstory must come first.
     */
    public void updateCartoonHirstory(String novelId, String sectionId) {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.execSQL("UPDATE " + TABLE_NAME_HIRSTORY
                        + " SET episodepos = ? WHERE cartoonid = ? ",
                new Object[]{sectionId, novelId});
        db.close();
    }

    public HashMap<String, String> queryHirstory(String novelId) {

        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT sectionid FROM " + TABLE_NAME_HIRSTORY
                + " WHERE novelid = ? ", new String[]{novelId});
        HashMap<String, String> result = new HashMap<String, String>();
        // Key and value are both the section id, so the map acts as a set: rows a, a, b give two
        // entries. SQL NULL and the text null in any case are skipped.
        while (cursor.moveToNext()) {
            if (cursor.getString(0) != null && !cursor.getString(0).equalsIgnoreCase("null")) {
                result.put(cursor.getString(0), cursor.getString(0));
            }
        }
        cursor.close();
        db.close();

        return result;
    }

    public HashMap<String, String> queryCartoonHirstory(String novelId) {
        HashMap<String, String> result = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT episodepos FROM " + TABLE_NAME_HIRSTORY
                    + " WHERE cartoonid = ? ", new String[]{novelId});
            result = new HashMap<String, String>();

            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null && !cursor.getString(0).equalsIgnoreCase("null")) {
                    // Every row goes under the same novelId key, so with several rows the last
                    // non-null position read wins.
                    result.put(novelId, cursor.getString(0));
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        // The catch is empty. If rawQuery throws, result stays null and null is returned; a later
        // failure returns the map as filled so far.
        db.close();
        return result;
    }

}
