/*
 * Shows pending messages one at a time in a horizontal RecyclerView, with a counter of how many
 * remain. setBackMsgList supplies the messages, and the dialog keeps the caller's list object, so
 * removals here also change the caller's list. The next button moves to the item after the one on
 * screen. The have-read button sends the user id and the shown message id to
 * ChatApis.postReadBackMessageData and watches the result with the Context cast to a
 * LifecycleOwner. On success it posts a ChatEventBus event, removes the item, and then either
 * updates the counter or dismisses once no messages are left.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.chat.chat.base.ScrollLinearLayoutManager;
import net.drarorel.okms_hz.chat.chat.bean.BackMsgNoticeDialogBean;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

public class BackMsgRemindDialog extends Dialog{
    Context mContext;
    private ImageView iv_dismiss_dialog;
    TextView tv_backMsgNum;
    private TextView tv_next;
    private TextView tv_haveRead;
    private RecyclerView rv_backMsg;
    /**
     * Starts empty so the adapter reports zero items until setBackMsgList replaces this reference.
     */
    List<BackMsgNoticeDialogBean> backMsgList=new ArrayList<>();
    BackMsgAdapter backMsgAdapter;
    public BackMsgRemindDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext=context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeight();
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_back_msg_remind_layout, null);
        iv_dismiss_dialog = view.findViewById(R.id.iv_dismiss_dialog);
        tv_backMsgNum = view.findViewById(R.id.tv_dialogRemind_backMsgNum);
        tv_next = view.findViewById(R.id.tv_dialogRemind_backMsg_next);
        tv_haveRead = view.findViewById(R.id.tv_dialogRemind_backMsg_haveRead);

        rv_backMsg = view.findViewById(R.id.rv_dialogRemind_backMsg);
        // A horizontal layout with setScrollEnabled(false) is used; the next-button handler moves
        // between items with scrollToPosition.
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(mContext,
            RecyclerView.HORIZONTAL,false);
        linearLayoutManager.setScrollEnabled(false);
        rv_backMsg.setLayoutManager(linearLayoutManager);
        backMsgAdapter = new BackMsgAdapter();
        rv_backMsg.setAdapter(backMsgAdapter);
        rv_backMsg.setNestedScrollingEnabled(false);
        iv_dismiss_dialog.setOnClickListener(v -> {
            dismiss();
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rv_backMsg!=null){
                    // The shown message is found from the adapter position of the first attached
                    // child, which assumes one item fills the visible width.
                    if(rv_backMsg.getChildCount()>0){
                        // Any exception from the lookup or scroll is swallowed, so a failed tap
                        // leaves the dialog as it was.
                        try {
                            View view = rv_backMsg.getChildAt(0);
                            int currentPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                            Log.e("currentPosition",currentPosition+"");
                            rv_backMsg.scrollToPosition(currentPosition+1);
                            backMsgAdapter.notifyDataSetChanged();
                            // The toast appears when the shown item was the last one; for example,
                            // at position 2 of 3 items, 2 + 1 == 3.
                            if((currentPosition+1)==backMsgList.size()){
                                Toast.makeText(mContext," 已是最后一条",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){

                        }
                    }
                }
            }
        });
        tv_haveRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed at the top of onChanged, whatever the
                // response is.
                HZconfig.ShowColleagueProgressDialog(mContext);
                View view = rv_backMsg.getChildAt(0);
                // The position is captured before the request and used again in the callback, so
                // the list must not change while the request is in flight or the wrong item is
                // removed.
                int currentPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                Map<String,Object> map = new HashMap<>();
                map.put("uid", HZconfig.getInstance().user.getUserId());
                map.put("msgid",backMsgList.get(currentPosition).getMsgId());
                Log.e("currentPosition",backMsgList.get(currentPosition).getMsgId()+",,1111");
                // mContext must be a LifecycleOwner for this cast to work; otherwise a
                // ClassCastException is thrown. The observer is tied to that owner's lifecycle.
                RetrofitUtils.getInstance().createClass(ChatApis.class).postReadBackMessageData(map).observe((LifecycleOwner)mContext, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(final BaseBean<String> response) {
                        HZconfig.MissProgressDialog();
                        // A null or unsuccessful response returns here after the progress dialog
                        // is hidden, leaving the list and counter unchanged.
                        if (response == null || !response.isSuccess()) return;
                        if (response != null) {
                            if (response.isSuccess()) {
                                Toast.makeText(mContext,"已读成功",Toast.LENGTH_SHORT).show();
                                // The event carries type 10, the message id and the count that
                                // will remain, computed before the removal on the next line; with
                                // 4 items it carries 3.
                                EventBus.getDefault().post(new ChatEventBus(10,backMsgList.get(currentPosition).getMsgId(),backMsgList.size()-1));
                                backMsgList.remove(currentPosition);
                                backMsgAdapter.notifyDataSetChanged();
                                // The counter is rewritten while messages remain; removing the
                                // last one dismisses the dialog.
                                if(backMsgList.size()>0){
                                    tv_backMsgNum.setText("("+backMsgList.size()+"条)");
                                }else {
                                    dismiss();
                                }
                            } else {
                                Toast.makeText(mContext,response.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        setContentView(view);
    }

    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.widthPixels * 0.9);
        // On a 1080 x 1920 px screen this gives 972 x 1152 px, centred and then shifted 100 px up
        // by the y offset.
        p.height = (int) (d.heightPixels * 0.6);
        p.y=-100;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * The list must be non-null, since its size is read at once; the counter updates right away,
     * before any binding.
     */
    public void setBackMsgList(List<BackMsgNoticeDialogBean> list){
        tv_backMsgNum.setText("("+list.size()+"条)");
        backMsgList=list;
        backMsgAdapter.notifyDataSetChanged();
    }

    class BackMsgAdapter extends RecyclerView.Adapter<BackMsgAdapter.BackMsgViewHold>{

        @Override
        public BackMsgViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackMsgViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_backmsg_remind_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(BackMsgViewHold holder, int position) {
            // Each text field is always set, to the value or to blank, so a recycled holder never
            // shows text from an earlier message.
            BackMsgNoticeDialogBean backMsgNoticeDialogBean = backMsgList.get(position);
            String realName = backMsgNoticeDialogBean.getRealName();
            // Empty fields are shown as blank.
            if(!TextUtils.isEmpty(realName)&&realName!=null){
                holder.tv_name.setText(realName);
            }else {
                holder.tv_name.setText("");
            }
            String msgTime = backMsgNoticeDialogBean.getMsgTime();
            if(!TextUtils.isEmpty(msgTime)&&msgTime!=null){
                holder.tv_date.setText(msgTime);
            }else {
                holder.tv_date.setText("");
            }
            String msg = backMsgNoticeDialogBean.getMsg();
            if(!TextUtils.isEmpty(msg)&&msg!=null){
                holder.tv_content.setText(msg);
            }else {
                holder.tv_content.setText("");
            }
            // The avatar URL is looked up from the sender id through HZconfig and loaded as a
            // rounded image into the holder's icon.
            String userPhoto = HZconfig.getInstance().getUserPhoto(backMsgNoticeDialogBean.getFromId());
            GlideUtil.loadRoundImg(mContext,userPhoto,holder.iv_icon);
        }

        @Override
        public int getItemCount() {
            return backMsgList.size();
        }

        /**
         * Caches the four item views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class BackMsgViewHold extends RecyclerView.ViewHolder{
            ImageView iv_icon;
            TextView tv_name;
            TextView tv_date;
            TextView tv_content;

            public BackMsgViewHold(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_item_dialog_backMsg_icon);
                tv_name = itemView.findViewById(R.id.tv_item_dialog_backMsg_name);
                tv_date = itemView.findViewById(R.id.tv_item_dialog_backMsg_date);
                tv_content = itemView.findViewById(R.id.tv_item_dialog_backMsg_content);
            }
        }
    }
}
