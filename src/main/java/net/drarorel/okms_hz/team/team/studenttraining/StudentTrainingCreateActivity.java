/*
 * Lets the user create a study space for a team, or edit an existing one, by naming it and
 * choosing members, then sends the result to the server as JSON. Create mode is chosen when the
 * Intent carries no serializable "taskBean" extra; edit mode pre-fills the name, manager and
 * members from that bean. The name and member choices are made on other screens and come back only
 * as EventBus events handled by onMessageEvent. selectedList is the single source of member ids
 * for submission, and both the event handler and initData keep it in step with the member grid.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.ProJectInfoEditActivity;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TrainTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskMemberMannageActivity;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus for the whole screen lifetime, so it must stay registered from onCreate
 * until onDestroy.
 */
public class StudentTrainingCreateActivity extends MyBaseActivity implements View.OnClickListener {


    private String groupId;
    private TextView mTvProjectName;
    private RecyclerView mRecyclerviewManager;
    private RecyclerView mRecyclerviewMember;
    private TextView mTvConfirmDoc;
    TaskDetailMemberAdapter mannagerAdapter, memberAdapter;
    /**
     * Members whose user ids are sent on confirm; order is kept into memberIdList.
     */
    private ArrayList<ProjectMemberBean> selectedList;
    public static final String STUDENT_TRAINING_CREATE_NAME = "Student_Training_Create_NAME";
    public static final String STUDENT_TRAINING_CREATE_MEMBER = "Student_Training_Create_MEMBER";
    private TrainTaskBean taskBean;

