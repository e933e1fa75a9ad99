// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Delete (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.sql.language;

public final class Delete {

    Delete() {
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
