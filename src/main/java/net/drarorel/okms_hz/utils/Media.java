/*
 * Two static alert helpers that take their system services from the application instance, so they
 * can be called without an activity; each does nothing when its service or ringtone is
 * unavailable.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import net.drarorel.okms_hz.base.okmsBase.OKMSApp;

/**
 * New-message alerts: a short vibration and the default notification sound.
 */
public class Media {

    public static void set_vibrator() {
        Vibrator vibrator = (Vibrator) OKMSApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 300 ms.
            vibrator.vibrate(300);
        }
    }

    public static void play_voice() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(OKMSApp.getInstance(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
