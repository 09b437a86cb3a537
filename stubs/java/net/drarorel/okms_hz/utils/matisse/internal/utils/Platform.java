// Stand-in for the Matisse image picker's platform check.
package net.drarorel.okms_hz.utils.matisse.internal.utils;

import android.os.Build;

public class Platform {
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
