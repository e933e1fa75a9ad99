// Stand-in for DBFlow 4's annotation com.raizlabs.android.dbflow.annotation.Column (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
