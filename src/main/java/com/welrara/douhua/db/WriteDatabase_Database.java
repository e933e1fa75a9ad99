package com.welrara.douhua.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The database definition of {@link WriteDatabase}: its name, version and tables.
 * FlowManager loads it for every model whose @Table names WriteDatabase.
 */
public final class WriteDatabase_Database extends DatabaseDefinition {
  public WriteDatabase_Database() {
    addModelAdapter(new HistoryModel_Table(this));
    addModelAdapter(new DraftsModel_Table(this));
  }

  @Override
  public final String getDatabaseName() {
    return "WriteDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    return WriteDatabase.VERSION;
  }
}
