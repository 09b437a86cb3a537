/*
 * Shows a team's profile: it reads the team id and name from the launching intent and starts two
 * independent requests. Members are fetched by id into a list that the horizontal member strip
 * reads directly. Team details are fetched by name and, once they arrive, fill the header views
 * and turn on the click handlers. Those handlers open the full member list, passing the fetched
 * members and the creator id, or open the team's chat history.
 */
package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.NewRabbitChatHistoryActivity;
import net.drarorel.okms_hz.contact.classes.TeamInfoBean;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

public class TeamInfoActivity extends MyBaseActivity implements View.OnClickListener{

    //头部
    private ImageView mHeadImg;

    //名字
    private TextView mNameTv;

    //创建时间
    private TextView mCreateTimeTv;

    //创建者
    private ImageView mCreatorImg;

    private TextView mCreatorTv;

    //成员数量
    private TextView mTeamMemberTv;

    //箭头
    private ImageView mTeamMemberImg;

    //聊天记录入口
    private LinearLayout mTeamHistoryLayout;

    //成员展示
    private RecyclerView mTeamMemberRecycle;

    /**
     * Created once in initView; it reads mInfoMembersList directly instead of holding its own
     * copy.
     */
    private TeamInfoMemberAdapter mMemberAdapter;

    /**
     * Created once and then changed only in place, so the adapter and the member screen always see
     * the same list object. getInfoMembers fills it.
     */
    private ArrayList<TeamMember> mInfoMembersList;

    /**
     * Stays null until getTeamInfo receives a non-empty result; initDate and onClick both read it
     * without checking.
     */
    private TeamInfoBean mTeamInfoBean;

    private String mTeamName;

