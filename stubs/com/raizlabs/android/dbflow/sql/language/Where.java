// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Where (com.raizlabs.android:DBFlow, not served here):
// runs the query built so far on the table's database (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public final class Where<T> {

    private final String statement;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    private String getQuery(String suffix) {
        return statement + " FROM " + FlowManager.getModelAdapter(table).getTableName()
                + " WHERE " + conditions.getQuery() + suffix;
    }

    private List<T> query(String suffix) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(getQuery(suffix))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return query("");
    }

    public T querySingle() {
        List<T> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    public void execute() {
        FlowManager.getWritableDatabaseForTable(table).execSQL(getQuery(""));
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = wrapper.rawQuery(getQuery(""))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
