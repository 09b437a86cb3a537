/*
 * Part of the DBFlow 4.1 stand-in (com.github.Raizlabs.DBFlow:dbflow): the statement head a
 * Where continues (SELECT ... FROM t, DELETE FROM t, UPDATE t SET ...).
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

interface WhereBase<T> {

    Class<T> getTable();

    void appendHead(StringBuilder query, List<Object> args);
}
