/*
 * Stores, updates, deletes and lists novel chapter drafts in the table of NovelEditDBHelper,
 * mapping each row to a NovelEditModel. All database work is serialised on the class lock
 * NovelEditDBUtil.class, so calls from any instance or thread run one at a time. Each call opens
 * its own database and closes it before returning. Write methods skip drafts whose title, content
 * and author note are all empty. Queries are built as SQL text, with strings escaped by
 * quoteValue, and getNovelList turns the resulting rows into models.
 */
package com.brabedex.doufu.db.noveledit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.bean.NovelUploadBackupGsonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NovelEditDBUtil {
	/**
	 * Every method gets a database from this helper and closes that database itself before
	 * returning.
	 */
	private NovelEditDBHelper helper;

	public NovelEditDBUtil(Context context) {
		helper = new NovelEditDBHelper(context);
	}

	/**
	 * 将值转为SQL字面量，null 对应 NULL
	 */
	private static String quoteValue(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'Neil
		// becomes 'O''Neil'. A null yields NULL, which never matches with = but does match null
		// columns with IS.
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	public long insertSingleData(final NovelEditModel model) {
		// The lock is the class object, so separate instances of this util still exclude each
		// other.
		synchronized (NovelEditDBUtil.class) {
			long result = 0;
			if (model == null) {
				return result;
			}
			// A draft with no title, content or author note is not stored, and the caller gets the
			// model's existing id back instead of a new row id.
			if (TextUtils.isEmpty(model.getTitle())
					&& TextUtils.isEmpty(model.getContent())
					&& TextUtils.isEmpty(model.getAuthor_say())) {
				return model.getId();
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("novel_id", model.getNovel_id());
			cv.put("chapter_id", model.getChapter_id());
			cv.put("chapter_title", model.getTitle());
			cv.put("chapter_content", model.getContent());
			cv.put("chapter_flag", model.getFlag());
			cv.put("chapter_state", model.getState());
			cv.put("created_at", model.getCreated_at());
			cv.put("novel_author_say", model.getAuthor_say());
			cv.put("uid", model.getUid());
			// insert returns the new _ID, or -1 if the row could not be written.
			result = db.insert(NovelEditDBHelper.TABLE_NAME, null, cv);
			db.close();
			return result;
		}

	}

	/**
	 * Overwrites the title, content, author note and timestamp of the row whose _ID is db_id.
	 * Novel, chapter, flag, state and uid keep their stored values, and empty drafts are ignored.
	 */
	public void updateSingleData(final NovelEditModel model, final long db_id) {
		synchronized (NovelEditDBUtil.class) {
			if (model == null) {
				return;
			}
			if (TextUtils.isEmpty(model.getTitle())
					&& TextUtils.isEmpty(model.getContent())
					&& TextUtils.isEmpty(model.getAuthor_say())) {
				return;
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			StringBuffer buffer = new StringBuffer();
			buffer.append("UPDATE ");
			buffer.append(NovelEditDBHelper.TABLE_NAME);
			buffer.append(" SET chapter_title = ? ");
			buffer.append(",chapter_content = ?");
			buffer.append(",novel_author_say = ?");
			buffer.append(",created_at = ?");
			buffer.append(" WHERE _ID = ?");
			db.execSQL(buffer.toString(), new Object[] { model.getTitle(),
					model.getContent(), model.getAuthor_say(),
					model.getCreated_at(), db_id });
			db.close();
		}
	}

	/**
	 * Keeps one temporary draft per novel, chapter and state. It counts the matching rows, updates
	 * all of them if there are any, and inserts otherwise. It returns the model's temp id after an
	 * update or a skip, and the new row id after an insert.
	 */
	public long insertOrUpdateTempData(final NovelEditModel model) {
		synchronized (NovelEditDBUtil.class) {
			long result = 0;
			if (model == null) {
				return result;
			}
			if (TextUtils.isEmpty(model.getTitle())
					&& TextUtils.isEmpty(model.getContent())
					&& TextUtils.isEmpty(model.getAuthor_say())) {
				return model.getTempDbId();
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			// 查询该条数据是否已经存在
			String countSQL = "SELECT count(*) FROM "
					+ NovelEditDBHelper.TABLE_NAME + " WHERE novel_id = "
					+ quoteValue(model.getNovel_id()) + " AND chapter_id IS "
					+ quoteValue(model.getChapter_id()) + " AND chapter_state = "
					+ model.getState();
			// chapter_id is compared with IS, so a null chapter id matches rows whose chapter_id
			// is null. novel_id uses =, so a null novel id finds no row and leads to an insert.
			// The int state is concatenated directly into the SQL.
			Cursor cursor = db.rawQuery(countSQL, null);
			// count(*) always yields exactly one row, so column 0 holds the count, for example 0
			// for a draft that was never saved.
			cursor.moveToNext();
			long count = cursor.getLong(0);
			// Only the insert branch replaces this value; the update path returns the temp id
			// unchanged.
			result = model.getTempDbId();
			if (count > 0) {
				// 如果count 大于0，表示该草稿之前有存过，直接更新
				StringBuffer buffer = new StringBuffer();
				buffer.append("UPDATE ");
				buffer.append(NovelEditDBHelper.TABLE_NAME);
				buffer.append(" SET chapter_title = ? ");
				buffer.append(",chapter_content = ?");
				buffer.append(",novel_author_say = ?");
				buffer.append(",created_at = ?");
				buffer.append(" WHERE novel_id = ?");
				// The bound arguments repeat the count query's conditions, including IS for
				// chapter_id, so the update touches the rows that were counted.
				buffer.append(" AND chapter_id IS ?");
				buffer.append(" AND chapter_state = ?");

				db.execSQL(buffer.toString(), new Object[] { model.getTitle(),
						model.getContent(), model.getAuthor_say(),
						model.getCreated_at(), model.getNovel_id(),
						model.getChapter_id(), model.getState() });
			} else {
				// count == 0,数据库中还没有该条数据，就插入该条数据
				ContentValues cv = new ContentValues();
				cv.put("novel_id", model.getNovel_id());
				cv.put("chapter_id", model.getChapter_id());
				cv.put("chapter_title", model.getTitle());
				cv.put("chapter_content", model.getContent());
				cv.put("chapter_flag", model.getFlag());
				cv.put("chapter_state", model.getState());
				cv.put("created_at", model.getCreated_at());
				cv.put("novel_author_say", model.getAuthor_say());
				cv.put("uid", model.getUid());
				result = db.insert(NovelEditDBHelper.TABLE_NAME, null, cv);
			}
			cursor.close();
			db.close();
			return result;
		}
	}

	/**
	 * 批量插入章节
	 * 
	 * @param modelList
	 */
	public void insertAllData(final List<NovelEditModel> modelList) {
		synchronized (NovelEditDBUtil.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Any exception in the loop is caught without logging. setTransactionSuccessful is
			// then skipped, endTransaction rolls back the whole batch, and the caller receives no
			// signal.
			try {
				// 手动设置开始事务...
				db.beginTransaction();
				// Null and empty drafts are skipped. Every other draft is inserted with bound
				// arguments inside one transaction, so the accepted rows are committed together or
				// not at all.
				for (NovelEditModel model : modelList) {
					if (model == null) {
						continue;
					}
					if (TextUtils.isEmpty(model.getTitle())
							&& TextUtils.isEmpty(model.getContent())
							&& TextUtils.isEmpty(model.getAuthor_say())) {
						continue;
					}
					StringBuffer sb = new StringBuffer();
					sb.append("INSERT INTO ");
					sb.append(NovelEditDBHelper.TABLE_NAME);
					sb.append(" (novel_id,chapter_id,chapter_title,");
					sb.append("chapter_content,chapter_flag,");
					sb.append("chapter_state,created_at,");
					sb.append("novel_author_say,uid");
					sb.append(") VALUES (?,?,?,?,?,?,?,?,?)");
					db.execSQL(sb.toString(), new Object[] {
							model.getNovel_id(), model.getChapter_id(),
							model.getTitle(), model.getContent(),
							model.getFlag(), model.getState(),
							model.getCreated_at(), model.getAuthor_say(),
							model.getUid() });
				}

				// 设置事务处理成功，不设置会自动回滚不提交.
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				// 处理完成
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 删除db中的数据
	 * 
	 */
	public void deleteByChapterId(final String novel_id, final String chapter_id) {
		synchronized (NovelEditDBUtil.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "DELETE FROM " + NovelEditDBHelper.TABLE_NAME
					+ " WHERE novel_id = ? AND chapter_id = ?";

			// Removes every draft of the chapter whatever its state. A null chapter_id binds NULL,
			// which = never matches.
			db.execSQL(sql, new Object[] { novel_id, chapter_id });
			db.close();
		}

	}

	/**
	 * 删除db中的数据
	 * 
	 */
	public void deleteById(final long db_id) {
		synchronized (NovelEditDBUtil.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "DELETE FROM " + NovelEditDBHelper.TABLE_NAME
					+ " WHERE _ID = ?";
			db.execSQL(sql, new Object[] { db_id });
			db.close();
		}
	}

	/**
	 * 部分删除
	 * 
	 * @param resList
	 *            ： 包含要删除的数据库id号的信息定义
	 */
	public void deletePartData(final List<NovelUploadBackupGsonBean.NovelBackupRes> resList) {
		synchronized (NovelEditDBUtil.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "DELETE FROM " + NovelEditDBHelper.TABLE_NAME
					+ " WHERE _ID = ?";
			for (int i = 0; i < resList.size(); i++) {
				NovelUploadBackupGsonBean.NovelBackupRes res = resList.get(i);
				// Entries with a dbID of 0 or less are skipped; for example, ids 3, 0 and 7 delete
				// rows 3 and 7.
				if (res.getDbID() > 0) {
					db.execSQL(sql, new Object[] { res.getDbID() });
				}
			}
			db.close();
		}
	}

	/**
	 * 查询数据库中是否存在本地草稿
	 */
	public boolean hasLocalData(String uid) {
		synchronized (NovelEditDBUtil.class) {
			boolean result = false;
			SQLiteDatabase db = helper.getWritableDatabase();
			String countSQL = "SELECT count(*) FROM "
					+ NovelEditDBHelper.TABLE_NAME + " WHERE uid = " + quoteValue(uid);
			Cursor cursor = db.rawQuery(countSQL, null);
			cursor.moveToNext();
			long count = cursor.getLong(0);
			cursor.close();
			db.close();
			// Any count above zero means at least one draft is stored for this uid.
			if (count > 0) {
				return true;
			}
			return result;
		}
	}

	/**
	 * 通过novel_id和chapter_id 查询出该章节下的所有本地记录数据
	 */
	public List<NovelEditModel> getListByChapterId(String novel_id,
			String chapter_id) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(NovelEditDBHelper.TABLE_NAME);
		sb.append(" WHERE novel_id = ");
		sb.append(quoteValue(novel_id));
		// This uses =, not IS as the temp-draft lookup does, so a null chapter_id returns no rows
		// here.
		sb.append(" AND chapter_id = ");
		sb.append(quoteValue(chapter_id));
		// Newest first, ordered by the stored created_at value.
		sb.append(" ORDER BY created_at DESC");
		return getNovelList(sb.toString());
	}

	public List<NovelEditModel> getAllListByUid(String uid) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(NovelEditDBHelper.TABLE_NAME);
		sb.append(" WHERE uid = ");
		sb.append(quoteValue(uid));
		// There is no ORDER BY, so rows come back in whatever order SQLite yields them.
		return getNovelList(sb.toString());
	}

	/**
	 * 获取数据库中的数据
	 */
	private List<NovelEditModel> getNovelList(String sql) {
		synchronized (NovelEditDBUtil.class) {
			List<NovelEditModel> list = new ArrayList<NovelEditModel>();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			// Columns are looked up by name, so the column order of SELECT * does not matter.
			// created_at is read back as a long number.
			while (cursor.moveToNext()) {
				NovelEditModel model = new NovelEditModel();
				model.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
				model.setNovel_id(cursor.getString(cursor
						.getColumnIndex("novel_id")));
				model.setChapter_id(cursor.getString(cursor
						.getColumnIndex("chapter_id")));
				model.setTitle(cursor.getString(cursor
						.getColumnIndex("chapter_title")));
				model.setContent(cursor.getString(cursor
						.getColumnIndex("chapter_content")));
				model.setAuthor_say(cursor.getString(cursor
						.getColumnIndex("novel_author_say")));
				model.setCreated_at(cursor.getLong(cursor
						.getColumnIndex("created_at")));
				model.setFlag(cursor.getInt(cursor
						.getColumnIndex("chapter_flag")));
				model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				list.add(model);
			}
			cursor.close();
			db.close();
			return list;
		}
	}

	/**
	 * 获取数据库中的数据
	 */
	public HashMap getNovelIDMap(String novel_id) {
		synchronized (NovelEditDBUtil.class) {
			String sql = "SELECT chapter_id FROM "
					+ NovelEditDBHelper.TABLE_NAME + " WHERE novel_id = "
					+ quoteValue(novel_id);
			// The raw HashMap is used as a set: each non-empty chapter_id maps to itself, so
			// repeated drafts of one chapter collapse. For example, rows a, a and b give {a=a,
			// b=b}.
			HashMap map = new HashMap();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String chapter_id = cursor.getString(cursor
						.getColumnIndex("chapter_id"));
				if (!TextUtils.isEmpty(chapter_id)) {
					map.put(chapter_id, chapter_id);
				}
			}
			cursor.close();
			db.close();
			return map;
		}
	}

}
