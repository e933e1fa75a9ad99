// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.SQLOperator (com.raizlabs.android:DBFlow, not served here):
// a condition that writes itself as SQL.
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {

    String getQuery();
}
