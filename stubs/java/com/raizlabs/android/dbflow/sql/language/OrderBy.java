/*
 * Stand-in for DBFlow 4.1's OrderBy (com.github.Raizlabs.DBFlow:dbflow): one ORDER BY term.
 */
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final String columnName;
    private final boolean ascending;

    public OrderBy(String columnName, boolean ascending) {
        this.columnName = columnName;
        this.ascending = ascending;
    }

    String getQuery() {
        return columnName + (ascending ? " ASC" : " DESC");
    }
}
