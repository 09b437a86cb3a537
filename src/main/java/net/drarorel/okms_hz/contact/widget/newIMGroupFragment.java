/*
 * Lists the current user's discussion groups in a pull-to-refresh RecyclerView and opens the group
 * chat when a row is tapped. initView sets up the views and the refresh listener. initData
 * registers with EventBus, fetches the list and creates the adapter once. Each response refills
 * newGroupBeanList and copies it into shared HZconfig state. Two EventBus messages start the same
 * refetch, and onDestroy unregisters.
 */
package net.drarorel.okms_hz.contact.widget;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.contact.newGroup.newGroupBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class newIMGroupFragment extends MyBaseFragment {
    protected Context mContext;
    private SmartRefreshLayout refreshLayout;
    //组相关
    private RecyclerView groupRecycler ;
    /**
     * Backs both the adapter and the click handler; after each response it is also copied into
     * HZconfig.newImGroupArray.
     */
    private List<newGroupBean> newGroupBeanList ;//讨论组 实体
    private IMGroupAdapter groupAdapter ;
    private LinearLayoutManager layoutManager ;
    private ImageView noDateImage;
    /**
     * Both stay 0: refresh and the event handler reset pageNo to 0, and nothing in this class
     * raises either value.
     */
    private int pageNo = 0;
    private int pageSize = 0;

    @Override
    protected int initLayout() {
        return  R.layout.fragment_new_im_group;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.new_im_group_refresh);
        groupRecycler = view.findViewById(R.id.new_im_group_list);
        layoutManager = new LinearLayoutManager(getActivity());
        groupRecycler.setLayoutManager(layoutManager);
        noDateImage = view.findViewById(R.id.errorview_image);

        newGroupBeanList = new ArrayList<>();
        // Resetting to 0 makes the callback clear the list before adding, so a refresh replaces
        // rather than duplicates groups.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNo = 0;
            pageSize = 0;

            newGetGroups(pageNo,pageSize);
        });


    }


    @Override
    protected void initData(Context mContext) {
        this.mContext = mContext;

        // EventBus throws on a second register of the same subscriber, so the check lets initData
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        newGetGroups(pageNo,pageSize);

        // The adapter and click listener are built only on the first initData, so a later call
        // keeps the existing adapter.
        if (groupAdapter == null) {
            groupAdapter = new IMGroupAdapter();
            groupRecycler.setAdapter(groupAdapter);
            groupAdapter.setOnItemClickListener(position -> {
                // The group id goes out as a string built from the numeric id, together with the
                // name, a group flag and teamType 0, for ChatActivity to read.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("friendId", "" + newGroupBeanList.get(position).getId());
                intent.putExtra("friendName",newGroupBeanList.get(position).getName());
                intent.putExtra("isGroup", true);
                intent.putExtra("teamType", 0);
                startActivity(intent);
            });
        }

    }

    //获取讨论组列表
    private void newGetGroups(int pageNumber,int pageSize1) {
        String userId = HZconfig.getInstance().user.getUserId();

        // The callback ends both animations first, so the spinner stops even on a null response,
        // which leaves the list untouched.
        RetrofitUtils.getInstance().createClass(WHYapis.class).newGetGroupByUid(userId,pageNo,pageSize1).observe(this, new Observer<BaseBean<List<newGroupBean>>>() {
            @Override
            public void onChanged(BaseBean<List<newGroupBean>> listBaseBean) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (listBaseBean == null)
                    return;
                if (listBaseBean.getContent() != null){
                    // Every caller here passes 0, so each response replaces the whole list.
                    if (pageNumber == 0){
                        newGroupBeanList.clear();
                    }
                    newGroupBeanList.addAll(listBaseBean.getContent());
                    groupAdapter.notifyDataSetChanged();

                    // The empty image is updated only when content is non-null, so a response
                    // without content keeps the previous state.
                    if (newGroupBeanList.size() == 0){
                        noDateImage.setVisibility(View.VISIBLE);
                    }else {
                        noDateImage.setVisibility(View.GONE);
                    }
                    // The shared copy is cleared and refilled so it matches this list exactly.
                    // Each group's id string is then set to 0 in teamGroupStatus, overwriting any
                    // earlier value for that id.
                    HZconfig.getInstance().newImGroupArray.clear();//新建群数据暂存
                    HZconfig.getInstance().newImGroupArray.addAll(newGroupBeanList);
                    for (newGroupBean each : newGroupBeanList) {
                        HZconfig.getInstance().getTeamGroupStatus().put("" + each.getId(), 0);
                    }
                }

            }
        });

    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    protected class IMGroupAdapter extends RecyclerView.Adapter<IMGroupAdapter.GroupViewHolder> {

        protected class GroupViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgHead;
            private TextView lblName;

            public GroupViewHolder(View itemView) {
                super(itemView);
                imgHead = itemView.findViewById(R.id.group_list_headImageView);
                lblName = itemView.findViewById(R.id.group_list_nameTextView);
            }

            public void bind(newGroupBean groupBean) {
                // Falls back to the default team head drawable when the group photo fails to load.
                GlideUtil.loadRoundImgWithError(mContext, groupBean.getPhoto(), imgHead,
                        R.drawable.icon_default_team_head,40);
                lblName.setText(groupBean.getName());
            }
        }

        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_list, viewGroup, false);
            GroupViewHolder groupViewHolder = new GroupViewHolder(view);
            return groupViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder groupViewHolder, final int i) {
            groupViewHolder.bind(newGroupBeanList.get(i));
            // A new listener is set on each bind and passes the position this row had when it was
            // bound.
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return newGroupBeanList == null ? 0 : newGroupBeanList.size();
        }
    }
    /**
     * Both messages are handled the same way: page 0 is fetched again. TextUtils.equals also
     * tolerates a null msg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {//收到刷新讨论组的通知时重新获取列表
        // 在ui线程执行
        if (event != null && event.msg != null && TextUtils.equals(event.msg, "REFRESH_IM_GROUP")){
            pageNo = 0;
            newGetGroups(pageNo,pageSize);
        }
        if (event != null && event.msg != null && TextUtils.equals(event.msg, "FINISH_REFRESH_GROUP")){
            pageNo = 0;
            newGetGroups(pageNo,pageSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initData, so a destroyed fragment no longer receives refresh
        // messages.
        EventBus.getDefault().unregister(this);

    }

}
