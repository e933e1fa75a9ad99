// Stand-in for DBFlow 4's annotation com.raizlabs.android.dbflow.annotation.Table (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    Class<?> database();
    String name();
}
