// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.structure.database.DatabaseStatement (com.raizlabs.android:DBFlow,
// not served here): a compiled android.database.sqlite statement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * In this stub, DatabaseStatement is a final class around one SQLiteStatement, whereas in DBFlow
 * it is an interface with more bind and query methods.
 */
public final class DatabaseStatement {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
