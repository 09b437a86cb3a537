/*
 * Opens a web note editor for one note and exchanges the note content with the page. onCreate
 * reads the note fields from the intent, then buildUrl turns them into mUrl, and only after that
 * does initView load it. A WebViewClient watches each finished page. It either closes the activity
 * when the page signals a return, or hides the progress bar and pushes the stored content and user
 * info into the page. The page sends edited content back through the HandNoteJSBridge object,
 * which forwards it to EventBus subscribers.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.team.team.team.fragment.MeetingNoteFragment;

import org.greenrobot.eventbus.EventBus;

public class HandNoteWebActivity extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgress;
    private String mUrl;
    /**
     * Taken from intent extras in onCreate. Any of them may be null when the caller left the extra
     * out; buildUrl and setWebViewDate handle that case.
     */
    private String userId, teamId, noteId, title, modifyTime, parentId, mContent;
    /**
     * Stays null unless the "userinfo" extra is actually a MeetingNoteBean.UserInfoBean;
     * setWebViewDate then sends an empty string instead.
     */
    private MeetingNoteBean.UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_note_web);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            teamId = getIntent().getStringExtra("teamid");
            noteId = getIntent().getStringExtra("noteid");
            title = getIntent().getStringExtra("title");
            parentId = getIntent().getStringExtra("parentid");
            mContent = getIntent().getStringExtra("content");
            modifyTime = getIntent().getStringExtra("modifyTime");
            if (getIntent().getSerializableExtra("userinfo") instanceof MeetingNoteBean.UserInfoBean) {
                userInfoBean = (MeetingNoteBean.UserInfoBean) getIntent().getSerializableExtra("userinfo");
            }
        }
        // buildUrl must run before initView, because initView loads mUrl.
        buildUrl();
        initView();
    }

    private void buildUrl() {
        // The query string comes after the "#" fragment, so the parameters go to the page's
        // client-side routing rather than to the server request.
        String baseUrl = HZconfig.getInstance().user.getServerIP() +
                "/jpmc/teamHome/index#/editor-byUser";
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("?");
        // Every parameter is written even when empty, so the key list always has the same order.
        // Example: only userId "u1" set gives
        // "?userId=u1&teamId=&noteId=&title=&parentId=&modifyTime=&devtype=android&...".
        if (!TextUtils.isEmpty(userId))
            sb.append("userId=" + userId);
        else
            sb.append("userId=");
        if (!TextUtils.isEmpty(teamId))
            sb.append("&teamId=" + teamId);
        else
            sb.append("&teamId=");
        if (!TextUtils.isEmpty(noteId))
            sb.append("&noteId=" + noteId);
        else
            sb.append("&noteId=");
        // Only title and modifyTime are URL-encoded, since they may hold spaces or reserved
        // characters; the id values are appended as they are.
        if (!TextUtils.isEmpty(title))
            sb.append("&title=" + URLEncoder.encode(title));
        else
            sb.append("&title=");
        if (!TextUtils.isEmpty(parentId))
            sb.append("&parentId=" + parentId);
        else
            sb.append("&parentId=");
        if (!TextUtils.isEmpty(modifyTime))
            sb.append("&modifyTime=" + URLEncoder.encode(modifyTime));
        else
            sb.append("&modifyTime=");
        // The token's parameter name comes from the user config rather than being fixed, and the
        // client IP follows it.
        sb.append("&devtype=android")
                .append("&" + HZconfig.getInstance().user.getWebViewPara()
                        + "=" + HZconfig.getInstance().user.getToken()
                        + "&ip=" + HZconfig.getInstance().user.getClientIp());

        mUrl = sb.toString();

        // the full URL carries the login token, so only the base is logged
        Log.d("buildUrl", "buildUrl: " + baseUrl);
    }

    private void initView() {
        mWebView = findViewById(R.id.hand_note_webview);
        // Clearing the cache, disk files included, makes each open fetch the editor page again.
        mWebView.clearCache(true);
        mProgress = findViewById(R.id.hand_note_web_progress);
        // Remote WebView debugging is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decUrl = URLDecoder.decode(url);
                Log.d("url",decUrl);
                // Returning the default result lets the WebView load every navigation itself; this
                // override only logs the decoded URL.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String decUrl = URLDecoder.decode(url);
                // A finished URL containing "back=ssj" is the page's request to leave, so the
                // activity closes. Any other finished page receives the note data again.
                if (decUrl.contains("back=ssj")){
                    onBackPress();
                } else {
                    mProgress.setVisibility(View.GONE);
                    setWebViewDate();
                }
            }
        });
        mWebView.loadUrl(mUrl);
        mWebView.addJavascriptInterface(new webContentCallBack(), "HandNoteJSBridge");
    }

    private void onBackPress() {
        finish();
    }

    private void setWebViewDate() {
        // Example: content "hi" with no user info gives the JSON {"content":"hi","userInfo":""}.
        Map<String, Object> map = new HashMap<>();
        map.put("content", mContent);
        if(userInfoBean == null){
            map.put("userInfo", "");
        }else{
            map.put("userInfo", userInfoBean);
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        Log.d("jsonString", "setWebViewDate: " + jsonString);
        // The JSON text is serialized a second time, so it becomes a quoted JavaScript string
        // literal. postContentAndUserInfo therefore receives a string and must parse it itself.
        mWebView.evaluateJavascript("postContentAndUserInfo(" + gson.toJson(jsonString) + ")", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its native resources. Setting the field to null keeps
        // later code from touching a destroyed view.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class webContentCallBack {
        /**
         * Called by the page with the note as a JSON string, on the WebView's bridge thread rather
         * than the main thread.
         */
        @JavascriptInterface
        public void jsPostContent(String jsonString) {
            Log.d("jsPostContent", "jsPostContent: " + jsonString);
            EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE", jsonString));
            // The content event is posted first and the refresh request second, so
            // MeetingNoteFragment refreshes after the new note has been sent out.
            EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
        }
    }
}
