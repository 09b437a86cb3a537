/*
 * Process-wide singleton holding shared session state: the logged-in user, contact and group
 * lists, the team-group selection and the chat resend queue. getInstance creates it together with
 * two handlers on one background WATCH_DOG looper; mHandler drives the resend runnable r and
 * mToastHandler queues toasts. Static helpers wrap a private SharedPreferences file and a single
 * progress dialog, and instance helpers build OkHttp requests carrying the user's access token.
 * The resend cycle starts from reStartResendArray or reStartResendQuick, and each run of r calls
 * checkResendArray to retry or drop queued messages.
 */
package net.drarorel.okms_hz.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.MQTT.bean.ReceivePushManagerModel;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.helper.ChatAdapterChangeDataEvent;
import net.drarorel.okms_hz.chat.chat.helper.SendMessageHelper;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.Group;
import net.drarorel.okms_hz.contact.newGroup.newGroupBean;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.CustomProgressDialog;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class HZconfig {
    public static int DEFAULT_WEB_TYPE = 1;
    public static String OPEN_TYPE = "openType";
    public static String ORGANIZATIONID_INTEGRAL = "01367693-6aed-4499-9937-10fb0798a81a";
    protected static String PREF_NAME = "cnki.okms_hz";
    public static int REPORT_WEB_TYPE = 2;
    /**
     * Looper of the WATCH_DOG thread, created once by getWathchdogLooper and shared by mHandler
     * and mToastHandler.
     */
    private static Looper WATHCHDOG_LOOPER;
    /**
     * Single shared dialog; ShowColleagueProgressDialog replaces it and MissProgressDialog clears
     * it.
     */
    private static CustomProgressDialog customProgressDialog;
    private static HZconfig hzConfig;
    public static String draftText = "#草稿#";
    /**
     * One Toast reused across showToast calls, so new text replaces the shown text instead of
     * stacking toasts.
     */
    private static Toast toast;
    public ArrayList<Activity> chatActivityArray;
    private OkHttpClient client;
    public ArrayList<Contact> friendsArray;
    static Handler mHandler;
    public ArrayList<Contact> allMembersArray = new ArrayList();
    public ArrayList<Contact> orgsArray = new ArrayList();
    public ArrayList<Group> groupsArray = new ArrayList();
    public ArrayList<newGroupBean> newImGroupArray = new ArrayList();
    public ArrayList<HomeDataModel> recentlyChatMembers = new ArrayList();
    /**
     * Kept in step with resendArray: checkResendArray removes an expired message from both, by its
     * id1 here, and also drops that id1 from sendSetIds.
     */
    public HashMap<String, ImMsgModel> resendMap = new HashMap();
    public ArrayList<ImMsgModel> resendArray = new ArrayList();
    public HashSet<String> sendSetIds = new HashSet();
    public HashMap<String, ImMsgModel> receiveRepeatImMsgMap = new HashMap();
    public HashMap<String, ReceivePushManagerModel> noticeMap = new HashMap();
    public UserManager user;
    private String signature;
    private List<String> findPageTitleList = new ArrayList();
    public HashMap<String, Integer> teamGroupStatus = new HashMap();
    private MyGroupsBean teamGroupChoose;
    private List<GroupMemebrBean> teamGroupMembers;
    private List<MyGroupsBean> teamGroupList;
    private int homeIndex;
    public HashMap<String, HomeDataModel> okmsappHomeMap;
    public ChatActivity rabbitChatActivity = null;
    static Handler mToastHandler;
    /**
     * Resend watchdog run on mHandler. With no activity counted it disconnects the socket and
     * cancels everything queued, ending the cycle; otherwise it retries the queue and reschedules
     * itself, 120 s after a socket status of 1 and 20 s after 0. Any other status reschedules
     * nothing, so the cycle stops until reStartResendArray or reStartResendQuick posts it again.
     */
    Runnable r = new Runnable() {
        public void run() {
            SocketChatMannager.LogArgs0("resendArray_处理当前");
            if (OKMSApp.getInstance().activityCount == 0) {
                SocketChatMannager.getInstance().disConnect();
                mHandler.removeCallbacksAndMessages(null);
                SocketChatMannager.LogArgs0("resendArray_后台");
            } else {
                int i = SocketChatMannager.getInstance().checkSocketConnet();
                checkResendArray(i);
                EventBus.getDefault().post(new ChatAdapterChangeDataEvent());
                if (i == 1) {
                    SocketChatMannager.LogArgs0("resendArray_当前已连接");
                    // Clearing first leaves this as the only pending callback on mHandler, so
                    // repeated runs never pile up.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 120000L);
                } else if (i == 0) {
                    SocketChatMannager.LogArgs0("resendArray_连接重试");
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 20000L);
                }
            }
        }
    };

    public HZconfig() {
        this.friendsArray = new ArrayList();
        this.chatActivityArray = new ArrayList();
    }

    /**
     * Creates the singleton on first call together with both handlers, so mHandler and
     * mToastHandler stay null until getInstance has run once; showToast and the resend methods
     * depend on that.
     */
    public static HZconfig getInstance() {
        synchronized (HZconfig.class) {
            if (hzConfig == null) {
                synchronized (HZconfig.class) {
                    if (hzConfig == null) {
                        hzConfig = new HZconfig();
                        mHandler = new Handler(getWathchdogLooper());
                        mToastHandler = new Handler(getWathchdogLooper());
                    }
                }
            }
            return hzConfig;
        }
    }

    /**
     * Starts the WATCH_DOG HandlerThread at most once under the class lock; getLooper waits until
     * the thread has prepared its looper, so the returned value is ready for a Handler.
     */
    public static Looper getWathchdogLooper() {
        if (WATHCHDOG_LOOPER == null) {
            synchronized (HZconfig.class) {
                if (WATHCHDOG_LOOPER == null) {
                    HandlerThread handlerThread = new HandlerThread("WATCH_DOG");
                    handlerThread.start();
                    WATHCHDOG_LOOPER = handlerThread.getLooper();
                }
            }
        }
        return WATHCHDOG_LOOPER;
    }

    /**
     * Writes to the private PREF_NAME preferences; apply saves to disk asynchronously but updates
     * memory at once, so a following getPre sees the new value.
     */
    public static void setPre(String key, String value) {
        OKMSApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getPre(String key, String defaultValue) {
        return OKMSApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void ShowColleagueProgressDialog(Context context) {
        try {
            // Dismissing any earlier dialog first keeps at most one progress dialog on screen.
            MissProgressDialog();
            customProgressDialog = CustomProgressDialog.createDialog(context);
            customProgressDialog.show();
            customProgressDialog.setCanceledOnTouchOutside(false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void MissProgressDialog() {
        try {
            // A dialog that exists but is not showing stays referenced; only a showing one is
            // cancelled and dropped.
            if ((customProgressDialog != null) && (customProgressDialog.isShowing())) {
                customProgressDialog.cancel();
                customProgressDialog = null;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final String text) {
        // Dropping queued toast posts means only the latest text is shown when calls arrive
        // quickly.
        mToastHandler.removeCallbacksAndMessages(null);
        mToastHandler.post(new Runnable() {
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(OKMSApp.getInstance(), text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }

    public void getUser() {
        this.user = new UserManager();
        this.user.getUserFromCache();
    }

    /**
     * Builds the avatar URL from the stored loginIP: a stored value X and userId 42 give
     * X/api/api/image/avatar/42; with no loginIP saved the prefix is the literal defValue.
     */
    public String getUserPhoto(String userId) {
        return OKMSApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString("loginIP", "defValue") +
                "/api/api/image/avatar/" + userId;
    }

    public ArrayList<Contact> getFriendsArray() {
        return this.friendsArray;
    }

    public void setFriendsArray(ArrayList<Contact> friendsArray) {
        this.friendsArray = friendsArray;
    }

    public List<MyGroupsBean> getTeamGroupList() {
        return this.teamGroupList;
    }

    public void setTeamGroupList(List<MyGroupsBean> teamGroupList) {
        this.teamGroupList = teamGroupList;
    }

    public void setChooseTeamGroup(MyGroupsBean teamGroupChoose) {
        this.teamGroupChoose = teamGroupChoose;
    }

    public MyGroupsBean getTeamGroupChoose() {
        // With nothing chosen in memory, falls back to the ID saved under
        // CURRENT_PROJECT_GROUPS_NAME plus the user ID and returns a fresh bean with only that ID
        // set, without caching it; a missing or blank stored value gives null. user must already
        // be loaded, for example by getUser.
        if (this.teamGroupChoose == null) {
            String str = getPre("CURRENT_PROJECT_GROUPS_NAME" + getInstance().user.getUserId(), "");
            if ((str != null) && (str.trim().length() > 0)) {
                MyGroupsBean groupsBean = new MyGroupsBean();
                groupsBean.setID(str);
                return groupsBean;
            }
        }
        return this.teamGroupChoose;
    }

    public List<GroupMemebrBean> getTeamGroupMembers() {
        return this.teamGroupMembers;
    }

    public void setTeamGroupMembers(List<GroupMemebrBean> teamGroupMembers) {
        this.teamGroupMembers = teamGroupMembers;
    }

    public Request getRequest(String url) {
        return getReqBuilder(url).build();
    }

    public Request.Builder getReqBuilder(String url) {
        // Headers.of takes alternating names and values: a Cookie of webViewPara=token and an
        // accesstoken header carrying the same OAuth token, read fresh on each call.
        return new Request.Builder().url(url)
                .headers(Headers.of(new String[]{"Cookie", getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken(), "accesstoken",
                        Util.getOAuthAccessToken()}));
    }

    public OkHttpClient getOkHttp() {
        // Built once on first use with 200-second connect, read and write timeouts, then reused.
        if (this.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(200L, TimeUnit.SECONDS);
            builder.readTimeout(200L, TimeUnit.SECONDS);
            builder.writeTimeout(200L, TimeUnit.SECONDS);
            this.client = builder.build();
        }
        return this.client;
    }

    public void reStartResendArray() {
        // Cancels everything pending on mHandler, including a scheduled r, and restarts the resend
        // cycle after 30 s; reStartResendQuick does the same after 10 s.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this.r, 30000L);
    }

    public void reStartResendQuick() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this.r, 10000L);
    }

    public void clearResendArray() {
        // Unlike clearResend, this also stops the resend cycle; neither method touches sendSetIds.
        mHandler.removeCallbacksAndMessages(null);
        if (this.resendMap != null) {
            this.resendMap.clear();
        }
        if (this.resendArray != null) {
            this.resendArray.clear();
        }
    }

    public void clearResend() {
        if (this.resendMap != null) {
            this.resendMap.clear();
        }
        if (this.resendArray != null) {
            this.resendArray.clear();
        }
    }

    public List<String> getFindPageTitleList() {
        return this.findPageTitleList;
    }

    public void setFindPageTitleList(List<String> findPageTitleList) {
        this.findPageTitleList = findPageTitleList;
    }

    public int getHomeIndex() {
        return this.homeIndex;
    }

    public void setHomeIndex(int homeIndex) {
        this.homeIndex = homeIndex;
    }

    public String getSignature() {
        // Lazily set to the current time in milliseconds as a string and kept until resetSignature
        // replaces it.
        if (this.signature == null) {
            resetSignature();
        }
        return this.signature;
    }

    public void resetSignature() {
        this.signature = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Only a socketStatus of 1 triggers sending.
     */
    private void checkResendArray(int socketStatus) {
        // Walks resendArray from index resendMap.size() - 1 down to 0, so removing an expired
        // entry does not shift the entries still to visit. msgtime is parsed as yyyy/MM/dd
        // HH:mm:ss; a message sent 6 minutes ago is 360000 ms old, over 300000, and is removed,
        // while a 4-minute-old one is resent when the status allows.
        int i;
        if ((this.resendMap != null) && (this.resendMap.size() > 0)) {
            i = getInstance().resendMap.size() - 1;
            while (i >= 0) {
                ImMsgModel imMsgModel = getInstance().resendArray.get(i);
                // Messages pending longer than five minutes are dropped from the resend queue
                if (System.currentTimeMillis() - TimeTools.getTimeStringToDate(imMsgModel.msgtime, "yyyy/MM/dd HH:mm:ss") > 300000L) {
                    this.resendMap.remove(imMsgModel.id1);
                    this.resendArray.remove(imMsgModel);
                    this.sendSetIds.remove(imMsgModel.id1);
                } else if (socketStatus == 1) {
                    SendMessageHelper.getInstance().sendMessage(imMsgModel, null);
                }
                i -= 1;
            }
            SocketChatMannager.LogArgs0("resendArray_发送消息重试_" + this.resendMap.size());
        } else {
            // With an empty or null map, all three collections are reset to empty, creating any
            // that are null, so later code can use them without null checks.
            if (this.resendArray != null) {
                this.resendArray.clear();
            } else {
                this.resendArray = new ArrayList<>();
            }
            if (this.sendSetIds != null) {
                this.sendSetIds.clear();
            } else {
                this.sendSetIds = new HashSet<>();
            }
            if (this.resendMap != null) {
                this.resendMap.clear();
            } else {
                this.resendMap = new HashMap<>();
            }
        }
    }

    public HashMap<String, Integer> getTeamGroupStatus() {
        // Recreates the map if it was set to null, so callers always get a usable map.
        if (this.teamGroupStatus == null) {
            this.teamGroupStatus = new HashMap();
        }
        return this.teamGroupStatus;
    }
}
