/*
 * Stores and reads per-novel reading history in the readinfo table of the readRecord.db database,
 * opening a connection through the helper and closing it again in each method. Rows are keyed by
 * novelid, but nothing here keeps that key unique: inserts never check for an existing row, while
 * updates and deletes affect every row with the id. updateChatNovelRecord checks with
 * queryHistoryInfo and then calls update or insert, so going through it leaves at most one record
 * per novel. The list queries turn rows into fastjson objects and normalize type and position, so
 * callers only ever see types 45, 18 or 66 and a non-negative position.
 */
package com.brabedex.doufu.db.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.services.history.ReadRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Read_DataBaseUtil {

    public static final String lock = "access";

    private final String TABLE_NAME = "readinfo";
    private final String DB_NAME = "readRecord.db";

    /**
     * Set only by the constructor, so every method of one instance goes through the same helper
     * for the same database file.
     */
    private DatabaseHelper helper;

    public Read_DataBaseUtil(Context context) {
        helper = new DatabaseHelper(context, DB_NAME, null,
                12);
    }

    public void insert(String novelId, String sectionId, int position,
                       int allNum, String name, String time, String url, int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Appends a new row even if one with this novelid already exists; progress and needSync
        // are not set here.
        db.execSQL("INSERT INTO " + TABLE_NAME
                        + " (novelid,sectionid,position,allnum,name,time,imgurl,type) "
                        + "VALUES (?,?,?,?,?,?,?,?)",
                new Object[]{novelId, sectionId, position, allNum, name, time,
                        url, type});
        print("AnalysisDataBaseUtil------成功添加");
        db.close();
    }

    /**
     * Short form used by updateChatNovelRecord: time comes from getTimeBySystem and type is fixed
     * at 66, while sectionid, position, allnum and imgurl are not supplied.
     */
    public void insert(String novelId, String name, String progress) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO " + TABLE_NAME
                        + " (novelid,name,time,progress,type) " + "VALUES (?,?,?,?,?)",
                new Object[]{novelId, name, getTimeBySystem(), progress,
                        66});
        print("AnalysisDataBaseUtil------成功添加");
        db.close();
    }

    /**
     * Writes all records in one transaction, so the batch is committed together; null entries are
     * skipped and an empty list commits nothing.
     */
    public void insertList(List<ReadRecord> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < records.size(); i++) {
                ReadRecord readRecord = records.get(i);
                if (readRecord != null) {
                    db.execSQL(
                            "INSERT INTO " + TABLE_NAME
                                    + " (novelid,sectionid,position,allnum,name,time,imgurl,type,progress) " +
                                    "VALUES (?,?,?,?,?,?,?,?,?)",
                            new Object[]{
                                    readRecord.getNovel_id(),
                                    readRecord.getSection_id(),
                                    readRecord.getPosition(),
                                    readRecord.getAll_num(),
                                    readRecord.getName(),
                                    readRecord.getTime(),
                                    readRecord.getImg_url(),
                                    readRecord.getType(),
                                    readRecord.getProgress(),
                            });
                }
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is swallowed, and because setTransactionSuccessful was not reached,
            // endTransaction rolls back every row of the batch.
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns false as soon as the first row exists and true when the table has no rows.
     */
    public boolean isDBTableNull() {
        if (null != helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT novelid FROM " + TABLE_NAME, null);
            if (cursor.moveToNext()) {
                return false;
            }
            cursor.close();
            db.close();
        }
        return true;
    }

    /**
     * A null id returns without opening the database; otherwise every row with that novelid is
     * removed.
     */
    public void delete(String novelId) {
        if (novelId == null) {
            return;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE novelid = ? ",
                new Object[]{novelId});
        print("AnalysisDataBaseUtil------成功删除");
        db.close();
    }

    /**
     * Runs four separate statements on all rows matching novelId, stamping the current time and
     * type 66; if no row matches, nothing changes and no row is created.
     */
    public void update(String novelId, String name, String progress) {

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE " + TABLE_NAME + " SET progress = ?  WHERE novelid = ? ",
                new Object[]{progress, novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET name = ? WHERE novelid = ? ",
                new Object[]{name, novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET time = ? WHERE novelid = ? ",
                new Object[]{getTimeBySystem(), novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET type = ? WHERE novelid = ? ",
                new Object[]{66, novelId});
        print("AnalysisDataBaseUtil------成功更新");
        db.close();
    }

    public void update(String novelId, int needSync) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE " + TABLE_NAME + " SET needSync = ? WHERE novelid = ? "
                , new Object[]{needSync, novelId});
        print("AnalysisDataBaseUtil------成功更新");
        db.close();
    }

    /**
     * Sets needSync on every row of the table, with no novelid filter.
     */
    public void update(int needSync) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE " + TABLE_NAME + " SET needSync = ? "
                , new Object[]{needSync});
        db.close();
    }

    /**
     * This zero-padded, most-significant-first format makes text order match time order, which the
     * ORDER BY time DESC in queryRecentHistoryList depends on, e.g. "2023-01-09 08:00:00" sorts
     * before "2023-01-10 07:00:00".
     */
    private static String getTimeBySystem() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Creates a throwaway instance per call; the chatId argument is stored in the progress column,
     * and any exception is printed and swallowed, so the caller cannot tell whether the write
     * happened.
     */
    public static void updateChatNovelRecord(Context mContext, final String novelId, final String novelName, final String chatId) {
        try {
            Read_DataBaseUtil dbUtil = new Read_DataBaseUtil(mContext);
            if (dbUtil.queryHistoryInfo(String.valueOf(novelId)) != null) {
                dbUtil.update(novelId, novelName, chatId);
            } else {
                dbUtil.insert(novelId, novelName, chatId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each column gets its own UPDATE on all rows with novelId, so a failure midway can leave a
     * row partly updated; a missing row is not inserted.
     */
    public void update(String novelId, String sectionId, int position,
                       int allNum, String name, String time, String imgurl, int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE " + TABLE_NAME
                        + " SET sectionid = ?  WHERE novelid = ? ",
                new Object[]{sectionId, novelId});
        db.execSQL("UPDATE " + TABLE_NAME
                        + " SET position = ? WHERE novelid = ? ",
                new Object[]{position, novelId});
        db.execSQL("UPDATE " + TABLE_NAME
                        + " SET allnum = ? WHERE novelid = ? ",
                new Object[]{allNum, novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET name = ? WHERE novelid = ? ",
                new Object[]{name, novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET time = ? WHERE novelid = ? ",
                new Object[]{time, novelId});
        db.execSQL("UPDATE " + TABLE_NAME
                        + " SET imgurl = ? WHERE novelid = ? ",
                new Object[]{imgurl, novelId});
        db.execSQL("UPDATE " + TABLE_NAME + " SET type = ? WHERE novelid = ? ",
                new Object[]{type, novelId});
        print("AnalysisDataBaseUtil------成功更新");
        db.close();
    }

    public List<String> queryNovelId() {

        if (null != helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT novelid FROM " + TABLE_NAME, null);
            List<String> result = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // Skips both SQL NULL ids and ids stored as the literal text "null" in any letter
                // case.
                if (cursor.getString(0) != null && !cursor.getString(0).equalsIgnoreCase("null")) {
                    result.add(cursor.getString(0));
                }
            }
            cursor.close();
            db.close();
            return result;
        } else {
            return null;
        }

    }

    public ReadRecord queryHistoryInfo(String novelId) {

        if (TextUtils.isEmpty(novelId)) {
            return null;
        }

        if (null == helper) {
            return null;
        }

        ReadRecord analysis = null;

        try {

            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT sectionid,position,allnum,name,time,imgurl,progress," +
                    "type FROM " + TABLE_NAME + " WHERE novelid = ? ", new String[]{novelId});

            // Only the first matching row is read, even if duplicates of novelid exist.
            if (cursor.moveToNext()) {
                // The column order follows the SELECT list above, and the novelId argument itself
                // fills the novel id slot.
                analysis = new ReadRecord(cursor.getString(0),// sectionId
                        cursor.getInt(1),// position
                        cursor.getInt(2),// allNum
                        cursor.getString(3),// bookName
                        cursor.getString(4),// time
                        novelId,
                        cursor.getString(5), // imgurl
                        cursor.getString(6), // chatId
                        cursor.getInt(7));// type
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Any database error is reported as null, the same result as "no record".
            return null;
        }
        return analysis;
    }

    public JSONArray queryRecentHistoryList(int maxCount) {
        // maxCount is placed into the SQL text as a number; the fixed OFFSET 0 starts from the
        // newest row.
        String sql = "SELECT * FROM readinfo ORDER BY " +
                "time DESC " +
                "LIMIT " + maxCount +
                " OFFSET " + 0 + " ";
        return queryHistoryList(sql);
    }

    public JSONArray querySycnFailHistoryList() {
        // Rows flagged with needSync = 1, as set through the update methods taking needSync.
        String sql = "SELECT * FROM readinfo where needSync = 1 ";
        JSONArray historyList = queryHistoryList(sql);
        return historyList;
    }

    /**
     * Columns are looked up by name, so this works for both SELECT * queries no matter the column
     * order; all_num and progress are returned as strings.
     */
    private JSONArray queryHistoryList(String sql) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor query = db.rawQuery(sql, null);
        while (query.moveToNext()) {
            JSONObject readRecord = new JSONObject();
            int position = query.getInt(query.getColumnIndex("position"));//章节位置，负值时记录按类型45处理
            int type = query.getInt(query.getColumnIndex("type"));
            // 旧记录的类型不在45、18、66之中时，按原类型和章节位置重新归类
            if (type == 45 ||
                    type == 18 || type == 66) {
            } else {
                if (type == 1) {
                    type = 66;
                } else {
                    if (position < 0) {
                        type = 45;
                    } else {
                        type = 18;
                    }
                }
            }

            readRecord.put("img_url", query.getString(query.getColumnIndex("imgurl")));
            readRecord.put("novel_id", query.getString(query.getColumnIndex("novelid")));
            readRecord.put("progress", query.getString(query.getColumnIndex("progress")));
            readRecord.put("all_num", query.getString(query.getColumnIndex("allnum")));
            readRecord.put("name", query.getString(query.getColumnIndex("name")));
            readRecord.put("type", type);
            // The sign only drives the type mapping above, so callers get the magnitude, e.g. -3
            // becomes 3.
            readRecord.put("position", Math.abs(position));
            readRecord.put("time", query.getString(query.getColumnIndex("time")));
            readRecord.put("section_id", query.getString(query.getColumnIndex("sectionid")));

            jsonArray.add(readRecord);
        }
        query.close();
        db.close();
        return jsonArray;
    }

    /**
     * The body is empty, so the status messages passed in by the write methods are not output
     * anywhere.
     */
    private void print(String msg) {
    }

}
