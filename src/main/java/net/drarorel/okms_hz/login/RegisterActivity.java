/*
 * Drives phone-number registration. The user enters a phone number, SMS code and password. The
 * screen then checks whether the number is already registered, requests a code, fetches the client
 * IP and posts the registration. Each request is signed with a timestamp taken once in initView
 * plus the app id and key from HZconfig, and toRegister reuses the appId and sign that
 * initRegister left in the fields. A 60-second countdown and the isCanGetCode flag keep the
 * get-code button disabled between requests, while text watchers enable the register button only
 * when all three fields have text. On success a REGISTER_SUCCESS event carries the credentials out
 * and the screen closes.
 */
package net.drarorel.okms_hz.login;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.HZEventCode;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.PhoneUtils;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseActivity {

    @BindView(R.id.et_registerPhone)
    EditText et_phone;
    @BindView(R.id.et_registerCode)
    EditText et_code;
    @BindView(R.id.et_register_pwd)
    EditText et_pwd;
    //点击眼睛 是否显示密码
    @BindView(R.id.check_register_pw_visible)
    CheckBox cb_pwVisible;
    //点击眼睛的规则栏
    @BindView(R.id.rl_register_check)
    RelativeLayout rl_check;
    @BindView(R.id.tv_register_sure)
    TextView tv_register;
    //获取注册验证码
    @BindView(R.id.bt_getRegisterCode)
    TextView bt_getCode;
    /**
     * Returned by ButterKnife.bind in initView. onDestroy unbinds it, which nulls every bound view
     * field, so no view may be touched after that.
     */
    Unbinder mUnBinder;
    //验证码时间控件 60秒 每秒倒数一次
    MyCountDownTimer myCountDownTimer;
    //注册协议
    @BindView(R.id.cb_agree_policy)
    CheckBox cb_agree;
    //点击协议跳转
    @BindView(R.id.tv_see)
    TextView tv_see;
    //判断手机号是否存在
    @BindView(R.id.tv_registerPhone_existed)
    TextView tv_esisted;
    //是否能获取验证码 在用计时控件时，获取验证码不可点击
    private boolean isCanGetCode = true;
    /**
     * Set once when the screen is built and reused for every signed request, so all calls from
     * this screen carry the same timestamp however long it stays open.
     */
    private String timestamp;
    private String appId;
    /**
     * Recomputed before each request from the timestamp, app id and app key; toRegister sends the
     * value left here by initRegister.
     */
    private String sign;
    /**
     * Filled from the IP lookup response; toRegister reads it only when HZconfig has no user
     * object.
     */
    private String clientIp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The layout must already be set here, because ButterKnife.bind inside initView looks the
        // views up in it, and initPwVisible then relies on the bound fields.
        initView();
        initPwVisible();
    }

    private void initView() {
        baseHeader.setVisibility(View.GONE);
        mUnBinder = ButterKnife.bind(this);
        timestamp = TimeTools.getTimestap();
        // 60000 ms total with 1000 ms ticks: onTick fires about once a second and keeps the button
        // disabled, then onFinish re-enables it after 60 s.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
//        点击使用协议
        String strHelp = tv_see.getText().toString();
        SpannableString spanString = new SpannableString(strHelp);
        WebClickableSpan mixTwinkleMy = new WebClickableSpan(this, "#088AF9", "agreement.drarorel.net");
        WebClickableSpan mixShowMy = new WebClickableSpan(this, "#088AF9", "private.drarorel.net");
        // Inclusive start and exclusive end: characters 13 through 18 (six characters) become the
        // agreement link and 20 through 25 the privacy link, leaving index 19 plain. These offsets
        // assume the exact text of tv_see, and a shorter string makes setSpan throw
        // IndexOutOfBoundsException.
        spanString.setSpan(mixTwinkleMy, 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(mixShowMy, 20, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans are drawn but taps on them are not delivered; the
        // transparent highlight removes the pressed background.
        tv_see.setMovementMethod(LinkMovementMethod.getInstance());
        tv_see.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_see.setText(spanString);
    }

    /**
     * All five views reach this method through the debounced listeners set up by the generated
     * binding class.
     */
    @OnClick({R.id.tv_register_sure, R.id.rl_register_check, R.id.bt_getRegisterCode, R.id.tv_goLogin, R.id.iv_close_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_register:
                finish();
                break;
//                返回登录
            case R.id.tv_goLogin:
                finish();
                break;
//                注册
            case R.id.tv_register_sure:

                initRegister();
                break;
//                点击获取验证码
            case R.id.bt_getRegisterCode:
                // Clickability is turned off while the countdown runs or the phone field is empty,
                // and this check skips the lookup in that state.
                if (bt_getCode.isClickable()) {
                    existLogin();
                }
                break;
//                点击眼睛小图标
            case R.id.rl_register_check:
                initRegisterCheck();
                break;
        }
    }

    /**
     * Asks the server whether the phone number is already registered, and requests an SMS code
     * through initGetCode only when the answer is false.
     */
    private void existLogin() {
        ApiSet.initHost(et_phone.getText().toString());
        appId = HZconfig.getInstance().user.getAppId();
        sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(), HZconfig.getInstance().user.getAppkey());
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .existLogin(et_phone.getText().toString(), timestamp,HZconfig.getInstance().user.getAppId(),sign)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        // The dialog is dismissed before any check, so it closes on every
                        // response, including a null one.
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null) {
                            return;
                        }
                        // A failed call only shows a toast; the content checks below still run.
                        if (!booleanBaseBean.isSuccess()) {
                            Toast.makeText(context, "请求出错,请重试", Toast.LENGTH_SHORT).show();
                        }
                        // Null content is treated as no answer, so neither the existing-number
                        // notice nor the code request happens.
                        if (booleanBaseBean.getContent()==null){
                            return;
                        }
                        // True means the number is already taken: the notice is shown and no code
                        // is sent. False hides the notice and continues to the code request.
                        if (booleanBaseBean.getContent()) {
                            Toast.makeText(context, "手机号已存在", Toast.LENGTH_SHORT).show();
                            tv_esisted.setVisibility(View.VISIBLE);

                        } else {
                            tv_esisted.setVisibility(View.GONE);
                            initGetCode();
                        }
                    }
                });
    }

    //    发送验证码
    private void initGetCode() {
        // Re-signs before sending. If PhoneUtils.isPhone rejects the number, nothing below runs
        // and the button keeps its current state.
        ApiSet.initHost(et_phone.getText().toString());
        appId = HZconfig.getInstance().user.getAppId();
        sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(), HZconfig.getInstance().user.getAppkey());


