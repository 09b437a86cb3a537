/*
 * Keeps one process-wide MQTT connection that carries chat messages and other pushes for the
 * logged-in user, and turns each incoming payload into home-list entries, EventBus posts, database
 * writes, alerts or a forced logout. buildClient creates the client once and connects. A
 * successful connect while the saved login flag is "1" subscribes to the user's own ID topic,
 * while a failed connect or a lost connection starts a ten-second reconnect loop that the next
 * successful connect stops. Outgoing chat messages are added to the shared resend queue in
 * HZconfig and stored as unconfirmed before publishing, and either the broker delivery callback or
 * a server feedback push removes them by id1. Incoming payloads flow through messageArrived into
 * handleReceiveMsg, which dispatches on the numeric mtype, and closeMQTT tears the client down so
 * the next buildClient starts fresh.
 */
package net.drarorel.okms_hz.chat.MQTT;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.MQTT.bean.HubMessage;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.top.WarnTopDialogActivity;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;
import net.drarorel.okms_hz.login.LoginActivity;
import net.drarorel.okms_hz.login.model.LoginManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance; the private constructor leaves the client, context and
 * vibrator unset until buildClient runs, so publishing and subscribing do nothing before then.
 */
public class MQTTManager {

    /**
     * Null until buildClient and again after closeMQTT; publish, subscribeToTopic,
     * doClientConnection and closeMQTT all test it first, which is how a send with no client is
     * dropped without error.
     */
    public MqttAndroidClient mqttAndroidClient;

    private String clientId;   //设备ID

    private Vibrator mVibrator;    //  震动模块

    private MqttConnectOptions mqttConnectOptions; //   链接参数

    private String public_theme; //   发布主题

    /**
     * Non-null exactly while a reconnect loop is scheduled; startReconnectTask and
     * closeReconnectTask test and replace it under the instance lock, so at most one loop runs at
     * a time.
     */
    private ScheduledExecutorService reconnectPool;   //  重连定时器

    private String host;       //   服务器

    /**
     * MUTE, VIBRATE and SOUND act as bit flags in playSound: VIBRATE is bit 0 and SOUND bit 1, so
     * both enabled gives 3 and MUTE leaves both clear.
     */
    private int MUTE = 0;    //  静音

    private int VIBRATE = 1;   //   震动

    private int SOUND = 2; //     声音

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static MQTTManager mqttManager; //单例

    /**
     * Replaced on every buildClient call and used for the alert in imHandle, so it is null until
     * the first buildClient.
     */
    public Context mContext;

    private MQTTManager() {
    }

