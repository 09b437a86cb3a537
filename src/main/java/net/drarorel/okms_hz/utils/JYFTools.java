/*
 * Two static helpers: a null-to-empty guard for strings, and a formatter that turns a millisecond
 * timestamp into a short list time by comparing calendar days in the default time zone.
 */
package net.drarorel.okms_hz.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small text helpers of the home list.
 */
public class JYFTools {

    /** The text, or "" for null. */
    public static String examineStringIsEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * A list time: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, otherwise "yyyy-MM-dd".
     */
    public static String getTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked before the year test, so that on 1 January a time from 31 December of the year
        // before still shows as yesterday.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            if (days == 1) {
                return "昨天";
            }
            // Other days this year, including future ones where days is negative, fall through to
            // month and day.
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
