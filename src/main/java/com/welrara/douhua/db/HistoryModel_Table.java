/*
 * Maps HistoryModel objects to and from the `history` SQLite table for DBFlow. The static Property
 * fields name each column for typed queries. The bind methods copy model getters into prepared
 * statements or ContentValues in a fixed column order, and loadFromCursor copies a result row back
 * through the setters. The SQL strings returned by the query methods fix the placeholder positions
 * that the bind methods fill, so the two must be changed together. The id column is
 * autoincrementing, so plain inserts leave it out and the new row id reaches the model through
 * updateAutoIncrement.
 */
package com.welrara.douhua.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class HistoryModel_Table extends ModelAdapter<HistoryModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(HistoryModel.class, "id");

  public static final Property<String> title = new Property<>(HistoryModel.class, "title");

  public static final Property<String> content = new Property<>(HistoryModel.class, "content");

  public static final Property<Long> novelId = new Property<>(HistoryModel.class, "novelId");

  public static final Property<Long> chapterId = new Property<>(HistoryModel.class, "chapterId");

  public static final Property<Long> localChapterId = new Property<>(HistoryModel.class, "localChapterId");

  public static final Property<Long> userId = new Property<>(HistoryModel.class, "userId");

  public static final Property<Long> updateAt = new Property<>(HistoryModel.class, "updateAt");

  public static final Property<Integer> dataType = new Property<>(HistoryModel.class, "dataType");

  /**
   * Column order here matches the CREATE TABLE and compiled-insert column lists below.
   */
  @SuppressWarnings("unchecked")
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, content, novelId, chapterId, localChapterId, userId, updateAt, dataType};

  public HistoryModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HistoryModel> getModelClass() {
    return HistoryModel.class;
  }

  @Override
  public final HistoryModel newInstance() {
    return new HistoryModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "title" and "`title`" reach the
    // "`title`" case; any name not listed, such as "name", falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
        return id;
      }
      case "`title`":{
        return title;
      }
      case "`content`":{
        return content;
      }
      case "`novelId`":{
        return novelId;
      }
      case "`chapterId`":{
        return chapterId;
      }
      case "`localChapterId`":{
        return localChapterId;
      }
      case "`userId`":{
        return userId;
      }
      case "`updateAt`":{
        return updateAt;
      }
      case "`dataType`":{
        return dataType;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(HistoryModel model, Number id) {
    // The database hands the new key back as a generic Number; longValue converts it for the long
    // setter.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(HistoryModel model) {
    // exists() treats an id of 0 or below as not yet saved.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`history`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HistoryModel model, int start) {
    // Placeholder positions are start plus 1 to 8. With start 0 they fill the eight placeholders
    // of getInsertStatementQuery (title at 1, dataType at 8). With start 1 they shift to 2 to 9,
    // leaving 1 for id. Null strings bind as SQL NULL, and every numeric field, including the int
    // dataType, binds as a long.
    statement.bindStringOrNull(start + 1, model.getTitle());
    statement.bindStringOrNull(start + 2, model.getContent());
    statement.bindLong(start + 3, model.getNovelId());
    statement.bindLong(start + 4, model.getChapterId());
    statement.bindLong(start + 5, model.getLocalChapterId());
    statement.bindLong(start + 6, model.getUserId());
    statement.bindLong(start + 7, model.getUpdateAt());
    statement.bindLong(start + 8, model.getDataType());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HistoryModel model) {
    // Fills the nine placeholders of getCompiledStatementQuery: id at 1, then the other columns at
    // 2 to 9 through the offset of 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HistoryModel model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
    // Position 10 is the WHERE `id`=? placeholder that follows the nine SET placeholders of
    // getUpdateStatementQuery.
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HistoryModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, HistoryModel model) {
    // Keys carry backticks to match the quoted column names used elsewhere in this adapter.
    values.put("`id`", model.getId());

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, HistoryModel model) {
    // Both branches yield the same value, so a null title or content is stored as NULL.
    values.put("`title`", model.getTitle() != null ? model.getTitle() : null);
    values.put("`content`", model.getContent() != null ? model.getContent() : null);
    values.put("`novelId`", model.getNovelId());
    values.put("`chapterId`", model.getChapterId());
    values.put("`localChapterId`", model.getLocalChapterId());
    values.put("`userId`", model.getUserId());
    values.put("`updateAt`", model.getUpdateAt());
    values.put("`dataType`", model.getDataType());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, HistoryModel model) {
    // The OrDefault readers fall back to a default when the column is absent or null, so a row
    // from a narrower projection still loads.
    model.setId(cursor.getLongOrDefault("id"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setNovelId(cursor.getLongOrDefault("novelId"));
    model.setChapterId(cursor.getLongOrDefault("chapterId"));
    model.setLocalChapterId(cursor.getLongOrDefault("localChapterId"));
    model.setUserId(cursor.getLongOrDefault("userId"));
    model.setUpdateAt(cursor.getLongOrDefault("updateAt"));
    model.setDataType(cursor.getIntOrDefault("dataType"));
  }

  @Override
  public final boolean exists(HistoryModel model, DatabaseWrapper wrapper) {
    // Short-circuits: an id of 0 or below counts as absent without running a query. Otherwise a
    // row count filtered on id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(HistoryModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HistoryModel model) {
    // Matches a row on id alone, the table's only key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `history`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `novelId` INTEGER, `chapterId` INTEGER, `localChapterId` INTEGER, `userId` INTEGER, `updateAt` INTEGER, `dataType` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; the eight placeholders line up with
    // bindToInsertStatement when start is 0.
    return "INSERT INTO `history`(`title`,`content`,`novelId`,`chapterId`,`localChapterId`,`userId`,`updateAt`,`dataType`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `history`(`id`,`title`,`content`,`novelId`,`chapterId`,`localChapterId`,`userId`,`updateAt`,`dataType`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes id itself, bound to the model's current id by bindToUpdateStatement,
    // so the key is rewritten with the same value.
    return "UPDATE `history` SET `id`=?,`title`=?,`content`=?,`novelId`=?,`chapterId`=?,`localChapterId`=?,`userId`=?,`updateAt`=?,`dataType`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `history` WHERE `id`=?";
  }
}
