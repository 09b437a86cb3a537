/*
 * Stand-in for Getui's PushManager (com.getui:sdk). initialize keeps the context, makes a client id on
 * this device, which the registered GTIntentService gets through onReceiveClientId (as soon as both
 * have happened, in either order), and keeps a connection to the push server: the stand-in's is an
 * MQTT broker at push.example:1883, where this device's pushes come on the topic push/CLIENT_ID.
 * Each push reaches the registered service through onReceiveMessageData, on the main thread.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PUSH_SERVER = "tcp://push.example:1883";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;
    private boolean connected;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        connect();
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.intentService = service;
        if (this.context != null) {
            deliverClientId();
        }
    }

    private void deliverClientId() {
        final String cid = clientId;
        deliver(new Delivery() {
            @Override
            public void to(GTIntentService service, Context context) {
                service.onReceiveClientId(context, cid);
            }
        });
    }

    /** Connects to the push server once, on a thread of its own; a push goes on to the service. */
    private synchronized void connect() {
        if (connected) {
            return;
        }
        connected = true;
        final String cid = clientId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MqttClient c = new MqttClient(PUSH_SERVER, "push-" + cid, new MemoryPersistence());
                    c.setCallback(new MqttCallback() {
                        @Override
                        public void connectionLost(Throwable cause) {
                            Log.w(TAG, "push connection lost", cause);
                        }

                        @Override
                        public void messageArrived(String topic, MqttMessage message) {
                            final GTTransmitMessage msg = new GTTransmitMessage("app", context.getPackageName(), cid,
                                    "task" + message.getId(), UUID.randomUUID().toString(), message.getPayload());
                            deliver(new Delivery() {
                                @Override
                                public void to(GTIntentService service, Context context) {
                                    service.onReceiveMessageData(context, msg);
                                }
                            });
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                        }
                    });
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setAutomaticReconnect(true);
                    c.connect(options);
                    c.subscribe("push/" + cid, 1);
                } catch (Exception e) {
                    Log.w(TAG, "no push server", e);
                    synchronized (PushManager.this) {
                        connected = false;
                    }
                }
            }
        }, "push-" + cid).start();
    }

    private interface Delivery {
        void to(GTIntentService service, Context context);
    }

    /** Hands something to the registered service, on the main thread. */
    private void deliver(final Delivery delivery) {
        if (intentService == null || context == null) {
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
        service.attach(appContext);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delivery.to(service, appContext);
            }
        });
    }

    /**
     * Reports the receipt of a pushed message; the stand-in's push server takes no reports.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
