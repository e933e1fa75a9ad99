// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.structure.database.DatabaseWrapper (com.raizlabs.android:DBFlow,
// not served here): the open android.database.sqlite database that queries and statements run on.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A final class here; DBFlow declares an interface.
 */
public final class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public FlowCursor rawQuery(String sql) {
        return new FlowCursor(database.rawQuery(sql, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
