// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Select (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.sql.language;

public final class Select {

    private final String statement;

    Select(String statement) {
        this.statement = statement;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(statement, table);
    }
}