    /**
     * Puts only groupId in the Intent, so screens opened this way run in create mode; edit mode
     * needs an Intent that also carries a serializable "taskBean" extra.
     */
    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, StudentTrainingCreateActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_student_training_create);
        // Registration happens on the main thread before initView, and MAIN-mode events from other
        // threads are queued until onCreate returns, so the views and lists exist by delivery.
        EventBus.getDefault().register(this);
        groupId = getIntent().getStringExtra("groupId");
        taskBean = (TrainTaskBean) getIntent().getSerializableExtra("taskBean");
        initView();
    }

    /**
     * Only two message keys are handled; any other event, or a null msg or obj, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null && event.msg != null && TextUtils.equals(event.msg, STUDENT_TRAINING_CREATE_NAME)) {
            if (event.obj != null && event.obj instanceof String) {
                String name = (String) event.obj;
                mTvProjectName.setText(name);
            }
        } else if (event != null && event.msg != null && TextUtils.equals(event.msg, STUDENT_TRAINING_CREATE_MEMBER)) {
            // The cast is unchecked: any ArrayList passes the test, and its elements are assumed
            // to be ProjectMemberBean.
            if (event.obj != null && event.obj instanceof ArrayList) {
                ArrayList<ProjectMemberBean> memberList = (ArrayList<ProjectMemberBean>) event.obj;
                // selectedList is cleared and refilled rather than replaced, so it always matches
                // the latest choice, including an empty one that removes all members.
                selectedList.clear();
                selectedList.addAll(memberList);
                memberAdapter.setDataList(memberList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTvProjectName = findViewById(R.id.tv_project_name);
        mRecyclerviewManager = findViewById(R.id.recyclerview_manager);
        mRecyclerviewMember = findViewById(R.id.recyclerview_member);
        mTvConfirmDoc = (TextView) findViewById(R.id.tv_exit_doc);
        mTvProjectName.setOnClickListener(this);
        findViewById(R.id.iv_name_arrow).setOnClickListener(this);
        findViewById(R.id.iv_manager_arrow).setOnClickListener(this);
        findViewById(R.id.iv_member_arrow).setOnClickListener(this);
        mTvConfirmDoc.setOnClickListener(this);

        // Seven columns per row; the item at position TaskDetailMemberAdapter.TASK_MEMBER_SIZE
        // spans two, every other item spans one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerviewManager.setLayoutManager(gridLayoutManager);

        // Same span rule as the manager grid, kept in a separate layout manager because a
        // RecyclerView cannot share one.
        GridLayoutManager memberGridLayout = new GridLayoutManager(this, 7);
        memberGridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerviewMember.setLayoutManager(memberGridLayout);

        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerviewManager.setAdapter(mannagerAdapter);
        mRecyclerviewMember.setAdapter(memberAdapter);

        // Must be created before initData, which fills it in edit mode.
        selectedList = new ArrayList<>();
        initData();
    }

    private void initData() {
        // Create mode: the manager grid shows only the current user, marked as able to lead, and
        // the member grid stays empty.
        if (taskBean == null) {
            baseHeader.setTitle("新建学习空间");
            ArrayList<ProjectMemberBean> list = new ArrayList<>();
            ProjectMemberBean createBean = new ProjectMemberBean();
            createBean.setUserId(HZconfig.getInstance().user.getUserId());
            createBean.setRealName(HZconfig.getInstance().user.getRealName());
            createBean.setUserName(HZconfig.getInstance().user.getUserName());
            createBean.setLogo(HZconfig.getInstance().getUserPhoto(HZconfig.getInstance().user.getUserId()));
            createBean.setCanLeader(true);
            list.add(createBean);
            mannagerAdapter.setDataList(list);
        } else {
            baseHeader.setTitle("编辑学习空间");
            mTvProjectName.setText(taskBean.getName());
            // Edit mode copies each existing member into a fresh bean marked checked and not a
            // leader, and these beans fill both selectedList and the member grid.
            if (taskBean.getMemberList() != null && taskBean.getMemberList().size() > 0) {
                for (int i = 0; i < taskBean.getMemberList().size(); i++) {
                    ProjectMemberBean bean = new ProjectMemberBean();
                    bean.setCanLeader(false);
                    bean.setCheck(true);
                    bean.setLogo(taskBean.getMemberList().get(i).getLogo());
                    bean.setRealName(taskBean.getMemberList().get(i).getRealName());
                    bean.setUserId(taskBean.getMemberList().get(i).getUserId());
                    bean.setUserName(taskBean.getMemberList().get(i).getUserName());
                    bean.setOrgId(taskBean.getMemberList().get(i).getOrgId());
                    selectedList.add(bean);
                }
                memberAdapter.setDataList(selectedList);
            }
            // With no leader on the bean, the manager grid stays empty.
            if (taskBean.getLeader() != null) {
                ArrayList<ProjectMemberBean> list = new ArrayList<>();
                ProjectMemberBean createBean = new ProjectMemberBean();
                createBean.setUserId(taskBean.getLeader().getUserId());
                createBean.setRealName(taskBean.getLeader().getRealName());
                createBean.setUserName(taskBean.getLeader().getUserName());
                createBean.setLogo(taskBean.getLeader().getLogo());
                createBean.setCanLeader(true);
                list.add(createBean);
                mannagerAdapter.setDataList(list);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_project_name:
            case R.id.iv_name_arrow:
                // Passes type 3 and the current trimmed name; this screen only picks up a changed
                // name through onMessageEvent.
                ProJectInfoEditActivity.startActivity(context, 3, mTvProjectName.getText().toString().trim());
                break;
            case R.id.iv_member_arrow:
                // Sends both the current members and the manager list so the member screen can
                // show the current choice.
                TaskMemberMannageActivity.startActivity(context, TaskMemberMannageActivity.TYPE_STUDENT_TRAINING_CREATE
                        , groupId, memberAdapter.getDataList(), mannagerAdapter.getDataList());
                break;
            case R.id.tv_exit_doc:
                toConfirm();
                break;
        }
    }

    private void toConfirm() {
        // A blank or whitespace-only name stops submission with a toast; no request is sent.
        if (mTvProjectName.getText() == null || mTvProjectName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入学习空间的名字", Toast.LENGTH_SHORT).show();
        } else {
            // Ids come from selectedList, not from the adapter; an empty member list is still
            // sent. The manager is not part of the request.
            List<String> uidList = new ArrayList<>();
            for (ProjectMemberBean bean : selectedList) {
                uidList.add(bean.getUserId());
            }
            if (taskBean == null) {
                createTrainingTask(uidList);
            } else {
                editTrainingTask(uidList);
            }
        }
    }

    /**
     * Builds a JSON body with teamId, name and memberIdList, for example
     * {"teamId":"g1","name":"Math","memberIdList":["u1","u2"]}, shows a progress dialog and posts
     * it. The LiveData result is observed with this activity as lifecycle owner.
     */
    private void createTrainingTask(List<String> uidList) {
        HZconfig.ShowColleagueProgressDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", groupId);
        map.put("name", mTvProjectName.getText().toString().trim());
        map.put("memberIdList", uidList);

        String temp = new Gson().toJson(map);

        // 把json字符串变成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), temp);
        RetrofitUtils.getInstance().createClass(WHYapis.class).createTrainingTask(requestBody).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                // The dialog is dismissed before any check, so even a null response clears it; a
                // null response then returns with no message.
                HZconfig.MissProgressDialog();
                if (stringBaseBean == null) {
                    return;
                } else if (stringBaseBean.isSuccess()) {
                    // On success a refresh event (code 101011, key
                    // "refresh_student_training_task") is posted for other screens, then the
                    // activity closes; on failure it stays open so the user can retry.
                    EventBus.getDefault().post(new HZeventBusObject(101011, "refresh_student_training_task"));
                    Toast.makeText(StudentTrainingCreateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(StudentTrainingCreateActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same request and handling as createTrainingTask, but the body adds the existing task's id
     * and goes to the edit endpoint; taskBean must be non-null, which toConfirm guarantees.
     */
    private void editTrainingTask(List<String> uidList) {
        HZconfig.ShowColleagueProgressDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", taskBean.getId());
        map.put("teamId", groupId);
        map.put("name", mTvProjectName.getText().toString().trim());
        map.put("memberIdList", uidList);

        String temp = new Gson().toJson(map);

        // 把json字符串变成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), temp);
        RetrofitUtils.getInstance().createClass(WHYapis.class).editTrainingTask(requestBody).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                if (stringBaseBean == null) {
                    return;
                } else if (stringBaseBean.isSuccess()) {
                    // Uses the same refresh key as creation, so listeners reload after either
                    // operation.
                    EventBus.getDefault().post(new HZeventBusObject(101011, "refresh_student_training_task"));
                    Toast.makeText(StudentTrainingCreateActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(StudentTrainingCreateActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
