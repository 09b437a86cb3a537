/*
 * Stand-in for DBFlow 4.1's SQLiteType (com.github.Raizlabs.DBFlow:dbflow): the column types a
 * migration can add.
 */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
