/*
 * Shows an Android screen that edits one field of a project group's info record, chosen by an
 * integer type code from 0 to 8 sent in the launching Intent with the serialized record. onCreate
 * reads both, sets the title, hint and current value for that field, asks for the keyboard and
 * installs the EmojiInputFilter. The confirm button runs addGroupApply. That method checks the
 * trimmed text for the type, writes it into the record, posts the whole record as JSON with the
 * current user's id, and on success sends two EventBus events and closes.
 */
package net.drarorel.okms_hz.team.groups.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.bean.ProjectGroupsInfoBean;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.utils.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ProJectGroupInfoEditActivity extends MyBaseActivity {
    /**
     * Single input box whose trimmed text becomes the new value of the chosen field.
     */
    private EditText editText;
    /**
     * Record received from the Intent and edited in place, and the source of every field in the
     * JSON request body.
     */
    private ProjectGroupsInfoBean mProjectGroupsInfoBean;
    /**
     * Field selector from 0 to 8. Any other value, such as the default -1 when the extra is
     * absent, sets no title or hint and changes no field, yet confirming still submits the record
     * unchanged.
     */
    private int type;

    /**
     * Returns without launching when bean is null. The extras use the keys "bean" and "type",
     * which onCreate reads back with getSerializableExtra and getIntExtra.
     */
    public static void startActivity(Context context, ProjectGroupsInfoBean bean, int type) {
        if (bean == null) return;
        Intent intent = new Intent(context, ProJectGroupInfoEditActivity.class);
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

        // Second null guard for launches that skip startActivity. The error toast shows and the
        // screen closes before type or any view text is set.
        mProjectGroupsInfoBean = (ProjectGroupsInfoBean) getIntent().getSerializableExtra("bean");
        if (mProjectGroupsInfoBean == null) {
            Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        type = getIntent().getIntExtra("type", -1);

        // Every branch follows the same pattern: title, hint, then the current value if non-null,
        // with the cursor moved after it. The limits in the hints for types 0 to 2 (50, 50, 200)
        // match the checks in addGroupApply. The other types have no length check.
        if (type == 0) {
            baseHeader.setTitle("修改团队名称");
            editText.setHint("请输入团队名称，限50字以内");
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
        }

        // Deferred by 100 ms rather than called directly, so the keyboard request runs after
        // onCreate returns.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);

        // Set after the prefilled text, so TextView.setText does not pass the existing value
        // through this filter; only later typing and pasting do. setFilters replaces the whole
        // array, so any filter declared in the layout no longer applies.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /**
     * Validates, updates the record and submits it. Each early return leaves the record untouched
     * and the screen open.
     */
    private void addGroupApply() {
        // The keyboard is hidden before any check, so it also closes when validation fails.
        ScreenUtils.hideSoftInputKeyBoard(ProJectGroupInfoEditActivity.this, editText);
        // Whitespace-only input trims to length 0 and is rejected for every type.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(ProJectGroupInfoEditActivity.this, "请输入文字!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mProjectGroupsInfoBean == null) return;
        // Lengths count UTF-16 chars of the trimmed text. For example, 51 chars are rejected for
        // type 0, while 200 chars pass for type 2.
        if (type == 0 && editText.getText().toString().trim().length() > 50) {
            Toast.makeText(ProJectGroupInfoEditActivity.this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
            return;
        } else if (type == 1 && editText.getText().toString().trim().length() > 50) {
            Toast.makeText(ProJectGroupInfoEditActivity.this, "字数限制在50字以内！", Toast.LENGTH_SHORT).show();
            return;
        } else if (type == 2 && editText.getText().toString().trim().length() > 200) {
            Toast.makeText(ProJectGroupInfoEditActivity.this, "字数限制在200字以内！", Toast.LENGTH_SHORT).show();
            return;
        } else if (type == 3) {
            String s = editText.getText().toString().trim();
            // Whole-string match: an optional http or https scheme in any case, then one or more
            // labels of letters, digits or hyphens each ending in a dot, a final alphanumeric
            // label, optional hyphens, and an optional path starting with a slash. "abc" fails
            // because it needs at least one dot, while "a-b.cn/x" passes.
            Pattern p = Pattern.compile("((?i:https?)://)?(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*(/\\S*)?");
            Matcher m = p.matcher(s);
            if (!m.matches()) {
                Toast.makeText(ProJectGroupInfoEditActivity.this, "请输入正确网址！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (type == 4) {
            String s = editText.getText().toString().trim();
            Pattern p = Pattern.compile("^[a-zA-Z0-9._%+-]+@(?!.*\\.\\..*)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
            Matcher m = p.matcher(s);
            if (!m.matches()) {
                Toast.makeText(ProJectGroupInfoEditActivity.this, "请输入正确电子邮箱！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only the selected field is overwritten. The other fields go out exactly as they arrived
        // in the Intent.
        Gson gson = new Gson();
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
        String json = gson.toJson(mProjectGroupsInfoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        // The user id comes from the HZconfig singleton and is sent alongside the body.
        String userId = HZconfig.getInstance().user.getUserId();
        //显示
        HZconfig.ShowColleagueProgressDialog(this);
        // The progress dialog opened just above is dismissed at the start of onChanged for both
        // outcomes. The observer is bound to this activity's lifecycle.
        RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfo(requestBody, userId)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> bean) {
                        HZconfig.MissProgressDialog();
                        // A null response counts as failure. The screen then stays open with the
                        // edited record in memory, so tapping confirm again resends it.
                        if (bean != null && bean.isSuccess()) {
                            Toast.makeText(ProJectGroupInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // Both events carry the group name, even when a different field was
                            // edited.
                            EventBus.getDefault().post(new HZeventBusObject(8002,
                                    "PROJECT_GROUPS_INFO_CHANGE_EVENT", mProjectGroupsInfoBean.getName()));
                            EventBus.getDefault().post(new HZeventBusObject(7002,
                                    "REFRSH_PROJECT_GROUPS", mProjectGroupsInfoBean.getName()));
                            finish();
                        } else {
                            Toast.makeText(ProJectGroupInfoEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
