// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.config.FlowManager (com.raizlabs.android:DBFlow, not served here).
// A model class names its database in @Table(database = D.class); the tables of D are registered by the
// database definition class named D + "_Database" (written beside D), which is loaded on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        // Only stores the config here. Unlike DBFlow, whose init loads the generated database
        // holder, this stub finds database definitions lazily by class name in
        // getDatabaseForTable.
        config = flowConfig;
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> modelClass) {
        Table table = modelClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(modelClass.getName() + " is not annotated with @Table");
        }
        Class<?> databaseClass = table.database();
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            try {
                definition = (DatabaseDefinition) Class.forName(databaseClass.getName() + "_Database")
                        .getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + databaseClass.getName(), e);
            }
            databases.put(databaseClass, definition);
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("No table registered for " + modelClass.getName());
        }
        return adapter;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> modelClass) {
        return getDatabaseForTable(modelClass).getWritableDatabase();
    }
}
