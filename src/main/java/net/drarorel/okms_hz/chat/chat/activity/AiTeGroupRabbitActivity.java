/*
 * Shows the current group's members so the user can pick someone to mention, then returns the
 * choice to the calling activity. onCreate builds the list and asks WorkGroupInfoVM for the group
 * named by the "groupId" extra. When a successful result arrives, the observer fills groupInfoList
 * in a fixed order: a synthetic all-members row, then the leader, then the other members, skipping
 * the logged-in user throughout. groupInfoList is shared by the observer, the adapter and onClick,
 * so once filled, position 0 is the all-members row. onClick packs the chosen IDs and display text
 * into an Intent, sets RESULT_AITECODE and finishes.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.vm.AiTeGroupInfoAdapter;
import net.drarorel.okms_hz.chat.chat.bean.WorkGroupInfoBean;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.WorkGroupInfoVM;
import net.drarorel.okms_hz.net.BaseBean;

public class AiTeGroupRabbitActivity extends MyBaseActivity implements AiTeGroupInfoAdapter.OnItemClickListenner {


    /**
     * Extra keys for the result Intent: KEY_CID holds one user ID or a comma-joined list, and
     * KEY_NAME holds the text to insert.
     */
    public static final String KEY_CID = "userId";
    public static final String KEY_NAME = "userName";
    /**
     * Both branches of onClick pass this result code to setResult instead of RESULT_OK, so the
     * caller must compare against it.
     */
    public static final int RESULT_AITECODE = 800;
    RecyclerView rv_aiTe;


    private AiTeGroupInfoAdapter aiTeGroupInfoAdapter;
    private String groupId;
    protected WorkGroupInfoVM workGroupInfoVM;
    private WorkGroupInfoBean workGroupInfoBean;



    /**
     * The adapter is given this same list object, so rows appear only after the observer appends
     * to it and calls notifyDataSetChanged.
     */
    private List<WorkGroupInfoBean.MembersBean> groupInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aite_group_layout);

        initView();
        observeSelfGroupInfoData();

    }

    private void initView() {
        baseHeader.setTitle("选择要提醒的人");

        rv_aiTe = (RecyclerView) findViewById(R.id.rv_aite_groupChat);
        rv_aiTe.setLayoutManager(new LinearLayoutManager(this));


        groupId = getIntent().getStringExtra("groupId");
        workGroupInfoVM = ViewModelProviders.of(this).get(WorkGroupInfoVM.class);
        // The fetch starts before the adapter below exists. LiveData delivers to an observer only
        // once its owner is at least STARTED, which is after onCreate returns, so
        // aiTeGroupInfoAdapter is set by the time onChanged uses it.
        getworkGourpInfo();

         aiTeGroupInfoAdapter = new AiTeGroupInfoAdapter(groupInfoList, this);
        rv_aiTe.setAdapter(aiTeGroupInfoAdapter);

        aiTeGroupInfoAdapter.setOnItemClickListenner(this);

    }

    private void getworkGourpInfo() {

        // The subscription is tied to this activity's lifecycle. Each successful delivery appends
        // to groupInfoList without clearing it first.
        workGroupInfoVM.getworkGourpInfo(groupId).observe(this, new Observer<BaseBean<WorkGroupInfoBean>>() {

            @Override
            public void onChanged(BaseBean<WorkGroupInfoBean> baseBean) {

                if (baseBean != null && baseBean.isSuccess()) {

                    // The progress dialog is dismissed only on a successful result.
                    HZconfig.MissProgressDialog();

                    workGroupInfoBean = baseBean.getContent();

                    // Rows are added only when the group has at least one member; otherwise the
                    // list stays empty, without even the all-members row.
                    if (workGroupInfoBean !=null&&workGroupInfoBean.getMembers().size()>0){
                        // The all-members row carries only the group logo and a label and has no
                        // user ID; onClick recognises it by position 0, not by any field.
                        WorkGroupInfoBean.MembersBean membersBean = new WorkGroupInfoBean.MembersBean();
                        membersBean.setLogo(workGroupInfoBean.getLogo());
                        membersBean.setRealName("全体成员");
                        groupInfoList.add(membersBean);

                        WorkGroupInfoBean.LeaderBean leader = workGroupInfoBean.getLeader();

                        WorkGroupInfoBean.MembersBean leaderBean = new WorkGroupInfoBean.MembersBean();
                        String leaderUserID = leader.getUserID();
                        String leaderRealName = leader.getRealName();
                        String leaderlogo = leader.getLogo();
                        // The leader row is added only when its ID is non-empty and differs from
                        // the logged-in user's ID.
                        if (!TextUtils.isEmpty(leaderUserID)){
                            leaderBean.setUserID(leaderUserID);
                            leaderBean.setRealName(leaderRealName);
                            leaderBean.setLogo(leaderlogo);
                            if (!leaderUserID.equals(HZconfig.getInstance().user.getUserId())){
                                groupInfoList.add(leaderBean);
                            }
                        }

                        List<WorkGroupInfoBean.MembersBean> membersList = workGroupInfoBean.getMembers();
                        // Iterator.remove drops entries during the walk without a
                        // ConcurrentModificationException; every member whose ID equals the
                        // logged-in user's is removed before the members are appended.
                        Iterator<WorkGroupInfoBean.MembersBean> it = membersList.iterator();
                        while (it.hasNext()) {
                            WorkGroupInfoBean.MembersBean next = it.next();
                            if (next.getUserID().equals(HZconfig.getInstance().user.getUserId())) {
                                it.remove();
                            }
                        }

                        groupInfoList.addAll(membersList);

                        aiTeGroupInfoAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    private void observeSelfGroupInfoData() {




    }

    @Override
    public void onClick(int position) {

        Log.e("clickAite","1111111");
        StringBuilder stringBuilder = new StringBuilder();
        // For position 0, the IDs of every other row are joined, each followed by a comma.
        // Example: rows [all, 12, 34] give "12,34,".
        if (position==0){

            // The i!=0 test skips the all-members row, whose user ID was never set.
            for (int i = 0; i <groupInfoList.size() ; i++) {
                if (i!=0){
                    stringBuilder.append(groupInfoList.get(i).getUserID()+",");
                }
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_CID,stringBuilder.toString());
            intent.putExtra(KEY_NAME,"@全体成员 ");

            setResult(RESULT_AITECODE,intent);
            finish();

        }else {

            WorkGroupInfoBean.MembersBean membersBean = groupInfoList.get(position);
            String realName = membersBean.getRealName();
            String userID = membersBean.getUserID();
            Intent intent = new Intent();
            // A single pick returns its ID followed by a space and its name as "@" + name + space.
            // Example: ID 42 gives "42 " in KEY_CID.
            intent.putExtra(KEY_CID,userID+" ");
            intent.putExtra(KEY_NAME,"@"+realName+" ");

            setResult(RESULT_AITECODE,intent);
            finish();


        }

    }
}