    /**
     * One listener serves every connect attempt, whether it comes from buildMQTTClient,
     * buildClient or the reconnect loop.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.e("mqtt-", "onSuccess");
            // The login flag is read from preferences on each callback, so a connect that finishes
            // after logout neither subscribes nor stops the loop.
            String isLogin = HZconfig.getPre("isLogin", "0");
            if (TextUtils.equals(isLogin, "1")) {
                closeReconnectTask();
                // Subscribing again on every successful connect is needed because the options
                // request a clean session, so the broker keeps no subscription from an earlier
                // connection.
                subscribeToTopic();  //连接成功后订阅主题
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            String isLogin = HZconfig.getPre("isLogin", "0");
            Log.e("mqtt-", "onFailure-" + exception);
            // Unlike connectionLost, a failed connect only starts retries while logged in; if a
            // loop already runs, startReconnectTask returns at once and that loop keeps going.
            if (TextUtils.equals(isLogin, "1")) {
                startReconnectTask();  //连接失败时开启重连任务
            }


        }
    };

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            Log.e("mqtt", "close-connectionLost-" + cause);
            // Starts retries without checking the login flag; if a loop starts after closeMQTT,
            // each attempt returns early because the client is null.
            startReconnectTask(); //mqtt连接断开，开启定时重连任务

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The payload is decoded with the platform default charset, which on Android is UTF-8,
            // matching the UTF-8 encoding used by publish.
            String receiveMsg = new String(message.getPayload());

            // Parsing and dispatch run on the Paho callback thread; handleReceiveMsg catches every
            // exception, so a bad payload cannot throw out of this callback.
            handleReceiveMsg(receiveMsg);
            Log.e("mqtt", "messageArrived-" + message.getId() + "-" + receiveMsg);

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                // getMessage can throw MqttException, which is why both calls sit in this try.
                Log.e("mqtt", "deliveryComplete-" + token.getMessage().toString());
                handleDeliveryMsg(token.getMessage().toString());
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads id1 from the delivered payload text and, if that id is still queued, removes the same
     * model from both resendArray and resendMap so the resend loop stops retrying it; a payload
     * that is not JSON or lacks id1 is ignored by the empty catch.
     */
    private void handleDeliveryMsg(String message) {
        try {
            JSONObject deliveryMsg = new JSONObject(message);
            String dilveryMsgContent = deliveryMsg.getString("id1");
            if (HZconfig.getInstance().resendMap.get(dilveryMsgContent) != null) {
                // The array is searched for the exact model stored in the map, since
                // publishMessage adds the same instance to both.
                HZconfig.getInstance().resendArray.remove(HZconfig.getInstance().resendMap.get(dilveryMsgContent));
                HZconfig.getInstance().resendMap.remove(dilveryMsgContent);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 开启定时重连任务：每 10 秒尝试连接一次，直到连接成功后被关闭
     */
    private synchronized void startReconnectTask() {
        // Returning when a pool exists keeps repeated failures and connection losses from stacking
        // several loops.
        if (reconnectPool != null) return;
        reconnectPool = Executors.newScheduledThreadPool(1);
        // The first attempt runs 10 seconds after scheduling and then every 10 seconds on one pool
        // thread; an exception escaping the task would cancel later runs, which doClientConnection
        // prevents by catching everything.
        reconnectPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                doClientConnection();
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    /**
     * 关闭定时重连任务
     */
    private synchronized void closeReconnectTask() {
        if (reconnectPool != null) {
            // shutdownNow cancels the periodic task and interrupts an attempt in progress; nulling
            // the field lets the next startReconnectTask create a fresh pool.
            reconnectPool.shutdownNow();
            reconnectPool = null;
        }
    }

    /**
     * 重连连接mqtt服务器
     */
    private synchronized void doClientConnection() {
        // Skipping when already connected keeps a still-running loop harmless, for example after a
        // successful connect while logged out, which does not close the loop.
        if (mqttAndroidClient == null || mqttAndroidClient.isConnected()) return;
        try {
            // connect is asynchronous: the outcome arrives later in iMqttActionListener, so the
            // catch only covers a call that could not be started.
            mqttAndroidClient.connect(mqttConnectOptions, null, iMqttActionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**     获取MQTTManage单例

     * @return 获取实例
     */
    public static MQTTManager getInstance() {
        // The outer test avoids taking the class lock on every call once the instance exists; the
        // inner test stops two threads that both saw null from building two instances.
        if (mqttManager == null) {
            synchronized (MQTTManager.class) {
                if (mqttManager == null) {
                    mqttManager = new MQTTManager();
                }
            }
        }
        return mqttManager;
    }

    /**
     * 服务器 tcp://mqtt.example:1883，客户端 ID 为设备 ID；
     * 订阅当前用户 ID 的主题，消息发布到主题 "sendMsg"（与 socket 发消息的事件同名）
     */
    private void buildMQTTClient() {
        // Server, client ID and publish topic are fixed when the client is built, so changing them
        // needs closeMQTT followed by buildClient.
        host = "tcp://mqtt.example:1883";
        clientId = OKMSApp.DEVICE_ID;
        public_theme = "sendMsg";
        // The client is bound to the context passed to the buildClient call that created it.
        mqttAndroidClient = new MqttAndroidClient(mContext, host, clientId);
        mqttAndroidClient.setCallback(mqttCallback);
        mqttConnectOptions = new MqttConnectOptions();
        // With a clean session, queued messages and subscriptions are dropped on disconnect, which
        // is why onSuccess subscribes each time.
        mqttConnectOptions.setCleanSession(true);
        // A connect gives up after 10 seconds, and keep-alive pings every 20 seconds let the
        // client detect a dead link and report connectionLost.
        mqttConnectOptions.setConnectionTimeout(10);
        mqttConnectOptions.setKeepAliveInterval(20);
        doClientConnection();
    }

    /**
     * Can be called on every start-up: with no client it builds one and connects, otherwise it
     * only reconnects, which doClientConnection skips when already connected.
     */
    public void buildClient(Context context) {
        mContext = context;
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mqttAndroidClient == null) {
            buildMQTTClient();
        } else {
            doClientConnection();
        }
    }

    public void publish(String msg) {
        // Before buildClient or after closeMQTT the message is dropped, while the caller's resend
        // queue entry stays until delivery or feedback removes it.
        if (mqttAndroidClient == null) return;
        try {
            // QoS 1 makes the broker acknowledge each message, which is what triggers
            // deliveryComplete; retained is false, so the broker keeps no copy for later
            // subscribers.
            mqttAndroidClient.publish(public_theme, msg.getBytes("UTF-8"), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plain messages go out with an empty imglist array even when the model carries images.
     */
    public void sendMessageToFriend(ImMsgModel model) {
        publishMessage(model, false);
    }

    /**
     * 图文消息：与普通消息相同，另带图片列表 imglist
     */
    public void sendGRFMessageToFriend(ImMsgModel model) {
        publishMessage(model, true);
    }

    /**
     * 记入重发队列、存库（未确认 "0"）后发布。送达后 deliveryComplete 按 id1 移出重发队列。
     */
    private void publishMessage(ImMsgModel model, boolean withImgList) {
        // A model is queued only once per id1, so sending the same message again does not
        // duplicate it; new entries go to the front of resendArray.
        if (!HZconfig.getInstance().resendMap.containsKey(model.id1)) {
            HZconfig.getInstance().resendMap.put(model.id1, model);
            HZconfig.getInstance().resendArray.add(0, model);
        }
        // The resend loop is restarted on every send, even for an id already queued.
        HZconfig.getInstance().reStartResendArray();
        // Saved with status "0" before publishing, so the stored row stays unconfirmed until a
        // msgFeedback push marks it.
        SocketChatMannager.insertToDB(model, "0");
        try {
            JSONObject jo = new JSONObject();
            jo.put("duration", model.duration);
            // Null text fields such as filename, subjectId and quoteContent are replaced with
            // empty strings, because put with a null value would drop the key from the payload.
            jo.put("filename", model.filename != null ? model.filename : "");
            jo.put("fromrealname", model.fromrealname);
            jo.put("fromuid", model.fromuid);
            // An id0 of null or "1000" is sent as an empty string; for example id0 "1000" goes out
            // as "" while "57" goes out unchanged.
            jo.put("id0", model.id0 != null && !TextUtils.equals("1000", model.id0) ? model.id0 : "");
            jo.put("id1", model.id1);
            JSONArray imglist = new JSONArray();
            if (withImgList && model.imglist != null) {
                for (String url : model.imglist) {
                    imglist.put(url);
                }
            }
            jo.put("imglist", imglist);
            jo.put("isgroup", model.isgroup);
            jo.put("msg", model.msg);
            jo.put("msgtime", model.msgtime);
            jo.put("msgtype", model.msgtype);
            // The terminal value is taken from SocketChatMannager's device, not from the MQTT
            // client ID.
            jo.put("terminal", SocketChatMannager.getInstance().getDevice());
            jo.put("torealname", model.torealname);
            jo.put("touid", model.touid);
            jo.put("isSummary", model.isSummary);
            jo.put("subjectId", model.subjectId != null ? model.subjectId : "");
            jo.put("quoteId", model.quoteId);
            jo.put("quoteContent", model.quoteContent != null ? model.quoteContent : "");
            // A JSONException while building skips publishing, but the model stays in the resend
            // queue and the database.
            publish(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 订阅当前用户自己的主题（用户 ID）
     */
    private void subscribeToTopic() {
        if (mqttAndroidClient == null) return;
        try {
            // The topic is the logged-in user's ID at QoS 1; a failure is only logged, and nothing
            // retries until the next successful connect. A null user raises an exception that the
            // catch prints.
            mqttAndroidClient.subscribe(HZconfig.getInstance().user.getUserId(), 1, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.e("mqtt-", "subscribe onSuccess");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e("mqtt-", "subscribe onFailure-" + exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeMQTT() {
        // The reconnect loop is stopped first so it cannot reconnect the client being torn down.
        closeReconnectTask();
        if (mqttAndroidClient != null) {
            try {
                // Each teardown step has its own try, so a failing disconnect still lets
                // unregisterResources run.
                mqttAndroidClient.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // unregisterResources detaches this client from the Paho Android service.
                mqttAndroidClient.unregisterResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the client makes the next buildClient build a new one and makes publish and
            // reconnect attempts return early.
            mqttAndroidClient = null;
        }
    }

    /**
     * 按用户设置提醒："shakeNotice" 为 "1" 时震动，"voiceNotice" 为 "1" 时播放通知音
     */
    public void playSound(Context context) {
        // The context is needed for the vibrator and ringtone, and the user record holds both
        // alert settings.
        if (context == null || HZconfig.getInstance().user == null) return;
        int mode = MUTE;
        // For example shakeNotice "1" and voiceNotice "0" give mode 0|1 = 1, so the phone only
        // vibrates for 300 ms; both "1" give 3 and both alerts run.
        if (TextUtils.equals(HZconfig.getInstance().user.getShakeNotice(), "1")) mode |= VIBRATE;
        if (TextUtils.equals(HZconfig.getInstance().user.getVoiceNotice(), "1")) mode |= SOUND;
        if ((mode & VIBRATE) != 0) {
            if (mVibrator == null) {
                // The vibrator is also fetched here on demand, so vibration works even if
                // buildClient never stored one.
                mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (mVibrator != null) mVibrator.vibrate(300);
        }
        if ((mode & SOUND) != 0) {
            try {
                // Plays the default notification tone; a missing tone comes back null and is
                // skipped, and any other failure is only printed.
                Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles an incoming chat message (mtype 1): converts the JSON to a model, updates the home
     * list, notifies listeners and stores it once per id1, then plays the alert.
     */
    public void imHandle(JSONObject jsonObject) {
        Log.d("mqtt", "\u63a5\u6536\u5230\u6d88\u606f\uff1a " + jsonObject + "");

        ImMsgModel model = jsonStringToModel(jsonObject.toString());
        // jsonStringToModel returns null only when the text is not a JSON object; otherwise
        // missing fields become empty strings or zero.
        if (model == null) return;
        Log.d("mqtt-1", "\u63a5\u6536\u5230\u6d88\u606f\uff1a " + jsonObject + "");


        int isgroup = model.isgroup;
        // For group messages the conversation is the group (touid and its name); for one-to-one
        // messages it is the sender.
        String id = isgroup == 1 ? model.touid : model.fromuid;
        String title = isgroup == 1 ? model.torealname : model.fromrealname;
        // Home entry type is 9 for a group ID longer than 30 characters, 8 for a shorter one and 7
        // for one-to-one; a 36-character touid gives 9, a 10-character one gives 8.
        int type = isgroup == 1 ? (model.touid.length() > 30 ? 9 : 8) : 7;

        // The avatar URL follows the same split: the sender's photo for one-to-one, the work-group
        // picture for long group IDs and the self-group picture for short ones, matching the two
        // URL helpers at the end of the class.
        String img_url = isgroup == 0 ? HZconfig.getInstance().getUserPhoto(model.fromuid) : id.length() > 30 ? HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + id : HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/mainapi/Pic?id=" + id;

        // imgc is the preview text for the message type; group previews put the sender's real name
        // and a colon in front of the same text.
        String imgc = ChatTool.getChatContent(model.msg, model.msgtype);
        // id1 from the payload is kept: the map lookup below and the put at the end both use it.


        String desc = isgroup == 1 ? model.fromrealname + ":" + ChatTool.getChatContent(model.msg, model.msgtype) : imgc;
        Log.d("mqtt-2", "\u63a5\u6536\u5230\u6d88\u606f\uff1a " + model.id1 + jsonObject + "");

        // receiveRepeatImMsgMap filters repeats: only the first arrival of an id1 reaches the home
        // list, EventBus and the database, while repeats fall through to the put and the alert
        // below.
        if (!HZconfig.getInstance().receiveRepeatImMsgMap.containsKey(model.id1)) {

            HomeDataModel.postHomeDataModelToHomeFragment(id, title, desc, type, img_url, model.msgtime, 1, 1001, 102);

            Log.d("mqtt-3", "\u63a5\u6536\u5230\u6d88\u606f\uff1a " + jsonObject + "");


            EventBus.getDefault().post(model);

            /// 存储到数据库
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // Received messages are stored as confirmed, with success 1.
                    model.success = 1;
                    // The key names the conversation from this user's side: for an incoming
                    // one-to-one message touid is the user, so the counterpart is fromuid, and for
                    // a group message touid is the group ID; counterpart, user ID and server IP
                    // are joined with "&".
                    String thumpId = model.touid.equals(HZconfig.getInstance().user.getUserId()) ? model.fromuid : model.touid;
                    String key = thumpId + "&" + HZconfig.getInstance().user.getUserId() + "&" + HZconfig.getInstance().user.getServerIP();
                    DbImModel dbImModel = DbManager.getInstance().convert2DbImModel(model, key);


                    // The insert runs on its own thread so the database write stays off the MQTT
                    // callback thread.
                    DbManager.getInstance().dbImInsert(dbImModel);

                }
            }.start();

        }
        Log.d("mqtt-4", "\u63a5\u6536\u5230\u6d88\u606f\uff1a " + jsonObject + "");

        // The put runs on every arrival, so the map keeps the latest model for each id1 and is
        // never trimmed here.
        HZconfig.getInstance().receiveRepeatImMsgMap.put(model.id1, model);

        // Uses the context stored by buildClient; the alert also sounds for repeated ids.
        playSound(mContext);

    }

    /**
     * mtype 12 posts one fixed home entry, ID "6" and type 6, whose content is the payload Title
     * followed by a fixed suffix; a missing Title or CreateTime becomes an empty string.
     */
    private void seminarHandle(JSONObject jsonObject) {
        HomeDataModel model = new HomeDataModel();
        model.content = jsonObject.optString("Title", "") + "\u6709\u65b0\u6d88\u606f";
        model.time = jsonObject.optString("CreateTime", "");
        model.homeId = "6";
        model.type = 6;

        HomeDataModel.postHomeDataModelToHomeFragment(model.homeId, "", model.content, model.type, "", model.time, 1, 1001, 102);

    }

    //----oa待办任务
    private void oaTaskHandle(JSONObject jsonObject) {
        HomeDataModel model = new HomeDataModel();
        model.content = jsonObject.optString("Content", "");
        model.time = jsonObject.optString("TaskDate", "");
        model.homeId = "2";
        model.type = 2;

        int StatusCode = jsonObject.optInt("StatusCode");

        // A missing StatusCode reads as 0 through optInt, so such a task is not posted; any
        // non-zero code is.
        if (StatusCode != 0) {
            HomeDataModel.postHomeDataModelToHomeFragment(model.homeId, "", model.content, model.type, "", model.time, 1, 1001, 102);

        }

    }

    /**
     * Work-group change push: Type 7 adds a group entry, 9 removes it, 1 renames it, and 2 reports
     * a member change whose details sit in a nested Content JSON string.
     */
    private void workGroupEditHandle(JSONObject jsonObject) {
        Log.e("wordGroupEditHandle", jsonObject.toString());

        int Type = jsonObject.optInt("Type");
        String GroupId = jsonObject.optString("GroupId", "");
        String GroupName = jsonObject.optString("GroupName", "");
        String PostTime = jsonObject.optString("PostTime", "");

        if (Type == 7) {

            HomeDataModel model = new HomeDataModel();
            model.content = "\u65b0\u7684\u5de5\u4f5c\u7fa4\u7ec4";;
            model.time = jsonObject.optString("PostTime", "");
            model.homeId = jsonObject.optString("GroupId", "");
            model.type = 9;
            model.title = jsonObject.optString("GroupName", "");;
            model.headerImageUrl = HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + model.homeId;
            // A new work group is posted as a type 9 entry with the work-group picture.
            HomeDataModel.postHomeDataModelToHomeFragment(model.homeId, model.title, model.content, model.type, model.headerImageUrl, model.time, 1, 1001, 102);
        } else if (Type == 9) {//群主解散群

            // A dissolved group is posted with an empty title and final argument 101, the same
            // form used below when this user leaves or is removed.
            HomeDataModel.postHomeDataModelToHomeFragment(GroupId, "", "", 9, "", "", 1, 1001, 101);
        } else if (Type == 1) {//群名修改

            // A rename keeps type 9 but passes 0 and 1004 in place of 1 and 1001, as the other
            // in-place updates in this class do.
            HomeDataModel.postHomeDataModelToHomeFragment(GroupId, GroupName, "", 9, retrunWorkGroupHeaderImageUrlByGroupId(GroupId), PostTime, 0, 1004, 102);

        } else if (Type == 2) {//成员变化

            try {
                // Content is a JSON string inside the payload; if it is missing, optString returns
                // "" and parsing throws, which the catch below prints.
                JSONObject content = new JSONObject(jsonObject.optString("Content"));
                String action = content.optString("Action");

                if (action == null) return;

                JSONArray member = new JSONArray(content.optString("member"));

                if (member.length() <= 0) return;

                // Only the last element of member is reported: with three members listed, the
                // third one's RealName is used, and getString throws into the catch if RealName is
                // absent.
                JSONObject iterm = member.getJSONObject(member.length() - 1);
                if (iterm == null) return;

                String itermRealName = iterm.getString("RealName");

                if (itermRealName == null) return;

                if (action.equals("21")) {//成员加入

                    HomeDataModel.postHomeDataModelToHomeFragment(GroupId, GroupName, "[" + itermRealName + "\u52a0\u5165\u7fa4\u7ec4]", 9, retrunWorkGroupHeaderImageUrlByGroupId(GroupId), PostTime, 0, 1004, 102);

                } else if (action.equals("22")) {//成员被移除

                    // The member is matched by real name: if it is this user, the entry is posted
                    // with 101 like a dissolution; otherwise a bracketed notice with the member's
                    // name is posted.
                    if (HZconfig.getInstance().user.getRealName().equals(itermRealName)) {

                        HomeDataModel.postHomeDataModelToHomeFragment(GroupId, "", "", 9, "", PostTime, 1, 1001, 101);

                    } else {
                        HomeDataModel.postHomeDataModelToHomeFragment(GroupId, GroupName, "[" + itermRealName + "\u88ab\u79fb\u9664\u7fa4\u7ec4]", 9, retrunWorkGroupHeaderImageUrlByGroupId(GroupId), PostTime, 0, 1004, 102);

                    }


                } else if (action.equals("23")) {//主动添加


                } else if (action.equals("24")) {//成员主动退出

                    if (HZconfig.getInstance().user.getRealName().equals(itermRealName)) {
                        HomeDataModel.postHomeDataModelToHomeFragment(GroupId, "", "", 9, "", PostTime, 1, 1001, 101);

                    } else {
                        HomeDataModel.postHomeDataModelToHomeFragment(GroupId, GroupName, "[" + itermRealName + "\u9000\u51fa\u7fa4\u7ec4]", 9, retrunWorkGroupHeaderImageUrlByGroupId(GroupId), PostTime, 0, 1004, 102);

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * mtype 13 posts a type 8 entry for a newly created self group, using the same picture URL as
     * retrunSelfGroupHeaderImageUrlByGroupId.
     */
    private void addToSelfGroup(JSONObject mcontent) {
        HomeDataModel model = new HomeDataModel();
        model.content = "\u65b0\u7684\u591a\u4eba\u804a\u5929";;
        model.time = mcontent.optString("createtime", "");
        model.homeId = mcontent.optString("groupid", "");
        model.type = 8;
        model.title = mcontent.optString("groupname", "");;
        model.headerImageUrl = HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/mainapi/Pic?id=" + model.homeId;
        HomeDataModel.postHomeDataModelToHomeFragment(model.homeId, model.title, model.content, model.type, model.headerImageUrl, model.time, 1, 1001, 102);
    }

    private void selfGroupEditHandle(JSONObject mcontent) {
        Log.e("selfGroupHandle", mcontent.toString());

        int type = mcontent.optInt("type");
        String groupid = mcontent.optString("groupid", "");
        String groupname = mcontent.optString("groupname", "");
        String membername = mcontent.optString("membername", "");

        // Without a group ID there is no entry to post, so the push is ignored.
        if (groupid.isEmpty()) return;

        if (type == 3) {

            // type 3 removes the self-group entry from the home list using the 101 form.
            HomeDataModel.postHomeDataModelToHomeFragment(groupid, "", "", 8, "", "", 1, 1001, 101);

        } else if (type == 0) {//新增成员

            HomeDataModel.postHomeDataModelToHomeFragment(groupid, groupname, "[" + membername + "\u52a0\u5165\u7fa4\u7ec4]", 8, retrunSelfGroupHeaderImageUrlByGroupId(groupid), "", 0, 1004, 102);

        } else if (type == 1) {//删除成员

            // Matched by real name; when it is this user, the group is also dropped from
            // groupsArray before the entry is removed.
            if (HZconfig.getInstance().user.getRealName().equals(membername)) {

                //被删除自己，关闭群聊
                int groupIdx = HZconfig.getInstance().groupsArray.size();
                // The loop stops at the first match, so removing at i never shifts an index still
                // to be read, and at most one entry with that ID is removed.
                for (int i = 0; i < groupIdx; i++) {
                    if (HZconfig.getInstance().groupsArray.get(i).getID().equals(groupid)) {
                        HZconfig.getInstance().groupsArray.remove(i);
                        break;
                    }
                }

                HomeDataModel.postHomeDataModelToHomeFragment(groupid, "", "", 8, "", "", 1, 1001, 101);

            } else {

                HomeDataModel.postHomeDataModelToHomeFragment(groupid, groupname, "[" + membername + "\u88ab\u79fb\u9664\u7fa4\u7ec4]", 8, retrunSelfGroupHeaderImageUrlByGroupId(groupid), "", 0, 1004, 102);

            }

        } else if (type == 2) {//成员退出

            if (HZconfig.getInstance().user.getRealName().equals(membername)) {

                HomeDataModel.postHomeDataModelToHomeFragment(groupid, "", "", 8, "", "", 1, 1001, 101);

            } else {

                HomeDataModel.postHomeDataModelToHomeFragment(groupid, groupname, "[" + membername + "\u9000\u51fa\u7fa4\u7ec4]", 8, retrunSelfGroupHeaderImageUrlByGroupId(groupid), "", 0, 1004, 102);
            }

        } else if (type == 4) {

            // type 4 refreshes the name and picture with no notice text.
            HomeDataModel.postHomeDataModelToHomeFragment(groupid, groupname, "", 8, retrunSelfGroupHeaderImageUrlByGroupId(groupid), "", 0, 1004, 102);

        }
    }

    /* 处理接收推送的消息*/
    public void handleReceiveMsg(String receiveMsg) {

        // The outer catch swallows every exception, so a payload whose mcontent is not a JSON
        // object is dropped silently, even for a type that never reads mcontent.
        try {
            JSONObject rec = new JSONObject(receiveMsg);
            JSONObject mcontent = new JSONObject(rec.optString("mcontent"));

            String invokeHub = "chatHub";
            String invokeMethod = "";

            // Types with their own handler return from the switch; the rest only choose a hub
            // method name and fall through to the HubMessage step, and an unknown type leaves the
            // name empty so nothing matches below.
            int type = rec.optInt("mtype");

            switch (type) {
                case 0:
                    invokeMethod = "msgFeedback";
                    break;
                case 1: {

                    imHandle(mcontent);

                    return;
                }
                case 2: {

                    handleComingMessage(mcontent);
                    return;
                }
                case 3:
                    invokeMethod = "receiveGroupNotice";
                    break;

                case 4:
                    invokeMethod = "receiveAppNotice";
                    break;

                case 5:
                    invokeMethod = "receiveTodoTask";
                    break;

                case 6:
                    invokeMethod = "receiveAddDiscuss";
                    break;

                case 7:
                    invokeMethod = "receiveDeleteDiscuss";
                    break;

                case 8:
                    invokeMethod = "receiveModifyDiscuss";
                    break;

                case 9:
                    invokeMethod = "receiveFinishDiscuss";
                    break;

                case 10:
                    invokeMethod = "receiveActivateDiscuss";
                    break;

                case 11:
                    invokeMethod = "receiveRemindDiscuss";
                    break;

                case 12: {

                    seminarHandle(mcontent);

                    return;
                }
                case 13:
                    addToSelfGroup(mcontent);
                    return;

                case 14:
                    invokeMethod = "receiveLiveAppInfoNotice";
                    break;

                case 15: {

                    selfGroupEditHandle(mcontent);

                    return;
                }


                case 16: {

                    oaTaskHandle(mcontent);

                    return;
                }

                case 17: {
                    // mtype 17 forces logout: a toast is shown, LoginManager clears the login and
                    // the login screen starts.
                    HZconfig.showToast("\u8bbe\u5907\u5df2\u7ecf\u88ab\u8e22");
                    LoginManager.exitLogin(OKMSApp.getInstance());

                    Intent intent = new Intent(OKMSApp.getInstance(), LoginActivity.class);
                    // NEW_TASK is required to start an activity from the application context, and
                    // CLEAR_TASK removes the existing task so the user cannot go back into the
                    // app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    OKMSApp.getInstance().startActivity(intent);
                    return;
                }
                default:
                    break;
            }

            // The raw mcontent string is wrapped as the single argument, so handlers read it back
            // with getA().get(0).
            ArrayList<String> arg = new ArrayList<String>();
            String mcontentString = rec.optString("mcontent");
            arg.add(mcontentString);
            HubMessage hubMsg = new HubMessage();

            hubMsg.setH(invokeHub);

            hubMsg.setA(arg);

            hubMsg.setM(invokeMethod);


            // Only receiveAddDiscuss and msgFeedback act on the message; the other method names
            // chosen above reach this switch without effect.
            switch (hubMsg.getH()) {

                case "chatHub":
                    switch (hubMsg.getM()) {

                        case "receiveAddDiscuss":
                            Log.e("mqtt", "\u63a5\u6536\u5230\u65b0\u5efa\u7814\u8ba8\uff1a " + receiveMsg.toString());

                            // New discussions go to EventBus subscribers of HubMessage with the
                            // raw mcontent as argument.
                            EventBus.getDefault().post(hubMsg);
                            break;
                        case "msgFeedback":
                            Log.e("\u6d88\u606f\u56de\u6267", hubMsg.getA().get(0));
                            if (hubMsg.getA() == null) return;
                            try {
                                JSONObject jobj = new JSONObject(hubMsg.getA().get(0));
                                // The feedback's Content field holds the confirmed chat message as
                                // JSON.
                                ImMsgModel model = jsonStringToModel(jobj.optString("Content"));

                                // Confirmation removes the message from both resend structures,
                                // the same way handleDeliveryMsg does after broker delivery.
                                if (HZconfig.getInstance().resendMap.get(model.id1) != null) {
                                    HZconfig.getInstance().resendArray.remove(HZconfig.getInstance().resendMap.get(model.id1));
                                    HZconfig.getInstance().resendMap.remove(model.id1);
                                }

                                model.success = 1;
                                Log.e("eeeeeeeee------", model.toString());

                                // Posting the model with success 1 lets listeners mark the message
                                // as sent.
                                EventBus.getDefault().post(model);


                                // Only models with a non-empty id0 are updated in the database; a
                                // payload without id0 gives "" through optString and the stored
                                // row stays as it was.
                                if (model.id0.length() > 0) {
                                    Log.e("\u63a5\u6536\u63a8\u9001\u6d88\u606f----", "\u5b58\u6d88\u606f");
                                    /// 存储到数据库
                                    new Thread() {

                                        @Override
                                        public void run() {
                                            super.run();
                                            // Uses the same key rule as imHandle, so the update
                                            // reaches the row stored for that conversation.
                                            String thumpId = model.touid.equals(HZconfig.getInstance().user.getUserId()) ? model.fromuid : model.touid;
                                            String key = thumpId + "&" + HZconfig.getInstance().user.getUserId() + "&" + HZconfig.getInstance().user.getServerIP();
                                            DbImModel dbImModel = DbManager.getInstance().convert2DbImModel(model, key);
                                            dbImModel.success = "1";
                                            // Marks the stored row success "1", replacing the "0"
                                            // written by publishMessage.
                                            DbManager.getInstance().dbImUpdate(dbImModel);

                                        }
                                    }.start();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        case "disconnectMessage":
                            Log.e("disconnectMessage", hubMsg.getA().get(0));
                            break;

                    }
                    break;

                default:
                    break;
            }

        } catch (Exception exception) {

        }

    }

    private void handleComingMessage(JSONObject mcontent) {

        // mtype 2 shows the top warning dialog only when getCreatedCounter() is above 1 or
        // getHomeIndex() is not 0; otherwise the push is dropped.
        if (OKMSApp.getInstance().getCreatedCounter() > 1 || HZconfig.getInstance().getHomeIndex() != 0) {

            Gson gson = new Gson();
            // Gson maps the mcontent fields onto UpComingBean, and the dialog shows the bean
            // returned by the controller's dealWithContent.
            UpComingBean coming = gson.fromJson(mcontent.toString(), UpComingBean.class);

             upComingMessageController controller = new upComingMessageController(OKMSApp.getInstance());
            UpComingBean bean = controller.dealWithContent(coming);

            WarnTopDialogActivity.startActivity(OKMSApp.getInstance(), bean);

        }
    }

    /**
     * optString and optInt never throw for missing keys and give "" and 0, so a partial payload
     * still yields a model; a payload without id0, for example, yields id0 "", which skips the
     * database update in msgFeedback.
     */
    private ImMsgModel jsonStringToModel(String jsonString) {
        try {
            JSONObject jobj = new JSONObject(jsonString);
            ImMsgModel model = new ImMsgModel();
            model.fromuid = jobj.optString("fromuid");
            model.touid = jobj.optString("touid");
            model.fromrealname = jobj.optString("fromrealname");
            model.torealname = jobj.optString("torealname");
            model.id0 = jobj.optString("id0");
            model.id1 = jobj.optString("id1");
            model.msgtype = jobj.optInt("msgtype");
            model.msgtime = jobj.optString("msgtime");
            JSONArray array = jobj.optJSONArray("imglist");
            // imglist is always a non-null list, empty when the key is absent or holds no items.
            model.imglist = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int t = 0; t < array.length(); t++) {
                    String url = array.optString(t);
                    model.imglist.add(url);
                }
            }
            model.msg = jobj.optString("msg");
            model.filename = jobj.optString("filename");
            model.isgroup = jobj.optInt("isgroup");
            model.isSummary = jobj.optInt("isSummary");
            model.duration = jobj.optInt("duration");
            model.subjectId = jobj.optString("subjectId");
            model.quoteId = jobj.optInt("quoteId");
            model.quoteContent = jobj.optString("quoteContent");
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This uses the imwebapi picture, matching addToSelfGroup, while the work-group builder
     * below uses jpmc showPic.
     */
    private String retrunSelfGroupHeaderImageUrlByGroupId(String groupId) {
        return HZconfig.getInstance().user.getServerIP() + "/imwebapi/api/mainapi/Pic?id=" + groupId;
    }

    private String retrunWorkGroupHeaderImageUrlByGroupId(String groupId) {
        // Work-group picture URL; imHandle and the Type 7 branch of workGroupEditHandle build the
        // same URL inline.
        return HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + groupId;
    }


}
