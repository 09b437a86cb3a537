/*
 * Stand-in for DBFlow 4.1's DatabaseWrapper (com.github.Raizlabs.DBFlow:dbflow): the open
 * database as the generated adapters and the query classes see it.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;

public interface DatabaseWrapper {

    void execSQL(String query);

    FlowCursor rawQuery(String query, String[] selectionArgs);

    DatabaseStatement compileStatement(String rawQuery);

    long updateWithOnConflict(String tableName, ContentValues contentValues, String where,
                              String[] whereArgs, int conflictAlgorithm);
}
