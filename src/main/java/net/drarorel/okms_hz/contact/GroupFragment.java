/*
 * Shows the user's group chats in a RecyclerView and opens ChatActivity when a group row is
 * tapped. getData copies groups from arrayList into resultList, placing type-0 team groups (taken
 * from HZconfig's team group list) before type-1 groups, and GroupAdapter draws resultList row by
 * row. initData calls getData, and so do a visibility change once the views exist and an EventBus
 * refresh message; those last two clear arrayList first. getData also adds team groups to
 * HZconfig's shared groupsArray, and it shows a placeholder image whenever resultList ends up
 * empty.
 */
package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.contact.classes.Group;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊列表
 */
public class GroupFragment extends MyBaseFragment {

    /**
     * Minimum gap in milliseconds between two accepted item taps, checked against lastClickTime in
     * the click listener built in getData.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time in milliseconds of the last accepted tap; it is static, so a tap in one GroupFragment
     * instance also blocks quick taps in another.
     */
    private static long lastClickTime;
    protected GroupAdapter adapter;
    /**
     * Source groups: team groups added by getData (type 0) plus any added by getSelfGroup (type
     * 1); getData only appends to it, so the refresh paths clear it before calling getData.
     */
    protected  ArrayList<Group> arrayList=new ArrayList<>();
    private RecyclerView groupRecycler;
    /**
     * Adapter view types stored in GroupInfo.type: GROUP_ITEM_NORMAL inflates a group row, and any
     * other value inflates a letter header row.
     */
    private static int GROUP_ITEM_NORMAL=1;
    private static int GROUP_ITEM_WORDS=2;

    /**
     * Rows actually shown by GroupAdapter, rebuilt by each getData call; positions passed to the
     * click listener index into this list.
     */
    private ArrayList<GroupInfo> resultList=new ArrayList<>();
    private ImageView noDateImage;
    @Override
    protected int initLayout() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView(View view) {
        // initView must run before getData, because getData attaches the adapter to groupRecycler
        // and toggles noDateImage.
        groupRecycler = (RecyclerView) view.findViewById(R.id.contact_group_list);
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        noDateImage=(ImageView) view.findViewById(R.id.errorview_image);
    }

