/*
 * Runs the sign-in screen: it prefills the saved account and password, checks both fields and a
 * policy checkbox, then chains three asynchronous steps. A background OkHttp request fetches the
 * client IP; on success it moves to the UI thread and observes the token LiveData from
 * LoginManager, and a received token then starts observing UserVM for the user profile. When the
 * profile arrives it stores the user, sends a usage record and opens BaseIndexActivity, passing on
 * the share and article values that initGetShareIntent copied from the launching intent. The
 * EventBus subscription lets a registration screen push new credentials back into the fields.
 */
package net.drarorel.okms_hz.login;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.IOException;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;
import net.drarorel.okms_hz.base.okmsBase.HZEventCode;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.find.floatview.FloatingWindowUtil;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.login.model.LoginToken;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.login.model.UserVM;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.update.updater.util.UpdateUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */

public class LoginActivity extends MyBaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, which then nulls it so the
     * release runs at most once.
     */
    Unbinder mUnBinder;

    @BindView(R.id.et_loginName)
    EditText et_name;
    @BindView(R.id.et_loginPwd)
    EditText et_pwd;
    @BindView(R.id.cb_login_pw_visible)
    CheckBox cb_pwVisible;
    @BindView(R.id.rl_login_check)
    RelativeLayout rl_check;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.cb_agree_policy)
    CheckBox cb_agree;
    @BindView(R.id.tv_see_use)
    TextView tv_see;

    /**
     * Activity-scoped ViewModel; it supplies the JWT request at startup and the login LiveData
     * used by toLoginManager.
     */
    private LoginManager loginManager;

    //右健分享
    private String shareType;
    /**
     * These extras are always non-null, because initGetShareIntent falls back to "" when an extra
     * is absent; getUser_2 forwards them unchanged to BaseIndexActivity.
     */
    private String teamName;
    private String teamId;
    //  用于文章查看
    private String readUrl;
    private String filename;
    private String dbcode;
    private String fileSourceType;
    private String fileType = "";
    private String getUserId = "";
