/*
 * Lists the current user's application records from getNewDone in a paged pull-to-refresh list of
 * 20 per page, and keeps their results in step with socket push events. initView wires the refresh
 * layout so that pull-down goes back to page 1 and load-more moves to the next page. It then shows
 * a progress dialog and fetches page 1. Each response replaces or extends mList, drops type 4
 * entries and redraws ApplyAdapter, which reads that same mList. onMessageEvent patches mList in
 * place. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package net.drarorel.okms_hz.contact.widget;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class newApplyDoneActivity extends MyBaseActivity {

    protected RecyclerView applyRecycler;
    private ApplyAdapter applyAdapter;
    /**
     * Shared by the response callback, the push handler and the adapter, which reads it directly;
     * all three run on the main thread.
     */
    private List<newApplyBean> mList;
    protected RefreshLayout refreshLayout;
    private ImageView noDateImage;

    /**
     * Page the screen is at: starts at 1, is raised by load-more, is reset to 1 by refresh, and is
     * moved back when a later page returns nothing.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_apply_done);

        // EventBus throws when the same subscriber registers twice, so the isRegistered check
        // keeps a repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        baseHeader.setTitle("我的已办");
        refreshLayout = findViewById(R.id.new_apply_done_list_refresh);
        applyRecycler = findViewById(R.id.new_apply_done_list);
        noDateImage = findViewById(R.id.errorview_image);
        applyAdapter = new ApplyAdapter(this);
        applyRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Created before any request is sent, so the callback and the adapter never see it null
        // once loading starts.
        mList = new ArrayList<>();
        applyRecycler.setAdapter(applyAdapter);

        // The field is raised before the call, so after page 1 the first load-more asks for page
        // 2; the callback lowers it again if that page comes back null.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNumber++;
            getNewDoneApply(pageNumber);
        });
        // Going back to page 1 makes the callback clear mList before adding, so a refresh replaces
        // rather than duplicates rows.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNumber = 1;
            getNewDoneApply(pageNumber);
        });
        // The dialog is dismissed at the top of the response callback, whether or not data
        // arrived.
        HZconfig.ShowColleagueProgressDialog(newApplyDoneActivity.this);
        getNewDoneApply(pageNumber);
    }

    /**
     * The parameter shadows the field: the parameter is the page this call asked for, and
     * this.pageNumber is the page the screen is at now.
     */
    private void getNewDoneApply(int pageNumber){
        // Asks for 20 records of the given page. The callback first dismisses the dialog and ends
        // both the refresh and the load-more animation, so neither spinner stays up whichever
        // gesture started the call.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getNewDone(HZconfig.getInstance().user.getUserId(), pageNumber,20).observe(this, objectBaseBean -> {
            HZconfig.MissProgressDialog();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            if (objectBaseBean == null) {
                // On a null response to a later page, the field goes back one step so the next
                // load-more retries the same page. For example, failing page 2 with the field at 2
                // sets it to 1, and the next load-more asks for 2 again. The equality check stops
                // this from undoing a newer refresh or load-more.
                if (pageNumber > 1 && this.pageNumber == pageNumber)
                    this.pageNumber--;
                return;
            }
            // A total below the page size of 20 is taken as the end of the data: the header shows
            // no more data and load-more is switched off.
            if (objectBaseBean.getTotal() < 20){
                refreshLayout.finishRefreshWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
            }
            if (objectBaseBean.getContent() != null){
                // Page 1 replaces the list; any later page appends to it.
                if (pageNumber == 1){
                    mList.clear();
                }
                mList.addAll(objectBaseBean.getContent());
                // Type 4 entries are stripped from the whole list after every append, so the list
                // never holds them and bindDate has no case for type 4.
                Iterator<newApplyBean> it = mList.iterator();
                while (it.hasNext()) {
                    if (it.next().getType() == 4) {
                        it.remove();
                    }
                }
                applyAdapter.notifyDataSetChanged();
            }
            // Runs even when content was null, so the empty image also reflects a list left empty
            // by earlier pages or by filtering out type 4.
            if (mList.size() == 0)
                noDateImage.setVisibility(View.VISIBLE);
            else
                noDateImage.setVisibility(View.GONE);
        });
    }

    /**
     * Runs on the main thread, so it can change mList and the adapter directly. The message is
     * JSON whose edit field holds one application. Only that application's result is copied, onto
     * every listed entry with the same id, and a result of 0 changes nothing. A parse failure is
     * caught and printed, which leaves the list as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent socketChatNewApplyEvent) {
        if (socketChatNewApplyEvent != null && socketChatNewApplyEvent.getMsg() != null && !socketChatNewApplyEvent.getMsg().isEmpty()) {
            try {
                JSONObject object = new JSONObject(socketChatNewApplyEvent.getMsg());
                String edit = object.optString("edit");
                Gson gson = new Gson();
                newApplyBean editHZapply = gson.fromJson(edit, newApplyBean.class);
                if (editHZapply != null) {
                    if (editHZapply.getResult() != 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (editHZapply.getId() == mList.get(i).getId()) {
                                mList.get(i).setResult(editHZapply.getResult());
                            }
                        }
                    }
                    // Redraws even when no id matched or the result was 0.
                    applyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the activity's mList directly instead of holding its own copy; the constructor's
     * context argument is not stored.
     */
    class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyHolder> {

        public ApplyAdapter(Context context) {
        }

        @NonNull
        @Override
        public ApplyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the parent for layout parameters but does not attach, because the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(newApplyDoneActivity.this).inflate(R.layout.adapter_item_friend_apply, viewGroup, false);
            ApplyHolder applyHolder = new ApplyHolder(view);
            return applyHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ApplyHolder applyHolder, int i) {
            applyHolder.bindDate(mList.get(i));
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public class ApplyHolder extends RecyclerView.ViewHolder {
            private ImageView mHeadImg;
            private TextView mTitleTv;
            private TextView mDesTv;
            private TextView mTimeTv;
            private TextView mAgreeTv;

            public ApplyHolder(@NonNull View itemView) {
                super(itemView);
                mHeadImg = itemView.findViewById(R.id.friend_apply_item_headImg);
                mTitleTv = itemView.findViewById(R.id.friend_apply_item_title);
                mDesTv = itemView.findViewById(R.id.friend_apply_item_descTV);
                mTimeTv = itemView.findViewById(R.id.friend_apply_item_timeTV);
                mAgreeTv = itemView.findViewById(R.id.friend_apply_item_agreeTV);
            }

            /**
             * Fills one row. The three texts are cleared first because holders are reused, so a
             * field whose data is null shows blank instead of the previous row's text. The title
             * depends on the type and on whether the current user is the sender (fromUserId) or
             * the receiver (toUserId); a type with no case leaves the title blank.
             */
            public void bindDate(newApplyBean ent) {
                mTitleTv.setText("");
                mTimeTv.setText("");
                mDesTv.setText("");
                switch (ent.getType()) {
                    case 0:// 0申请加他人为好友
                        // For type 0, isGroup 0 is a friend request and isGroup 1 is a request to
                        // join a discussion group. For the sender's own friend request, the
                        // target's real name is used when it is non-empty; otherwise toName is
                        // used.
                        if (ent.getFromUserId() != null && ent.getToUserId() != null) {
                            if (ent.getIsGroup() == 0) {
                                if (ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                    if (ent.getToRealName() != null && !ent.getToRealName().isEmpty())
                                        mTitleTv.setText("我申请加" + ent.getToRealName() + "为好友");
                                    else
                                        mTitleTv.setText("我申请加" + ent.getToName() + "为好友");
                                } else if (ent.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                    if (ent.getFromRealName() != null)
                                        mTitleTv.setText(ent.getFromRealName() + "申请加我为好友");
                                }
                            } else if (ent.getIsGroup() == 1) {// 1申请加入讨论组
                                if (ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                    if (ent.getToName() != null)
                                        mTitleTv.setText("我申请加入讨论组" + ent.getToName());
                                } else if (ent.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                    if (ent.getFromRealName() != null && ent.getToName() != null)
                                        mTitleTv.setText(ent.getFromRealName() + "申请加入讨论组" + ent.getToName());
                                }
                            }
                            // The avatar is always the sender's photo, even when the current user
                            // is the receiver.
                            GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        }
                        break;
                    case 1:
                        if (ent.getFromUserId() != null && ent.getToUserId() != null) {
                            // Cases 1 and 2 give a title only when the current user is the sender
                            // or the receiver; any other viewer sees just the avatar.
                            if (ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getToName() != null)
                                    mTitleTv.setText("我已加入讨论组" + ent.getToName());

                            } else if (ent.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getFromRealName() != null && ent.getToName() != null)
                                    mTitleTv.setText(ent.getFromRealName() + "已加入讨论组" + ent.getToName());
                            }
                            GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        }
                        break;
                    case 2:
                        if (ent.getFromUserId() != null && ent.getToUserId() != null) {
                            if (ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getToName() != null)
                                    mTitleTv.setText("我已退出讨论组" + ent.getToName());
                            } else if (ent.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getFromRealName() != null && ent.getToName() != null)
                                    mTitleTv.setText(ent.getFromRealName() + "已退出讨论组" + ent.getToName());
                            }
                            GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        }
                        break;
                    case 3:
                        // Type 3 gives a title only to the sender; for anyone else the row shows
                        // the avatar with a blank title.
                        if (ent.getFromUserId() != null) {
                            if (ent.getFromUserId() != null && ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getToName() != null)
                                    mTitleTv.setText("我已创建讨论组" + ent.getToName());
                            }
                            GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        }
                        break;
                    case 5:
                        if (ent.getFromUserId() != null && ent.getToUserId() != null) {
                            // Unlike cases 1 and 2, the else branch here covers any user who is
                            // not the sender, not just the receiver.
                            if (ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (ent.getToName() != null)
                                    mTitleTv.setText("我已解散讨论组" + ent.getToName());
                            } else {
                                if (ent.getFromRealName() != null && ent.getToName() != null)
                                    mTitleTv.setText(ent.getFromRealName() + "已解散讨论组" + ent.getToName());
                            }
                            GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        }
                        break;
                    case 8:
                        // Only a friend deletion made by the current user gets a title; the avatar
                        // is loaded in every type 8 row.
                        if (ent.getIsGroup() == 0 && ent.getFromUserId().equals(HZconfig.getInstance().user.getUserId())) {
                            if (ent.getToRealName() != null) {
                                mTitleTv.setText("我已删除好友" + ent.getToRealName());
                            }
                        }
                        GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(ent.getFromUserId()), mHeadImg, 40);
                        break;
                }
                // Results 0 and 3 show the application time; every other result shows the audit
                // time. A null time leaves the view empty.
                if (ent.getResult() == 3 || ent.getResult() == 0) {
                    if (ent.getApplyTime() != null)
                        mTimeTv.setText(ent.getApplyTime());
                } else {
                    if (ent.getAuditTime() != null)
                        mTimeTv.setText(ent.getAuditTime());
                }
                if (ent.getApplyExt() != null)
                    mDesTv.setText(ent.getApplyExt());
                // Result 1 shows a green agreed badge and result 2 a red refused badge. Any other
                // result hides the badge, which also clears a badge left on a reused holder.
                if (ent.getResult() == 1) {
                    mAgreeTv.setText("已同意");
                    mAgreeTv.setTextColor(getResources().getColor(R.color.color_53c575));
                    mAgreeTv.setVisibility(View.VISIBLE);
                } else if (ent.getResult() == 2) {
                    mAgreeTv.setText("已拒绝");
                    mAgreeTv.setTextColor(getResources().getColor(R.color.color_E15E5E));
                    mAgreeTv.setVisibility(View.VISIBLE);
                } else
                    mAgreeTv.setVisibility(View.GONE);
            }
        }
    }
}
