/*
 * Edits one text field of a team's detail record, or collects a new research direction, depending
 * on an integer type passed in the launching intent. onCreate reads the record and type from the
 * intent, sets the title and hint, and prefills the field. The confirm button runs addGroupApply,
 * which validates the trimmed input for that type, writes it into the record, and sends the whole
 * record as JSON to the edit endpoint. Type 11 never touches the record: it posts the text on the
 * EventBus and closes. When the server reports success, two refresh events are posted and the
 * screen finishes.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.team.info.bean.FindDetailTeamInfo;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TeamFindInfoAdminEditActivity extends MyBaseActivity {

    private EditText editText;
    /**
     * Record deserialized from the intent's "bean" extra. addGroupApply mutates it in place and
     * sends the whole object, so every field it carries is resent, not only the edited one.
     */
    private FindDetailTeamInfo mProjectGroupsInfoBean;
    /**
     * Research-fields string as it was when the screen opened. Type 10 appends to this snapshot
     * rather than to the live record, so a retry after a failed request rebuilds from the original
     * instead of appending the same entry twice.
     */
    private String mOriginResearchFields;

    /**
     * The type is read from the intent with -1 as the default. A type that matches no branch
     * leaves title, hint and text unset, but still submits the record with no field changed.
     */
    private int type;// 0团队名称，1所属机构，2，详细地址，3，官方网站，4.电子邮箱，5.电话，6.传真,7所属领域,8.团队简介,10 研究方向

    /**
     * A null bean opens nothing, except for type 11, which never reads it.
     */
    public static void startActivity(Context context, FindDetailTeamInfo bean, int type) {
        if (bean == null && type != 11) {
            return;
        }
        Intent intent = new Intent(context, TeamFindInfoAdminEditActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupApply();

            }
        });
        // This may be null only when the screen is launched with type 11. The prefill branches for
        // types 0 to 8 read it without a null check, so they require it.
        mProjectGroupsInfoBean = (FindDetailTeamInfo) getIntent().getSerializableExtra("bean");
        mOriginResearchFields = mProjectGroupsInfoBean == null ? null : mProjectGroupsInfoBean.getResearchFields();
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            baseHeader.setTitle("修改团队名称");
            editText.setHint("请输入团队名称，限50字以内");
            // Each prefill places the cursor after the existing text so editing continues at its
            // end. A null value leaves the field empty, showing only the hint.
            if (mProjectGroupsInfoBean.getName() != null) {
                editText.setText(mProjectGroupsInfoBean.getName());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 1) {
            baseHeader.setTitle("修改所属机构");
            editText.setHint("请输入所属机构，限50字以内");
            if (mProjectGroupsInfoBean.getOrgName() != null) {
                editText.setText(mProjectGroupsInfoBean.getOrgName());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 2) {
            baseHeader.setTitle("修改详细地址");
            editText.setHint("请输入详细地址，限200字以内");
            if (mProjectGroupsInfoBean.getAddress() != null) {
                editText.setText(mProjectGroupsInfoBean.getAddress());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 3) {
            baseHeader.setTitle("修改官方网站");
            editText.setHint("请输入官方网站");
            if (mProjectGroupsInfoBean.getWebsite() != null) {
                editText.setText(mProjectGroupsInfoBean.getWebsite());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 4) {
            baseHeader.setTitle("修改电子邮箱");
            editText.setHint("请输入电子邮箱");
            if (mProjectGroupsInfoBean.getEmail() != null) {
                editText.setText(mProjectGroupsInfoBean.getEmail());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 5) {
            baseHeader.setTitle("修改电话");
            editText.setHint("请输入电话");
            if (mProjectGroupsInfoBean.getTel() != null) {
                editText.setText(mProjectGroupsInfoBean.getTel());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 6) {
            baseHeader.setTitle("修改传真");
            editText.setHint("请输入传真");
            if (mProjectGroupsInfoBean.getFax() != null) {
                editText.setText(mProjectGroupsInfoBean.getFax());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 7) {
            baseHeader.setTitle("修改所属领域");
            editText.setHint("请输入所属领域");
            if (mProjectGroupsInfoBean.getArea() != null) {
                editText.setText(mProjectGroupsInfoBean.getArea());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 8) {
            baseHeader.setTitle("修改团队简介");
            editText.setHint("请输入团队简介");
            if (mProjectGroupsInfoBean.getSummary() != null) {
                editText.setText(mProjectGroupsInfoBean.getSummary());
                editText.setSelection(editText.getText().length());

            }
        } else if (type == 10 || type == 11) {
            baseHeader.setTitle("添加研究方向");
            editText.setHint("请输入研究方向");
        }
        // The keyboard request is posted with a delay so it runs after onCreate returns and the
        // view is attached, instead of during layout setup.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);
        // setFilters replaces any filters set earlier, for example by the layout. Text already
        // placed by setText above is not run through this filter; only later edits are.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /**
     * Validates and submits the edit. Checks run in this order: empty input, the type 11 shortcut,
     * missing record, then length and format rules for each type. Any failed check shows a toast
     * and returns with the screen still open, so the user can correct the text and confirm again.
     */
    private void addGroupApply() {

        ScreenUtils.hideSoftInputKeyBoard(this, editText);

        // Whitespace-only input counts as empty. All later checks and the stored value use the
        // trimmed text.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入文字!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Handled before the null-record check because type 11 may be launched without a record.
        // The text is only posted on the EventBus, and nothing is sent to the server from this
        // branch.
        if (type == 11) {
            if (editText.getText().toString().trim().length() > 20) {
                Toast.makeText(this, "字数限制在20字以内！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString().trim())) {
                Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
            HZeventBusObject hZeventBusObject = new HZeventBusObject(8002, "TEAM_ADD_EXPERT_DIR_EVENT", editText.getText().toString().trim());
            EventBus.getDefault().post(hZeventBusObject);
            finish();
            return;
        }

        if (mProjectGroupsInfoBean == null) {
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Limits count the characters of the trimmed text: a 50-character name passes and 51
        // fails. Types 3, 7 and 8 have no length check here.
        if (type == 0 && editText.getText().toString().trim().length() > 50) {
            Toast.makeText(this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (type == 1 && editText.getText().toString().trim().length() > 50) {
            Toast.makeText(this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (type == 2 && editText.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "字数限制在200字以内！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 10 uses the same 20-character and special-character rules as type 11.
        if (type == 10) {
            if (editText.getText().toString().trim().length() > 20) {
                Toast.makeText(this, "字数限制在20字以内！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (EditTextModifyUtil.hasSpecialWord(editText.getText().toString().trim())) {
                Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (type == 4) {
            String mail = editText.getText().toString().trim();
            Pattern p = Pattern.compile("^[a-zA-Z0-9._%+-]+@(?!.*\\.\\..*)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
            Matcher m = p.matcher(mail);
            if (!m.matches()) {
                Toast.makeText(this, "请输入正确电子邮箱！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Telephone and fax share the same landline check from EditTextModifyUtil and differ only
        // in the toast text.
        if (type == 5 && !EditTextModifyUtil.IsLinePhone(editText.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确座机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 6 && !EditTextModifyUtil.IsLinePhone(editText.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确传真号！", Toast.LENGTH_SHORT).show();
            return;
        }


        Gson gson = new Gson();
        // Only the setter for the current type runs. The record is changed before the request is
        // made, so after a failure it keeps the new value and a second confirm resends it.
        if (type == 0) {
            mProjectGroupsInfoBean.setName(editText.getText().toString().trim());
        }
        if (type == 1) {
            mProjectGroupsInfoBean.setOrgName(editText.getText().toString().trim());
        }
        if (type == 2) {
            mProjectGroupsInfoBean.setAddress(editText.getText().toString().trim());
        }
        if (type == 3) {
            mProjectGroupsInfoBean.setWebsite(editText.getText().toString().trim());
        }
        if (type == 4) {
            mProjectGroupsInfoBean.setEmail(editText.getText().toString().trim());
        }
        if (type == 5) {
            mProjectGroupsInfoBean.setTel(editText.getText().toString().trim());
        }
        if (type == 6) {
            mProjectGroupsInfoBean.setFax(editText.getText().toString().trim());
        }
        if (type == 7) {
            mProjectGroupsInfoBean.setArea(editText.getText().toString().trim());
        }
        if (type == 8) {
            mProjectGroupsInfoBean.setSummary(editText.getText().toString().trim());
        }
        if (type == 10) {
            // Example: with an original of "A|B" and input " C ", the string becomes "A|B|C" and
            // the list becomes [A, B, C]. The list is rebuilt by splitting the joined string on
            // the literal pipe, so the two always agree.
            if (mOriginResearchFields != null && mOriginResearchFields.trim().length() > 0) {
                String toString = mOriginResearchFields + "|" + editText.getText().toString().trim();
                mProjectGroupsInfoBean.setResearchFields(toString);
                String[] s = toString.split("\\|");
                ArrayList<String> list = new ArrayList<>();
                for (String temp : s) {
                    list.add(temp);
                }
                mProjectGroupsInfoBean.setResearchFieldList(list);
            } else {
                // A null or blank original starts a fresh one-element list, so no leading "|" is
                // produced.
                mProjectGroupsInfoBean.setResearchFields(editText.getText().toString().trim());
                ArrayList<String> list = new ArrayList<>();
                list.add(editText.getText().toString().trim());
                mProjectGroupsInfoBean.setResearchFieldList(list);
            }
        }

        // The full record, not just the changed field, becomes the request body.
        String json = gson.toJson(mProjectGroupsInfoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        String userId = HZconfig.getInstance().user.getUserId();
        HZconfig.ShowColleagueProgressDialog(this);
        HZconfig.getInstance().user.getToken();
        // The response is LiveData observed with this activity as lifecycle owner. The callback
        // runs only while the activity is active and is removed when it is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfoNew(requestBody, userId).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                // The progress dialog is dismissed first on every outcome, including a null
                // response.
                HZconfig.MissProgressDialog();
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    Toast.makeText(TeamFindInfoAdminEditActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Both events carry the current team name, which already reflects a type 0
                    // edit made above.
                    HZeventBusObject hZeventBusObject = new HZeventBusObject(8002, "PROJECT_GROUPS_INFO_CHANGE_EVENT", mProjectGroupsInfoBean.getName());
                    EventBus.getDefault().post(hZeventBusObject);
                    EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", mProjectGroupsInfoBean.getName()));
                    finish();
                } else {
                    // On failure the screen stays open with the typed text, so confirming again
                    // retries the request.
                    Toast.makeText(TeamFindInfoAdminEditActivity.this, "操作失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

}
