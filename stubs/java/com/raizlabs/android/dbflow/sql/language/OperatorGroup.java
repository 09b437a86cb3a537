/*
 * Stand-in for DBFlow 4.1's OperatorGroup (com.github.Raizlabs.DBFlow:dbflow): conditions joined
 * with AND; inside another statement the group stands in parentheses.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator sqlOperator) {
        conditions.add(sqlOperator);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    void appendConditions(StringBuilder query, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('(');
        appendConditions(query, args);
        query.append(')');
    }

    /** The conditions with ? for each value; getArgs gives the values in the same order. */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        appendConditions(query, new ArrayList<>());
        return query.toString();
    }

    public String[] getArgs() {
        List<Object> args = new ArrayList<>();
        appendConditions(new StringBuilder(), args);
        return Where.toStrings(args);
    }
}
