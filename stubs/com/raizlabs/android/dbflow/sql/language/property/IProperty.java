// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.property.IProperty (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
