/*
 * Lets the user pick a discipline for a team record and saves it. The record comes from the
 * intent, and the adapter is preselected with the record's current major ID. The adapter's data
 * comes from the list cached in TeamFindEditDetailActivity.infoSubjects, or from a server fetch
 * when that cache is null. The title bar's confirm action copies the adapter's chosen ID into the
 * record and sends the whole record as JSON to the same edit endpoint used for single fields. On
 * success it posts refresh events and closes.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.info.adapter.TeamInfoSubjectAdapter;
import net.drarorel.okms_hz.team.info.bean.FindDetailTeamInfo;
import net.drarorel.okms_hz.team.info.bean.TeamInfoSubject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改团队学科页面
 */
public class TeamInfoSubjectClassificationActivity extends MyBaseActivity {

    RecyclerView mRecyclerView;
    /**
     * Must be non-null: onCreate reads its major ID without a check.
     */
    private FindDetailTeamInfo mProjectGroupsInfoBean;

    public static void startActivity(Context context, FindDetailTeamInfo bean) {
        Intent intent = new Intent(context, TeamInfoSubjectClassificationActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    TeamInfoSubjectAdapter mSubjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_team_info_subject_classification);
        baseHeader.setTitle("学科分类");
        mProjectGroupsInfoBean = (FindDetailTeamInfo) getIntent().getSerializableExtra("bean");
        baseHeader.setActionTextColor(context.getResources().getColor(R.color.color_5f86f1));
        baseHeader.addAction(new BaseTitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                handleChooseSubject();
            }
        });
        mRecyclerView = findViewById(R.id.recycle_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mSubjectAdapter = new TeamInfoSubjectAdapter(this);
        mSubjectAdapter.setOnItemClickListener(new TeamInfoSubjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickScorll(int position) {
                // The reported position is scrolled to the very top of the list, with zero offset.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        // The chosen ID is handed to the adapter before any data, so it is in place however the
        // list is filled below.
        mSubjectAdapter.setChooseId(mProjectGroupsInfoBean.getMajorID());
        mRecyclerView.setAdapter(mSubjectAdapter);
        // A non-null cache is used as is, without refetching. The fetched result in getSubject is
        // not written back to that cache, so each open without a cached list fetches again.
        if (TeamFindEditDetailActivity.infoSubjects == null) {
            getSubject();
        } else {
            mSubjectAdapter.setData(TeamFindEditDetailActivity.infoSubjects);
        }
    }

    private void handleChooseSubject() {
        // Gson omits null fields by default, so an empty string is used to make a cleared
        // discipline appear in the JSON.
        if (mSubjectAdapter.getChooseId() == null) {
            mProjectGroupsInfoBean.setMajorID("");
        } else {
            mProjectGroupsInfoBean.setMajorID(mSubjectAdapter.getChooseId());
        }
        Gson gson = new Gson();
        String json = gson.toJson(mProjectGroupsInfoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        String userId = HZconfig.getInstance().user.getUserId();
        HZconfig.ShowColleagueProgressDialog(this);
        HZconfig.getInstance().user.getToken();
        // This uses the same lifecycle-bound request and success events as the single-field edit
        // screen. On failure the screen stays open so the user can try again.
        RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfoNew(requestBody, userId).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    Toast.makeText(TeamInfoSubjectClassificationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    HZeventBusObject hZeventBusObject = new HZeventBusObject(8002, "PROJECT_GROUPS_INFO_CHANGE_EVENT", mProjectGroupsInfoBean.getName());
                    EventBus.getDefault().post(hZeventBusObject);
                    EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", mProjectGroupsInfoBean.getName()));
                    finish();
                } else {
                    Toast.makeText(TeamInfoSubjectClassificationActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 获取学科分类
     */
    private void getSubject() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getAllTeamDisciplineTree(2).observe(this,
                new Observer<BaseBean<List<TeamInfoSubject>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamInfoSubject>> response) {
                        // A null response or null content leaves the list as it was, and no
                        // message is shown.
                        if (null != response && null != response.getContent()) {
                            mSubjectAdapter.setData(response.getContent());
                        }
                    }
                });
    }

}
