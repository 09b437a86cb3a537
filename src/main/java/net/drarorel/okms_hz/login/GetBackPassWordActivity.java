/*
 * Runs a password-reset screen: the user types a phone number, asks for an SMS check code, and
 * submits a new password twice along with that code. Four text watchers keep the confirm button
 * enabled only while all four fields are filled. The phone watcher also enables the get-code
 * button unless a countdown is running. Asking for a code starts a 60-second MyCountDownTimer,
 * which holds that button disabled through the shared isCanGetCode flag. Both network calls set
 * the host from the phone and sign with the user's app id and key, and a successful reset posts
 * the credentials over EventBus before closing.
 */
package net.drarorel.okms_hz.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.PhoneUtils;
import net.drarorel.okms_hz.utils.TimeTools;

import org.greenrobot.eventbus.EventBus;

public class GetBackPassWordActivity extends MyBaseActivity {
    /**
     * Each countdown tick clears this flag and the end of the countdown sets it again. The phone
     * watcher reads it, so typing cannot re-enable the get-code button while a countdown runs.
     */
    private  boolean isCanGetCode = true;
    @BindView(R.id.et_resetPswPhone)  EditText  et_phone;
    @BindView(R.id.et_reset_psw)  EditText  et_psw;
    @BindView(R.id.et_rset_pwd_agin)  EditText  et_pswAgin;
    @BindView(R.id.et_resetPswCode)  EditText  et_code;
    @BindView(R.id.cb_reset_pw_visible)  CheckBox  cb_pwVisible;
    @BindView(R.id.cb_reset_pwAgin_visible)  CheckBox  cb_pwVisibleAgin;
    @BindView(R.id.tv_resetPsw_sure)  TextView  tv_sure;
    @BindView(R.id.bt_getResetPswCode)  TextView  bt_getCode;
    Unbinder mUnBinder;
    /**
     * Taken once in initView and reused for every sign and request made while this activity lives.
     */
    private String timestamp;
    /**
     * Recomputed from timestamp, app id and app key before each request, and sent with that same
     * timestamp.
     */
    private String sign;
    private String appId;
    /**
     * Created once in initView, started by initGetCode and stopped by clearTimer.
     */
    private MyCountDownTimer myCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_back_pass_word);
        // initView must run first because it binds the views that initVisible attaches watchers
        // to.
        initView();
        initVisible();

    }
    private void initView() {
        // baseHeader comes from MyBaseActivity; this screen hides it and uses iv_close_getBackPsw
        // to finish instead.
        baseHeader.setVisibility(View.GONE);
        mUnBinder= ButterKnife.bind(this);
        timestamp = TimeTools.getTimestap();
        // 60000 ms in total with a 1000 ms interval gives a 60-second lockout that ticks about
        // once a second.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @OnClick({R.id.iv_close_getBackPsw, R.id.rl_reset_check, R.id.rl_reset_check_agin, R.id.tv_resetPsw_sure,R.id.bt_getResetPswCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_getBackPsw:
                finish();
                break;
            case R.id.rl_reset_check:
                initPassWordVisible();
                break;
            case R.id.rl_reset_check_agin:
                initAginPassWordVisible();
                break;
            case R.id.tv_resetPsw_sure:
                initResetPassWord();
                break;
            case R.id.bt_getResetPswCode:
                // Skips the request while the button is disabled, either by the phone watcher
                // (empty phone) or by the running countdown.
                if(bt_getCode.isClickable()) {
                    initGetCode();
                }
                break;
            default:
                break;
        }
    }

    private void initGetCode() {
        // Host setup and signing run before the phone check, so they happen even when the number
        // is rejected; initResetPassWord opens with the same three steps.
        ApiSet.initHost(et_phone.getText().toString());
        appId = HZconfig.getInstance().user.getAppId();
        sign =  LoginManager.getSign(timestamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        // Only a number accepted by PhoneUtils.isPhone starts the lockout and the request; for any
        // other input nothing more happens here.
        if(PhoneUtils.isPhone(this,et_phone.getText().toString())){
            // The button is disabled and the timer started before the reply arrives, so the
            // 60-second lockout applies whether sending succeeds or fails.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
            bt_getCode.setClickable(false);
            myCountDownTimer.start();
        RetrofitUtils.getInstance().createClass(JYFapis.class)
                    .getCheckCode(et_phone.getText().toString(),timestamp,HZconfig.getInstance().user.getAppId(),sign)
                    .observe(this, new Observer<BaseBean<String>>() {
                        @Override
                        public void onChanged(BaseBean<String> baseBean) {
                            // A null result counts as a failure; the default failure text is
                            // replaced by the server message when one is present.
                            if (baseBean != null && baseBean.isSuccess()) {
                                Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();

                            }else{
                                String message = "短信发送失败";
                                    if(baseBean != null && baseBean.getMessage()!=null){
                                        message = baseBean.getMessage();
                                    }
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }

            });
        }
    }

    /**
     * Checks input in a fixed order and stops at the first problem with a single toast: phone,
     * code, new password, repeated password, equality, then the rule in EditTextModifyUtil. For
     * example, an empty code with both passwords filled shows only the enter-code toast and sends
     * nothing.
     */
    private void initResetPassWord()  {
        ApiSet.initHost(et_phone.getText().toString());
        appId = HZconfig.getInstance().user.getAppId();
        sign =  LoginManager.getSign(timestamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        if(!PhoneUtils.isPhone(this,et_phone.getText().toString())){
            return;
        }
        // Each field is trimmed before its emptiness check, so input made only of spaces counts as
        // empty.
        String code = et_code.getText().toString().trim();
        if(code==null||code.length()==0){
            Toast.makeText(this, R.string.tv_inputCode, Toast.LENGTH_SHORT).show();
            return;
        }
        String psw = et_psw.getText().toString().trim();
        if(psw==null||psw.length()==0){
            Toast.makeText(this, R.string.tv_inputNewPsw, Toast.LENGTH_SHORT).show();
            return;
        }
        String pswAgin = et_pswAgin.getText().toString().trim();
        if(pswAgin==null||pswAgin.length()==0){
            Toast.makeText(this, R.string.tv_inputPswAgin, Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared after trimming, so "abc1 " and "abc1" count as equal here.
        if(!psw.equals(pswAgin)){
            Toast.makeText(this, R.string.tv_twoPswNoSame, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!EditTextModifyUtil.isPasswordModify(psw)){
            Toast.makeText(this, "密码为6-16位，必须包含字符和数字", Toast.LENGTH_SHORT).show();
            return;
        }


        // Sent as the request body, separate from the timestamp, app id and sign, which go as
        // their own call arguments.
        Map<String,Object> map = new HashMap<>();
        map.put("UserName", et_phone.getText().toString());
        map.put("NewPassword", et_psw.getText().toString());
        map.put("checkCode", et_code.getText().toString());
        // The progress dialog opened here is closed as the first step of onChanged, on success and
        // on failure alike.
        HZconfig.getInstance().ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(JYFapis.class)
                .postResetPassWord(timestamp,appId,sign,map)
                .observe(this,new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> baseBean) {
                        HZconfig.getInstance().MissProgressDialog();
                        if(baseBean!=null&& baseBean.isSuccess()){
                            Toast.makeText(context, "重置密码成功", Toast.LENGTH_SHORT).show();
                            Intent   intent = new Intent();
                            // The phone and new password reach EventBus subscribers inside an
                            // Intent wrapped in HZeventBusObject with code 1. finish() follows, so
                            // the screen closes only after posting.
                            intent.putExtra("userName",et_phone.getText().toString());
                            intent.putExtra("userPassword",et_psw.getText().toString());
                            EventBus.getDefault().post(new HZeventBusObject(1,intent));
                            finish();
                        }else{
                            String message = "重置密码失败";
                            if(baseBean!=null&&baseBean.getMessage()!=null){
                                message = baseBean.getMessage();
                            }
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Attaches one watcher per field. Each watcher re-checks all four fields on every change, so
     * the confirm button's state never depends on which field was edited last.
     */
    private void initVisible() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_code.getText()) &&!TextUtils.isEmpty(et_pswAgin.getText())&&!TextUtils.isEmpty(et_psw.getText())) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }

                // An empty phone always disables the get-code button. A non-empty phone enables it
                // only when isCanGetCode is true, so editing during a countdown leaves it
                // disabled.
                if (TextUtils.isEmpty(et_phone.getText())) {
                    bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
                    bt_getCode.setClickable(false);
                }else{
                    if(isCanGetCode) {
                        bt_getCode.setBackgroundResource(R.drawable.bg_register_enable);
                        bt_getCode.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_code.getText()) &&!TextUtils.isEmpty(et_pswAgin.getText())&&!TextUtils.isEmpty(et_psw.getText())) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_code.getText()) &&!TextUtils.isEmpty(et_pswAgin.getText())&&!TextUtils.isEmpty(et_psw.getText())) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the checkbox's space in the layout while the
                // field is empty.
                if (s != null && s.length() > 0) {  //设置密码可见按钮的显示隐藏
                    cb_pwVisible.setVisibility(View.VISIBLE);
                } else {
                    cb_pwVisible.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_pswAgin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_code.getText()) &&!TextUtils.isEmpty(et_pswAgin.getText())&&!TextUtils.isEmpty(et_psw.getText())) {
                    tv_sure.setEnabled(true);
                } else {
                    tv_sure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {  //设置密码可见按钮的显示隐藏
                    cb_pwVisibleAgin.setVisibility(View.VISIBLE);
                } else {
                    cb_pwVisibleAgin.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Flips the checkbox by hand because onViewClicked routes clicks from rl_reset_check_agin here
     * rather than from the checkbox itself; checked means plain text is shown. In both branches
     * the cursor goes to the end, e.g. position 6 for "abc123".
     */
    private void initAginPassWordVisible() {
        if (cb_pwVisibleAgin.isChecked()) {
            cb_pwVisibleAgin.setChecked(false);
            et_pswAgin.setTransformationMethod(PasswordTransformationMethod.getInstance());  //设置密码不可见
            String pswAgin = et_pswAgin.getText().toString();
            et_pswAgin.setSelection(pswAgin.length());       //光标移动到最后
        } else {
            cb_pwVisibleAgin.setChecked(true);
            et_pswAgin.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //设置密码可见
            String pswAgin = et_pswAgin.getText().toString();
            et_pswAgin.setSelection(pswAgin.length());       //光标移动到最后
        }
    }

    /**
     * Same toggle as initAginPassWordVisible, applied to et_psw and cb_pwVisible and reached from
     * rl_reset_check.
     */
    private void initPassWordVisible() {
        if (cb_pwVisible.isChecked()) {
            cb_pwVisible.setChecked(false);
            et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());  //设置密码不可见
            String psw = et_psw.getText().toString();
            et_psw.setSelection(psw.length());       //光标移动到最后
        } else {
            cb_pwVisible.setChecked(true);
            et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //设置密码可见
            String psw = et_psw.getText().toString();
            et_psw.setSelection(psw.length());       //光标移动到最后
        }
    }

    /**
     * cancel() stops further ticks but does not call onFinish, so the direct onFinish call is what
     * re-enables the get-code button and resets isCanGetCode.
     */
    private void clearTimer() {
        if (null != myCountDownTimer) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
        }
    }

    /**
     * Drives the get-code lockout: every tick keeps the button disabled and the flag false, and
     * the end of the countdown restores both. It writes to the outer activity's views, so it must
     * not run after they are unbound.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick. The flag set here is what stops the phone watcher from
            // re-enabling the button.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_unenable);
            bt_getCode.setClickable(false);
            isCanGetCode = false;
        }

        @Override
        public void onFinish() {
            // Reached either when the 60 seconds run out or directly from clearTimer.
            bt_getCode.setBackgroundResource(R.drawable.bg_register_enable);
            bt_getCode.setClickable(true);
            isCanGetCode = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before unbinding because clearTimer's onFinish call writes to
        // bt_getCode, and unbind sets that field to null.
        clearTimer();
        if(mUnBinder!=null){
            mUnBinder.unbind();
            mUnBinder = null ;
        }
    }
}
