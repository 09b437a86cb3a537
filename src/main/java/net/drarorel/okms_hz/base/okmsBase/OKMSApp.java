/*
 * Starts the app's libraries when the process is created and watches activity lifecycles to tell
 * when the app comes to the foreground, goes to the background or exits. Counters of created and
 * started activities drive the socket chat session. When the started count rises from zero, the
 * session logs in again, and on every return after the first a home-refresh event is posted. When
 * the count falls to zero outside a configuration change, or the last activity is destroyed, the
 * socket is disconnected. Setup that needs privacy consent runs only once the stored flag is "1",
 * either at startup or through setAgreePrivacy.
 */
package net.drarorel.okms_hz.base.okmsBase;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.mob.MobSDK;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.smtt.sdk.QbSdk;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.HashMap;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.utils.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class OKMSApp extends Application implements LifecycleObserver {

    /**
     * Assigned at the top of onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static OKMSApp sInstance;
    /**
     * Started minus stopped activities; it is only logged and does not drive any decision.
     */
    public volatile int activityCount = 0;
    /**
     * Holds a time-based id from initApp until afterAgree replaces it with the ANDROID_ID setting.
     */
    public static String DEVICE_ID;
    private int createdCounter = 0;

    private int startedCounter = 0;
    /**
     * Is 0 until the first foreground entry and 1 afterwards, so later entries post the refresh
     * event. An exit decrements it, so the next entry counts as the first again.
     */
    private int startedFirst = 0;
    /**
     * Remembers whether the last stopped activity stopped for a configuration change, so the
     * restart after a rotation is not treated as a return to the foreground.
     */
    private boolean changingConfig = false;

    private final String isAgreePrivacyStr = "isAgreePrivacy";

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        FlowManager.init(new FlowConfig.Builder(this).build());
        FlowLog.setMinimumLoggingLevel(FlowLog.Level.V);

        HZconfig.getInstance();
        //glide tag id
        ViewTarget.setTagId(R.id.glide_tag);
        //初始化二维码扫描库
        ZXingLibrary.initDisplayOpinion(this);

        ActivityStackManager.getInstance().register(this);//初始化activity堆栈管理

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);//设置监听

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdCounter++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("onActivityStarted", "" + activityCount);
                activityCount++;
                if (startedCounter == 0 && !changingConfig) {
                    if (startedFirst==0){
                        Log.e("TagActivity", "应用第一次到前台了");
                        startedFirst++;
                    }else{
                        Log.e("TagActivity", "应用第二次到前台了");
                        EventBus.getDefault().post(new HZeventBusObject(8888, "refreshHomeData"));
                    }
                    //回到前台时重新连接socket
                    connectSocket();

                }
                startedCounter++;
                // Cleared after every start, so only the one start that follows a
                // configuration-change stop is skipped.
                changingConfig = false;

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                Log.e("onActivityStopped", "" + activityCount);
                if (activityCount == 0) {
                    Log.e("mqtt", "onActivityStopped");
                }
                startedCounter--;
                changingConfig = activity.isChangingConfigurations();
                // A finishing last activity is not treated as backgrounding; in that case the
                // disconnect comes from onActivityDestroyed once createdCounter reaches 0.
                if (startedCounter == 0 && !activity.isChangingConfigurations() && !activity.isFinishing()) {
                    Log.e("TagActivity", "应用到后台了");
                    closeClient();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("onActivityDestroyed", "" + activityCount);
                createdCounter--;
                // A configuration change destroys and recreates the activity, so the count briefly
                // touching 0 must not count as an exit.
                if (createdCounter == 0 && !activity.isChangingConfigurations()) {
                    Log.e("TagActivity", "应用退出了");
                    startedFirst--;
                    closeClient();
                }
            }
        });

        // An exception from initApp or the Retrofit setup is only printed, so LitePal, downloader
        // and push registration below still run.
        try {
            initApp();

            RetrofitUtils.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LitePal.initialize(this);

        initFileDownload();

        //Mob SDK初始化
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(this, net.drarorel.okms_hz.chat.MQTT.RabbitLevelReceiveService.class);
        // Without stored consent, this work waits until setAgreePrivacy is called.
        if (isAgreePrivacy()) {
            afterAgree();
        }

    }

    private void initFileDownload(){
        FileDownloadLog.NEED_LOG = false;
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    private void initQBS() {
        //X5内核初始化设置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("myApplication", " x5内核加载成功？" + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static synchronized OKMSApp getInstance() {
        return sInstance;
    }

    //初始化app数据
    public void initApp() {
        // The current time in milliseconds becomes the device id until consent allows reading
        // ANDROID_ID.
        DEVICE_ID = String.valueOf(System.currentTimeMillis());
        HZconfig.getInstance().getUser();
    }

    public int getCreatedCounter() {
        return createdCounter;
    }

    public void afterAgree() {
        Log.e("tagAgree", "after");
        initQBS();
        DEVICE_ID = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);

        MobSDK.submitPolicyGrantResult(true, null);
    }

    public boolean isAgreePrivacy() {
        // A missing flag reads as "0"; only an exact "1" counts as consent.
        if (TextUtils.equals(HZconfig.getPre(isAgreePrivacyStr, "0"), "1")) {
            return true;
        }
        return false;
    }

    /**
     * Saves the flag, then runs afterAgree at once; each call runs it again.
     */
    public void setAgreePrivacy() {
        HZconfig.setPre(isAgreePrivacyStr, "1");
        afterAgree();
    }
    //开始连接socket并发送登录包
    private void connectSocket() {
        String clientid = HZconfig.getPre("ReceiveClientId", "");
        // A missing, empty or whitespace-only stored id skips the login, so no connection is
        // attempted.
        if (clientid != null && clientid.trim().length() > 0) {
            SocketChatMannager.getInstance().login(clientid);
        }
    }

    private void closeClient(){
        SocketChatMannager.getInstance().disConnect();
    }

}
