/*
 * Opens one writable SQLite database through a lazily created singleton and writes FileOpenInfo
 * records into its only table, one column per field. getInstance must come first. The helper
 * creates the table when the database is first opened, and later calls share the same connection.
 */
package com.study.fileselectlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the FileOpenInfo records in the library's own SQLite database.
 */
public class MyFileDaoManage {
    private static final String DB_NAME = "file_select.db";
    private static final String TABLE = "FILE_OPEN_INFO";
    private static MyFileDaoManage instance;

    private final SQLiteDatabase database;

    private MyFileDaoManage(Context context) {
        // The application context is kept, so the singleton does not hold a passed activity.
        // getWritableDatabase runs here, so the table is created inside the first getInstance
        // call.
        database = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY, NAME TEXT,"
                        + " DOWNLOADED INTEGER, PATH TEXT, URL TEXT, PROGRESS INTEGER, OPENED INTEGER,"
                        + " FILE_SIZE INTEGER, IS_CHECKED INTEGER, SIZE_TEXT TEXT, DATA_DATE TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * synchronized so two threads cannot both see null and each open a helper.
     */
    public static synchronized MyFileDaoManage getInstance(Context context) {
        if (instance == null) {
            instance = new MyFileDaoManage(context);
        }
        return instance;
    }

    /**
     * Adds the record; a record whose id is already stored throws SQLiteConstraintException.
     * Returns the row id.
     */
    public long insert(FileOpenInfo info) {
        ContentValues values = new ContentValues();
        values.put("_id", info.id);
        values.put("NAME", info.name);
        // Booleans become 1 or 0, since SQLite has no boolean column type.
        values.put("DOWNLOADED", info.downloaded ? 1 : 0);
        values.put("PATH", info.path);
        values.put("URL", info.url);
        values.put("PROGRESS", info.progress);
        values.put("OPENED", info.opened ? 1 : 0);
        values.put("FILE_SIZE", info.fileSize);
        values.put("IS_CHECKED", info.isChecked ? 1 : 0);
        values.put("SIZE_TEXT", info.sizeText);
        values.put("DATA_DATE", info.dataDate);
        return database.insertOrThrow(TABLE, null, values);
    }
}
