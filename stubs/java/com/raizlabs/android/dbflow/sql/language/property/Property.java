/*
 * Stand-in for DBFlow 4.1's Property (com.github.Raizlabs.DBFlow:dbflow): one column of a
 * generated *_Table, making the conditions and orderings the app builds queries from.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

/**
 * Only =, !=, IS NOT NULL and the two orderings exist here; DBFlow's Property also builds
 * comparisons such as greaterThan, like and in.
 */
public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    public Operator<T> is(T value) {
        return Operator.<T>op(columnName).value("=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }

    public Operator<T> isNot(T value) {
        return Operator.<T>op(columnName).value("!=", value);
    }

    public Operator<T> isNotNull() {
        return Operator.<T>op(columnName).noValue(" IS NOT NULL");
    }

    public OrderBy asc() {
        return new OrderBy(columnName, true);
    }

    public OrderBy desc() {
        return new OrderBy(columnName, false);
    }
}
