/*
 * Stand-in for LitePal's FluentQuery (org.litepal:core 2.x): the chain that LitePal.where(...)
 * starts. Only find and findFirst, which the app calls.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.query(modelClass, conditions, null);
    }

    /**
     * The first matching row in row-id order, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
