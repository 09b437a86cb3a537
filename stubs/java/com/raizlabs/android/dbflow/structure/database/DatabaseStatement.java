/*
 * Stand-in for DBFlow 4.1's DatabaseStatement (com.github.Raizlabs.DBFlow:dbflow): a compiled
 * statement that the generated adapters bind their values into.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String s);

    void bindStringOrNull(int index, String s);

    void bindNull(int index);

    void bindLong(int index, long aLong);

    void bindDouble(int index, double aDouble);

    long executeInsert();

    long executeUpdateDelete();

    void close();
}
