/*
 * Stand-in for DBFlow 4.1's From (com.github.Raizlabs.DBFlow:dbflow): "SELECT ... FROM table" or
 * "DELETE FROM table", waiting for its where(...).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class From<T> implements WhereBase<T> {
    private final String head;
    private final Class<T> table;

    From(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void appendHead(StringBuilder query, List<Object> args) {
        query.append(head).append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
