/*
 * Shows the current user's pending friend requests and discussion-group join requests, and lets
 * the recipient approve or reject them. getApplys loads the list from the server into
 * applyBeanList, which the inner ApplyAdapter renders. Tapping a row's agree view opens a bottom
 * dialog whose choice goes to dealApply. A successful decision removes the request locally,
 * notifies other screens through EventBus and pushes the updated request to the applicant over the
 * chat socket via send. Requests or decisions arriving from that socket come back in through
 * onMessageEvent, which inserts or removes entries in the same list.
 */
package net.drarorel.okms_hz.contact.widget;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.classes.newFriend.newToDoBean;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.UpcomingBottomDialog;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新朋友列表
 */
public class FriendApplyActivity extends MyBaseActivity {

    protected RecyclerView applyRecycler;
    protected RefreshLayout refreshLayout;
    private ApplyAdapter adapter;
    /**
     * This backing list is shared by the adapter and every handler below; each mutation is
     * followed by notifyDataSetChanged and an update of the empty-state image.
     */
    private List<newApplyBean> applyBeanList;
    /**
     * Shown when applyBeanList is empty and hidden otherwise.
     */
    private ImageView noDateImage;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        // Registration is guarded because EventBus throws on a second register of the same
        // subscriber; onDestroy unregisters to balance it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("我的待办");
        applyRecycler = findViewById(R.id.friend_apply_list);
        refreshLayout = findViewById(R.id.friend_apply_list_refreshLayout);
        noDateImage = findViewById(R.id.errorview_image);
        applyRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The list is created before the adapter, so getItemCount has something to read when the
        // recycler first lays out.
        applyBeanList = new ArrayList<>();
        if (adapter == null) {
            adapter = new ApplyAdapter(this);
            applyRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final newApplyBean bean = applyBeanList.get(position);
                    // Only requests addressed to the current user and still undecided (result 0)
                    // open the dialog; taps on anything else are ignored.
                    if (!(bean.getToUserId().equals(HZconfig.getInstance().user.getUserId()) && bean.getResult() == 0)) {
                        return;
                    }
                    new UpcomingBottomDialog(FriendApplyActivity.this, new UpcomingBottomDialog.onItemViewClickListener() {
                        @Override
                        public void onAgree() {
                            // Agreeing sends result 1 and disagreeing sends result 2; these are
                            // the codes dealApply stores back into the bean.
                            dealApply(bean, 1);
                        }

                        @Override
                        public void onDisAgree() {
                            dealApply(bean, 2);
                        }
                    }).show();

                }
            });
        }

        baseHeader.addAction(new BaseTitleBar.ImageAction(R.drawable.icon_title_apply_done) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(FriendApplyActivity.this, newApplyDoneActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the same full reload as the first load.
                getApplys();
            }
        });

        HZconfig.ShowColleagueProgressDialog(context);
        getApplys();
    }

    private void getApplys() {
        // Shows the progress dialog on every load, including refreshes; the observer hides it.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .getNewToDo(HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<newToDoBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<newToDoBean> newApplyBeanBaseBean) {
                        // The dialog and refresh indicator are stopped before the null check, so
                        // they end even when no response arrives.
                        HZconfig.MissProgressDialog();
                        refreshLayout.finishRefresh();
                        if (newApplyBeanBaseBean == null) {
                            return;
                        }
                        // Only a successful response replaces the list; on failure the previous
                        // entries stay, and the empty image is still recomputed below. For
                        // example, a success with null content clears the list and shows the empty
                        // image.
                        if (newApplyBeanBaseBean.isSuccess()) {
                            applyBeanList.clear();
                            if (newApplyBeanBaseBean.getContent() != null)
                                applyBeanList.addAll(newApplyBeanBaseBean.getContent().getMsgList());
                            adapter.notifyDataSetChanged();
                        }
                        if (applyBeanList.size() == 0) {
                            noDateImage.setVisibility(View.VISIBLE);
                        } else {
                            noDateImage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 处理申请
     */
    private void dealApply(final newApplyBean bean, final int result) {
        HZconfig.ShowColleagueProgressDialog(FriendApplyActivity.this);
        // The body is a JSON object holding applyId, a Chinese audit label chosen from result
        // (agree for 1, reject otherwise), the numeric result and the acting user's id.
        Map<Object, Object> params = new HashMap<>();
        params.put("applyId", bean.getId());
        params.put("auditExt", result == 1 ? "同意" : "拒绝");
        params.put("result", result);
        params.put("userId", HZconfig.getInstance().user.getUserId());
        String param = new Gson().toJson(params);
        // Sent as a raw JSON request body with an explicit UTF-8 charset, so the Chinese label is
        // encoded as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param);

        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .dealNewToDo(body)
                .observe(this, new Observer<BaseBean<newApplyBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<newApplyBean> newApplyBeanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (newApplyBeanBaseBean == null) {
                            return;
                        }
                        if (newApplyBeanBaseBean.isSuccess()) {
                            // The local bean is updated with the decision and the server's audit
                            // time before it is broadcast and forwarded, so receivers see the
                            // final state.
                            bean.setResult(result);
                            bean.setAuditTime(newApplyBeanBaseBean.getContent().getAuditTime());
                            // Event 88875 with tag REFRESH_APPLY_NUMBER carries the decided bean
                            // to other EventBus subscribers.
                            EventBus.getDefault().post(new HZeventBusObject(88875, "REFRESH_APPLY_NUMBER", bean));
                            // The applicant's id and the updated bean as JSON go to send; a bean
                            // with a non-zero result is what onMessageEvent treats as a removal.
                            send(bean.getFromUserId(), new Gson().toJson(bean));
                            // Removes the entry with the same id and stops after the first match,
                            // so a duplicated id would leave later copies in place.
                            for (int i = 0; i < applyBeanList.size(); i++) {
                                if (bean.getId() == applyBeanList.get(i).getId()) {
                                    applyBeanList.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if (applyBeanList.size() == 0) {
                                noDateImage.setVisibility(View.VISIBLE);
                            } else {
                                noDateImage.setVisibility(View.GONE);
                            }

                            // Only an accepted one-to-one friend request (isGroup 0, result 1) is
                            // forwarded to the home list through HomeDataModel, with the
                            // applicant's id, name, photo and audit time.
                            if (newApplyBeanBaseBean.getContent().getIsGroup() == 0 && result == 1) {
                                HomeDataModel.postHomeDataModelToHomeFragment(newApplyBeanBaseBean.getContent().getFromUserId(),
                                        newApplyBeanBaseBean.getContent().getFromRealName(),
                                        "",
                                        7,
                                        newApplyBeanBaseBean.getContent().getFromPhoto().equals("") ? "" : newApplyBeanBaseBean.getContent().getFromPhoto(),
                                        newApplyBeanBaseBean.getContent().getAuditTime(), 0, 0,
                                        1);
                            }
                        }
                    }
                });

    }

    /**
     * Reads applyBeanList from the enclosing activity directly instead of holding its own copy, so
     * changes there show after notifyDataSetChanged.
     */
    class ApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;

        public ApplyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ApplyHolder applyHolder = (ApplyHolder) holder;
            applyHolder.bindDate(applyBeanList.get(position));
            if (mOnItemClickListener != null) {
                // Only the agree view is clickable, not the whole row. The click reports the
                // position captured at bind time, which the activity's handler uses to index
                // applyBeanList.
                applyHolder.mAgreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_item_friend_apply, parent, false);
            ApplyHolder applyHolder = new ApplyHolder(view);
            return applyHolder;
        }

        @Override
        public int getItemCount() {
            return applyBeanList.size();
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ApplyHolder extends RecyclerView.ViewHolder {

            private ImageView mHeadImg;
            private TextView mTitleTv;
            private TextView mDesTv;
            private TextView mTimeTv;
            private TextView mAgreeTv;

            public ApplyHolder(View itemView) {
                super(itemView);
                mHeadImg = itemView.findViewById(R.id.friend_apply_item_headImg);
                mTitleTv = itemView.findViewById(R.id.friend_apply_item_title);
                mDesTv = itemView.findViewById(R.id.friend_apply_item_descTV);
                mTimeTv = itemView.findViewById(R.id.friend_apply_item_timeTV);
                mAgreeTv = itemView.findViewById(R.id.friend_apply_item_agreeTV);
            }

            public void bindDate(newApplyBean applyBean) {
                // Texts are cleared first because holders are recycled; a row whose fields fail
                // the checks below shows blanks instead of a previous row's text.
                mTitleTv.setText("");
                mDesTv.setText("");
                mTimeTv.setText("");
                if (applyBean.getFromUserId() != null) {
                    // An isGroup of 0 builds a friend-request title, and 1 builds a
                    // discussion-group join title naming the group. In both cases a title appears
                    // only when the current user is the recipient and the needed names are
                    // present.
                    if (applyBean.getIsGroup() == 0) {
                        if (applyBean.getToUserId() != null) {
                            if (applyBean.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (applyBean.getFromRealName() != null) {
                                    mTitleTv.setText(applyBean.getFromRealName() + "申请加我为好友");
                                }
                            }
                        }
                    } else if (applyBean.getIsGroup() == 1) {
                        if (applyBean.getToUserId() != null) {
                            if (applyBean.getToUserId().equals(HZconfig.getInstance().user.getUserId())) {
                                if (applyBean.getFromRealName() != null && applyBean.getToName() != null) {
                                    mTitleTv.setText(applyBean.getFromRealName() + "申请加入讨论组" + applyBean.getToName());
                                }
                            }
                        }
                    }
                    // The avatar is fetched by the applicant's user id whenever fromUserId is set,
                    // regardless of the type checks above.
                    GlideUtil.loadRoundImg(context, HZconfig.getInstance().getUserPhoto(applyBean.getFromUserId()), mHeadImg, 40);
                }
                if (applyBean.getApplyExt() != null) {
                    mDesTv.setText(applyBean.getApplyExt());
                }
                if (applyBean.getApplyTime() != null) {
                    mTimeTv.setText(applyBean.getApplyTime());
                }
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /***
     *  同步给对方
     */
    private void send(String toUserid, String msg) {
        // Packs the target user id and the serialized bean under the edit key, which is the same
        // field onMessageEvent reads back.
        JSONObject packJs = new JSONObject();
        try {
            packJs.put("toUserId", toUserid);
            packJs.put("edit", msg);
            SocketChatMannager.getInstance().sendNewApply(packJs.toString());
            // Event 88874 with tag REFRSH_CONTACT_LIST goes out right after the socket send; it is
            // skipped if building the JSON throws.
            EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent event) {
        // Null or empty messages are ignored, and any parse failure is caught and printed before
        // the list is touched.
        if (event != null && event.getMsg() != null && !event.getMsg().isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(event.getMsg());
                String edits = jsonObject.optString("edit");
                newApplyBean bean = new Gson().fromJson(edits, newApplyBean.class);
                if (bean != null) {
                    // A non-zero result means the request has been decided, so the entry with the
                    // matching id is removed; result 0 is a new pending request and is inserted at
                    // the top. For example, an incoming bean with result 2 and an id already
                    // listed drops that row.
                    if (bean.getResult() != 0) {
                        for (int i = 0; i < applyBeanList.size(); i++) {
                            if (bean.getId() == applyBeanList.get(i).getId()) {
                                applyBeanList.remove(i);
                                break;
                            }
                        }
                    } else {
                        applyBeanList.add(0, bean);
                    }
                    adapter.notifyDataSetChanged();
                    if (applyBeanList.size() == 0) {
                        noDateImage.setVisibility(View.VISIBLE);
                    } else {
                        noDateImage.setVisibility(View.GONE);
                    }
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
}
