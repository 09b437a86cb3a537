/*
 * Receives pushes from the Getui SDK and turns chat pushes into local notifications, home-list
 * updates, EventBus events and database rows. The path runs from onReceiveMessageData, which
 * parses the payload, to imMsgModelToReceivePushManagerModel, which builds a
 * ReceivePushManagerModel, and then to popNotification. popNotification sets the shared
 * notificationManager and then calls createNotificationChannel and createNotification in that
 * order. mContext is set only in onReceiveMessageData, so the notification helpers rely on that
 * call having run first. Unread counts per conversation live in the app-wide HZconfig noticeMap,
 * keyed by receive ID.
 */
package net.drarorel.okms_hz.chat.MQTT;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.MQTT.bean.OAPushModel;
import net.drarorel.okms_hz.chat.MQTT.bean.ReceivePushManagerModel;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 渠道推送
 */
public class RabbitLevelReceiveService extends GTIntentService {
    Context mContext;
    /**
     * Group key shared by each message notification and the summary notification, so the system
     * can bundle them together.
     */
    private static final String NOTIFICATION_GROUP = "net.drarorel.okms_hz.android.activenotifications.notification_type";
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;
    /**
     * Prefix for Android 8+ channel IDs; the voice and shake flags are appended to it to form the
     * full ID.
     */
    public static final String channelId = "okmsHZChat_channelId";
    /**
     * Assigned in popNotification; createNotificationChannel, createNotification and
     * updateNotificationSummary all use it without checking for null.
     */
    NotificationManager notificationManager;


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * Main entry point for transmitted pushes. Delivery feedback is sent before the payload is
     * parsed, so it is reported even when parsing later fails.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {//非常重要
        // Stored for createNotification, which builds its intents and icon from mContext instead
        // of the service context.
        mContext = OKMSApp.getInstance();

        Log.e("GTTransmitMessage", msg.toString());

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Reports the message to the push service with feedback action 90001; the result is only
        // logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.e("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.e("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Uses the platform default charset to decode the bytes.
            String data = new String(payload);
            Log.e("GTIntentService", "receiver payload = " + data);
            try {
                // The payload must be a JSON object whose "mcontent" field holds a second JSON
                // object as a string. A malformed payload throws and ends in the catch below.
                JSONObject followJson = new JSONObject(data);
                JSONObject obj = new JSONObject(followJson.optString("mcontent"));
                ReceivePushManagerModel model = null;
                int channel = followJson.optInt("msgtype");
                // Only msgtype 0 (chat) produces a model; any other value, or a missing field
                // (optInt gives 0), is handled as chat only in the second case. Other types leave
                // model null and return without a notification.
                if (channel == 0) {
                    //  新消息
                    model = imMsgModelToReceivePushManagerModel(obj.toString());
                }

                if (model == null) {
                    return;
                }

                popNotification(model);

            } catch (Exception e){
                // Catches parse and conversion failures so one bad push does not crash the
                // service; only the message is logged.
                Log.e("Exception",e.getMessage());
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        HZconfig.setPre("ReceiveClientId",clientid);
        SocketChatMannager.getInstance().login(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * Maps an IM message to a notification model and has side effects. It updates the home list,
     * or notifies ChatActivity for the user's own messages, posts the message on EventBus and
     * stores it in the database. For a group message (isgroup 1), the conversation is the target
     * group (touid) and the content is prefixed with the sender name, e.g. "Ann:hello". For a
     * private message, the conversation is the sender (fromuid).
     */
    private ReceivePushManagerModel   imMsgModelToReceivePushManagerModel(String event){
        Gson gson=new Gson();
        ImMsgModel imMsgModel=gson.fromJson(event, ImMsgModel.class);
        Log.e("imMsgModel","-------"+imMsgModel.torealname);

        ReceivePushManagerModel model = new ReceivePushManagerModel();
        int isGroup = imMsgModel.isgroup;

        // The receive ID becomes the noticeMap key in popNotification, so every message of one
        // chat shares one unread counter.
        model.setReceiveId(isGroup == 1 ? imMsgModel.touid : imMsgModel.fromuid);
        String headerUrl = isGroup == 0 ?
                           HZconfig.getInstance().getUserPhoto(imMsgModel.fromuid) :
                           HZconfig.getInstance().user.getServerIP()+"/jpmc/api/group/showPic?groupId="+ model.getReceiveId();
        String content =  imMsgModel.isgroup == 0?
                          ChatTool.getChatContent(imMsgModel.msg, imMsgModel.msgtype):
                          imMsgModel.fromrealname + ":"+ChatTool.getChatContent(imMsgModel.msg, imMsgModel.msgtype);
        model.setHeaderUrl(headerUrl);
        model.setTime(imMsgModel.msgtime);
        model.setTitle(isGroup== 1 ? imMsgModel.torealname : imMsgModel.fromrealname);
        model.setType(imMsgModel.isgroup == 1 ? 1 : 0);
        // Each chat push gets a fresh numeric guid (1, 2, 3...). createNotification parses it as
        // the notification ID and the PendingIntent request code.
        model.setGuid(""+notifyId.incrementAndGet());
        model.setContent(content);
        model.setFromUserId(imMsgModel.fromuid);

        // Home list item type: 9 for group chats, 7 for private chats.
        int homeType = isGroup == 1 ? 9 : 7;
        //自己在其他终端发出的消息
        if (imMsgModel.fromuid != null &&
            HZconfig.getInstance().user != null &&
            HZconfig.getInstance().user.getUserId() != null &&
            TextUtils.equals(imMsgModel.fromuid, HZconfig.getInstance().user.getUserId())){
            // A message the current user sent from another device updates the home entry through
            // ChatActivity instead of creating an unread home item. It still gets a notification
            // model, which is returned below.
            ChatActivity.notifyTohome(imMsgModel);
        }else {
            HomeDataModel.postHomeDataModelToHomeFragment(model.getReceiveId(), model.getTitle(), model.getContent(),
                    homeType,headerUrl,
                    imMsgModel.msgtime,1, 1001,102);
        }
        EventBus.getDefault().post(imMsgModel);

        Log.e("发送离线推送消息----",imMsgModel.toString());
        SocketChatMannager.insertToDB( imMsgModel,"1");
        return model;}

    /**
     * Builds a type-3 model for an OA task push, titled "待办任务", with the detail URL kept in the
     * header URL slot. It gives each task ID one stable notification ID, so a repeat push for the
     * same task reuses and replaces its notification.
     */
    private ReceivePushManagerModel   oaPushModelToReceivePushManagerModel(String event){
        Gson gson=new Gson();
        OAPushModel oaPushModel=gson.fromJson(event,OAPushModel.class);

        ReceivePushManagerModel model = new ReceivePushManagerModel();
        model.setReceiveId(oaPushModel.getID());
        model.setType(3);
        model.setContent(oaPushModel.getContent());
        model.setTime(oaPushModel.getTaskDate());
        model.setTitle("待办任务");
        model.setHeaderUrl(oaPushModel.getDetailUrl());

        Random r = new Random();
        int value = 0;
        int notifyID = 0;
        if (!oaPushId.containsKey(oaPushModel.getID())){
            do {
                // nextInt(9999999) gives 0..9999998, and % 9999998 folds 9999998 to 0, so value is
                // 0..9999997 and notifyID is 2..9999999. The loop redraws until the ID is unused
                // in oaPushId.
                value = r.nextInt(9999999) % 9999998;
                notifyID = value + 2;
            }while (oaPushId.containsValue(""+notifyID));
            oaPushId.put(oaPushModel.getID(),""+notifyID);
            model.setGuid(""+notifyID);
        }else {
            model.setGuid(oaPushId.get(oaPushModel.getID()));
        }

        // Posts the task to the home list under the fixed ID "2" with type 2, so all OA tasks
        // update a single home entry.
        HomeDataModel.postHomeDataModelToHomeFragment("2",
                model.getTitle(),
                model.getContent(),
                2,
                "",
                model.getTime(),
                1, 1001,102);
        return model;
    }

    /**
     * Builds a type-4 model from an upcoming-task push. The content is the title that
     * upComingMessageController derives after processing the bean.
     */
    private ReceivePushManagerModel   groupPushModelToReceivePushManagerModel(String event){
        Gson gson=new Gson();
        UpComingBean upComingBean=gson.fromJson(event,UpComingBean.class);

        upComingMessageController messageController= new upComingMessageController(OKMSApp.getInstance());
        UpComingBean comingBean = messageController.dealWithContent(upComingBean);

        ReceivePushManagerModel model = new ReceivePushManagerModel();
        model.setReceiveId(upComingBean.getId());
        model.setType(4);
        model.setContent(upComingMessageController.getTaskTitle(comingBean));
        model.setTime(upComingBean.getPostTime());
        model.setTitle(upComingBean.getPlatFormName());
        // Random guid in 0..Integer.MAX_VALUE-1, so it can be parsed back to an int as the
        // notification ID.
        model.setGuid(""+(int)(Math.random()*Integer.MAX_VALUE));

        return model;
    }

    /**
     * Shows a notification only when OKMSApp counts no activities (activityCount 0), which leaves
     * foreground handling to the open screens. It tracks unread counts in noticeMap by receive ID
     * and stores the model with its count before building the notification.
     */
    private void popNotification(ReceivePushManagerModel model){
        if (OKMSApp.getInstance().activityCount == 0) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //版本>=8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                // The channel must exist before createNotification builds a notification with the
                // same composed channel ID.
                createNotificationChannel(model);
            }
            //消息未读数
            int unReadCount = 1;
            // When noticeMap is null the count stays 1 and nothing is stored, so counting does not
            // carry over between pushes.
            if (HZconfig.getInstance().noticeMap != null) {
                if (HZconfig.getInstance().noticeMap.get(model.getReceiveId()) != null) {
                    ReceivePushManagerModel background = HZconfig.getInstance().noticeMap.get(model.getReceiveId());
                    if (background != null &&
                        background.getGuid() != null &&
                        model.getGuid() != null &&
                        !TextUtils.equals(model.getGuid(), background.getGuid())) {
                        //消息id不匹配 不再重复通知旧消息
                        notificationManager.cancel(Integer.parseInt(background.getGuid()));
                        unReadCount = 1+background.getUnReadNum();
                    }else if(background != null){
                        // Same guid as the stored entry: the stored count is kept, with no
                        // increment.
                        unReadCount = background.getUnReadNum();
                    }
                }

                Log.e("createNotification", "homeID: " + model.getReceiveId());
                model.setUnReadNum(unReadCount);
                HZconfig.getInstance().noticeMap.put(model.getReceiveId(), model);
            }
            createNotification(model);
            Log.d("createNotification", " id0: " + model.getGuid());
        }
    }

    //检测通知是否可行
    public static boolean isNotificationEnabled(Context context, String channelidOrTag) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notificationsEnabled = notificationManagerCompat.areNotificationsEnabled();

//channelidOrTag为NotificationChannel的ID
        if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager .getNotificationChannel(channelidOrTag);
            if (channel == null){
                channel = new NotificationChannel(channelidOrTag, "我的推送类别", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(channel);
                channel = mNotificationManager.getNotificationChannel(channelidOrTag);
            }
            return notificationsEnabled && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return notificationsEnabled;
    }

    private HashMap<String,String> channelID = new HashMap<>();
    /**
     * Maps an OA task ID to its notification ID string. It is an instance field, so it holds IDs
     * only for the pushes handled by this instance.
     */
    private  HashMap<String,String> oaPushId = new  HashMap<>();

    // One counter for the process: each push comes to a new instance of this service.
    private static volatile AtomicInteger notifyId = new AtomicInteger();

    /**
     * Reused as the channel display name and, in createNotification, as the notification title
     * text.
     */
    String channelName = "新消息通知";

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(ReceivePushManagerModel model) {
        // The flags count as on only when they parse to 1; null means off, and a non-numeric value
        // makes parseInt throw NumberFormatException.
        int openShake = Integer.parseInt(HZconfig.getInstance().user.getShakeNotice() == null ? "0" : HZconfig.getInstance().user.getShakeNotice());
        int openVoice = Integer.parseInt(HZconfig.getInstance().user.getVoiceNotice() == null ? "0":HZconfig.getInstance().user.getVoiceNotice());
        String homeId = model.getReceiveId();
        channelName = "新消息通知";
        Log.e("isOPenVoice",openVoice +",,"+openShake+"\uFF0C\uFF0C"+homeId);

        // The channel ID embeds both flags (e.g. "okmsHZChat_channelId10" for sound on and
        // vibration off). On Android 8+ an app cannot change a channel's sound or vibration after
        // creating it, so each setting combination needs its own channel.
        NotificationChannel mChannel = new NotificationChannel(channelId + openVoice + openShake, channelName, NotificationManager.IMPORTANCE_HIGH);

        //设置通道通知时的震动
        if (openShake == 1){
            mChannel.enableVibration(true);
        }else {
            mChannel.enableVibration(false);
            // A one-element zero pattern, together with disabling vibration, keeps the channel
            // silent on vibration.
            mChannel.setVibrationPattern(new long[]{0});
        }
        if (openVoice == 1){
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }else {
            mChannel.setSound(null,null);
        }

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Builds and posts the notification with ID = guid, using the same flag-derived channel ID as
     * createNotificationChannel. For chat models (types 0 and 1), a tap opens BaseIndexActivity
     * with ChatActivity on top of it, so Back returns to the main screen. All other types open
     * BaseIndexActivity alone.
     */
    private void createNotification(ReceivePushManagerModel model) {
        int openShake = Integer.parseInt(HZconfig.getInstance().user.getShakeNotice() == null ? "0" : HZconfig.getInstance().user.getShakeNotice());
        int openVoice = Integer.parseInt(HZconfig.getInstance().user.getVoiceNotice() == null ? "0":HZconfig.getInstance().user.getVoiceNotice());
        Intent intentMain = new Intent();

        Intent[] intents = new Intent[2];
        Intent intentSub = null;
        if (model.getType() == 0 || model.getType() == 1) {
            intentSub = new Intent();
            intentSub.putExtra("friendId", model.getReceiveId());
            intentSub.putExtra("friendName", model.getTitle());
            intentSub.putExtra("isGroup", model.getType() == 1);
            intentSub.putExtra("isChatUsed",false);
            intentSub.setClass(getApplicationContext(), ChatActivity.class);
            intents[0] = intentMain;
            intents[1] = intentSub;
            Log.e("on-levelNoticeTpye", "in");
        } else if(model.getType() == 3){
            //检查更新待办任务
            ArrayList listData = new ArrayList<>();
            intentSub = new Intent();
            intentSub.putExtra("url", model.getHeaderUrl());
            intentSub.putExtra("title", model.getTitle());
            intentSub.putExtra("data", listData);
            intents[0] = intentMain;
        }else if(model.getType() == 4){
            //检查更新待办任务
            intents[0] = intentMain;
        }
        // Set after the branches because intentMain is shared by every case and always targets the
        // main activity.
        intentMain.setClass(mContext, BaseIndexActivity.class);
        PendingIntent activity;
        // Both slots are filled only for chat types, and getActivities then launches them as a
        // back stack. Using the guid as request code with FLAG_UPDATE_CURRENT keeps the
        // PendingIntents of different notifications apart.
        if(intents[0] != null && intents[1] != null){
            activity = PendingIntent.getActivities(mContext, Integer.parseInt(model.getGuid()), intents, PendingIntent.FLAG_UPDATE_CURRENT);
        } else{
            activity = PendingIntent.getActivity(mContext, Integer.parseInt(model.getGuid()),intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this, channelId + openVoice + openShake);
            Log.e("createNotification","channelId: "+channelId);
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }
        // The title is prefixed with the unread count when more than one is pending, e.g. "Ann"
        // with 3 unread becomes "Ann(3条新消息)".
        channelName = TextUtils.isEmpty(model.getTitle()) ? "":model.getTitle();
        if(model.getUnReadNum() > 1){
            channelName += "("+model.getUnReadNum()+"条新消息)";
        }

        mBuilder.setContentTitle(channelName)//设置通知栏标题
                .setContentText(model.getContent())//设置通知栏显示内容
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())//设置通知时间
                .setGroup(NOTIFICATION_GROUP)
                .setContentIntent(activity)//关联PendingIntent
                .setAutoCancel(true);
        if (openShake == 1){
            // Below Android 8 these builder settings decide vibration and sound; on 8+ the
            // channel's settings apply instead.
            mBuilder.setVibrate(new long[]{1000,500,2000});
        }else {
            mBuilder.setVibrate(new long[]{0});
        }
        if (openVoice == 1){
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }else {
            mBuilder.setSound(null);
        }
        Notification notification = mBuilder.build();

        // The guid must be a numeric string; the chat, OA and group paths above all produce one.
        int m = Integer.parseInt(model.getGuid());
        Log.e("createNotification",""+m);
        notificationManager.notify(m, notification);

        return;
    }

    /**
     * Posts a silent summary notification under ID 1 for NOTIFICATION_GROUP while noticeMap holds
     * more than one conversation; otherwise it cancels the summary. It reads notificationManager
     * and noticeMap without null checks, so popNotification must have set them first.
     */
    protected void updateNotificationSummary() {
        int count = HZconfig.getInstance().noticeMap.size();

        Log.e("NotificationSummary", "summary: "+count);

        if (count > 1) {
            //android 8.0 以上需要设置渠道NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The summary uses its own channel "1" with sound and vibration off, so the
                // grouped summary does not alert a second time.
                NotificationChannel channel = new NotificationChannel(""+NOTIFICATION_GROUP_SUMMARY_ID,"OKMS",NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null,null);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(this, ""+NOTIFICATION_GROUP_SUMMARY_ID);
                Log.e("NotificationSummary","channelId: "+channelId);
            } else {
                builder = new NotificationCompat.Builder(this);
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
                   .setAutoCancel(true)
                    .setStyle(new NotificationCompat.InboxStyle())
                    .setContentTitle("OKMS")
                    .setContentText("这是通知")
                    .setGroup(NOTIFICATION_GROUP)
                    .setGroupSummary(true);

            Notification notificationCompat = builder.build();
            notificationManager.notify(NOTIFICATION_GROUP_SUMMARY_ID, notificationCompat);
        } else {
            notificationManager.cancel(NOTIFICATION_GROUP_SUMMARY_ID);
        }
    }
}
