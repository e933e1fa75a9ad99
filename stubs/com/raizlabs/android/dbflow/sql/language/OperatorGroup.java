// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.OperatorGroup (com.raizlabs.android:DBFlow, not served here):
// conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public final class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        conditions.add(operator);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder("(");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            query.append(conditions.get(i).getQuery());
        }
        return query.append(")").toString();
    }
}