    private String mTeamid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        initView();
    }

    /**
     * Reads the extras first, because the two requests below need the id and name. Each request
     * runs only if its extra is present, so a missing "tid" leaves the strip empty and a missing
     * "tName" leaves the header blank.
     */
    private void initView(){
        if (getIntent()!=null){
            mTeamid = getIntent().getStringExtra("tid");
            mTeamName = getIntent().getStringExtra("tName");
        }
        baseHeader.setTitle("团队信息");
        mHeadImg = findViewById(R.id.team_info_head_img);
        mNameTv = findViewById(R.id.team_info_name_text);
        mCreateTimeTv = findViewById(R.id.team_info_createtime_text);
        mCreatorImg = findViewById(R.id.team_info_owner_img);
        mCreatorTv = findViewById(R.id.team_info_owner_text);
        mTeamMemberTv = findViewById(R.id.team_info_goto_groupmemeber_text);
        mTeamMemberImg = findViewById(R.id.team_info_goto_groupmemeber_img);
        mTeamHistoryLayout = findViewById(R.id.team_info_imrecord_layout);
        mTeamMemberRecycle = findViewById(R.id.team_info_member_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTeamMemberRecycle.setLayoutManager(manager);
        mInfoMembersList = new ArrayList<>();
        if (mMemberAdapter == null){
            mMemberAdapter = new TeamInfoMemberAdapter(this);
            mMemberAdapter.setHasStableIds(false);
            mTeamMemberRecycle.setAdapter(mMemberAdapter);
        }
        // The two requests do not wait for each other and may return in either order.
        if (mTeamid!=null){
            getInfoMembers(mTeamid);
        }
        if (mTeamName!=null){
            getTeamInfo(mTeamName);
        }
    }

    /**
     * Runs only after mTeamInfoBean has been set. The click listeners are attached here rather
     * than in initView, so onClick can never run while the bean is still null.
     */
    private void initDate(){
        mHeadImg.setImageResource(R.drawable.icon_team_default_head);
        if (mTeamInfoBean.getName()!=null){
            mNameTv.setText(mTeamInfoBean.getName());
        }
        if (mTeamInfoBean.getCreateTime()!=null){
            // Every "T" becomes a space, so a value shaped like "yyyy-MM-ddTHH:mm:ss" is shown as
            // "yyyy-MM-dd HH:mm:ss".
            mCreateTimeTv.setText(mTeamInfoBean.getCreateTime().replace("T"," "));
        }
        if (mTeamInfoBean.getLeader()!=null){
            // If the leader has no logo, the photo that HZconfig resolves from the leader's user
            // id is used instead.
            if (mTeamInfoBean.getLeader().getLogo()!=null){
                Log.d("mTeamInfoBean", "initDate: "+mTeamInfoBean.getLeader().getLogo());
                GlideUtil.loadRoundImg(this,mTeamInfoBean.getLeader().getLogo(),mCreatorImg,30);
            }else {
                GlideUtil.loadRoundImg(this, HZconfig.getInstance().getUserPhoto(mTeamInfoBean.getLeader().getUserID()),mCreatorImg,30);
            }
            if (mTeamInfoBean.getLeader().getRealName()!=null){
                mCreatorTv.setText(mTeamInfoBean.getLeader().getRealName());
            }
        }
        mTeamMemberTv.setOnClickListener(this);
        mTeamMemberImg.setOnClickListener(this);
        mTeamHistoryLayout.setOnClickListener(this);
    }


    /**
     * Both member views share one case. Each branch reads mTeamInfoBean, which is safe only
     * because the listeners are attached in initDate.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.team_info_goto_groupmemeber_img:
            case R.id.team_info_goto_groupmemeber_text:
                intent = new Intent(this, TeamMemberActivity.class);
                Bundle bundle = new Bundle();
                // Sends the list as it is at the moment of the click, so it can still be empty if
                // the member request has not returned yet.
                bundle.putSerializable("teammembers",mInfoMembersList);
                intent.putExtra("bundle",bundle);
                intent.putExtra("creatorid",mTeamInfoBean.getCreateUserID());
                startActivity(intent);
                break;
            case R.id.team_info_imrecord_layout:
                intent = new Intent(this, NewRabbitChatHistoryActivity.class);
                // Passes the team's ID as "friendId" with "isGroup" set to true, so the history
                // screen treats this as a group chat.
                intent.putExtra("friendId",mTeamInfoBean.getID());
                intent.putExtra("isGroup",true);
                intent.putExtra("frindName",mTeamInfoBean.getName());
                startActivity(intent);
                break;
        }
    }

    /**
     * The LiveData result is observed with this activity as its lifecycle owner, so the callback
     * runs only while the activity is active.
     */
    private void getInfoMembers(String tid){
        WHYapis api = RetrofitUtils.getInstance().createClass(WHYapis.class);
        api.getTeamInfoMembers(tid).observe(this, new Observer<BaseBean<List<TeamMember>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<TeamMember>> listBaseBean) {
                if (listBaseBean == null) {
                    return;
                }
                if (listBaseBean.getContent() != null) {
                    // Clearing before addAll means a repeated emission replaces the list rather
                    // than appending duplicates. A null content leaves the previous list and label
                    // unchanged.
                    mInfoMembersList.clear();
                    mInfoMembersList.addAll(listBaseBean.getContent());
                    mMemberAdapter.notifyDataSetChanged();
                    // The label is built from the list size, so 5 members gives "查看5名团队成员".
                    mTeamMemberTv.setText("查看"+mInfoMembersList.size()+"名团队成员");
                }
            }
        });
    }

    /**
     * Shows a progress dialog that stays until the first response comes back.
     */
    private void getTeamInfo(String  tName){
        HZconfig.ShowColleagueProgressDialog(this);
        WHYapis api = RetrofitUtils.getInstance().createClass(WHYapis.class);
        api.getTeamInfo(tName).observe(this, new Observer<BaseBean<List<TeamInfoBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<TeamInfoBean>> listBaseBean) {
                // The dialog is dismissed before the null check, so it also closes when the
                // response is null.
                HZconfig.MissProgressDialog();
                if (listBaseBean == null) {
                    return;
                }
                // Only the first match for the name is used. An empty result leaves the header
                // blank and the click handlers never attached.
                if (listBaseBean.getContent() != null&&listBaseBean.getContent().size()>0) {
                    mTeamInfoBean = listBaseBean.getContent().get(0);
                    initDate();
                }
            }
        });
    }


    /**
     * An inner class, so it reads the activity's mInfoMembersList for both the item count and the
     * binding.
     */
    class TeamInfoMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private LayoutInflater mInflater;

        public TeamInfoMemberAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_item_create_group_select,parent,false);
            return new TeamInfoMemberHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeamInfoMemberHolder viewHolder = (TeamInfoMemberHolder)holder;
            // The cast holds because onCreateViewHolder only ever creates TeamInfoMemberHolder.
            viewHolder.bind(mInfoMembersList.get(position));
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return mInfoMembersList.size();
        }

        public class TeamInfoMemberHolder extends RecyclerView.ViewHolder{

            private ImageView headImg;
            private TextView nameText;

            public TeamInfoMemberHolder(View itemView) {
                super(itemView);
                headImg = itemView.findViewById(R.id.create_group_selected_headImg);
                nameText = itemView.findViewById(R.id.create_group_selected_nameTV);
            }

            /**
             * Shows each member's logo and real name, loading the image with the activity as the
             * context.
             */
            public void bind(TeamMember member){
                GlideUtil.loadRoundImg(TeamInfoActivity.this,member.getLogo(),headImg,30);
                nameText.setText(member.getRealName());
            }
        }

    }

}
