/*
 * Edits all of the current user's profile fields on one form and saves them in a single request.
 * initView binds the views with ButterKnife, fills them from the cached user in HZconfig, adds a
 * "完成" title-bar action and installs an emoji-rejecting input filter. The action stores a fresh
 * timestamp, sign and appId in fields. Then editInfo checks the name and mobile, builds a map from
 * the views and sends it with those values. When the server reports success, the activity returns
 * RESULT_OK and finishes; onDestroy releases the ButterKnife binding.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.TimeTools;

public class ChangetPersonalMessageActivity extends MyBaseActivity {

    /**
     * Bound by ButterKnife in initView and null until that runs; et_major is a TextView, not an
     * EditText, but is read and filtered the same way.
     */
    @BindView(R.id.et_change_myReallyName)
    EditText et_name;
    @BindView(R.id.et_change_myEmial)
    EditText et_email;
    @BindView(R.id.et_change_myTelephone)
    EditText et_tel;
    @BindView(R.id.et_change_myMobinePhone)
    EditText et_mobile;
    @BindView(R.id.et_change_myMajor)
    TextView et_major;
    @BindView(R.id.et_change_mySchool)
    EditText et_school;
    @BindView(R.id.et_change_myResarch_direction)
    EditText et_direction;



    private BaseTitleBar.TextAction editAction;
    /**
     * Set on each tap of the action just before editInfo, which reads them.
     */
    private String timestamp;
    private String sign;
    private String appId;

    /**
     * Binding handle from ButterKnife.bind, released and cleared in onDestroy.
     */
    Unbinder mUnbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_personal_message);
        initView();
    }

    private void initView() {
        // Binding must come first: every view field used below is null until it runs.
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("修改个人信息");
        UserManager user = HZconfig.getInstance().user;
        String realName = user.getRealName();
        // The name is filled in unless it is null or empty; the other fields also skip the literal
        // text "null".
        if (realName != null && !TextUtils.isEmpty(realName)) {
            et_name.setText(realName);
        }
        String email = user.getEmail();
        if (email != null && !TextUtils.isEmpty(email) && !email.equals("null")){
            et_email.setText(email);
        }
        String tel = user.getTel();
        if (tel != null && !TextUtils.isEmpty(tel) && !tel.equals("null")){
            et_tel.setText(tel);
        }
        String mobile = user.getMobile();
        if (mobile != null && !TextUtils.isEmpty(mobile) && !mobile.equals("null")){
            et_mobile.setText(mobile);
        }
        String excomMajor = user.getExMajor();
        if (excomMajor != null && !TextUtils.isEmpty(excomMajor) && !excomMajor.equals("null")){
            et_major.setText(excomMajor);
        }
        String exOrgname = user.getExOrgname();
        if (exOrgname != null && !TextUtils.isEmpty(exOrgname) && !exOrgname.equals("null")){
            et_school.setText(exOrgname);
        }
        String researchArea = user.getResearchArea();
        if (researchArea != null && !TextUtils.isEmpty(researchArea) && !researchArea.equals("null")){
            et_direction.setText(researchArea);
        }
        editAction = new BaseTitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // Fresh timestamp on every tap; sign is computed from it with the app id and key,
                // so both must come from the same tap.
                timestamp = TimeTools.getTimestap();
                sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(), HZconfig.getInstance().user.getAppkey());
                appId = HZconfig.getInstance().user.getAppId();
                editInfo();

            }
        };
        baseHeader.addAction(editAction);
        // Same filter as the single-field editor: any insertion whose source contains a match is
        // dropped whole, with a toast.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    Toast.makeText(ChangetPersonalMessageActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };
        // Each view gets a new filter array holding only this filter; et_mobile is not given one
        // here.
        et_name.setFilters(new InputFilter[]{emojiFilter});
        et_email.setFilters(new InputFilter[]{emojiFilter});
        et_tel.setFilters(new InputFilter[]{emojiFilter});
        et_major.setFilters(new InputFilter[]{emojiFilter});
        et_school.setFilters(new InputFilter[]{emojiFilter});
        et_direction.setFilters(new InputFilter[]{emojiFilter});
    }

    private void editInfo() {
        Map<String, Object> map = new HashMap();
        // Only name and mobile are required, and the checks do not trim, so a single space passes;
        // other fields may be sent empty.
        if (et_name.getText().toString().length() <= 0) {
            Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_mobile.getText().toString().length() <= 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        // Every key is taken from the form, so clearing a view sends "" for that field;
        // ExEducation repeats the school value.
        map.put("UserId",HZconfig.getInstance().user.getUserId());
        map.put("RealName", et_name.getText().toString());
        map.put("Email", et_email.getText().toString());
        map.put("Tel", et_tel.getText().toString());
        map.put("Mobile", et_mobile.getText().toString());
        map.put("ExMajor", et_major.getText().toString());
        map.put("ExOrgname", et_school.getText().toString());
        map.put("ExEducation", et_school.getText().toString());
        map.put("ResearchArea",et_direction.getText().toString());


        // No progress dialog here; the result is observed with this activity as lifecycle owner.
        RetrofitUtils.getInstance().createClass(WHYapis.class).putNewPersonalInfo(timestamp, appId, sign, map).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                // A null response is ignored and the form stays open.
                if (stringBaseBean == null) {
                    return;
                }
                if (stringBaseBean.getMessage() != null) {
                    Log.d("ChangetPersonalMessage", "onChanged: " + stringBaseBean.getMessage());
                }
                // On success, returns RESULT_OK with an empty intent and closes; on failure, the
                // form stays open with a toast.
                if (stringBaseBean.isSuccess() == true) {
                    Toast.makeText(ChangetPersonalMessageActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ChangetPersonalMessageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unbinds once and clears the handle, so a repeated call does nothing.
        if (mUnbinder != null){
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
