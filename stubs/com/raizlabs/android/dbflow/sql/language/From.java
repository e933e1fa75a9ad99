// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.From (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.sql.language;

public final class From<T> {

    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(statement, table);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }
}
