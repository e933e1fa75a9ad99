/*
 * Stores, reads and deletes user action log rows in the database from UserLogDBHelper, through one
 * lazily created instance. insertLog copies a model's fields and the current account uid into a
 * new row. getList reads up to a given number of rows back into models that carry their row id,
 * and delete removes rows by that id. All three lock on the class object, so only one of them uses
 * the database at a time, and each closes the database it opened before returning.
 */
package com.brabedex.doufu.db.userlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.UserLogModel;
import com.brabedex.doufu.services.personalcenter.AccountService;

import java.util.ArrayList;
import java.util.List;

public class UserLogDBUtil {
    private UserLogDBUtil() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built lazily, and the JVM's class initialisation makes that thread-safe.
     */
    private static class SingleInner {
        private static final UserLogDBUtil innerInstance = new UserLogDBUtil();
    }

    public static UserLogDBUtil getInstance() {
        return SingleInner.innerInstance;
    }

    private UserLogDBHelper dbHelper;

    {
        // The instance initializer runs during construction, so dbHelper is normally set before
        // any method uses it. The null checks below rebuild it if it is ever cleared.
        dbHelper = new UserLogDBHelper(WeMediaApplication.applicationContext);
    }

    /**
     * Both accessors rebuild the helper if it is null and return the database it opens. The
     * calling method closes that database itself.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            dbHelper = new UserLogDBHelper(WeMediaApplication.applicationContext);
        }
        return dbHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        if (dbHelper == null) {
            dbHelper = new UserLogDBHelper(WeMediaApplication.applicationContext);
        }
        return dbHelper.getReadableDatabase();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. It returns 0
     * without touching the database when the model is null.
     */
    public long insertLog(UserLogModel userLogModel) {
        if (userLogModel == null) {
            return 0;
        }
        synchronized (UserLogDBUtil.class) {
            if (dbHelper == null) {
                dbHelper = new UserLogDBHelper(WeMediaApplication.applicationContext);
            }
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("novel_id", userLogModel.getNovelID());
            values.put("click_place", userLogModel.getClickPlace());
            values.put("event_name", userLogModel.getEventName());
            values.put("pre_page", userLogModel.getPrePage());
            values.put("cur_page", userLogModel.getCurPage());
            values.put("created_time", userLogModel.getTime());
            values.put("read_time", userLogModel.getReadTime());
            values.put("keyword", userLogModel.getKeyword());
            // The uid comes from the current account at insert time, not from the model.
            values.put("uid", AccountService.getInstance().getUserUid());
            long code = db.insert(UserLogDBHelper.TABLE_NAME, null, values);
            // The database is closed after every insert, so each call opens it again.
            db.close();
            return code;
        }
    }

    /**
     * Reads the first limit rows in the table's default order. For example, limit 50 builds
     * "SELECT * FROM user_log_table LIMIT 50". In SQLite a negative limit means no upper bound.
     */
    public List<UserLogModel> getList(int limit) {
        String sql = "SELECT * FROM " + UserLogDBHelper.TABLE_NAME + " " + "LIMIT " + limit;
        return getList(sql);
    }


    /**
     * Maps every cursor row to a model and copies _ID into dbID so that delete can later match the
     * same row. Returns an empty list when the table has no rows.
     */
    private List<UserLogModel> getList(String sql) {
        synchronized (UserLogDBUtil.class) {
            List<UserLogModel> userLogModelList = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                UserLogModel userLogModel = new UserLogModel();
                userLogModel.setDbID(cursor.getLong(cursor.getColumnIndex("_ID")));
                userLogModel.setEventName(cursor.getString(cursor.getColumnIndex("event_name")));
                userLogModel.setCurPage(cursor.getString(cursor.getColumnIndex("cur_page")));
                userLogModel.setPrePage(cursor.getString(cursor.getColumnIndex("pre_page")));
                // created_time and read_time are both read back as long values.
                userLogModel.setTime(cursor.getLong(cursor.getColumnIndex("created_time")));
                userLogModel.setNovelID(cursor.getString(cursor.getColumnIndex("novel_id")));
                userLogModel.setClickPlace(cursor.getString(cursor.getColumnIndex("click_place")));
                userLogModel.setReadTime(cursor.getLong(cursor.getColumnIndex("read_time")));
                userLogModel.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                userLogModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                userLogModelList.add(userLogModel);
            }
            cursor.close();
            db.close();
            return userLogModelList;
        }
    }

    /**
     * Deletes each listed row whose dbID matches. Null entries and ids of 0 or below are skipped;
     * for example, a model read with _ID 7 removes the row where _ID = 7. The list itself must not
     * be null.
     */
    public void delete(List<UserLogModel> userLogModels) {
        synchronized (UserLogDBUtil.class) {
            SQLiteDatabase db = getWritableDatabase();
            for (UserLogModel userLogModel : userLogModels) {
                if (userLogModel != null && userLogModel.getDbID() > 0) {
                    db.execSQL("DELETE FROM " + UserLogDBHelper.TABLE_NAME + " WHERE _ID = ?", new Object[]{userLogModel.getDbID()});
                }
            }
            db.close();
        }
    }
}
