/*
 * Shows a dialog saying the calendar reminder could not be added. Its positive button opens this
 * app's system settings page so the user can grant the calendar permission; its negative button
 * only closes the dialog.
 */
package net.drarorel.okms_hz.utils.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Guides the user to the app's settings when the calendar cannot be written.
 */
public class CalendarPermissionUtil {

    public static void showWaringDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("添加日历提醒失败，请前往设置开启日历权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI with this app's package name picks which app's
                        // details page opens.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
