/*
 * Lets the user ask to join a discussion group. The group id arrives as an intent extra, and the
 * typed reason is checked and posted as JSON to the apply endpoint. When the reply comes back, the
 * progress dialog closes. A successful reply with content is broadcast on EventBus when its result
 * is 1, then relayed over the chat socket to the returned recipient, and the screen closes. A
 * failed reply shows the server's message and the screen stays open.
 */
package net.drarorel.okms_hz.contact;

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
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.utils.ClickHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewIMGroupJoinActivity extends MyBaseActivity {
    private EditText editText;
    /**
     * Group id read from the "GroupID" extra in onCreate; when it is null or empty, a valid reason
     * still sends nothing.
     */
    private String applyId;

    /**
     * The extra key must match the one read in onCreate, or applyId stays null.
     */
    public static void startActivity(Context context, String id){
        Intent intent = new Intent(context,NewIMGroupJoinActivity.class);
        intent.putExtra("GroupID",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_edit);
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickHelper judges too close together, so one press does not
                // post duplicate applications.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                addGroupApply(editText.getText().toString());
            }
        });
        applyId = getIntent().getStringExtra("GroupID");
        baseHeader.setTitle("申请加入讨论组");
        editText.setHint("请输入加入讨论组理由,50字以内,必填");
        // Only emoji are filtered while typing; the 50-character limit is checked on submit in
        // addGroupApply.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    private void addGroupApply(String msg) {
        // msg is this same text when the confirm button calls this method; an empty field shows a
        // toast and sends nothing.
        if (editText.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入加入讨论组理由!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length counts UTF-16 chars, so 50 characters pass and 51 show the over-limit toast.
        if (editText.getText().toString().length() > 50) {
            Toast.makeText(this, "字数超过50字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (applyId != null && applyId.length() != 0) {
            // The dialog is dismissed first thing in onChanged, before any early return.
            HZconfig.ShowColleagueProgressDialog(this);
            Map<String, Object> map = new HashMap<>();
            map.put("applyExt", msg);
            map.put("inviter", "");
            // isGroup is 1 and toId carries the group id, with an empty inviter and type 0.
            map.put("isGroup", 1);
            map.put("toId", applyId);
            map.put("type", 0);
            map.put("userId", HZconfig.getInstance().user.getUserId());
            String json = new Gson().toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            // Observed with this activity as lifecycle owner, so the callback is bound to the
            // screen's lifecycle.
            RetrofitUtils.getInstance().createClass(WHYapis.class).newAddApply(requestBody).observe(
                    this, new Observer<BaseBean<newApplyBean>>() {
                        @Override
                        public void onChanged(BaseBean<newApplyBean> baseBean) {
                            HZconfig.MissProgressDialog();
                            // A null reply only closes the dialog and gives no feedback.
                            if (baseBean == null) {
                                return;
                            }
                            if (baseBean.isSuccess()) {
                                // A success with null content also leaves the screen open without
                                // feedback.
                                if (baseBean.getContent() != null) {
                                    if (baseBean.getContent().getResult() == 1) {
                                        // Only result 1 posts the REFRESH_APPLY_NUMBER event; the
                                        // socket relay below runs for any result.
                                        EventBus.getDefault().post(new HZeventBusObject(88875, "REFRESH_APPLY_NUMBER", baseBean.getContent()));
                                    }
                                    send(baseBean.getContent().getToUserId(), new Gson().toJson(baseBean.getContent()));
                                }
                            } else {
                                Toast.makeText(NewIMGroupJoinActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Wraps the recipient id and the serialized reply for the socket manager; finish runs even if
     * building the JSON throws, so the activity closes either way.
     */
    private void send(String userId, String edit) {
        JSONObject object = new JSONObject();
        try {
            object.put("toUserId", userId);
            object.put("edit", edit);
            SocketChatMannager.getInstance().sendNewApply(object.toString());
            Toast.makeText(NewIMGroupJoinActivity.this, "已发送认证", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
