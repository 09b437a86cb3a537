package com.study.fileselectlibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions before the file picker opens.
 */
public class PermissionCheckUtils {

    /**
     * Told when a permission the user already refused is needed again, so the user has to turn it
     * on in the system settings.
     */
    public interface OnWantToOpenPermissionListener {
        void onWantToOpenPermission();
    }

    private static OnWantToOpenPermissionListener wantToOpenPermissionListener;

    public static void setOnOnWantToOpenPermissionListener(OnWantToOpenPermissionListener listener) {
        wantToOpenPermissionListener = listener;
    }

    /**
     * Returns 0 when every permission is held. Otherwise returns how many are missing and either
     * asks for them with requestCode (the answer goes to the activity's
     * onRequestPermissionsResult) or, when the user refused one of them before, tells listener
     * (or, when it is null, the listener set with setOnOnWantToOpenPermissionListener).
     */
    public static int checkActivityPermissions(Activity activity, String[] permissions, int requestCode,
                                               OnWantToOpenPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            return 0;
        }
        OnWantToOpenPermissionListener l = listener != null ? listener : wantToOpenPermissionListener;
        if (refusedBefore && l != null) {
            l.onWantToOpenPermission();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        return missing.size();
    }
}
