package stubhost;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's alarm service going off, which Robolectric's AlarmManager only records: as the
 * host lets time pass, each alarm whose time has come fires (its PendingIntent is sent or its listener
 * called; a repeating one is set again). An RTC alarm is due by the wall clock, an ELAPSED_REALTIME one by
 * the time since boot (SystemClock.elapsedRealtime, which the host moves on with the time that passes).
 */
final class Alarms {
    private Alarms() {
    }

    static void fireDue(Application app) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            // One alarm going off may cancel another (the list is a copy).
            if (a.triggerAtTime <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())
                    && alarms.getScheduledAlarms().contains(a)) alarms.fireAlarm(a);
        }
    }
}
