/*
 * DBFlow model adapter that maps DraftsModel onto the t_drafts table. It declares one Property per
 * column and supplies the CREATE, INSERT, UPDATE and DELETE SQL. It binds model fields into
 * statements or ContentValues and reads them back from cursors. Every bind position must follow
 * the column order of the SQL strings: id, title, content, novelId, chapterId, localChapterId,
 * userId, updateAt, dataType. A plain insert leaves id to AUTOINCREMENT and stores the generated
 * key through updateAutoIncrement, while updates, deletes and existence checks all key on id.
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
 * Written by hand in the form of the DBFlow-generated HistoryModel_Table (no annotation processing here).
 */
public final class DraftsModel_Table extends ModelAdapter<DraftsModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(DraftsModel.class, "id");

  public static final Property<String> title = new Property<>(DraftsModel.class, "title");

  public static final Property<String> content = new Property<>(DraftsModel.class, "content");

  public static final Property<Long> novelId = new Property<>(DraftsModel.class, "novelId");

  public static final Property<Long> chapterId = new Property<>(DraftsModel.class, "chapterId");

  public static final Property<Long> localChapterId = new Property<>(DraftsModel.class, "localChapterId");

  public static final Property<Long> userId = new Property<>(DraftsModel.class, "userId");

  public static final Property<Long> updateAt = new Property<>(DraftsModel.class, "updateAt");

  public static final Property<Integer> dataType = new Property<>(DraftsModel.class, "dataType");

  /**
   * Lists the columns in the same order as the table and every statement, and is what
   * getAllColumnProperties returns.
   */
  @SuppressWarnings("unchecked")
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, content, novelId, chapterId, localChapterId, userId, updateAt, dataType};

  public DraftsModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DraftsModel> getModelClass() {
    return DraftsModel.class;
  }

  @Override
  public final DraftsModel newInstance() {
    return new DraftsModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is backtick-quoted first, so both id and `id` match the same case. Any name not
    // listed below throws.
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
  public final void updateAutoIncrement(DraftsModel model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DraftsModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the column whose generated value updateAutoIncrement receives.
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`t_drafts`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DraftsModel model, int start) {
    // Positions are offset by start. An insert passes 0, so title binds at 1 and dataType at 8,
    // which fills getInsertStatementQuery's eight placeholders. Callers that bind id first pass 1,
    // which shifts title to 2 and dataType to 9.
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
  public final void bindToStatement(DatabaseStatement statement, DraftsModel model) {
    // Binds id at 1 and then the other eight columns at 2 to 9, matching the nine placeholders of
    // getCompiledStatementQuery.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DraftsModel model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
    // Position 10 is the WHERE id=? of getUpdateStatementQuery, after the nine SET values at 1 to
    // 9. Because id is bound at both 1 and 10 with the same value, the row keeps its key.
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DraftsModel model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, DraftsModel model) {
    // Adds id and then delegates the remaining eight columns, so the values hold all nine keys.
    values.put("`id`", model.getId());

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DraftsModel model) {
    // A null title or content is stored as SQL NULL, and the numeric getters are stored as they
    // are.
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
  public final void loadFromCursor(FlowCursor cursor, DraftsModel model) {
    // Each column is read by name through the OrDefault getters, so a NULL column falls back to
    // FlowCursor's default instead of throwing.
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
  public final boolean exists(DraftsModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less is treated as not saved, and no query runs. Otherwise a COUNT on the
    // primary-key clause decides whether the row exists.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DraftsModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DraftsModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Because id is AUTOINCREMENT, SQLite never hands out the key of a deleted draft again.
    return "CREATE TABLE IF NOT EXISTS `t_drafts`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `novelId` INTEGER, `chapterId` INTEGER, `localChapterId` INTEGER, `userId` INTEGER, `updateAt` INTEGER, `dataType` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so that SQLite assigns it; the eight placeholders match bindToInsertStatement
    // with start 0.
    return "INSERT INTO `t_drafts`(`title`,`content`,`novelId`,`chapterId`,`localChapterId`,`userId`,`updateAt`,`dataType`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `t_drafts`(`id`,`title`,`content`,`novelId`,`chapterId`,`localChapterId`,`userId`,`updateAt`,`dataType`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `t_drafts` SET `id`=?,`title`=?,`content`=?,`novelId`=?,`chapterId`=?,`localChapterId`=?,`userId`=?,`updateAt`=?,`dataType`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `t_drafts` WHERE `id`=?";
  }
}
