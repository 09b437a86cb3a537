/*
 * Stand-in for MobSDK (com.mob), the base of ShareSDK: keeps the context given at start-up;
 * the key, secret and the privacy-policy answer go nowhere, as nothing is sent anywhere.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
