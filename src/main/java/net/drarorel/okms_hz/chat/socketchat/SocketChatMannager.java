/*
 * Keeps one Socket.IO connection to the chat server and moves chat, friend-apply and group-edit
 * traffic over it. login() builds the user's online JSON and passes it to buildClient(), which
 * opens a websocket, registers the listeners and, once connected, announces the user with
 * userOnline. Outgoing messages are stored in the local database and in HZconfig's resend map and
 * array before they are emitted; an incoming copy with the same id1 removes them again. Connection
 * state lives in the volatile fields mSocket, tempUser, user and loginType, which listeners on the
 * socket's thread may clear at any time, so each reader copies mSocket once. checkSocketConnet()
 * reports that state and reconnects when it is missing.
 */
package net.drarorel.okms_hz.chat.socketchat;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.UUID;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewGroupEditEvent;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.login.LoginActivity;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.utils.Media;
import net.drarorel.okms_hz.utils.TimeTools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketChatMannager {
    public static final String TAG = "SocketChat";

    private volatile Socket mSocket;
    /**
     * Login JSON without onlineTime, so two calls for the same user and device give equal strings
     * and login() can skip the second; clearSocket() nulls it to allow a fresh login.
     */
    private volatile String tempUser;
    /**
     * Login JSON including onlineTime; onConnect sends it as userOnline, and
     * LoginOut()/disConnect() rewrite it with isOnline "0" for the offline events.
     */
    private volatile String user;
    private volatile String device;
    private volatile String currentRoom;
    /**
     * -1 until the server answers onlineSuccess, then 1; every disconnect, error or offline reply
     * sets it back to -1, which makes checkSocketConnet() return 0 instead of 1.
     */
    private volatile int loginType = -1;

    private static SocketChatMannager mInstance;

    public static SocketChatMannager getInstance() {
        if (mInstance == null) {
            synchronized (SocketChatMannager.class) {
                if (mInstance == null) {
                    mInstance = new SocketChatMannager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 登录，建立连接
     */
    public void login(String pushId) {
        // The stored flag is "0" after logout or a kick (hadKicked sets it), so nothing reconnects
        // until the user logs in again.
        String isLogin = HZconfig.getPre("isLogin", "0");
        if (TextUtils.equals(isLogin, "0")) {
            return;
        }
        HZconfig.getInstance().reStartResendArray();
        JsonObject jo = new JsonObject();
        jo.addProperty("device", getDevice());
        jo.addProperty("deviceToken", pushId);
        jo.addProperty("gtId", "");
        jo.addProperty("isOnline", "1");//1上线
        jo.addProperty("realName", HZconfig.getInstance().user.getRealName());
        jo.addProperty("userId", HZconfig.getInstance().user.getUserId());
        jo.addProperty("userName", HZconfig.getInstance().user.getUserName());
        jo.addProperty("overallStyle", 1);

        LogArgs0("tempUser_" + tempUser);

        // Because onlineTime is added only after this comparison, a repeated call for the same
        // user, device and push id ends here while a socket is still recorded.
        if (tempUser != null && TextUtils.equals(tempUser, jo.toString())) {//设备相同，用户相同，不做处理
            return;
        }
        tempUser = jo.toString();
        try {
            // The timestamp is added after tempUser was saved, so it reaches the server without
            // changing the deduplication key.
            jo.addProperty("onlineTime", TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000L, "yyyy/MM/dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SocketChatMannager.getInstance().buildClient(jo.toString());
    }

    /**
     * 获取服务地址 连接服务器
     *
     * @param loginJson
     */
    public void buildClient(String loginJson) {
        try {
            LogArgs0("user_" + tempUser);
            // Saved before connecting because onConnect reads it to send userOnline.
            user = loginJson;
            IO.Options options = new IO.Options();
            String url;
            // A uid containing "@dev" selects the development server; any other value, including
            // the empty default, selects the production one.
            if (HZconfig.getPre("uid", "").contains("@dev")) {
                url = "http://chat-dev.example";
            } else {
                url = "https://chat.example";
            }
            options.path = "/hz_im_socket.io";
            // Only the websocket transport is allowed, so the client never falls back to HTTP
            // long-polling.
            options.transports = new String[]{"websocket"};
            loginType = -1;
            Socket oldSocket = mSocket;
            if (oldSocket != null) {
                // Listeners are removed before disconnecting, so the old socket's disconnect event
                // cannot run clearSocket() and wipe the new socket and user stored just below.
                oldSocket.off();
                oldSocket.disconnect();
            }
            mSocket = IO.socket(url, options);
            initLister();
            mSocket.connect();
            LogArgs0("url_" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定监听
     */
    public void initLister() {
        if (mSocket != null) {
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on("onlineSuccess", onlineSuccess);
            mSocket.on(Socket.EVENT_DISCONNECT, disconnect);

            mSocket.on(Socket.EVENT_ERROR, error);
            mSocket.on("outlineSuccess", outlineSuccess);
            // A failed offline request is handled the same as a successful one: the socket is
            // cleared either way.
            mSocket.on("outlineError", outlineSuccess);

            mSocket.on("receiveMsg", receiveMsg);
            mSocket.on("addedRoom", addedRoom);
            mSocket.on("leavedRoom", leavedRoom);

            // Timeouts and connect and reconnect failures share one handler, which drops the
            // socket and restarts the quick resend.
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, error);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, error);
            mSocket.on(Socket.EVENT_RECONNECT_ERROR, error);
            mSocket.on(Socket.EVENT_RECONNECT_FAILED, error);

            mSocket.on("hadKicked", hadKicked);//当前用户被踢
            mSocket.on("otherUserOnline", otherUserOnline);
            mSocket.on("userLoginOut", userLoginOut);
            mSocket.on("newApply", newApply);//好友申请
            mSocket.on("hadGroupEdit", newGroupEdit);//群修改


        }
    }

    private Emitter.Listener onConnect = (args) -> {
        LogArgs0("连接成功", args);
        // Sent on every connect, including automatic reconnects, which is why user has to be set
        // before connect() is called.
        userOnline(user);//移动端发送此消息（注册登录且连接成功时发送）
    };
    private Emitter.Listener otherUserOnline = (args) -> {
        LogArgs0("otherUserOnline", args);
    };
    private Emitter.Listener userLoginOut = (args) -> {
        LogArgs0("userLoginOut2", args);
    };
    private Emitter.Listener newApply = (args) -> {
        LogArgs0("newApply", args);
        if (args != null && args.length > 0) {
            String json = args[0].toString();
            //判断是否是群申请
            handleGroupApply(json);
            EventBus.getDefault().post(new SocketChatNewApplyEvent(json));
        }
    };

    private Emitter.Listener newGroupEdit = (args) -> {
        LogArgs0("newApply", args);
        if (args != null && args.length > 0) {
            String json = args[0].toString();
            EventBus.getDefault().post(new SocketChatNewGroupEditEvent(json));
        }
    };


    private Emitter.Listener hadKicked = (args) -> {
        LogArgs0("hadKicked_当前用户被踢", args);
        // Every piece of user state in HZconfig and UserManager is reset and isLogin set to "0"
        // before the login screen opens, so no later checkSocketConnet() can log the kicked user
        // back in.
        HZconfig.showToast("设备已经被踢");
        HZconfig.getInstance().setTeamGroupList(new ArrayList<>());
        HZconfig.getInstance().setTeamGroupMembers(null);
        HZconfig.getInstance().setChooseTeamGroup(null);
        HZconfig.getInstance().user = new UserManager();
        HZconfig.getInstance().friendsArray.clear();
        UserManager.clearUser();
        HZconfig.getInstance().clearResendArray();
        HZconfig.setPre("isLogin", "0");
        clearSocket();
        Intent intent = new Intent(OKMSApp.getInstance(), LoginActivity.class);
        // The activity is started from the application context, which needs NEW_TASK; CLEAR_TASK
        // drops every screen left open under the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        OKMSApp.getInstance().startActivity(intent);
    };

    private Emitter.Listener receiveMsg = (args) -> {
        LogArgs0("接收到消息", args);
        if (args != null && args.length > 0) {
            handleReceiveMsg(args[0].toString());
        }
    };
    private Emitter.Listener onlineSuccess = (args) -> {

        LogArgs0("上线成功", args);
        loginType = 1;
        // A confirmed online state lets pending messages in the resend queue go out quickly.
        HZconfig.getInstance().reStartResendQuick();

    };

    private Emitter.Listener disconnect = (args) -> {
        LogArgs0("断开连接", args);
        loginType = -1;
        // Clearing tempUser and user here makes the next checkSocketConnet() take its reconnect
        // branch and lets login() proceed instead of returning early.
        clearSocket();
    };

    private Emitter.Listener error = (args) -> {
        LogArgs0("error", args);
        loginType = -1;
        clearSocket();
        // The resend restart runs after the socket is cleared, so its next checkSocketConnet()
        // sees no socket and starts a reconnect.
        HZconfig.getInstance().reStartResendQuick();
    };


    private Emitter.Listener outlineSuccess = (args) -> {
        clearSocket();
        loginType = -1;
        LogArgs0("离线成功", args);

    };

    private Emitter.Listener addedRoom = (args) -> {
        LogArgs0("addedRoom", args);
    };

    private Emitter.Listener leavedRoom = (args) -> {
        LogArgs0("leavedRoom", args);
    };


    private void userOnline(String user) {
        emit("userOnline", user);
    }

    public void LoginOut() {

        if (user != null && mSocket != null) {
            try {
                JSONObject jo = new JSONObject(user);
                jo.put("isOnline", "0");
                jo.put("onlineTime", TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000L, "yyyy/MM/dd HH:mm:ss"));
                LogArgs0("userLoginOut1_" + jo.toString());
                emit("userLoginOut", jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        disConnect();
    }

    public void disConnect() {
        // Pending resends are dropped even when no socket exists, so nothing is retried after
        // going offline.
        HZconfig.getInstance().clearResendArray();
        // The socket itself stays open here; it is closed only when an outlineSuccess,
        // outlineError, disconnect or error event reaches its listener.
        if (user != null && mSocket != null) {
            try {
                JSONObject jo = new JSONObject(user);
                jo.put("isOnline", "0");
                jo.put("onlineTime", TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000L, "yyyy/MM/dd HH:mm:ss"));
                LogArgs0("userOutline_" + jo.toString());
                emit("userOutline", jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearSocket() {
        // Copied once because listeners may null mSocket concurrently; tempUser and user are
        // cleared as well so a later login() is never skipped as a duplicate.
        Socket socket = mSocket;
        if (socket != null) {
            LogArgs0("clearSocket_disconnect");
            socket.disconnect();
        }
        tempUser = null;
        user = null;
        mSocket = null;
    }



    public void sendMessageToFriend(ImMsgModel model) {
        // Called first so a missing connection starts reconnecting before the message is queued;
        // its result picks the resend strategy below.
        int i = checkSocketConnet();
        // Keyed by id1, so sending the same message again neither duplicates it in the map nor in
        // the array; new entries go to the front of the array.
        if (!HZconfig.getInstance().resendMap.containsKey(model.id1)) {
            HZconfig.getInstance().resendMap.put(model.id1, model);
            HZconfig.getInstance().resendArray.add(0, model);
        }
        // 0 means a reconnect is in progress, so the quick resend is used; 1 (online) and -1 (no
        // visible screen) use the regular resend schedule.
        if (i == 0) {
            HZconfig.getInstance().reStartResendQuick();
        }else {
            HZconfig.getInstance().reStartResendArray();
        }
        // Stored with success "0" (pending); the echoed copy from the server is written again with
        // "1" in handleReceiveMsg().
        insertToDB(model, "0");
        JsonObject jo = new JsonObject();
        jo.addProperty("duration", model.duration);
        jo.addProperty("filename", model.filename != null ? model.filename : "");
        jo.addProperty("fromrealname", model.fromrealname);
        jo.addProperty("fromuid", model.fromuid);
        // A null id0 or the value "1000" is sent as an empty string; any other id0 is passed
        // through.
        if (model.id0 != null && !TextUtils.equals("1000", model.id0)) {
            jo.addProperty("id0", model.id0);
        } else {
            jo.addProperty("id0", "");
        }
        jo.addProperty("id1", model.id1);
        // The image list is always sent empty, whatever the model holds.
        jo.add("imglist", new JsonArray());
        jo.addProperty("isgroup", model.isgroup);
        jo.addProperty("msg", model.msg);
        jo.addProperty("msgtime", model.msgtime);
        jo.addProperty("msgtype", model.msgtype);
        jo.addProperty("terminal", getDevice());
        jo.addProperty("torealname", model.torealname);
        jo.addProperty("touid", model.touid);
        jo.addProperty("isSummary", model.isSummary);
        jo.addProperty("subjectId", model.subjectId);
        jo.addProperty("quoteId", model.quoteId);
        jo.addProperty("quoteContent", model.quoteContent);


        // If no socket exists the emit is dropped silently; the message stays in the resend queue
        // until the server echoes it back.
        sendMsg(jo.toString());
    }

    /**
     * 发送消息
     */
    private void sendMsg(String msg) {
        LogArgs0("发送消息—" + msg);
         emit("sendMsg", msg);
    }

    /**
     * Reads mSocket once, since the socket's own thread may clear it at any time (clearSocket).
     */
    private void emit(String event, Object arg) {
        Socket socket = mSocket;
        if (socket != null) socket.emit(event, arg);
    }

//----------------------------------------------------------------
//房间功能
    /**
     * "addRoom" 进入房间
     */
    public void addRoom(String id) {
        // Remembered so leaveRoom() knows which room to leave without being told.
        currentRoom = id;
        emit("addRoom", id);
    }

    /**
     * 退出房间聊天室
     */
    public void leaveRoom() {
        // Calling it with no room joined sends nothing.
        if (currentRoom == null) return;
        emit("leaveRoom", currentRoom);
        currentRoom = null;
    }

    /**
     * 当群移除时，调用这个方法退出房间
     */
    public void leaveRoomFromGroup(String groupId) {
        // Unlike leaveRoom(), the payload is a JSON object naming the group and the current user,
        // and currentRoom is left unchanged.
        JsonObject jo = new JsonObject();
        jo.addProperty("toUserId", groupId);
        jo.addProperty("fromUserId", HZconfig.getInstance().user.getUserId());
        jo.addProperty("isGroup", 1);
        String msg = jo.toString();
        emit("leaveRoom", msg);
    }
//------------------------------------------------------------------


    /**
     * 信息格式分发
     */
    private void handleReceiveMsg(String msg) {
        try {

            LogArgs0("推送聊天消息处理： " + msg);
            // Returns null for text that is not JSON; the exception that follows in insertToDB()
            // is caught below, so such a message is dropped.
            ImMsgModel imMsgModel = jsonStringToModel(msg);
            insertToDB(imMsgModel, "1");
            // Removed before the own-or-other decision, so echoed and foreign messages both clear
            // their id1 from this set.
            HZconfig.getInstance().sendSetIds.remove(imMsgModel.id1);
            //如果 包含在重发就是自己发的 消息不处理 否则都是别人的消息需要处理
            if (HZconfig.getInstance().resendMap.get(imMsgModel.id1) != null ||
                    (imMsgModel.fromuid != null && HZconfig.getInstance().user != null && HZconfig.getInstance().user.getUserId() != null && TextUtils.equals(imMsgModel.fromuid, HZconfig.getInstance().user.getUserId()))) {
                //此消息时自己发的
                LogArgs0("handleReceiveMsg1_自己发送的消息处理");
                HZconfig.getInstance().resendArray.remove(HZconfig.getInstance().resendMap.get(imMsgModel.id1));
                HZconfig.getInstance().resendMap.remove(imMsgModel.id1);
                imMsgModel.success = 1;
                EventBus.getDefault().post(imMsgModel);
                ChatActivity.notifyTohome(imMsgModel);
            }else{
                LogArgs0("handleReceiveMsg2_接收到其他人发送的消息处理");
                imHandle(imMsgModel);
                noticePhone();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void imHandle(ImMsgModel imMsgModel) {
        if (imMsgModel == null) return;
        int isgroup = imMsgModel.isgroup;
        // For group messages the conversation is the group (touid); for direct messages it is the
        // sender.
        String uid = isgroup == 1 ? imMsgModel.touid : imMsgModel.fromuid;
        String name = isgroup == 1 ? imMsgModel.torealname : imMsgModel.fromrealname;
        // Type 7 is a direct chat, 8 a group, and 9 a group whose id is longer than 30 characters;
        // for example isgroup 1 with a 36-character touid gives 9.
        int type = 7;
        if (isgroup == 1) {
            type = 8;
            if (imMsgModel.touid.length() > 30) {
                type = 9;
            }
        }
        String headurl;
        // The avatar uses the same split: a direct chat shows the sender's photo, a long group id
        // fetches that group's picture, and any other group uses the default group image.
        if (isgroup == 0) {//联系人
            headurl = HZconfig.getInstance().getUserPhoto(imMsgModel.fromuid);
        }else if(uid.length() > 30){//研究组
            headurl = HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic?groupId=" + uid;
        }else {
            headurl = HZconfig.getInstance().user.getServerIP()+"/hzimapi/image/defaultgroupphoto.JPG";
        }
        String content = ChatTool.getChatContent(imMsgModel.msg, imMsgModel.msgtype);
        // The received id1 is kept, so the model still matches the row insertToDB stored.
        HomeDataModel.postHomeDataModelToHomeFragment(uid, name, isgroup == 1 ? imMsgModel.fromrealname +":"+ChatTool.getChatContent(imMsgModel.msg, imMsgModel.msgtype) : content, type, headurl, imMsgModel.msgtime, 1, 1001, 102);
        EventBus.getDefault().post(imMsgModel);
    }


    private ImMsgModel jsonStringToModel(String msg) {
        JSONObject msgobj = null;
        ImMsgModel imMsgModel = null;
        try {
            // Missing fields become "" for strings and 0 for numbers through optString/optInt, so
            // only text that is not valid JSON yields null.
            msgobj = new JSONObject(msg);
            imMsgModel = new ImMsgModel();
            imMsgModel.fromuid = msgobj.optString("fromuid");
            imMsgModel.touid = msgobj.optString("touid");
            imMsgModel.fromrealname = msgobj.optString("fromrealname");
            imMsgModel.torealname = msgobj.optString("torealname");
            imMsgModel.id0 = msgobj.optString("id0");
            imMsgModel.id1 = msgobj.optString("id1");
            imMsgModel.msgtype = msgobj.optInt("msgtype");
            imMsgModel.msgtime = msgobj.optString("msgtime");
            JSONArray imglistarr = msgobj.optJSONArray("imglist");
            // Always a non-null list, empty when the field is missing or empty.
            imMsgModel.imglist = new ArrayList<>();
            if (imglistarr != null && imglistarr.length() > 0) {
                for (int i = 0; i < imglistarr.length(); i++) {
                    String string = imglistarr.optString(i);
                    imMsgModel.imglist.add(string);
                }
            }
            imMsgModel.msg = msgobj.optString("msg");
            imMsgModel.filename = msgobj.optString("filename");
            imMsgModel.isgroup = msgobj.optInt("isgroup");
            imMsgModel.isSummary = msgobj.optInt("isSummary");
            imMsgModel.duration = msgobj.optInt("duration");
            imMsgModel.subjectId = msgobj.optString("subjectId");
            imMsgModel.quoteId = msgobj.optInt("quoteId");
            imMsgModel.quoteContent = msgobj.optString("quoteContent");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imMsgModel;
    }



    public String getDevice() {
        if (device == null) {
            // Built once from the brand, model and Android release, then cached, so the same
            // string goes into every login and message terminal field.
            device = "android_" + Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
        }
        return device;
    }




    /**
     * 检查Socket连接
     *
     * @return 1登陆成功 0未登录成功，但是已经在重连 -1无前台界面，不重连
     */
    public int checkSocketConnet() {
        // No activity is counted as running, so no reconnect is attempted while the app is in the
        // background.
        if (OKMSApp.getInstance().activityCount == 0) {
            return -1;
        } else if (mSocket == null || tempUser == null || user == null) {
            String pushId = HZconfig.getPre("ReceiveClientId", "");
            if (pushId != null && pushId.trim().length() > 0) {
                SocketChatMannager.getInstance().login(pushId);
            }
            return 0;
        } else if (loginType == 1) {
            return 1;
        } else {
            // A socket exists but onlineSuccess has not arrived yet.
            return 0;
        }
    }

    /**
     * 发送好友申请
     */
    public void sendNewApply(String json) {
        // Only triggers a reconnect when needed; the emit below runs regardless and is dropped if
        // no socket exists.
        checkSocketConnet();
        LogArgs0("sendNewApply—" + json);
        emit("sendNewApply", json);
    }

    /**
     * 发送群编辑
     */
    public void sendGroupEdit(String json) {
        checkSocketConnet();
        LogArgs0("groupEdit—" + json);
        emit("groupEdit", json);
    }


    /**
     * The body is empty, so every log call in this class does nothing beyond evaluating its
     * arguments.
     */
    public static void LogArgs0(String tag, Object... o) {
    }


    public static void insertToDB(ImMsgModel msgModel, String success) {
        // The key names the other party: if the message is addressed to this user it is the
        // sender, otherwise the recipient. Messages from A to the user and from the user to A both
        // give "A&<userId>&<serverIP>", so one conversation shares one key; group messages use the
        // group id.
        String socket_id = msgModel.touid.equals(HZconfig.getInstance().user.getUserId()) ? msgModel.fromuid : msgModel.touid;
        socket_id += "&" + HZconfig.getInstance().user.getUserId() + "&" + HZconfig.getInstance().user.getServerIP();
        DbImModel dbImModel = DbManager.getInstance().convert2DbImModel(msgModel, socket_id);
        dbImModel.success = success;
        DbManager.getInstance().dbInsertAndUpdate(dbImModel);
    }

    private void noticePhone() {
        String sd = HZconfig.getInstance().user.getShakeNotice();
        // A missing setting counts as "0"; a non-numeric value throws, and handleReceiveMsg()
        // catches it.
        sd = sd == null ? "0" : sd;
        int i = Integer.parseInt(sd);
        String ss = HZconfig.getInstance().user.getVoiceNotice();
        ss = ss == null ? "0" : ss;
        int j = Integer.parseInt(ss);
        // Vibration and sound are separate settings; each fires only when it equals 1.
        if (i == 1)
            Media.set_vibrator();
        if (j == 1)
            Media.play_voice();
    }

    /**
     * 判断是否是群申请
     */
    private void handleGroupApply(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String edit = jsonObject.optString("edit");
            // An "edit" field marks a non-apply payload, so only payloads without it, or with it
            // empty, are read as applications.
            if (edit.isEmpty()) {
                newApplyBean newApply = new Gson().fromJson(json, newApplyBean.class);
                if (newApply != null) {
                    // Only group applications change state; the type picks the status stored for
                    // the target group, and types 2 and 5 also leave that group's room. Other
                    // types are ignored.
                    if (newApply.getIsGroup() == 1) {
                        int type = newApply.getType();
                        switch (type) {
                            case 1:
                                HZconfig.getInstance().teamGroupStatus.put(newApply.getToId(), 0);
                                break;
                            case 2:
                                HZconfig.getInstance().teamGroupStatus.put(newApply.getToId(), 2);
                                leaveRoomFromGroup(newApply.getToId());
                                break;
                            case 5:
                                HZconfig.getInstance().teamGroupStatus.put(newApply.getToId(), 1);
                                leaveRoomFromGroup(newApply.getToId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