    @Override
    protected void initData(Context context) {
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart can run several times while the fragment lives, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart so the bus no longer holds this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because getData touches views; only the exact message
     * REFRSH_CONTACT_LIST triggers a reload, and arrayList is cleared first because getData only
     * appends to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        if(object!=null&&object.msg!=null&& TextUtils.equals(object.msg,"REFRSH_CONTACT_LIST")){
            if(arrayList!=null){
                arrayList.clear();
            }
            getData();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The groupRecycler check skips the reload when the hint arrives before initView, since
        // getData needs the view to attach its adapter.
        if(isVisibleToUser&&groupRecycler!=null){
            arrayList.clear();
            getData();
        }
    }

    /**
     * Rebuilds resultList from arrayList after adding the team groups held in HZconfig, with
     * type-0 groups first and type-1 groups after them. arrayList is never cleared here, so
     * callers that want a fresh list must clear it first. Each call also appends the team groups
     * whose ID is not already there to HZconfig's groupsArray.
     */
    protected void getData(){
        // Cleared up front because both loops below append to it; without this, each call would
        // show every row again.
        resultList.clear();
        if(HZconfig.getInstance().getTeamGroupList()!=null){
            // Each team group becomes a type-0 Group whose logo URL is built from its ID.
            for(MyGroupsBean b:HZconfig.getInstance().getTeamGroupList()){
                Group g=new Group();
                //TeamName
                g.setName(b.getName());
                g.setID(b.getID());
                g.setLogo("https://km.example/jpmc/api/group/showPic/"+b.getID());
                g.setGroupType(0);
                arrayList.add(g);
                // Checked by ID so repeated calls do not grow groupsArray; arrayList still gets a
                // new Group on every call.
                if(!isInGroupsArray(g.getID())){
                    HZconfig.getInstance().groupsArray.add(g);
                }
            }
        }
        if(arrayList.size()>0){

            // Two passes fix the order: all type-0 groups, in arrayList order, get classify 0,
            // then all type-1 groups get classify 1, and groups of any other type are left out.
            // Example: arrayList [A(1), B(0), C(1)] yields resultList [B, A, C].
            for(Group g:  arrayList){
                if(g.getGroupType()==0){
                    resultList.add(new GroupInfo(g.getLogo(),g.getID(),g.getName(),GROUP_ITEM_NORMAL,0));
                }
            }
            if(resultList.size()-1<arrayList.size()){
                for(Group g:  arrayList){
                    if(g.getGroupType()==1){
                        resultList.add(new GroupInfo(g.getLogo(),g.getID(), g.getName(),GROUP_ITEM_NORMAL,1));
                    }
                }
            }

        }

        // The adapter and its listener are created once and reused; later calls only notify it,
        // because it reads resultList directly.
        if(adapter==null){
            adapter = new GroupAdapter();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Debounce example: a tap at 5000 ms is accepted, a tap at 5600 ms is dropped
                    // (600 < 1000) and leaves lastClickTime at 5000, and a tap at 6100 ms is
                    // accepted.
                    long curClickTime = Calendar.getInstance().getTimeInMillis();
                    if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                        //即认定为快速点击
                        return;
                    }else{
                        // 更新点击时间
                        lastClickTime = curClickTime;
                    }

                    // Classify sets the teamType sent to ChatActivity, and the mapping is
                    // reversed: classify 1 sends teamType 0 and classify 0 sends teamType 1. Rows
                    // with a null ID or any other classify open nothing.
                    if(resultList.get(position)!=null){
                        String mUserID=resultList.get(position).getmUserID();
                        String mName=resultList.get(position).getmName();
                        if(mUserID!=null){
                            if(resultList.get(position).getClassify()==1){
                                //工作群
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("friendId",mUserID);
                                intent.putExtra("friendName",mName);
                                intent.putExtra("isGroup", true);
                                intent.putExtra("teamType", 0);//团队类型(0：工作群，1：小组群)
                                startActivity(intent);
                            }else  if(resultList.get(position).getClassify()==0){
                                //小组圈
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("friendId",mUserID);
                                intent.putExtra("friendName",mName);
                                intent.putExtra("isGroup", true);
                                intent.putExtra("teamType", 1);//团队类型(0：工作群，1：小组群)
                                startActivity(intent);
                            }

                        }
                    }
                }
            });
            groupRecycler.setAdapter(adapter);
        }
        // Always notified, because resultList was rebuilt in place even when the adapter already
        // existed.
        adapter.notifyDataSetChanged();
        // An empty result shows the placeholder image in place of the list.
        if(resultList.size()<=0){
            noDateImage.setVisibility(View.VISIBLE);
        }else{
            noDateImage.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan of HZconfig.groupsArray; null entries are skipped, and TextUtils.equals also
     * counts two null IDs as a match.
     */
    private boolean isInGroupsArray(String id){
        for(Group o: HZconfig.getInstance().groupsArray){
            if(o!=null&&TextUtils.equals(o.getID(),id)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取我所属的群列表
     */
    private void getSelfGroup(){

        // Queries the groups of the current user with both numeric arguments set to 0 and hands
        // the response to the observer below.
        String userId=HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(WHYapis.class).getSelfGroups(userId, 0, 0).observeForever(new Observer<BaseBean<List<Group>>>() {
            @Override
            public void onChanged(BaseBean<List<Group>> result) {
                // A null or failed result, or a success without content, leaves both lists
                // unchanged.
                if (result==null){
                    return;
                }
                if (result.isSuccess()){
                    if (result.getContent()!=null){
                        // Cleared before it is filled, so groupsArray holds only these groups
                        // until getData adds the team groups not already present; each one is
                        // marked type 1 so getData lists it after the team groups.
                        HZconfig.getInstance().groupsArray.clear();
                        for(Group g: result.getContent()){
                            g.setGroupType(1);
                            arrayList.add(g);
                            HZconfig.getInstance().groupsArray.add(g);
                        }
                        getData();
                    }

                }
            }
        });

    }

    /**
     * Item count and each row's view type come straight from resultList, so resultList must not
     * change without this adapter being notified.
     */
    protected class GroupAdapter extends RecyclerView.Adapter{
        private OnItemClickListener mOnItemClickListener;
        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than GROUP_ITEM_NORMAL gets the letter header layout and a
            // CharacterHolder.
            if(viewType==GROUP_ITEM_NORMAL){
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_group_list, parent, false);
                return new GroupViewHolder(view);
            }else {
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_idx_letter, parent, false);
                return new CharacterHolder(view);
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only group rows get a click listener, and only if one was set before binding; header
            // rows are for display only.
            if(holder instanceof GroupViewHolder){
                ((GroupViewHolder) holder).bind(resultList.get(position));
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    });
                }
            }else if(holder instanceof CharacterHolder){
                ((CharacterHolder) holder).bind(resultList.get(position));
            }


        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return resultList.get(position).getType();
        }

        protected class GroupViewHolder extends RecyclerView.ViewHolder {

            private ImageView imgHead;
            private TextView lblName;


            public GroupViewHolder(View itemView) {
                super(itemView);
                imgHead = (ImageView) itemView.findViewById(R.id.group_list_headImageView);
                lblName = (TextView) itemView.findViewById(R.id.group_list_nameTextView);
            }

            public void bind(GroupInfo user){

                GlideUtil.loadRoundImgWithError(mActivity,user.getmHeadUrl(),imgHead,R.drawable.icon_team_default_head,40);
                Log.d("workgroup",user.getmHeadUrl());
                lblName.setText(user.getmName());
            }
        }
        public class CharacterHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public CharacterHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.lbl_letter);
            }

            public void bind(GroupInfo groupInfo) {
                // Header rows show the GroupInfo name as their text on a fixed light background.
                mTextView.setText(groupInfo.getmName());
                mTextView.setBackgroundColor(Color.rgb(240, 242, 248));
            }
        }


    }

    /**
     * Receives the adapter position of a tapped group row, which indexes resultList.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One displayed row: mUserID holds the group ID used as the chat target, type selects the
     * adapter view type, and classify selects the teamType passed to ChatActivity.
     */
    class GroupInfo{
        private String mHeadUrl;
        private String mUserID;
        private String mName;
        private int type;
        private int classify;//0小组圈1工作群

        /**
         * Constructor of group's basic info
         *
         * @param headUrl Group's header URL
         * @param userID  Group's ID in server
         * @param name    Group's name
         * @param type    Adapter's item view type(normal item or character item)
         */
        public GroupInfo(String headUrl, String userID, String name, int type,int classify) {
            mHeadUrl = headUrl;
            mUserID = userID;
            mName = name;
            this.type = type;
            this.classify=classify;
        }


        public String getmHeadUrl() {
            return mHeadUrl;
        }

        public void setmHeadUrl(String mHeadUrl) {
            this.mHeadUrl = mHeadUrl;
        }

        public String getmUserID() {
            return mUserID;
        }

        public void setmUserID(String mUserID) {
            this.mUserID = mUserID;
        }

        public String getmName() {
            return mName;
        }

        public void setmName(String mName) {
            this.mName = mName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }
    }
}
