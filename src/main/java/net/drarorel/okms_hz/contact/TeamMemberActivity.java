/*
 * Lists every member of a team in a vertical list. It receives the members as a serialized list
 * and the creator's user id from the intent. Before showing them, it reorders the list so members
 * with role type 1 come first. Each row marks the signed-in user with "(我)" and shows the "负责人"
 * label only on the creator's row.
 */
package net.drarorel.okms_hz.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.utils.GlideUtil;

public class TeamMemberActivity extends MyBaseActivity {

    private RecyclerView teamMemberRecycler;

    /**
     * Starts empty and is replaced by the intent's list when a "bundle" extra is present.
     */
    private ArrayList<TeamMember> teamMembersList = new ArrayList<>();

    private TeamMemberAdapter teamMemberAdapter;

    private String mCreatorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        initView();
    }

    /**
     * The list and creator id are read only when the intent carries a "bundle" extra; otherwise
     * the empty default list and a null creator id are used.
     */
    private void initView(){
        if (getIntent()!=null&&getIntent().getBundleExtra("bundle")!=null){
            teamMembersList = (ArrayList<TeamMember>) getIntent().getBundleExtra("bundle").getSerializable("teammembers");
            mCreatorId = getIntent().getStringExtra("creatorid");
        }
        baseHeader.setTitle("团队成员");
        teamMemberRecycler = findViewById(R.id.recycler_team_member);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        teamMemberRecycler.setLayoutManager(layoutManager);
        if (teamMemberAdapter == null){
            teamMemberAdapter = new TeamMemberAdapter(this);
            // The ids are adapter positions, as returned by getItemId.
            teamMemberAdapter.setHasStableIds(true);
            teamMemberRecycler.setAdapter(teamMemberAdapter);
        }
        dealWithList();
    }

    /**
     * Sorts in place and then refreshes the adapter. A list with 0 or 1 members skips the loops
     * because size()-1 is at most 0.
     */
    private void dealWithList(){
        //冒泡排序，把角色类型为1的成员排到前面
        for (int i = 0;i<teamMembersList.size()-1;i++){
            for (int j = 0;j<teamMembersList.size()-1-i;j++){
                if (teamMembersList.get(j).getRoleTypeID()!=1){
                    TeamMember temp = teamMembersList.get(j);
                    teamMembersList.set(j,teamMembersList.get(j+1));
                    teamMembersList.set(j+1,temp);
                }
            }
        }
        teamMemberAdapter.notifyDataSetChanged();
    }

    class TeamMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private LayoutInflater mInflater;

        public TeamMemberAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TeamMemberHolder teamMemberHolder = (TeamMemberHolder)holder;
            teamMemberHolder.bind(teamMembersList.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_item_group_member,parent,false);
            return new TeamMemberHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, which can happen if the bundle did not hold
            // "teammembers".
            return (teamMembersList!=null)?teamMembersList.size():0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class TeamMemberHolder extends RecyclerView.ViewHolder{
            private ImageView headImg;
            private TextView nameTV;
            private TextView positionTV;
            public TeamMemberHolder(View itemView) {
                super(itemView);
                headImg = itemView.findViewById(R.id.group_member_item_head_img);
                nameTV = itemView.findViewById(R.id.group_member_item_name_text);
                positionTV = itemView.findViewById(R.id.group_member_item_position_text);
            }

            /**
             * Every branch sets the label's visibility, because recycled holders would otherwise
             * keep the previous row's state.
             */
            public void bind(TeamMember member){
                GlideUtil.loadRoundImg(TeamMemberActivity.this, member.getLogo(), headImg, 40);
                //名字加我
                String showName;
                String name = member.getRealName();
                // TextUtils.equals also treats two null ids as equal, so the "(我)" suffix depends
                // only on whether the ids match.
                if (TextUtils.equals(HZconfig.getInstance().user.getUserId(), member.getUserID())){
                    showName = name+"(我)";
                }else {
                    showName = name;
                }
                nameTV.setText(showName);
                positionTV.setVisibility(View.VISIBLE);
                // With no creator id, every row hides the label.
                if (mCreatorId!=null){
                    if (mCreatorId.equals(member.getUserID())){
                        positionTV.setVisibility(View.VISIBLE);
                        positionTV.setText("负责人");
                    }else {
                        positionTV.setVisibility(View.GONE);
                    }
                }else {
                    positionTV.setVisibility(View.GONE);
                }
            }
        }
    }

}