//判断手机号
        if (PhoneUtils.isPhone(this, et_phone.getText().toString())) {
            // The button is disabled and the 60 s countdown starts before the server answers, so
            // even a failed send locks the button until onFinish.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
            bt_getCode.setClickable(false);
            myCountDownTimer.start();
            RetrofitUtils.getInstance().createClass(JYFapis.class)
                    .getCheckCode(et_phone.getText().toString(), timestamp, HZconfig.getInstance().user.getAppId(), sign)
                    .observe(this, new Observer<BaseBean<String>>() {
                        @Override
                        public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                            if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                                Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();
                                String content = stringBaseBean.getContent();
                            } else {
                                // Shows the server's message when there is one and otherwise a
                                // generic failure text; a null response also falls through to the
                                // generic text.
                                Toast.makeText(context, stringBaseBean != null && stringBaseBean.getMessage() != null ? stringBaseBean.getMessage() : "短信发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Validates the inputs in the order phone, code, password, agreement and stops at the first
     * failure. It then looks up the client IP off the main thread and hands over to toRegister on
     * the UI thread.
     */
    private void initRegister() {
        hideKeyboard();
        //        传手机号拼接接口
        ApiSet.initHost(et_phone.getText().toString());
        appId = HZconfig.getInstance().user.getAppId();
        sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(), HZconfig.getInstance().user.getAppkey());
//        判断手机号
        if (!PhoneUtils.isPhone(this, et_phone.getText().toString())) {
            return;
        }
//        判断验证码
        String code = et_code.getText().toString().trim();
        // The text is trimmed first, so a code made only of spaces counts as empty.
        if (code == null || code.length() == 0) {
            Toast.makeText(this, R.string.tv_inputCode, Toast.LENGTH_SHORT).show();
            return;
        }
//        判断密码
        String password = et_pwd.getText().toString().trim();
        // Trimming applies only to this check. toRegister sends the untrimmed field text, so " abc
        // " passes here and reaches the server with its spaces.
        if (password == null || password.length() == 0) {
            Toast.makeText(this, R.string.tv_login_inputPassWord, Toast.LENGTH_SHORT).show();
            return;
        }
        // The agreement box must be ticked even when every field is valid.
        if (!cb_agree.isChecked()) {
            Toast.makeText(this, "请勾选《知网使用协议》和《知网隐私政策》", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog shown here is dismissed by whichever branch ends the IP lookup, or later by
        // the registration response.
        HZconfig.ShowColleagueProgressDialog(this);
        // enqueue already runs the call on an OkHttp worker. This thread only builds and enqueues
        // the request, and its catch covers errors thrown while doing that.
        new Thread(new Runnable() {
            String url1 = "https://recsys.example/RCDService/api/UtilityOpenApi/GetUserIP";

            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url1)
                            .get()
                            .build();

                    //发出请求，返回一个call对象
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp callbacks run on a worker thread, so dialog and toast work is
                            // posted back with runOnUiThread.
                            runOnUiThread(() -> {
                                HZconfig.MissProgressDialog();
                                Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is read once into a string, and reading it also
                                // consumes the response.
                                String result = response.body().string();
                                HZconfig.MissProgressDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The lookup is accepted only when the JSON has Success set to
                                    // true; the Data string is then taken as the client IP.
                                    if (jsonObject.optBoolean("Success") && jsonObject.optString("Data") != null) {
                                        // The IP is stored both on the shared user object and in
                                        // the local field, so toRegister finds it from whichever
                                        // source it reads.
                                        HZconfig.getInstance().user.setClientIp(jsonObject.optString("Data"));
                                        clientIp = jsonObject.optString("Data");
                                        // toRegister calls observe with this activity as lifecycle
                                        // owner, and that must happen on the main thread, hence
                                        // the hop back.
                                        runOnUiThread(() -> toRegister());
                                    } else {
                                        runOnUiThread(() -> Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show());
                                }

                            } else {
                                // An unsuccessful response is closed without its body being read,
                                // then the failure is reported on the UI thread.
                                response.close();
                                runOnUiThread(() -> {
                                    HZconfig.MissProgressDialog();
                                    Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                });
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
     * Posts the form to postRegister as a map keyed userName, password, checkCode and clientIp,
     * with the timestamp, appId and sign that initRegister set just before.
     */
    private void toRegister() {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", et_phone.getText().toString());
        map.put("password", et_pwd.getText().toString());
        map.put("checkCode", et_code.getText().toString());
        // The IP on the shared user is preferred; the local field is used only when no user object
        // exists.
        if (HZconfig.getInstance().user != null) {
            map.put("clientIp", HZconfig.getInstance().user.getClientIp());
        } else {
            map.put("clientIp", clientIp);
        }
        RetrofitUtils.getInstance().createClass(JYFapis.class).postRegister(timestamp, appId, sign,map)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                        // The dialog is dismissed on every response before success is judged.
                        HZconfig.MissProgressDialog();
                        // Success needs a true success flag and non-null content. Anything else
                        // shows the server message or a generic failure.
                        if (stringBaseBean != null && stringBaseBean.isSuccess() && stringBaseBean.getContent() != null) {
                            Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Event type REGISTER_SUCCESS carries the new credentials under
                            // "userName" and "userPassword". Subscribers must read these exact keys.
                            intent.putExtra("userName", et_phone.getText().toString());
                            intent.putExtra("userPassword", et_pwd.getText().toString());
                            // The Intent only carries the two extras and starts no activity. The
                            // event is posted before finish().
                            EventBus.getDefault().post(new HZeventBusObject(HZEventCode.REGISTER_SUCCESS, intent));
                            finish();
                        } else {
                            Toast.makeText(context, stringBaseBean != null && stringBaseBean.getMessage() != null ? stringBaseBean.getMessage() : "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

//    密码暗文明文切换
    private void initRegisterCheck() {
        // The checkbox is toggled by hand because the click arrives on the surrounding layout.
        // Checked means the password is shown as plain text.
        if (cb_pwVisible.isChecked()) {
            cb_pwVisible.setChecked(false);
            // Swapping the transformation method can move the caret, so the selection is reset to
            // the text length (for example 8 for an 8-character password), which keeps the caret
            // at the end.
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String pwd = et_pwd.getText().toString();
            et_pwd.setSelection(pwd.length());
        } else {
            cb_pwVisible.setChecked(true);
            et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String pwd = et_pwd.getText().toString();
            et_pwd.setSelection(pwd.length());
        }

    }

    /**
     * Attaches three watchers. Each one recomputes the register button state from all three
     * fields, so the order of typing does not matter; the phone watcher also manages the get-code
     * button.
     */
    private void initPwVisible() {

        et_pwd.addTextChangedListener(new TextWatcher() {

            //输入之前文本的变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            //改变过程中
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
//                判断三个输入款是否都输入了内容，并改变按钮状态
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setEnabled(false);
                }

            }

            //改变之后
            @Override
            public void afterTextChanged(Editable editable) {
                //密码框有内容时显示眼睛图标
                if (editable != null && editable.length() > 0) {
                    // The eye toggle is shown only while the password has at least one character,
                    // and it hides again when the field is cleared.
                    rl_check.setVisibility(View.VISIBLE);
                } else {
                    rl_check.setVisibility(View.GONE);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {

            //输入之前文本的变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            //改变过程中
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
//                判断三个输入款是否都输入了内容，并改变按钮状态
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setEnabled(false);
                }
                // An empty phone field disables the get-code button, even after the countdown has
                // ended.
                if (TextUtils.isEmpty(et_phone.getText())) {
                    bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
                    bt_getCode.setClickable(false);
                } else {
                    // isCanGetCode is false during the countdown, so typing in the phone field
                    // cannot re-enable the button before onFinish.
                    if (isCanGetCode) {
                        bt_getCode.setBackgroundResource(R.drawable.bg_register_enable);
                        bt_getCode.setClickable(true);


                    }
                }
            }


            //改变之后
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The code field affects only the register button, not the get-code button.
        et_code.addTextChangedListener(new TextWatcher() {

            //输入之前文本的变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            //改变过程中
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
//                判断三个输入款是否都输入了内容，并改变按钮状态
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
                    tv_register.setEnabled(true);
                } else {
                    tv_register.setEnabled(false);
                }
            }

            //改变之后
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Cancelling stops later onTick and onFinish calls, which would otherwise touch bt_getCode
     * after unbinding has nulled it.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    //    验证码计时控件
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The disabled state is applied again on every tick, and isCanGetCode is cleared so
            // the phone watcher cannot re-enable the button mid-countdown.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
            bt_getCode.setClickable(false);
            isCanGetCode = false;
        }

        @Override
        public void onFinish() {
            // Re-enables the button and sets isCanGetCode so the next tap can request a new code.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_enable);
            bt_getCode.setClickable(true);
            isCanGetCode = true;
        }
    }

    private void hideKeyboard() {
        // The decor view's window token is used, so the keyboard closes whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(),  0);
    }
    //    释放
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields before the timer is cancelled. mUnBinder is then set to
        // null so a second unbind, which would throw, is never attempted.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        clearTimer();
    }

}
