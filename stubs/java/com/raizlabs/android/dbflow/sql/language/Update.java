/*
 * Stand-in for DBFlow 4.1's Update (com.github.Raizlabs.DBFlow:dbflow): "UPDATE table", waiting
 * for set(...).
 */
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
