/*
 * Shows the members of one team group, loaded from the server by group id, and lets the current
 * user either leave the group or, if the server reports them as admin, dissolve it. startActivity
 * packs the id, name and code into the intent, and onCreate reads them before initView runs.
 * initView wires the list, the refresh and load-more listeners and the member-tap navigation, then
 * starts the member request and the admin check. The admin reply sets the exit button's label and
 * decides which confirmation its click opens. A successful dismiss or quit posts EventBus events,
 * clears the stored current group and finishes the screen.
 */
package net.drarorel.okms_hz.team.groups.member;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.contact.publish.HomePageRouterActivity;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.groups.member.exit.GroupExitPopupWindow;
import net.drarorel.okms_hz.team.info.adapter.FindEditCurrentTeam;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目群组 群组成员
 */

public class ProJectGroupsMemberActivity extends MyBaseActivity {

    private TextView tvExit;
    private RecyclerView recyclerView;
    private GroupMemberAdapter adapter;

    /**
     * Key for every server call on this screen; read from the "GroupID" extra, so it is null if
     * the activity was started without that extra.
     */
    private String groupId;
    private String groupName;
    /**
     * The group code and name are handed to GroupExitPopupWindow as the values an admin must
     * retype before dissolving.
     */
    private String groupCode;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 on pull-to-refresh and incremented on each load-more.
     */
    int currentPage = 1;
    int dataSize = 1000;
    /**
     * Tag posted with code 8000 after a successful dismiss or quit, so EventBus subscribers
     * elsewhere can refresh their group lists.
     */
    public static final String GROUPS_MEMBERS_EXIT_EVENT = "GROUPS_MEMBERS_EXIT_EVENT";

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void startActivity(Context context, String groupID, String groupName, String GroupCode) {
        Intent intent = new Intent(context, ProJectGroupsMemberActivity.class);
        intent.putExtra("GroupID", groupID);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("GroupCode", GroupCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groups_member);
        baseHeader.setTitle("团队成员");
        // Extras are read before initView because the requests started there use groupId.
        groupId = getIntent().getStringExtra("GroupID");
        groupName = getIntent().getStringExtra("GroupName");
        groupCode = getIntent().getStringExtra("GroupCode");
        initView();
    }

