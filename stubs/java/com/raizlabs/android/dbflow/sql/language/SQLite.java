/*
 * Stand-in for DBFlow 4.1's SQLite (com.github.Raizlabs.DBFlow:dbflow): where the app's queries
 * start: select, selectCountOf, delete and update.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * DBFlow's SQLite also starts insert, index and trigger statements; this stub offers only these
 * four starting points.
 */
public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(columns(properties, "*"));
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + columns(properties, "*") + ")");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    private static String columns(IProperty[] properties, String none) {
        if (properties == null || properties.length == 0) {
            return none;
        }
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getQuery());
        }
        return columns.toString();
    }
}
