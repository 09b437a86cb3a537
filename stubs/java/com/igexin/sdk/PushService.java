/*
 * Stand-in for Getui's PushService (com.getui:sdk): the push SDK's own service, which an app
 * subclasses and declares. No push connection can be had here, so it does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
