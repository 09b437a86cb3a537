package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Stand-in for the phone's calendar provider (CalendarContract, authority com.android.calendar), which a
 * JVM has not: its calendars, events and reminders tables, on SQLite, with the columns the calendar's
 * contract names for them; an event's reminders go with it. Content URIs: content://com.android.calendar/TABLE
 * and TABLE/ID; the sync adapter's query parameters are taken as a plain insert.
 */
public class CalendarProvider extends ContentProvider {
    private SQLiteOpenHelper db;

    /** Registers the provider under the calendar's authority, as the phone has it installed. */
    static void register() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // With no database name, SQLiteOpenHelper keeps the tables in memory, so every row goes
        // with the provider; the phone's calendar keeps its rows on storage.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                        + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                        + " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 0, calendar_timezone TEXT, ownerAccount TEXT)");
                d.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0,"
                        + " eventTimezone TEXT, rrule TEXT, hasAlarm INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
                d.execSQL("CREATE TRIGGER events_cleanup DELETE ON events BEGIN DELETE FROM reminders WHERE event_id = old._id; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        };
        return true;
    }

    /** The table a URI names; an ID after it narrows the selection to that row. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        String table = path.isEmpty() ? "" : path.get(0);
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = db.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are removed outright here. The phone's provider, for an event deleted by an app
        // that is not its sync adapter, only marks it deleted until the next sync.
        int n = db.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives no MIME type for any URI, unlike the phone's provider, which names one
        // for its event and reminder URIs.
        return null;
    }
}
