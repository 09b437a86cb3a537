/*
 * Checks whether the app's notifications are enabled and, only when they are not, shows a
 * two-button dialog whose positive button opens the system settings for this app.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to turn on the app's notifications when they are off.
 */
public class NotificationPerMissionUtil {

    public static void OpenNotificationSetting(final Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("通知权限未开启，将收不到消息提醒，是否前往设置开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Android 8.0 and later have a per-app notification settings page that
                        // takes the package as an extra; older versions open the app details page
                        // addressed by a package: Uri instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        } else {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                        }
                        // Started from the given context, which also hosts the dialog.
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
