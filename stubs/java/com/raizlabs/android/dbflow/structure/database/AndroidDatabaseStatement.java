/*
 * Stand-in for DBFlow 4.1's AndroidDatabaseStatement (com.github.Raizlabs.DBFlow:dbflow):
 * DatabaseStatement over android.database.sqlite.SQLiteStatement.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Unlike DBFlow's statement, this stub has no blob binding and no simpleQueryForLong or
 * simpleQueryForString; the rest pass straight to SQLiteStatement.
 */
public class AndroidDatabaseStatement implements DatabaseStatement {
    private final SQLiteStatement statement;

    public AndroidDatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String s) {
        statement.bindString(index, s);
    }

    @Override
    public void bindStringOrNull(int index, String s) {
        if (s != null) {
            statement.bindString(index, s);
        } else {
            statement.bindNull(index);
        }
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long aLong) {
        statement.bindLong(index, aLong);
    }

    @Override
    public void bindDouble(int index, double aDouble) {
        statement.bindDouble(index, aDouble);
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public void close() {
        statement.close();
    }
}
