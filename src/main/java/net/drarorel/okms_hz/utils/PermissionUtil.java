/*
 * Runtime permission requests go through requsetPermissions. Permissions already held are reported
 * at once, and the rest are requested through a headless RequestFragment, found or added under
 * FRAGMENT_TAG, whose onRequestPermissionsResult reports each one to the listener. For an activity
 * that is not a FragmentActivity, the missing ones are reported as denied without asking. The two
 * showMissingPermissionDialog forms offer the app's settings page after a denial, and
 * isHasAudioRecordPermission only checks and never asks.
 */
package net.drarorel.okms_hz.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.tbruyelle.rxpermissions2.Permission;

/**
 * Runtime permissions. Each requested permission is reported to the listener once, with whether
 * it was granted and whether the system would still show its rationale.
 */
public class PermissionUtil {
    private static final String FRAGMENT_TAG = "PermissionUtil";
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public interface permissionNotifyListener {
        void onPermission(Permission permission);
    }

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public static boolean isHasAudioRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports granted permissions at once and asks the user for the others.
     */
    public void requsetPermissions(Activity activity, permissionNotifyListener listener, String... permissions) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // Held permissions report rationale false. Example: asking for CAMERA (held) and
                // RECORD_AUDIO (not) reports CAMERA now and RECORD_AUDIO after the user answers.
                listener.onPermission(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // There is no support fragment manager here, so nothing is asked; each missing permission
        // goes out as denied with its current rationale flag.
        if (!(activity instanceof FragmentActivity)) {
            for (String permission : missing) {
                listener.onPermission(new Permission(permission, false,
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before request runs, because a fragment must be
            // attached to call requestPermissions; the tag lets later calls reuse it.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.request(listener, missing.toArray(new String[0]));
    }

    /** Tells the user a permission is missing and offers the app's settings page. */
    public static void showMissingPermissionDialog(final Activity activity) {
        showMissingPermissionDialog(activity, "当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限。");
    }

    public static void showMissingPermissionDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Headless fragment that receives the permission results.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        /**
         * Replaced by each request, so results go to the most recent listener.
         */
        private permissionNotifyListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The retained instance keeps the listener across a configuration change, so results
            // that arrive after a rotation still reach it.
            setRetainInstance(true);
        }

        void request(permissionNotifyListener listener, String[] permissions) {
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Ignores results for other request codes, and results that arrive when no request has
            // set a listener.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // When grantResults is shorter than permissions, as when the request is
                // interrupted, the missing entries count as denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                listener.onPermission(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
    }
}
