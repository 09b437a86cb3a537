/*
 * Edits one profile field of the current user, chosen by the "field" extra, and saves it to the
 * server. onCreate reads the "field" and "title" extras, then initView fills the EditText from the
 * cached user in HZconfig, installs an emoji-rejecting input filter and adds a save action to the
 * title bar. Each save tap stores a fresh timestamp, sign and appId in fields. It then calls
 * editResearchArea for "ResearchArea" or editInfo for any other field, and both of these read
 * those stored fields. When the server reports success, the activity returns RESULT_OK and
 * finishes; when it reports failure, the screen stays open with a toast.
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
import android.widget.Toast;

import com.google.gson.Gson;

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
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Single-field editor: mChangeField, set once in onCreate, decides both which value is shown and
 * which server call saves it.
 */
public class ChangeMessageActivity extends MyBaseActivity {

    /**
     * Save button in the title bar; its handler is the only caller of editInfo and
     * editResearchArea.
     */
    private BaseTitleBar.TextAction editAction;
    /**
     * The one input view: filled from the cached user when the screen opens and read again on
     * save.
     */
    private EditText mEd;
    /**
     * Request timestamp, refreshed on every save tap and sent with sign and appId; sign is derived
     * from it, so both must come from the same tap.
     */
    private String timestamp;
    private String sign;
    private String appId;
    /**
     * Field key from the "field" extra; when it is null, nothing is filled in and tapping save
     * does nothing.
     */
    private String mChangeField;
    /**
     * Title from the "title" extra; when it is null, the header keeps its default title.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_message);
        // The extras must be read before initView, because initView fills the view and routes
        // saving by mChangeField.
        if (getIntent() != null) {
            mChangeField = getIntent().getStringExtra("field");
            mTitle = getIntent().getStringExtra("title");
        }
        initView();

    }

    private void initView() {
        if (mTitle != null) {
            baseHeader.setTitle(mTitle);
        }
        editAction = new BaseTitleBar.TextAction("保存"
        ) {
            @Override
            public void performAction(View view) {
                // Timestamp, sign and appId are recomputed on every tap so each request carries a
                // current signature; the save methods read these fields instead of taking
                // parameters.
                timestamp = TimeTools.getTimestap();
                sign = LoginManager.getSign(timestamp, HZconfig.getInstance().user.getAppId(), HZconfig.getInstance().user.getAppkey());
                appId = HZconfig.getInstance().user.getAppId();
                //判断设置了研究方向之后走的另一个接口
                if (mChangeField != null) {
                    // Research area goes through its own JSON endpoint; every other field is sent
                    // as a full profile by editInfo.
                    if (!mChangeField.equals("ResearchArea")) {
                        editInfo();
                    } else {
                        editResearchArea();
                    }
                }

            }
        };
        baseHeader.addAction(editAction);
        mEd = findViewById(R.id.change_message_ed);
        UserManager user = HZconfig.getInstance().user;
        //根据传来的字段显示出来已有的数据
        if (mChangeField != null){
            // Filling rules: a null value leaves the view empty with its layout hint, while an
            // empty value, or for most fields the literal text "null", shows the "请输入" hint. For
            // example, an Email stored as "null" shows the hint, but a RealName of "null" is shown
            // as text because that branch has no such check.
            switch (mChangeField) {
                case "RealName":
                    String RealName = user.getRealName();
                    if (RealName != null) {
                        if (!TextUtils.isEmpty(RealName)) {
                            mEd.setText(RealName);
                        } else {
                            mEd.setHint("请输入");
                        }
                    }
                    break;
                case "Email":
                    String Email = user.getEmail();
                    if (Email != null) {
                        if (!TextUtils.isEmpty(Email) && !Email.equals("null")) {
                            mEd.setText(Email);
                        } else {
                            mEd.setHint("请输入");
                        }
                    }
                    break;
                case "Tel":
                    String Tel = user.getTel();
                    if (Tel != null) {
                        if (!TextUtils.isEmpty(Tel) && !Tel.equals("null")) {
                            mEd.setText(Tel);
                        } else {
                            mEd.setHint("请输入");
                        }
                    }

                    break;
                case "Mobile":
                    String Mobile = user.getMobile();
                    // Mobile never sets the hint: an empty, null or "null" value leaves the view
                    // as laid out.
                    if (Mobile != null && !TextUtils.isEmpty(Mobile) && !Mobile.equals("null")) {
                        mEd.setText(Mobile);
                    }
                    break;
                case "ExOrgname":
                    String ExOrgname = user.getExOrgname();
                    if (ExOrgname != null) {
                        if (!TextUtils.isEmpty(ExOrgname) && !ExOrgname.equals("null")) {
                            mEd.setText(ExOrgname);
                        } else {
                            mEd.setHint("请输入");
                        }
                    }
                    break;
                case "ResearchArea":
                    String ResearchArea = user.getResearchArea();
                    if (ResearchArea != null) {
                        if (!TextUtils.isEmpty(ResearchArea) && !ResearchArea.equals("null")) {
                            mEd.setText(ResearchArea);
                        } else {
                            mEd.setHint("请输入");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The matcher scans the whole source, not only start..end, so one match drops the
                // entire insertion; pasting "ab" together with one matching character inserts
                // nothing.
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    Toast.makeText(ChangeMessageActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    // Returning an empty string replaces the inserted text with nothing; returning
                    // null keeps the input as typed.
                    return "";
                }
                return null;
            }
        };
        // The filter is installed after the view is filled, so the existing text is not checked;
        // setFilters replaces the view's filter array, so this is the only filter on mEd.
        mEd.setFilters(new InputFilter[]{emojiFilter});
        // Puts the cursor after any existing text, e.g. at index 5 for "Alice".
        if (mEd.getText() != null) {
            mEd.setSelection(mEd.getText().length());
        }

    }

    /**
     * Sends the whole profile, not just one field: the edited value comes from mEd and every other
     * key is copied from the cached user in HZconfig. Most copied values fall back to "" when
     * null, but RealName and Mobile are put exactly as returned. ExEducation always carries the
     * same value as ExOrgname. A failed check shows a toast and returns before the progress dialog
     * or the request, so nothing is sent.
     */
    private void editInfo() {
        Map<String, Object> map = new HashMap();
        // UserId is added before validation, so every branch sends it, including default; an
        // unrecognised field sends only UserId.
        map.put("UserId", HZconfig.getInstance().user.getUserId());
        if (mChangeField != null) {
            //检验修改后的信息是否合法
            switch (mChangeField) {
                case "RealName":
                    // The check trims, so "   " is rejected even though its length is 3; the
                    // untrimmed text is what gets sent.
                    if (mEd.getText().toString().trim().length() <= 0) {
                        Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    map.put("RealName", mEd.getText().toString());
                    if (HZconfig.getInstance().user.getEmail() != null) {
                        map.put("Email", HZconfig.getInstance().user.getEmail());
                    } else {
                        map.put("Email", "");
                    }
                    if (HZconfig.getInstance().user.getTel() != null) {
                        map.put("Tel", HZconfig.getInstance().user.getTel());
                    } else {
                        map.put("Tel", "");

                    }
                    map.put("Mobile", HZconfig.getInstance().user.getMobile());
                    if (HZconfig.getInstance().user.getExMajor() != null) {
                        map.put("ExMajor", HZconfig.getInstance().user.getExMajor());
                    } else {
                        map.put("ExMajor", "");

                    }
                    if (HZconfig.getInstance().user.getExOrgname() != null) {
                        map.put("ExOrgname", HZconfig.getInstance().user.getExOrgname());
                        map.put("ExEducation", HZconfig.getInstance().user.getExOrgname());
                    } else {
                        map.put("ExOrgname", "");
                        map.put("ExEducation", "");

                    }
                    if (HZconfig.getInstance().user.getExOccupation() != null) {
                        map.put("ExOccupation", HZconfig.getInstance().user.getExOccupation());
                    } else {
                        map.put("ExOccupation", "");

                    }
                    break;
                case "Email":
                    // The format is checked only by EditTextModifyUtil.isEmail; there is no
                    // separate empty check, so empty input passes or fails according to that
                    // method.
                    if (!EditTextModifyUtil.isEmail(mEd.getText().toString())) {
                        Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    map.put("RealName", HZconfig.getInstance().user.getRealName());
                    map.put("Email", mEd.getText().toString());
                    if (HZconfig.getInstance().user.getTel() != null) {
                        map.put("Tel", HZconfig.getInstance().user.getTel());
                    } else {
                        map.put("Tel", "");
                    }
                    map.put("Mobile", HZconfig.getInstance().user.getMobile());
                    if (HZconfig.getInstance().user.getExMajor() != null) {
                        map.put("ExMajor", HZconfig.getInstance().user.getExMajor());
                    } else {
                        map.put("ExMajor", "");

                    }
                    if (HZconfig.getInstance().user.getExOrgname() != null) {
                        map.put("ExOrgname", HZconfig.getInstance().user.getExOrgname());
                        map.put("ExEducation", HZconfig.getInstance().user.getExOrgname());
                    } else {
                        map.put("ExOrgname", "");
                        map.put("ExEducation", "");
                    }
                    if (HZconfig.getInstance().user.getExOccupation() != null) {
                        map.put("ExOccupation", HZconfig.getInstance().user.getExOccupation());
                    } else {
                        map.put("ExOccupation", "");
                    }
                    break;
                case "Tel":
                    // The value is checked only by EditTextModifyUtil.IsLinePhone; if it fails,
                    // the method stops before any request.
                    if (!EditTextModifyUtil.IsLinePhone(mEd.getText().toString())) {
                        Toast.makeText(this, "请输入正确的电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    map.put("RealName", HZconfig.getInstance().user.getRealName());
                    if (HZconfig.getInstance().user.getEmail() != null) {
                        map.put("Email", HZconfig.getInstance().user.getEmail());
                    } else {
                        map.put("Email", "");
                    }
                    map.put("Tel", mEd.getText().toString());
                    map.put("Mobile", HZconfig.getInstance().user.getMobile());
                    if (HZconfig.getInstance().user.getExMajor() != null) {
                        map.put("ExMajor", HZconfig.getInstance().user.getExMajor());
                    } else {
                        map.put("ExMajor", "");

                    }
                    if (HZconfig.getInstance().user.getExOrgname() != null) {
                        map.put("ExOrgname", HZconfig.getInstance().user.getExOrgname());
                        map.put("ExEducation", HZconfig.getInstance().user.getExOrgname());
                    } else {
                        map.put("ExOrgname", "");
                        map.put("ExEducation", "");
                    }
                    if (HZconfig.getInstance().user.getExOccupation() != null) {
                        map.put("ExOccupation", HZconfig.getInstance().user.getExOccupation());
                    } else {
                        map.put("ExOccupation", "");

                    }
                    break;
                case "Mobile":

                    // The empty check does not trim, so input made only of spaces passes here and
                    // is left to validataPhonNumb.
                    if (mEd.getText().toString().length() <= 0) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!EditTextModifyUtil.validataPhonNumb(mEd.getText().toString())) {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    map.put("RealName", HZconfig.getInstance().user.getRealName());
                    if (HZconfig.getInstance().user.getEmail() != null) {
                        map.put("Email", HZconfig.getInstance().user.getEmail());
                    } else {
                        map.put("Email", "");
                    }
                    if (HZconfig.getInstance().user.getTel() != null) {
                        map.put("Tel", HZconfig.getInstance().user.getTel());
                    } else {
                        map.put("Tel", "");

                    }
                    map.put("Mobile", mEd.getText().toString());
                    if (HZconfig.getInstance().user.getExMajor() != null) {
                        map.put("ExMajor", HZconfig.getInstance().user.getExMajor());
                    } else {
                        map.put("ExMajor", "");

                    }
                    if (HZconfig.getInstance().user.getExOrgname() != null) {
                        map.put("ExOrgname", HZconfig.getInstance().user.getExOrgname());
                        map.put("ExEducation", HZconfig.getInstance().user.getExOrgname());
                    } else {
                        map.put("ExOrgname", "");
                        map.put("ExEducation", "");
                    }
                    if (HZconfig.getInstance().user.getExOccupation() != null) {
                        map.put("ExOccupation", HZconfig.getInstance().user.getExOccupation());
                    } else {
                        map.put("ExOccupation", "");
                    }
                    break;
                // No validation for this field: an empty organisation name is sent as "".
                case "ExOrgname":
                    map.put("RealName", HZconfig.getInstance().user.getRealName());
                    if (HZconfig.getInstance().user.getEmail() != null) {
                        map.put("Email", HZconfig.getInstance().user.getEmail());
                    } else {
                        map.put("Email", "");
                    }
                    if (HZconfig.getInstance().user.getTel() != null) {
                        map.put("Tel", HZconfig.getInstance().user.getTel());
                    } else {
                        map.put("Tel", "");
                    }
                    map.put("Mobile", HZconfig.getInstance().user.getMobile());
                    if (HZconfig.getInstance().user.getExMajor() != null) {
                        map.put("ExMajor", HZconfig.getInstance().user.getExMajor());
                    } else {
                        map.put("ExMajor", "");

                    }
                    // The edited organisation fills both ExOrgname and ExEducation.
                    map.put("ExOrgname", mEd.getText().toString());
                    map.put("ExEducation", mEd.getText().toString());
                    if (HZconfig.getInstance().user.getExOccupation() != null) {
                        map.put("ExOccupation", HZconfig.getInstance().user.getExOccupation());
                    } else {
                        map.put("ExOccupation", "");

                    }
                    break;
                default:
                    break;
            }
        }
        // The dialog is shown only after validation passes and is dismissed first in the callback,
        // whatever the result.
        HZconfig.ShowColleagueProgressDialog(this);
        // Uses the timestamp, appId and sign stored by the last save tap; the result is observed
        // with this activity as lifecycle owner.
        RetrofitUtils.getInstance().createClass(WHYapis.class).putNewPersonalInfo(timestamp, appId, sign, map).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                // A null response dismisses the dialog and shows nothing, so the user can tap save
                // again.
                if (stringBaseBean == null) {
                    return;
                }
                if (stringBaseBean.getMessage() != null) {
                    Log.d("ChangetPersonalMessage", "onChanged: " + stringBaseBean.getMessage());
                }
                // On success, returns RESULT_OK with an empty intent and closes; on failure, the
                // screen stays open with the typed text.
                if (stringBaseBean.isSuccess() == true) {
                    Toast.makeText(ChangeMessageActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ChangeMessageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //设置研究方向
    private void editResearchArea() {
        //使用gson来使类转换为json字符串
        HashMap<String, Object> map = new HashMap<>();
        // Only ResearchArea and UserId are sent, serialised by Gson into a JSON body; the text is
        // not validated, so an empty value is sent as "".
        map.put("ResearchArea", mEd.getText().toString());
        map.put("UserId", HZconfig.getInstance().user.getUserId());
        String json = new Gson().toJson(map);
        // The body is sent with a JSON UTF-8 content type, whereas editInfo passes its map
        // directly.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , json);

        // Same dialog pattern as editInfo: shown before the call and dismissed first in the
        // callback.
        HZconfig.ShowColleagueProgressDialog(this);
        // Timestamp, appId and sign come from the save tap that led here; the leading 2 is passed
        // as it stands.
        RetrofitUtils.getInstance().createClass(WHYapis.class).updatePersonSpecialInfo(2, timestamp, appId, sign, requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null) {
                            return;
                        }
                        // Success and failure handling match editInfo: RESULT_OK and finish, or a
                        // toast with the screen left open.
                        if (booleanBaseBean.isSuccess() == true) {
                            Toast.makeText(ChangeMessageActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(ChangeMessageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
