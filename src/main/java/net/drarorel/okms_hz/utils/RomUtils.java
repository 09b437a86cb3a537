/*
 * Works out which way a device offers dark status bar icons and returns one of four int codes.
 * MIUI is found by reading a hidden system property through reflection. Flyme is found by the
 * version in Build.DISPLAY. The platform route is API level 23 or higher. The checks run in that
 * order and the first match wins.
 */
package net.drarorel.okms_hz.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which way a ROM offers dark status bar icons: 1 MIUI, 2 Flyme, 3 Android 6.0 and later, 4 none.
 */
public class RomUtils {
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_NATIVE = 3;
    public static final int NA = 4;

    public static int getLightStatusBarAvailableRomType() {
        // MIUI is checked before the API level, so a MIUI device on Android 6.0 or later still
        // reports MIUI.
        if (isMiUIV6OrAbove()) {
            return MIUI;
        }
        if (isFlymeV4OrAbove()) {
            return FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_NATIVE;
        }
        return NA;
    }

    /** MIUI 6 has version code 4. */
    public static boolean isMiUIV6OrAbove() {
        return getMiuiVersionCode() >= 4;
    }

    /** MIUI 7 has version code 5. */
    public static boolean isMiUIV7OrAbove() {
        return getMiuiVersionCode() >= 5;
    }

    private static boolean isFlymeV4OrAbove() {
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase().contains("flyme")) {
            String[] parts = display.split(" ");
            for (String part : parts) {
                if (part.matches("^[4-9]\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int getMiuiVersionCode() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String code = (String) get.invoke(null, "ro.miui.ui.version.code");
            // An unset property, a non-numeric value (NumberFormatException) or any reflection
            // failure all give -1, which fails both MIUI checks.
            return code == null || code.isEmpty() ? -1 : Integer.parseInt(code.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
