/*
 * A launch screen that first requires privacy consent, then reads share parameters from a VIEW
 * deep link and sends the user to login or the home screen. Without stored consent, the dialog's
 * agree callback runs the parsing at once; with consent, the parsing is posted after 1.5 seconds.
 * The parsed values sit in fields and are copied as extras into whichever intent is started, so
 * parsing must finish before either navigation method runs. A logged-in user with a cached splash
 * image sees it for three seconds with a tappable skip countdown, and the Timer that drives the
 * countdown is cancelled in onDestroy.
 */
package net.drarorel.okms_hz.base.okmsBase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.login.LoginActivity;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.AgreementAlertDialog;

public class BootActivity extends AppCompatActivity {
    /**
     * Countdown value shown on the skip label. Each tick lowers it first, so the label reads "跳过
     * 2", "跳过 1" and "跳过 0", and at -1 the timer stops and the label hides.
     */
    private int recLen = 3;
    ImageView boot_splash_imageV;
    TextView tv_cutdown;
    // 定义 Timer 对象
    Timer timer = new Timer();
    private Handler handler;
    /**
     * Holds the pending jump to the home screen. The skip tap clears it, so a second tap finds
     * null and does nothing.
     */
    private Runnable runnable;
    /**
     * Share parameters filled by initGetHtmlShareParamas. They keep these defaults when the launch
     * is not a VIEW link, and getQueryParameter can set them to null when a key is missing from
     * the link.
     */
    String shareType = "";
    String teamName = "";
    String teamId = "";
    String fileName = "";
    String dbCode = "";
    String fileSourceType = "";
    String tableName = "";
    String readUrl = "";
    /**
     * Defaults to "xml" unless a read link supplies fileType.
     */
    String fileType = "xml";
    String getUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        boot_splash_imageV = findViewById(R.id.boot_splash_imageV);
        tv_cutdown = findViewById(R.id.tv_cutdown_splash);
        boot_splash_imageV.setVisibility(View.VISIBLE);
        //如果没有同意隐私协议
        if (!OKMSApp.getInstance().isAgreePrivacy()) {
            showAgreementDialog();
        } else {
            // A 1500 ms pause before parsing and navigating, which lets the splash image show when
            // consent was already given.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //解析分享参数并跳转
                    initGetHtmlShareParamas();
                }

            }, 1500);
            Log.e("getShareParams", "bootononCreate");
        }
    }

    /**
     * 显示隐私协议弹窗提示
     */
    private void showAgreementDialog() {
        // Disagreeing ends the whole process. Agreeing stores consent and goes straight to
        // parsing, without the 1.5 s delay used in onCreate.
        AgreementAlertDialog alertDialog = new AgreementAlertDialog(this);
        alertDialog.setAgreeAlertListener(new AgreementAlertDialog.AgreeAlertListener() {
            @Override
            public void disagree() {
                alertDialog.dismiss();
                System.exit(0);
            }

            @Override
            public void agree() {
                OKMSApp.getInstance().setAgreePrivacy();
                alertDialog.dismiss();
                initGetHtmlShareParamas();

            }
        });
        // The back key is consumed, so the dialog can only be left through agree or disagree.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.show();
    }

    /**
     * Only an ACTION_VIEW intent that carries data is parsed, and shareType picks which query keys
     * are read. After that the stored isLogin flag decides between login and the home screen. An
     * ordinary launcher start skips parsing and leaves the defaults in place.
     */
    private void initGetHtmlShareParamas() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Log.e("getShareParamsBoot", action);
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                Log.e("getShareParams", uri + "");
                shareType = uri.getQueryParameter("shareType");
                if (shareType != null && !TextUtils.isEmpty(shareType)) {
                    // Both read types build readUrl from the link's file fields plus fixed empty
                    // and constant parameters. appendQueryParameter encodes each value.
                    if (shareType.equals("readPdf") || shareType.equals("readXml")) {
                        fileType = uri.getQueryParameter("fileType");
                        fileName = uri.getQueryParameter("fileName");
                        dbCode = uri.getQueryParameter("dbCode");
                        fileSourceType = uri.getQueryParameter("fileSourceType");
                        tableName = uri.getQueryParameter("tableName");
                        Uri.Builder builder = Uri.parse("https://km.drarorel.net/read/readonline.ashx?")
                                .buildUpon();
                        builder.appendQueryParameter("filename", fileName);
                        builder.appendQueryParameter("tablename", tableName);
                        builder.appendQueryParameter("dbcode", dbCode);
                        builder.appendQueryParameter("topic", "");
                        builder.appendQueryParameter("fileSourceType", fileSourceType);
                        builder.appendQueryParameter("taskId", "");
                        builder.appendQueryParameter("from", "");
                        builder.appendQueryParameter("groupid", "");
                        builder.appendQueryParameter("appId", "YOUR_APP_ID");
                        builder.appendQueryParameter("filePrimaryKey", "RWZZ20201123000");
                        readUrl = builder.toString();
                    } else if (shareType.equals("joinTeam")) {
                        teamName = uri.getQueryParameter("teamName");
                        teamId = uri.getQueryParameter("teamId");
                    } else if (shareType.equals("personPage")) {
                        getUserId = uri.getQueryParameter("userId");
                    } else if (shareType.equals("teamPage")) {
                        teamId = uri.getQueryParameter("teamId");
                    }
                    Log.e("getShareParams1111", shareType);
                }
            }
        }
        // The preference defaults to "0", so a user who has never logged in is sent to login.
        if (HZconfig.getPre("isLogin", "0").equals("0")) {
            initGoLoginActivity();
        } else {
            Log.e("splashImg", ",3333" + HZconfig.getPre("cacheSplashImg", ""));
            // A non-empty cached image path shows the splash with a skip countdown. Otherwise the
            // app goes to the home screen at once.
            if (HZconfig.getPre("cacheSplashImg", "") != null && HZconfig.getPre("cacheSplashImg", "").length() > 0) {
                Glide.with(this).load(HZconfig.getPre("cacheSplashImg", "")).error(R.drawable.splash).placeholder(R.drawable.splash).into(boot_splash_imageV);
                // The first tick comes after 1000 ms and the following ones every 1000 ms, which
                // matches the 3000 ms jump below.
                timer.schedule(task, 1000, 1000);
                tv_cutdown.setVisibility(View.VISIBLE);

                handler = new Handler();
                // The runnable is assigned inline so the skip listener can remove this exact
                // callback.
                handler.postDelayed(runnable=new  Runnable() {
                    @Override
                    public void run() {
                        goIndexActivity();
                    }
                }, 3000);
                tv_cutdown.setOnClickListener((view) -> {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                        runnable = null;
                        goIndexActivity();
                    }
                });
            } else {
                goIndexActivity();
            }

        }
    }

    /**
     * Passes the raw readUrl, without the token suffix that goIndexActivity adds, together with
     * isBoot=true. Finishing means back from login cannot return here.
     */
    private void initGoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("teamName", teamName);
        intent.putExtra("teamId", teamId);
        intent.putExtra("readUrl", readUrl);
        intent.putExtra("filename", fileName);
        intent.putExtra("dbcode", dbCode);
        intent.putExtra("fileSourceType", fileSourceType);
        intent.putExtra("fileType", fileType);
        intent.putExtra("isBoot", true);
        intent.putExtra("userId", getUserId);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 前往首页
     */
    private void goIndexActivity() {
        Intent i = new Intent(BootActivity.this, BaseIndexActivity.class);
        i.putExtra("shareType", shareType);
        i.putExtra("teamName", teamName);
        i.putExtra("teamId", teamId);
        // The web-view parameter, the OAuth token and devtype=android are appended after readUrl
        // for every share type, including when readUrl is still empty.
        i.putExtra("readUrl", readUrl + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android");
        i.putExtra("filename", fileName);
        i.putExtra("dbcode", dbCode);
        i.putExtra("fileSourceType", fileSourceType);
        i.putExtra("fileType", fileType);
        i.putExtra("userId", getUserId);
        startActivity(i);
        // 关闭跳转动画，并销毁当前启动页
        overridePendingTransition(0, 0);
        finish();
    }


    // 定义一个任务，当定时器的时间一到，这个 TimerTask 对象就会被执行的任务
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //每一秒跳动一次
                    recLen--;
                    tv_cutdown.setText("跳过 " + recLen);
                    if (recLen < 0) {
                        timer.cancel();
                        tv_cutdown.setVisibility(View.GONE);//倒计时结束后隐藏字体
                    }
                }
            });
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Overridden without calling super and returns false for every key, so the Activity's own
        // key-down handling never runs on this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from touching the views once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
