/*
 * Screen where the signed-in user gives a reason and asks to join a group. The group id arrives as
 * an intent extra written by startActivity. Tapping confirm runs addGroupApply, which checks the
 * reason, builds a JSON body from the group id, user id and trimmed reason, and posts it through
 * the Retrofit API. The result comes back through an observer tied to this activity's lifecycle. A
 * progress dialog covers the request, and success closes the screen.
 */
package net.drarorel.okms_hz.team.groups.join;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GroupJoinEditActivity extends MyBaseActivity {
    private String groupId;

    /**
     * Opening the screen through this helper keeps the extra key the same as the one onCreate
     * reads.
     */
    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, GroupJoinEditActivity.class);
        intent.putExtra("GroupID", groupId);
        context.startActivity(intent);
    }

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_edit);
        editText = (EditText) this.findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupApply();
            }
        });
        // This is null when the extra is absent, and addGroupApply then returns without a message.
        groupId = getIntent().getStringExtra("GroupID");
        baseHeader.setTitle("加入团队");
        editText.setHint("请输入加入团队理由，50字以内，必填");
        // setFilters replaces the whole filter list, so only the emoji filter applies while typing
        // and the 50-character limit is checked only on submit.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    private void addGroupApply() {
        // Length is measured before trimming, so whitespace-only input passes here and is sent as
        // an empty reason after trim.
        if (editText.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入加入团队理由!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts UTF-16 chars: 50 passes, 51 is rejected.
        if (editText.getText().toString().length() > 50) {
            Toast.makeText(this, "字数超过50字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (groupId == null || groupId.length() == 0)
            return;
        Gson gson = new Gson();
        // Gson turns the raw map into a flat JSON object with the keys groupId, userId and reason.
        Map map = new HashMap();
        map.put("groupId", groupId);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("reason", editText.getText().toString().trim());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // Dismissed at the top of onChanged, whatever the result.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .addGroupApply(body)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        // A null bean counts as failure. A non-blank server message is preferred
                        // over the default success or failure text.
                        if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                            Toast.makeText(GroupJoinEditActivity.this,
                                    stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "申请成功", Toast.LENGTH_SHORT).show();
                            GroupJoinEditActivity.this.finish();
                        } else
                            Toast.makeText(GroupJoinEditActivity.this,
                                    stringBaseBean != null && stringBaseBean.getMessage() != null && stringBaseBean.getMessage().trim().length() > 0 ? stringBaseBean.getMessage() : "申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
