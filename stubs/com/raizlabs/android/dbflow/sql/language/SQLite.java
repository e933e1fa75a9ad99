// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.SQLite (com.raizlabs.android:DBFlow, not served here):
// the start of the select / delete / count query chains.
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
