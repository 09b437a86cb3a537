/*
 * Stand-in for DBFlow 4.1's Select (com.github.Raizlabs.DBFlow:dbflow): SELECT and its columns,
 * waiting for from(table).
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
