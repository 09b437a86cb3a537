/*
 * A bottom-anchored dialog fragment that lets the user post a leave message on a team or reply to
 * an entry from an inline text field. The constructors set the team id and, for replies, the
 * target reply, its id and its type. onCreateDialog builds a full-width, dimmed window, sets the
 * hint from the mode, and wires the keyboard send action to addGroupApply, plus an icon that
 * toggles the field between a compact height and half the screen height. addGroupApply,
 * addLeaveMessage and replyLeaveMessage follow the same check, request and EventBus flow as the
 * activity version, but show no progress dialog and dismiss the fragment instead of finishing.
 */
package net.drarorel.okms_hz.find.team.detail.edit;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class FindTeamCommentDialog extends DialogFragment {


    /**
     * Assigned in onCreateDialog; addGroupApply reads it, so it may run only after the dialog has
     * been created.
     */
    EditText editText;

    private onSendClickListener onSendClickListener;
    /**
     * False means the compact 85 dp minimum height, and true means half the screen height; the
     * icon click flips it.
     */
    private boolean isEnlarge = false;
    /*发表留言/回复  -1 是发留言，其他值是对应的type*/
    int type = -1;
    /**
     * When null or empty, addGroupApply sends nothing.
     */
    private String teamId;
    private boolean canMannage;
    private String replyId;
    /**
     * Needed whenever type is not -1, because onCreateDialog reads its name for the hint and the
     * reply callback copies its sender fields.
     */
    private LeaveMessageBean.Message.Reply newReply;

    /**
     * For the framework, which recreates the dialog after a rotation or a process restore. The
     * fields then keep their defaults, so no teamId is set and addGroupApply sends nothing.
     */
    public FindTeamCommentDialog() {
    }

    /**
     * Leave-message mode: type keeps its default of -1.
     */
    public FindTeamCommentDialog(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Reply mode: type must not be -1, and newReply must be non-null for the hint in
     * onCreateDialog.
     */
    public FindTeamCommentDialog(String teamId, String replyId, int type, LeaveMessageBean.Message.Reply newReply) {
        this.teamId = teamId;
        this.replyId = replyId;
        this.type = type;
        this.newReply = newReply;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.findTeamCommentStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View contentView = View.inflate(getActivity(), R.layout.layout_find_team_comment_dialog, null);
        editText = contentView.findViewById(R.id.et_content);
        final ImageView ivIcon = contentView.findViewById(R.id.iv_icon);
        dialog.setContentView(contentView);
        // A tap outside the content area closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 0.6 takes effect together with FLAG_DIM_BEHIND below, so the screen behind is darkened
        // by 60 percent.
        layoutParams.dimAmount = 0.6f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A fully transparent background, so only the inflated layout's own drawing shows around
        // the input.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reacts to the keyboard's send action, or to an Enter key press on its down event
                // only; the matching up event falls through, so one press sends once. Returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    //软键盘的发送动作

                    addGroupApply();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closes the keyboard, then removes the fragment along with its dialog.
                hideKeyBoard();
                dismiss();
            }
        });

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode, then swaps the icon and the minimum height; on a screen 1920 px
                // tall the expanded height is 960 px.
                isEnlarge = !isEnlarge;
                if (isEnlarge) {
                    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_team_reply_pack_up));
                    contentView.setMinimumHeight(ScreenUtils.getScreenHeight(getActivity()) / 2);
                } else {
                    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_team_reply_unfold));
                    // 85 dp converted to pixels for the compact state.
                    contentView.setMinimumHeight((int) ScreenUtils.dip2px(85.0f));
                }
            }
        });
        if (type == -1) {
            editText.setHint("留言");
        } else {
            // In reply mode the hint names the person being answered, taken from newReply.
            editText.setHint("回复" + newReply.getFormRealName());
        }
        return dialog;
    }


    /**
     * Uses the window token of the activity's focused view. If no view has focus, or the fragment
     * is detached, the exception is caught and only printed, and the keyboard stays as it is.
     */
    public void hideKeyBoard() {
        /*隐藏软键盘*/
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onSendClickListener {

        void send(String content);
    }

    /**
     * Same rules as in the activity: raw length 0 or over 200 shows a toast, an empty or missing
     * teamId sends nothing silently, and the text is trimmed only when passed on.
     */
    private void addGroupApply() {

        if (editText.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "请输入内容!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (editText.getText().toString().length() > 200) {
            Toast.makeText(getActivity(), "字数超过200字符！", Toast.LENGTH_SHORT).show();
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
     * Body {"content": ..., "teamId": ...}; the result is observed with this fragment as the
     * lifecycle owner.
     */
    private void addLeaveMessage(final String content) {
        Gson gson = new Gson();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        paramsMap.put("teamId", teamId);
        String jsonParams = gson.toJson(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonParams);
        //请求
        RetrofitUtils.getInstance().createClass(LYDapis.class).addTeamHomeLeaveMessage(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> baseBean) {
                        // A null or failed response goes to the else branch; on success the
                        // message id is the response content.
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(FindTeamCommentDialog.this.getActivity(), Util.getNetMsg(baseBean, "留言成功"), Toast.LENGTH_SHORT).show();
                            LeaveMessageBean.Message message = new LeaveMessageBean.Message();
                            message.setAvatarImage("https://avatars.example/api/api/image/avatar/" + HZconfig.getInstance().user.getUserId());
                            message.setCanDelete(canMannage);
                            message.setCanReply(true);
                            message.setContent(content);
                            message.setId(baseBean.getContent());
                            // Seconds since the epoch, formatted for display as yyyy/MM/dd
                            // HH:mm:ss.
                            message.setCreateTime(TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
                            message.setSourceId(teamId);
                            message.setRealName(HZconfig.getInstance().user.getRealName());
                            message.setFromUserId(HZconfig.getInstance().user.getUserId());
                            // Subscribers tell the new message apart by code 8003 and the tag
                            // FIND_TEAM_ADD_MSG, and the fragment then closes.
                            EventBus.getDefault().post(new HZeventBusObject(8003, "FIND_TEAM_ADD_MSG", message));
                            dismiss();
                        } else {
                            Toast.makeText(FindTeamCommentDialog.this.getActivity(), Util.getNetMsg(baseBean, "留言失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Adds replyId and replyType, the type sent as a string such as "2", to the team id and
     * content.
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
        RetrofitUtils.getInstance().createClass(LYDapis.class).replyTeamHomeLeaveMessage(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> baseBean) {
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(FindTeamCommentDialog.this.getActivity(), Util.getNetMsg(baseBean, "回复成功"), Toast.LENGTH_SHORT).show();

                            LeaveMessageBean.Message.Reply reply = new LeaveMessageBean.Message.Reply();
                            // The sender of the entry being answered becomes the recipient of the
                            // new reply, and the current user becomes its sender.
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
                            // Links the reply to the id and type it was sent against, so a
                            // subscriber can place it under the right entry.
                            reply.setMessageId(replyId);
                            reply.setMessageType(type);
                            reply.setCreateTime(TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
                            // Same code 8003 as a new message, told apart by the tag
                            // FIND_TEAM_ADD_REPLY.
                            EventBus.getDefault().post(new HZeventBusObject(8003, "FIND_TEAM_ADD_REPLY", reply));
                            dismiss();
                        } else {
                            Toast.makeText(FindTeamCommentDialog.this.getActivity(), Util.getNetMsg(baseBean, "回复失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
