// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Operator (com.raizlabs.android:DBFlow, not served here):
// "column = value", the value written as an SQL literal.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

public final class Operator<T> implements SQLOperator {

    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public String getQuery() {
        if (value == null) {
            return columnName + " IS NULL";
        }
        if (value instanceof Number) {
            return columnName + "=" + value;
        }
        if (value instanceof Boolean) {
            return columnName + "=" + ((Boolean) value ? 1 : 0);
        }
        return columnName + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
