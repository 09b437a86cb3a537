/*
 * Sends a friend request to the user whose name, id and head URL arrive as intent extras. initView
 * fills the header and prefills the message with "我是" plus the current user's real name. A send
 * tap that passes the double-click and length checks calls addApply, which posts the request as
 * JSON and observes the LiveData reply. A successful reply with content is forwarded by send over
 * the chat socket, after which the screen finishes. A failed reply is shown as a toast.
 */
package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import net.drarorel.okms_hz.utils.ClickHelper;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendVerificationActivity extends MyBaseActivity {

    private ImageView mHeadImg;
    private TextView mNameText;
    private EditText mVerificationEdit;
    private TextView mSendText;
    private InputMethodManager mInputMethodManager;
    private String applyId;
    private String applyName;
    private String applyHead;
    /**
     * Holds the launch intent captured in onCreate, which initView then reads for the extras.
     */
    private Intent getIntent;
    private LinearLayout mEditLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_verification);
        getIntent = getIntent();
        initView();
    }

    private void initView() {

        baseHeader.setTitle("添加好友");

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each extra may be null. Name and head are applied only when present, while a missing id
        // leaves applyId null and it is still sent as toId.
        if (getIntent != null) {
            applyName = getIntent.getStringExtra("name");
            applyId = getIntent.getStringExtra("id");
            applyHead = getIntent.getStringExtra("head");
        }

        mHeadImg = findViewById(R.id.add_friend_veri_headimg);
        mNameText = findViewById(R.id.add_friend_veri_name);
        mVerificationEdit = findViewById(R.id.add_friend_veri_message);
        mSendText = findViewById(R.id.add_friend_veri_send);

        if (applyName != null) {
            mNameText.setText(applyName);
        }

        if (applyHead != null) {
            GlideUtil.loadRoundImg(this, applyHead, mHeadImg, 40);
        }

        mEditLayout = findViewById(R.id.add_friend_veri_message_layout);

        mSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickHelper.isFastDoubleClick flags return early, so a rapid double
                // tap does not post the request twice.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                String edit = mVerificationEdit.getText().toString();
                // Length counts UTF-16 chars: 50 passes and 51 is rejected with a toast. An empty
                // message is allowed and sent as is.
                if (edit.length() > 50) {
                    Toast.makeText(AddFriendVerificationActivity.this, "字数超过50字！", Toast.LENGTH_SHORT).show();
                    return;
                }

                addApply(edit);
            }
        });

        // The prefill runs after the listener is set, so it is only a starting text and the user
        // can still edit it before sending.
        mVerificationEdit.setText("我是" + HZconfig.getInstance().user.getRealName());

    }

    private void addApply(String edit) {
        // The progress dialog opened here is dismissed first thing in onChanged, before the null
        // check, so a null reply never leaves it showing.
        HZconfig.ShowColleagueProgressDialog(AddFriendVerificationActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("applyExt", edit);
        params.put("inviter", "");
        params.put("isGroup", 0);
        params.put("toId", applyId);
        params.put("type", 0);
        params.put("userId", HZconfig.getInstance().user.getUserId());
        Gson gson = new Gson();
        String strRequest = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strRequest);
        RetrofitUtils.getInstance().createClass(WHYapis.class).newAddApply(body)
                .observe(AddFriendVerificationActivity.this, new Observer<BaseBean<newApplyBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<newApplyBean> newApplyBeanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // A null reply returns without a toast, and the screen stays open.
                        if (newApplyBeanBaseBean == null) return;
                        if (newApplyBeanBaseBean.isSuccess()) {
                            if (newApplyBeanBaseBean.getContent() != null) {
                                // Only result 1 (now friends) posts the contact list and apply count
                                // refreshes and hands the friend's id back to the opening screen.
                                // The socket notice below is sent for any non-null content.
                                if (newApplyBeanBaseBean.getContent().getResult() == 1) {
                                    setResult(RESULT_OK, new Intent().putExtra("id", applyId));
                                    EventBus.getDefault().post(new HZeventBusObject(88874,
                                            "REFRSH_CONTACT_LIST"));
                                    EventBus.getDefault().post(new HZeventBusObject(88875,
                                            "REFRESH_APPLY_NUMBER", newApplyBeanBaseBean.getContent()));
                                }
                                send(new Gson().toJson(newApplyBeanBaseBean.getContent()));
                            }
                        } else {
                            // On failure the server's message is shown and the screen stays open,
                            // so the user can edit and send again.
                            Toast.makeText(AddFriendVerificationActivity.this,newApplyBeanBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The content JSON is nested as a string value under "edit", not as an object, alongside the
     * target id. finish is outside the try, so the screen closes even when building the JSON
     * throws and nothing is sent.
     */
    private void send(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toUserId", applyId);
            jsonObject.put("edit", json);
            SocketChatMannager.getInstance().sendNewApply(jsonObject.toString());
            Toast.makeText(this, "已发送认证", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }
}