//    登陆之后的用户信息
    private UserVM userVM;
    /**
     * True only when the launching intent sets "isBoot"; that case also triggers the update check.
     */
    private boolean isBoot;

    /**
     * The order matters: the views must be bound before the prefill and span setup touch them, and
     * the watchers are attached only after the saved values are written.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUnBinder = ButterKnife.bind(this);
        baseHeader.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        loginManager = ViewModelProviders.of(this).get(LoginManager.class);
        userVM = ViewModelProviders.of(this).get(UserVM.class);
        // Prefill from saved preferences; with nothing saved, both fields get the "" default.
        et_name.setText(HZconfig.getPre("uid",""));
        et_pwd.setText(HZconfig.getPre("pwd",""));
        // The text watchers are not attached yet, so the login button's state for the prefilled
        // values has to be set here by hand.
        if (TextUtils.isEmpty(et_name.getText()) || TextUtils.isEmpty(et_pwd.getText())) {
            tv_login.setEnabled(false);
        } else {
            tv_login.setEnabled(true);
        }
        initEditTextChange();
        initGetShareIntent(getIntent());

        //清除所有文章
        FloatingWindowUtil.removeAllArticle();
        //        点击跳转
        String see = tv_see.getText().toString();
        SpannableString spanStr = new SpannableString(see);
        // Two clickable spans share one colour; each opens its own target when tapped.
        WebClickableSpan span1 = new WebClickableSpan(this, "#088AF9", "agreement.drarorel.net");
        WebClickableSpan span2 = new WebClickableSpan(this, "#088AF9", "private.drarorel.net");
        // End offsets are exclusive: 5..11 covers the characters at positions 5 to 10, and 12..18
        // covers 12 to 17. Both ranges assume the tv_see text is at least 18 characters long.
        spanStr.setSpan(span1, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(span2, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would draw but would not respond to taps; the
        // transparent highlight colour hides the tap flash.
        tv_see.setMovementMethod(LinkMovementMethod.getInstance());
        tv_see.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_see.setText(spanStr);
        // Asks LoginManager for a JWT as soon as the screen opens, before any login attempt.
        getJwtToken();
    }

    private void getJwtToken() {
        loginManager.getjwtToken();
    }

//    登陆&分享
    private void initGetShareIntent(Intent intent) {
        // Also called from onNewIntent, so every field here is overwritten from the newest intent.
        isBoot = intent.getBooleanExtra("isBoot",false);
      if(isBoot){
          //        启动时检测新版本更新
          UpdateUtil.appUpadte(this,false,false);
      }

        // Each value falls back to "" so that later putExtra calls and string concatenation never
        // receive null.
        shareType = (intent.getStringExtra("shareType") != null) ? getIntent().getStringExtra("shareType") : "";
        teamName = (intent.getStringExtra("teamName") != null) ? getIntent().getStringExtra("teamName") : "";
        teamId = (intent.getStringExtra("teamId") != null) ? getIntent().getStringExtra("teamId") : "";
        readUrl = (intent.getStringExtra("readUrl") != null) ? getIntent().getStringExtra("readUrl") : "";
        filename = (intent.getStringExtra("filename") != null) ? getIntent().getStringExtra("filename") : "";
        dbcode = (intent.getStringExtra("dbcode") != null) ? getIntent().getStringExtra("dbcode") : "";
        fileSourceType = (intent.getStringExtra("fileSourceType") != null) ? getIntent().getStringExtra("fileSourceType") : "";
        fileType = (intent.getStringExtra("fileType") != null) ? getIntent().getStringExtra("fileType") : "";
        getUserId = (intent.getStringExtra("userId") != null ? getIntent().getStringExtra("userId") : "" );
    }


    /**
     * Clicks on ids without a case here, including the four image buttons, fall to default and do
     * nothing.
     */
    @OnClick({R.id.rl_login_check, R.id.tv_login, R.id.tv_registe,R.id.tv_getBackPassWord, R.id.iv_login_qq, R.id.iv_login_wechat, R.id.iv_login_weibo, R.id.iv_login_netease})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //显示密码
            case R.id.rl_login_check:
                initLoginCheck();
                break;
            //登录
            case R.id.tv_login:
                initLogin();
                break;
            //注册
            case R.id.tv_registe:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            //找回密码
            case R.id.tv_getBackPassWord:
                startActivity(new Intent(LoginActivity.this, GetBackPassWordActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Works on the main thread. It stops at the first failed check with a toast, saves the trimmed
     * credentials, sets the host from the account, shows the progress dialog and starts the IP
     * lookup that leads to toLoginManager.
     */
    private void initLogin() {
        hideKeyboard();
        String ph = et_name.getText().toString().trim();
        // The trimmed text is never null; an input of only spaces has length 0 here and is
        // rejected.
        if (ph == null || ph.length() == 0) {
            Toast.makeText(this, R.string.tv_loginInput_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        String psd = et_pwd.getText().toString().trim();
        if (psd == null || psd.length() == 0) {
            Toast.makeText(this, R.string.tv_login_inputPassWord, Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is refused until the policy checkbox is ticked, even when both fields are filled.
        if (!cb_agree.isChecked()) {
            Toast.makeText(this, "请勾选《知网使用协议》和《知网隐私政策》", Toast.LENGTH_SHORT).show();
            return;
        }
        //        登记名用户名和密码
        HZconfig.setPre("uid",et_name.getText().toString().trim());
        HZconfig.setPre("pwd",et_pwd.getText().toString().trim());



        // The host is chosen from the account string before any login request is sent, so every
        // later call uses the host that matches this account.
        ApiSet.initHost(ph);
        HZconfig.ShowColleagueProgressDialog(LoginActivity.this);

        // 先获取客户端IP，再登录
        new Thread(new Runnable() {
            // Endpoint that returns the caller's IP; a success response is JSON with a boolean
            // "Success" and the IP in "Data".
            final String url = "https://recsys.portal.example/RCDService/api/UtilityOpenApi/GetUserIP";

            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .build();
                    Call call = client.newCall(request);
                    // enqueue runs the callbacks on an OkHttp worker thread, not the UI thread, so
                    // UI work in them goes through toast or runOnUiThread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            HZconfig.MissProgressDialog();
                            toast("登录失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Any HTTP status outside 200 to 299 goes to the else branch, which
                            // closes the response, hides the dialog and reports failure.
                            if (response.isSuccessful()) {
                                String json = response.body().string();
                                HZconfig.MissProgressDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Only when "Success" is true is the IP saved on the shared
                                    // user object, where later requests can read it.
                                    if (jsonObject.optBoolean("Success") && jsonObject.optString("Data") != null) {
                                        HZconfig.getInstance().user.setClientIp( jsonObject.optString("Data"));
                                        // LiveData.observe must be called on the main thread, so
                                        // the login step is posted there.
                                        runOnUiThread(() -> toLoginManager());
                                    } else {
                                        toast("登录失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    toast("登录失败");
                                }


                            } else {
                                response.close();
                                HZconfig.MissProgressDialog();
                                toast("登录失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Observes the login LiveData while this activity is active. A token is saved both in
     * preferences and on the shared user before getUser_2 runs. Otherwise the server message is
     * shown if there is one, and a generic failure if not.
     */
    private void toLoginManager(){
        //获取接口实现对象
        loginManager.loginManager().observe(this, new Observer<BaseBean<LoginToken>>() {
            @Override
            public void onChanged(BaseBean<LoginToken> loginTokenBaseBean) {
                // A null bean, or an unsuccessful one with no message, falls through to the
                // generic failure below.
                if (loginTokenBaseBean != null) {
                    if( loginTokenBaseBean.isSuccess() && loginTokenBaseBean.getContent() != null && loginTokenBaseBean.getContent().getAccesstoken() != null ){

                        HZconfig.setPre("accesstoken", loginTokenBaseBean.getContent().getAccesstoken());
                        HZconfig.getInstance().user.setToken( loginTokenBaseBean.getContent().getAccesstoken());
                        Log.d("accesstoken", "onChanged: token received");
                        getUser_2();
                        return;
                    }
                    if(loginTokenBaseBean.getMessage() != null) {
                        HZconfig.MissProgressDialog();
                        Toast.makeText(LoginActivity.this, (loginTokenBaseBean.getMessage() != null) ? loginTokenBaseBean.getMessage(): "登录失败" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                HZconfig.MissProgressDialog();
                toast("登录失败");
            }
        });
    }

    /**
     * Observes the user profile request, which runs after the token is stored on the shared user.
     * If the bean is successful with content, the user is stored and the app moves on; if its
     * content is null, a failure toast appears; if it is unsuccessful, the server message is
     * shown.
     */
    private void getUser_2() {
        //获取接口实现对象
        userVM.getUser().observe(this, new Observer<BaseBean<UserManager>>() {
            @Override
            public void onChanged(BaseBean<UserManager> userManagerBaseBean) {
                // A null emission is ignored and the dialog stays visible until a later value
                // arrives.
                if (userManagerBaseBean == null){
                    return;
                }
                if( userManagerBaseBean.isSuccess() ){
                        UserManager um = userManagerBaseBean.getContent();
                        if( um == null){
                            HZconfig.MissProgressDialog();
                            toast("登录失败");
                            return;
                        }
                        // The profile is stored before the usage record and the "isLogin" flag are
                        // written, so the next screen finds the user already saved.
                        UserManager.storeUserInfo(um);
//                        用户使用记录接口
                        UserRecord(um.getUserId(), um.getRealName(), um.getExOrgname());
                        HZconfig.setPre("isLogin", "1");
//                    判断是否是分享文章过来的，并跳转到指定文章
                        Intent intent = new Intent(LoginActivity.this, BaseIndexActivity.class);
                        intent.putExtra("shareType", shareType);
                        intent.putExtra("teamName", teamName);
                        intent.putExtra("teamId", teamId);
                        // Adds the web parameter and access token to the shared URL; for example
                        // "page?a=1" becomes "page?a=1&" + para + "=" + token +
                        // "&devtype=android".
                        intent.putExtra("readUrl", readUrl + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android");
                        intent.putExtra("filename", filename);
                        intent.putExtra("dbcode", dbcode);
                        intent.putExtra("fileSourceType", fileSourceType);
                        intent.putExtra("fileType", fileType);
                        intent.putExtra("isLogin", true);
                        intent.putExtra("userId", getUserId);
                        startActivity(intent);
                        // Closing the login screen keeps Back from returning to it after a
                        // successful login.
                        finish();

                }else{
                    HZconfig.MissProgressDialog();
                    HZconfig.showToast(userManagerBaseBean.getMessage());
                }
            }
        });
    }

    /**
     * Sends the user ids together with the device model and OS release; the observer is empty, so
     * the result is neither checked nor shown.
     */
    private void UserRecord(String userId, String realName, String exOrgName) {
        String deviceMode =  Build.MODEL;
        String deviceVersion =  Build.VERSION.RELEASE;
        WHYapis host = RetrofitUtils.getInstance().createClass(WHYapis.class);
        host.upUserRecord(
                userId, realName, exOrgName, deviceMode, deviceVersion
        ).observe(this, new Observer<BaseBean<Integer>>() {
            @Override
            public void onChanged(BaseBean<Integer> integerBaseBean) {
            }
        });
    }

    /**
     * Runs on the main thread, so it can write to the EditTexts directly; any other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HZeventBusObject event) {
        if (event.type == HZEventCode.REGISTER_SUCCESS) {
            Intent data = (Intent) event.obj;
            String name = data.getStringExtra("userName");
            String pwd = data.getStringExtra("userPassword");
            et_name.setText(name);
            // Puts the cursor after the pasted value, and does the same for the password below.
            et_name.setSelection(et_name.getText().length());
            et_pwd.setText(pwd);
            et_pwd.setSelection(et_pwd.getText().length());
        }
    }

    /**
     * The tap lands on the surrounding RelativeLayout, so the checkbox state is switched by hand
     * here and drives which transformation the field uses.
     */
    private void initLoginCheck() {
        if(cb_pwVisible.isChecked()){//隐藏
            cb_pwVisible.setChecked(false);
            // Setting a transformation method can move the cursor, so the selection is put back at
            // the end of the text.
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String s = et_pwd.getText().toString();
            et_pwd.setSelection(s.length());
        }else {//显示
            cb_pwVisible.setChecked(true);
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String s = et_pwd.getText().toString();
            et_pwd.setSelection(s.length());
        }
    }


    /**
     * Both watchers use the same rule: the login button is enabled only while neither field is
     * empty. Only the password watcher also toggles rl_check.
     */
    private void initEditTextChange() {
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(et_name.getText()) || TextUtils.isEmpty(et_pwd.getText())){
                    tv_login.setEnabled(false);
                }else {
                    tv_login.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show-password toggle is visible only while the password field has text.
                if (s != null && s.length() > 0) {
                    rl_check.setVisibility(View.VISIBLE);
                } else {
                    rl_check.setVisibility(View.GONE);
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(et_name.getText()) || TextUtils.isEmpty(et_pwd.getText())){
                    tv_login.setEnabled(false);
                }else {
                    tv_login.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The decor view's window token targets the whole window, so the keyboard closes whichever
     * field holds focus.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Handles re-delivery to an existing instance, for example when a share opens this screen
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent must come first, because initGetShareIntent reads the values through
            // getIntent().
            setIntent(intent);
            initGetShareIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Posts the toast through the activity's handler, so OkHttp worker threads can call this
     * method instead of creating the Toast themselves.
     */
    private void toast(String msg){
        getHandler().post(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
