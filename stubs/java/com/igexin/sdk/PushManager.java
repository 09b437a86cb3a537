/*
 * Stand-in for Getui's PushManager (com.getui:sdk). No push service can be reached here:
 * initialize keeps the context and makes a client id on this device, which the registered
 * GTIntentService gets through onReceiveClientId, on the main thread (as soon as both have
 * happened, in either order). Nothing else is ever pushed.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.intentService = service;
        if (this.context != null) {
            deliverClientId();
        }
    }

    private void deliverClientId() {
        if (intentService == null) {
            return;
        }
        final GTIntentService service;
        try {
            service = intentService.newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot make " + intentService.getName(), e);
            return;
        }
        final Context appContext = context;
        final String cid = clientId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(appContext, cid);
            }
        });
    }

    /**
     * Reports the receipt of a pushed message; with no push service it cannot be sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
