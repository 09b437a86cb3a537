/*
 * Wraps one SQLite file through a private SQLiteOpenHelper, and every query and delete is filtered
 * by the username fixed at construction, so one instance only sees one user's rows. Order comes
 * from the autoincrement _id sorted descending, so the latest insert is first. Writes use the
 * writable database and reads the readable one; each write method calls notifyChanged afterwards,
 * on the caller's thread.
 */
package net.drarorel.okms_hz.find.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history records kept in a local SQLite table, one list per user. The newest record comes
 * first, and a record that is added again moves back to the top. Every change calls the
 * NotifyDataChanged listener.
 */
public class RecordsDao {

    private static final String DB_NAME = "search_records.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "records";

    /**
     * Built on the application context so the helper does not keep an activity alive.
     */
    private RecordSQLiteOpenHelper recordHelper;
    private String username;
    private NotifyDataChanged mNotifyDataChanged;

    public RecordsDao(Context context, String username) {
        this.recordHelper = new RecordSQLiteOpenHelper(context.getApplicationContext());
        // A null username becomes the empty string, so the where clauses still bind a value and
        // all null users share one list.
        this.username = username == null ? "" : username;
    }

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        mNotifyDataChanged = notifyDataChanged;
    }

    private void notifyChanged() {
        if (mNotifyDataChanged != null) {
            mNotifyDataChanged.notifyDataChanged();
        }
    }

    /**
     * 添加搜索记录，已存在的记录删除后重新插入到最前
     */
    public void addRecords(String record) {
        // A null record returns without writing or notifying; an empty string is stored like any
        // other keyword.
        if (record == null) return;
        SQLiteDatabase db = recordHelper.getWritableDatabase();
        // Deleting before inserting gives the keyword a new, higher _id, which moves it to the
        // top. e.g. rows a(_id 1), b(_id 2) list as b, a; adding a again deletes _id 1 and inserts
        // a(_id 3), so the list becomes a, b.
        db.delete(TABLE, "username = ? and keyword = ?", new String[]{username, record});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", record);
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    /**
     * 当前用户的全部记录，最新的在前
     */
    public List<String> getRecordsList() {
        // No limit: returns every stored keyword of this user.
        return query("select keyword from " + TABLE + " where username = ? order by _id desc",
                new String[]{username});
    }

    /**
     * 当前用户最新的 number 条记录，顺序与 getRecordsList 相同
     */
    public List<String> getRecordsByNumber(int number) {
        // e.g. number 3 with five stored keywords returns the three with the highest _id, newest
        // first.
        return query("select keyword from " + TABLE + " where username = ? order by _id desc limit ?",
                new String[]{username, String.valueOf(number)});
    }

    public void deleteRecord(String record) {
        SQLiteDatabase db = recordHelper.getWritableDatabase();
        // A null record is matched as the empty string; listeners are notified even when no row
        // was deleted.
        db.delete(TABLE, "username = ? and keyword = ?", new String[]{username, record == null ? "" : record});
        notifyChanged();
    }

    public void deleteUsernameAllRecords() {
        SQLiteDatabase db = recordHelper.getWritableDatabase();
        // Removes only this user's rows; rows of other usernames in the same table stay.
        db.delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    /**
     * Reads column 0 of each row, so the sql must select keyword as its first column.
     */
    private List<String> query(String sql, String[] args) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = recordHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    private static class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

        RecordSQLiteOpenHelper(Context context) {
            // A null factory makes SQLite use its default cursor factory.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE
                    + " (_id integer primary key autoincrement, username varchar(200), keyword varchar(200))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
