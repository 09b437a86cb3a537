/*
 * Writes, looks up and deletes schedule events through the calendar content provider.
 * addCalendarEvent picks a calendar, creating a local one if none exists. It then turns the item's
 * date strings into epoch milliseconds, inserts the event, and inserts a reminder row tied to the
 * new event's id. When it gets no calendar id, no start time or no event URI, it returns without
 * writing anything more. Both isNo checks report any query failure as true.
 */
package net.drarorel.okms_hz.utils.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.chat.chat.bean.ScheduleItem;

/**
 * Calendar reminders for a ScheduleItem, in the phone's calendar: an event from startDate to
 * endDate titled with the item's title, with a reminder callDate ahead ("准时", "提前5分钟",
 * "提前1小时"...). Events are found again by their title.
 */
public class CalendarReminderUtils {
    /**
     * Used as the name, account and owner of the calendar when one has to be created;
     * ACCOUNT_TYPE_LOCAL marks it as a calendar not synced to any account.
     */
    private static final String ACCOUNT_NAME = "okms_hz";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    /** True when the calendar cannot be queried (no provider or no permission). */
    public static boolean isNoCursor(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
            return cursor == null;
        } catch (Exception e) {
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void addCalendarEvent(Context context, ScheduleItem item) {
        // A negative id means there was no calendar and creating one failed, so nothing is
        // written.
        long calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            return;
        }
        long start = parseDate(item.getStartDate());
        long end = parseDate(item.getEndDate());
        // A missing or unparsable end date is allowed (the event gets zero length below), but the
        // start is required.
        if (start < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, item.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, item.getContent());
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end < 0 ? start : end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires EVENT_TIMEZONE on inserts; the default zone matches the one
        // parseDate reads times in.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the URI the insert returned.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // A label such as "提前30分钟" puts the alert 30 minutes before the start; "准时" gives 0, so
        // the alert comes at the start.
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes(item.getCallDate()));
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /** Deletes the events titled as the item. */
    public static void deleteCalendarEvent(Context context, ScheduleItem item) {
        if (item.getTitle() == null) {
            return;
        }
        // Every event with this exact title is deleted, in any calendar the provider returns, not
        // only the ones this class added.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{item.getTitle()});
    }

    /** True when no event titled as the item is in the calendar. */
    public static boolean isNoCalendarData(Context context, ScheduleItem item) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + "=?",
                    new String[]{item.getTitle() == null ? "" : item.getTitle()}, null);
            // A null cursor or any exception counts as "no data".
            return cursor == null || cursor.getCount() == 0;
        } catch (Exception e) {
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The first calendar's id, after adding a local one when there is none; -1 on failure. */
    private static long checkAndAddCalendarAccount(Context context) {
        // Exceptions from this query are not caught, so they reach addCalendarEvent's caller.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                // Takes whichever calendar row comes first, whatever its account; a null cursor
                // falls through to creating a calendar.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // The provider accepts new calendars only from a sync adapter, so the URI marks the caller
        // as one and names the account the calendar belongs to.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /** Parses "yyyy/MM/dd HH:mm:ss" or "yyyy-MM-dd HH:mm:ss"; -1 when it cannot. */
    private static long parseDate(String date) {
        if (date == null) {
            return -1;
        }
        try {
            // Slashes become dashes, so both separators parse with one pattern, read in the
            // default time zone; a string without the time part throws ParseException and gives
            // -1.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date.replace('/', '-'));
            return d.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Minutes ahead from a label: "提前5分钟" gives 5, "提前1小时" gives 60, anything else 0. */
    private static int reminderMinutes(String callDate) {
        if (callDate == null) {
            return 0;
        }
        Matcher m = Pattern.compile("(\\d+)").matcher(callDate);
        if (!m.find()) {
            return 0;
        }
        // The first run of digits is the count: "提前2小时" gives 2, then 2 × 60 = 120 minutes.
        int n = Integer.parseInt(m.group(1));
        return callDate.contains("小时") ? n * 60 : n;
    }
}
