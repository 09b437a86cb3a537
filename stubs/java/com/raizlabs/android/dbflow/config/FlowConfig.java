/*
 * Stand-in for DBFlow 4.1's FlowConfig (com.github.Raizlabs.DBFlow:dbflow): the settings handed
 * to FlowManager.init. Only the context, the one setting the app gives.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {
    private final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
