/*
 * Stand-in for DBFlow 4.1's Operator (com.github.Raizlabs.DBFlow:dbflow): "column op value"
 * made by a Property. The value goes in as a bound argument; a null value is written as NULL,
 * so "`col`=NULL" matches no row in a WHERE and clears the column in a SET.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private String operation;
    private Object value;
    private boolean valueSet;

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    Operator(String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> value(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        this.valueSet = true;
        return this;
    }

    public Operator<T> noValue(String operation) {
        this.operation = operation;
        this.valueSet = false;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation);
        if (valueSet) {
            if (value == null) {
                query.append("NULL");
            } else {
                query.append('?');
                args.add(value);
            }
        }
    }
}