    private void initView() {
        adapter = new GroupMemberAdapter(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.layout_refresh);

        // Refresh resets the page and turns load-more back on, since every member request switches
        // it off.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getCurGroupMembers(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                getCurGroupMembers(false);
            }
        });
        findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvExit = findViewById(R.id.tv_exit);
        getCurGroupMembers(true);

        adapter.setOnItemClickListener(new GroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeamMember data) {
                // Opens the personal home page of the tapped member, identified by their userID.
                HomePageRouterActivity.startActivity(ProJectGroupsMemberActivity.this, data.getUserID(), "", HomePageRouterActivity.PAGE_ROUTER_PERSONAL, false);
            }
        });

        // Until this reply arrives, tvExit has no click listener, so tapping it does nothing.
        getIsAdmin();
    }

    /**
     * Observes the LiveData returned by WHYapis. Each reply stops the refresh indicator, ignores a
     * null body and passes non-null content to adapter.setDatas. Load-more is disabled right after
     * subscribing, so it stays off until the next pull-to-refresh turns it back on.
     */
    private void getCurGroupMembers(boolean isShowProgress) {
        RetrofitUtils.getInstance().createClass(WHYapis.class).getTeamInfoMembers(groupId).observe(this,
                new Observer<BaseBean<List<TeamMember>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamMember>> listBaseBean) {
                        mRefreshLayout.finishRefresh();
                        if (listBaseBean == null) {
                            return;
                        }
                        if (listBaseBean.getContent() != null) {
                            adapter.setDatas(listBaseBean.getContent());
                        }
                    }
                }
        );
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Asks LYDapis about the current user's role in this group. A null reply or null content
     * counts as non-admin, so the button becomes the plain "leave team" action.
     */
    private void getIsAdmin() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getEditCurrentTeam(groupId, HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<FindEditCurrentTeam>>() {
                    @Override
                    public void onChanged(BaseBean<FindEditCurrentTeam> findEditCurrentTeamBaseBean) {

                        if (findEditCurrentTeamBaseBean == null || findEditCurrentTeamBaseBean.getContent() == null) {
                            handleExitBtn(false);
                            return;
                        }
                        FindEditCurrentTeam getInfo = findEditCurrentTeamBaseBean.getContent();
                        boolean isCharge = true;
                        //判断 1为管理员 0不是
                        isCharge = getInfo.getIsAdmin() == 1;

                        handleExitBtn(isCharge);
                    }
                });
    }

    /**
     * Label and listener come from the same flag, so the click action always matches the text
     * shown. Each admin reply replaces the previous listener.
     */
    private void handleExitBtn(boolean finalIsCharge) {
        if (finalIsCharge) {
            tvExit.setText("解散团队");
        } else {
            tvExit.setText("退出团队");
        }
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(finalIsCharge);
            }
        });
    }

    private void showExitDialog(boolean finalIsCharge) {
        // The admin path needs the group name and code retyped in the popup; only its clickSuccess
        // callback leads to dismissGroup.
        if (finalIsCharge) {
            GroupExitPopupWindow groupExitPopupWindow = new GroupExitPopupWindow();
            groupExitPopupWindow.setInfo(groupCode, groupName);
            groupExitPopupWindow.show(getSupportFragmentManager(), "commentDialog");
            groupExitPopupWindow.setOnItemClickListener(new GroupExitPopupWindow.OnItemClickListener() {
                @Override
                public void clickSuccess() {
                    if (finalIsCharge) {
                        dismissGroup();
                    }
                }
            });
        } else {
            // The non-admin path calls quitGroup from the dialog's right-hand "确定" button.
            TeamDialog dialog = new TeamDialog(this,null,"确定退出该团队?","取消","确定"){
                @Override
                public void buttonRight() {
                    quitGroup();
                }
            };
        }
    }

    /**
     * Sends {"groupId", "userId"} as a JSON body. The progress dialog opens before the request and
     * is closed first thing in the reply callback, whether the call succeeded or failed.
     */
    private void dismissGroup() {
        HZconfig.ShowColleagueProgressDialog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        RequestBody reqBodyPra = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).getDismissGroup(reqBodyPra)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                            Toast.makeText(ProJectGroupsMemberActivity.this, "解散团队成功", Toast.LENGTH_SHORT).show();
                            //通知群组列表刷新
                            EventBus.getDefault().post(new HZeventBusObject(8000, GROUPS_MEMBERS_EXIT_EVENT));
                            //通知当前群组列表的移除item
                            EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", null));
                            // The saved group name is stored under a key of the prefix plus the
                            // user id, and is cleared together with the chosen group, because this
                            // group is gone for the user.
                            HZconfig.setPre("CURRENT_PROJECT_GROUPS_NAME" + HZconfig.getInstance().user.getUserId(), "");
                            HZconfig.getInstance().setChooseTeamGroup(null);
                            //退出群组动态
                            HomeDataModel.postHomeDataModelToHomeFragment(groupId, "退出群组", "", 9, "", "", 0, 0, 101);
                            // The screen closes only on success; on failure it shows a toast and
                            // stays open.
                            finish();
                        } else {
                            Toast.makeText(ProJectGroupsMemberActivity.this, "解散团队失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void quitGroup() {
        HZconfig.ShowColleagueProgressDialog(this);
        // Unlike dismissGroup, this call passes groupId and userId as call parameters rather than
        // a JSON body. Its success handling matches dismissGroup except for the toast text and the
        // order of the last steps.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getQuitGroup(groupId, HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                            Toast.makeText(ProJectGroupsMemberActivity.this, "退出团队成功", Toast.LENGTH_SHORT).show();
                            //通知群组列表刷新
                            EventBus.getDefault().post(new HZeventBusObject(8000, GROUPS_MEMBERS_EXIT_EVENT));
                            //通知当前群组列表的移除item
                            EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", null));
                            //退出群组动态
                            HomeDataModel.postHomeDataModelToHomeFragment(groupId, "退出群组", "", 9, "", "", 0, 0, 101);
                            HZconfig.setPre("CURRENT_PROJECT_GROUPS_NAME" + HZconfig.getInstance().user.getUserId(), "");
                            HZconfig.getInstance().setChooseTeamGroup(null);

                            finish();
                        } else {
                            Toast.makeText(ProJectGroupsMemberActivity.this, "退出团队失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
