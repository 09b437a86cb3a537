/*
 * A full-screen editor that posts either a new leave message on a team or a reply to an existing
 * entry, depending on the type extra. The two static starters pack the extras, and onCreate reads
 * them into fields and sets the header title. The confirm button runs addGroupApply, which checks
 * the text and routes it to addLeaveMessage or replyLeaveMessage. Each of these sends a JSON body
 * through Retrofit and observes the LiveData result while a progress dialog shows. On success it
 * builds a local Message or Reply from the current user and the id the server returns, posts it on
 * EventBus under code 8003, and finishes.
 */
package net.drarorel.okms_hz.find.team.detail.edit;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class FindTeamCommentActivity extends MyBaseActivity {

    private EditText editText;
    /**
     * Copied into the canDelete flag of each message or reply built locally after a successful
     * request.
     */
    private boolean canMannage;
    /**
     * Read only in reply mode; it is sent as replyId and also becomes the messageId of the reply
     * built locally.
     */
    private String replyId;
    /**
     * The entry being answered; its sender fields become the recipient fields of the new reply,
     * and only the reply path reads it.
     */
    private LeaveMessageBean.Message.Reply newReply;
    private String teamId;


    /*发表留言/回复  -1 是发留言，其他值是对应的type*/
    int type = -1;


    /**
     * Puts no type extra, so onCreate falls back to -1 and opens in leave-message mode.
     */
    public static void startActivityLeaveMsg(Context context, String teamId) {
        Intent intent = new Intent(context, FindTeamCommentActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    /**
     * Any type other than -1 opens reply mode; newReply is read back in onCreate with
     * getSerializableExtra.
     */
    public static void startActivityReplyMsg(Context context,String teamId, String replyId, int type, LeaveMessageBean.Message.Reply newReply) {
        Intent intent = new Intent(context, FindTeamCommentActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("replyId", replyId);
        intent.putExtra("type", type);
        intent.putExtra("newReply", newReply);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_edit);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroupApply();
            }
        });
        teamId = getIntent().getStringExtra("teamId");
        // -1 is the default when the extra is absent, which is the leave-message case.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            baseHeader.setTitle("留言");
        } else {
            replyId = getIntent().getStringExtra("replyId");
            baseHeader.setTitle("回复");
            newReply = (LeaveMessageBean.Message.Reply) getIntent().getSerializableExtra("newReply");
        }
        editText.setHint("说点什么，长度限200字符");
        // setFilters replaces the whole filter array, so the emoji filter is the only input filter
        // and the 200 limit is checked only in addGroupApply.
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        // Posted with a 100 ms delay rather than called directly, so the keyboard request runs
        // after onCreate has returned.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);
        getGroupsMember();
    }

    private void getGroupsMember() {
    }


    /**
     * Length is checked on the raw text, so 0 characters or 201 characters each stop with a toast;
     * the text is trimmed only when it is passed on. If teamId is null or empty, nothing is sent
     * and no message is shown.
     */
    private void addGroupApply() {

        if (editText.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editText.getText().toString().length() > 200) {
            Toast.makeText(this, "字数超过200字符！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (teamId != null && teamId.length() != 0) {
            if (type == -1) {
                addLeaveMessage(editText.getText().toString().trim());
            } else {
                replyLeaveMessage(editText.getText().toString().trim());
            }
        }
    }

    /**
     * Sends a body of the form {"content": ..., "teamId": ...} as UTF-8 JSON.
     */
    private void addLeaveMessage(final String content) {
        Gson gson = new Gson();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        paramsMap.put("teamId", teamId);
        String jsonParams = gson.toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonParams);
        //请求
        HZconfig.ShowColleagueProgressDialog(this);
        // The observer is bound to this activity's lifecycle, so the callback runs only while the
        // activity is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).addTeamHomeLeaveMessage(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> baseBean) {
                        // Hidden before branching, so the progress dialog closes on success and on
                        // failure alike.
                        HZconfig.MissProgressDialog();
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(FindTeamCommentActivity.this, Util.getNetMsg(baseBean, "留言成功"), Toast.LENGTH_SHORT).show();
                            LeaveMessageBean.Message message = new LeaveMessageBean.Message();
                            message.setAvatarImage("https://avatars.example/api/api/image/avatar/" + HZconfig.getInstance().user.getUserId());
                            message.setCanDelete(canMannage);
                            message.setCanReply(true);
                            message.setContent(content);
                            // The content field of the response is used as the id of the new
                            // message.
                            message.setId(baseBean.getContent());
                            // Current time in whole seconds since the epoch, formatted as
                            // yyyy/MM/dd HH:mm:ss for display.
                            message.setCreateTime(TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
                            message.setSourceId(teamId);
                            message.setRealName(HZconfig.getInstance().user.getRealName());
                            message.setFromUserId(HZconfig.getInstance().user.getUserId());
                            // Subscribers tell the new message apart by code 8003 and the tag
                            // FIND_TEAM_ADD_MSG.
                            EventBus.getDefault().post(new HZeventBusObject(8003, "FIND_TEAM_ADD_MSG", message));
                            finish();
                        } else {
                            // This branch also covers a null response.
                            Toast.makeText(FindTeamCommentActivity.this, Util.getNetMsg(baseBean, "留言失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Adds replyId and replyType to the body; the type is sent as a string, so type 2 becomes "2".
     */
    private void replyLeaveMessage(final String content) {
        Gson gson = new Gson();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        paramsMap.put("teamId", teamId);
        paramsMap.put("replyId", replyId);
        paramsMap.put("replyType", type + "");
        String jsonParams = gson.toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonParams);
        //请求
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).replyTeamHomeLeaveMessage(requestBody)
                .observe(FindTeamCommentActivity.this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> baseBean) {
                        HZconfig.MissProgressDialog();
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(FindTeamCommentActivity.this, Util.getNetMsg(baseBean, "回复成功"), Toast.LENGTH_SHORT).show();

                            LeaveMessageBean.Message.Reply reply = new LeaveMessageBean.Message.Reply();
                            // The sender of the entry being answered becomes the recipient side of
                            // the new reply.
                            reply.setToAvatarImage(newReply.getFromAvatarImage());
                            reply.setToRealName(newReply.getFormRealName());
                            reply.setToUserId(newReply.getFromUserId());

                            reply.setFromUserId(HZconfig.getInstance().user.getUserId());
                            reply.setFormRealName(HZconfig.getInstance().user.getRealName());
                            reply.setFromAvatarImage("https://avatars.example/api/api/image/avatar/" + HZconfig.getInstance().user.getUserId());
                            reply.setId(baseBean.getContent());
                            reply.setCanDelete(canMannage);
                            reply.setCanReply(true);
                            reply.setContent(content);
                            // The reply is attached to the id it was written against, along with
                            // the same type that was sent.
                            reply.setMessageId(replyId);
                            reply.setMessageType(type);
                            reply.setCreateTime(TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
                            // Uses the same code 8003 as a new message, told apart by the tag
                            // FIND_TEAM_ADD_REPLY.
                            EventBus.getDefault().post(new HZeventBusObject(8003, "FIND_TEAM_ADD_REPLY", reply));
                            finish();
                        } else {
                            Toast.makeText(FindTeamCommentActivity.this, Util.getNetMsg(baseBean, "回复失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
