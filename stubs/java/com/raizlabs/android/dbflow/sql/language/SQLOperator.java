/*
 * Stand-in for DBFlow 4.1's SQLOperator (com.github.Raizlabs.DBFlow:dbflow): a condition or an
 * assignment that writes itself into a statement, its values as ? with the values in args.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
