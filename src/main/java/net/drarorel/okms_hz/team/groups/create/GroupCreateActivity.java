/*
 * Collects a new team's name, organization, introduction and type, validates them, and sends a
 * JSON create request. initView binds the four view fields and wires the listeners, so it must run
 * before any click is handled. The type arrow opens a two-item bottom list that writes the chosen
 * label into tvType. Confirm runs addGroup, which checks the fields, posts the request under a
 * progress dialog and observes the result. On success it broadcasts an EventBus event carrying the
 * team name and closes the screen.
 */
package net.drarorel.okms_hz.team.groups.create;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建团队
 */
public class GroupCreateActivity extends MyBaseActivity {

    /**
     * tvType's text is the only record of the chosen type; addGroup reads it back to derive the
     * groupType code.
     */
    private TextView tvType;
    private EditText etName, etOrganization, etIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groups_create);
        baseHeader.setTitle("创建团队");

        // Must follow setContentView, because the findViewById calls inside need the inflated
        // layout.
        initView();
    }

    /**
     * 初始化控件及按钮监听
     */
    private void initView() {
        tvType = findViewById(R.id.tv_type);
        etName = findViewById(R.id.tv_name);
        etOrganization = findViewById(R.id.tv_organization);
        etIntroduction = findViewById(R.id.tv_introduction);

        findViewById(R.id.iv_type_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeChoose();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGroup();
            }
        });

        // setFilters replaces any filters declared in the layout, so each field ends up with only
        // the emoji filter.
        etName.setFilters(new InputFilter[]{new EmojiInputFilter()});
        etOrganization.setFilters(new InputFilter[]{new EmojiInputFilter()});
        etIntroduction.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /**
     * 创建团队
     */
    private void addGroup() {
        // Checks run name, then organization, then introduction, and the first failure toasts and
        // returns, so only one message appears. Lengths are measured after trim: "  ab  " counts
        // as 2, and all-space input counts as empty. The name gets no special-character check.
        if (etName.getText() == null || etName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入团队名称", Toast.LENGTH_SHORT).show();
            return;
        } else if (etName.getText().toString().trim().length() > 50) {
            Toast.makeText(this, "团队名称最多输入50字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etOrganization.getText() == null || etOrganization.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入所属机构", Toast.LENGTH_SHORT).show();
            return;
        } else if (etOrganization.getText().toString().trim().length() > 200) {
            Toast.makeText(this, "所属机构最多输入200字", Toast.LENGTH_SHORT).show();
            return;
        } else if (EditTextModifyUtil.hasSpecialWord(etOrganization.getText().toString().trim())) {
            Toast.makeText(this, "所属机构请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // The introduction is optional: empty text passes, and only its length (at most 500) and
        // special characters are checked.
        if (etIntroduction.getText() != null) {
            if (etIntroduction.getText().toString().trim().length() > 500) {
                Toast.makeText(this, "简介最多输入500字", Toast.LENGTH_SHORT).show();
                return;
            } else if (EditTextModifyUtil.hasSpecialWord(etIntroduction.getText().toString().trim())) {
                Toast.makeText(this, "简介请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Values are trimmed again when building the body, so the server receives exactly the
        // strings that were validated.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("name", etName.getText().toString().trim());
        map.put("orgName", etOrganization.getText().toString().trim());
        map.put("summary", etIntroduction.getText() != null ? etIntroduction.getText().toString().trim() : "");
        // The HZconfig singleton must already hold a user, or this line throws before the request
        // is sent.
        map.put("createUserId", HZconfig.getInstance().user.getUserId());
        // Only the exact label "普通团队" sends "0"; any other label text sends "1".
        map.put("groupType", TextUtils.equals(tvType.getText(), "普通团队") ? "0" : "1");
        String jsonStr = gson.toJson(map);
        // The charset in the media type makes the Chinese text go out as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // The dialog stays up until onChanged dismisses it, which happens on both the success and
        // the failure branch.
        HZconfig.ShowColleagueProgressDialog(GroupCreateActivity.this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).addGroup(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> baseBean) {
                        HZconfig.MissProgressDialog();
                        // A null bean is handled like a reported failure and shows the same toast.
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(GroupCreateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                            // The event carries the trimmed team name so listeners can refresh
                            // their group lists. It is posted before finish.
                            EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", etName.getText().toString().trim()));
                            GroupCreateActivity.this.finish();
                        } else {
                            Toast.makeText(GroupCreateActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showTypeChoose() {
        List<BottomDialogListModel> models = new ArrayList<>();
        BottomDialogListModel model = new BottomDialogListModel();
        model.setItemName("普通团队");
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemName("实验室团队");
        models.add(model);
        models.add(model2);
        // The click position indexes the models list, so 0 is "普通团队" and 1 is "实验室团队". These
        // labels must match the text addGroup compares, and any other position leaves tvType
        // unchanged.
        BottomListDilog listDilog = new BottomListDilog(context, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        tvType.setText("普通团队");
                        break;
                    case 1:
                        tvType.setText("实验室团队");
                        break;
                }
            }
        });
        listDilog.show();
    }
}
