// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.config.FlowConfig (com.raizlabs.android:DBFlow, not served here).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    /**
     * Keeps only the context, while DBFlow's FlowConfig also keeps per-database configs.
     */
    private FlowConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
