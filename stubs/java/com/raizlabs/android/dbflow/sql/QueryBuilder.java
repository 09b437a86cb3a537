/*
 * Stand-in for DBFlow 4.1's QueryBuilder (com.github.Raizlabs.DBFlow:dbflow). Only the static
 * quoteIfNeeded that the generated adapters call.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Puts a name in backticks unless it already is: "id" and "`id`" both give "`id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return name;
        }
        return "`" + name + "`";
    }
}
