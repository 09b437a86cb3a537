/*
 * Stand-in for DBFlow 4.1's FlowLog (com.github.Raizlabs.DBFlow:dbflow): the library's logger.
 * The stand-in logs each statement it runs at level V.
 */
package com.raizlabs.android.dbflow.config;

import android.util.Log;

public class FlowLog {
    private static final String TAG = "FlowLog";
    private static Level minimumLevel = Level.E;

    public enum Level {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR), WTF(Log.ASSERT);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public static void setMinimumLoggingLevel(Level level) {
        minimumLevel = level;
    }

    public static void log(Level level, String message) {
        if (level.ordinal() >= minimumLevel.ordinal()) {
            Log.println(level.priority, TAG, message);
        }
    }
}
