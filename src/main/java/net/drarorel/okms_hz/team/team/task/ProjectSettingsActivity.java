/*
 * Shows and edits the settings of one project passed in as a TeamPageProjectBean extra: name,
 * managers, members, end time, description and status. On start it reads the bean, fills the
 * fields, and asks the server for the member list. That list is split into leaders and ordinary
 * members and decides whether the current user may manage the project. Arrow clicks either open
 * edit screens or show bottom dialogs. End time and status changes are sent through
 * updateProjectVO, which updates the local bean and broadcasts a refresh event over EventBus. The
 * screen subscribes to EventBus from onCreate to onDestroy, so name, description or member changes
 * made on other screens come back to it.
 */
package net.drarorel.okms_hz.team.team.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.digest.digest.HtmlUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.ProJectInfoEditActivity;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务、项目设置
 */
public class ProjectSettingsActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView mTvProjectName;
    private TextView mTvManager;
    private TextView mTvMember;
    private RecyclerView mRecyclerviewManager;
    private RecyclerView mRecyclerviewMember;
    private View mLlStartTime;
    private TextView mTvStartTime;
    private View mLlEndTime;
    private TextView mTvEndTime;
    private View mRlTaskDescription;
    private TextView mTvDescriptionContent;
    private TextView mTvExitDoc;
    private View mLlStatus;
    private TextView mTvStatus;

    /**
     * Intent extra keys; initData only loads a project bean when TYPE equals TYPE_PROJECT.
     */
    public final static String TYPE = "settings_type";
    public final static String BEAN = "bean";
    public final static int TYPE_PROJECT = 1;
    int type = 0;
    /**
     * Two adapters of the same class: one holds leaders and one holds non-leaders, both filled by
     * getProjectMembers.
     */
    TaskDetailMemberAdapter mannagerAdapter, memberAdapter;
    /**
     * Gates every click in onClick; it starts from the bean's flag and is replaced by the value
     * derived from the server's member list.
     */
    boolean isCanMannge = false;
    private TeamPageProjectBean beanProject;
    /**
     * Full unsplit member list from the last successful fetch; passed whole to the member-editing
     * screen.
     */
    private ArrayList<ProjectMemberBean> allMemberList;
    /**
     * Message strings matched in onMessageEvent; name and description events carry the new String
     * in obj, and the member event triggers a refetch.
     */
    public static final String PROJECT_CHANGE_EVENT_NAME = "PROJECT_CHANGE_EVENT_NAME";
    public static final String PROJECT_CHANGE_EVENT_DESC = "PROJECT_CHANGE_EVENT_DESC";
    public static final String PROJECT_CHANGE_EVENT_MEMBER = "PROJECT_CHANGE_EVENT_MEMBER";

    /**
     * The bean goes into the intent as a Serializable extra, read back with getSerializableExtra
     * in initData.
     */
    public static void startActivity(Context activity, TeamPageProjectBean bean) {
        Intent it = new Intent(activity, ProjectSettingsActivity.class);
        it.putExtra(TYPE, TYPE_PROJECT);
        it.putExtra(BEAN, bean);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_settings);
        // Registration is paired with unregister in onDestroy so the subscriber stops receiving
        // events once the screen is gone.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvManager = (TextView) findViewById(R.id.tv_manager);
        mTvMember = (TextView) findViewById(R.id.tv_member);
        mRecyclerviewManager = (RecyclerView) findViewById(R.id.recyclerview_manager);
        mRecyclerviewMember = (RecyclerView) findViewById(R.id.recyclerview_member);
        mLlStartTime = findViewById(R.id.ll_start_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mLlEndTime = findViewById(R.id.ll_end_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mRlTaskDescription = findViewById(R.id.rl_task_description);
        mTvDescriptionContent = (TextView) findViewById(R.id.tv_description_content);
        mTvExitDoc = (TextView) findViewById(R.id.tv_exit_doc);
        mLlStatus = findViewById(R.id.ll_status);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        findViewById(R.id.iv_name_arrow).setOnClickListener(this);
        findViewById(R.id.iv_manager_arrow).setOnClickListener(this);
        findViewById(R.id.iv_member_arrow).setOnClickListener(this);

        findViewById(R.id.iv_start_time_arrow).setOnClickListener(this);
        findViewById(R.id.iv_end_time_arrow).setOnClickListener(this);
        findViewById(R.id.iv_description_arrow).setOnClickListener(this);
        findViewById(R.id.iv_status_arrow).setOnClickListener(this);

        mTvExitDoc.setOnClickListener(this);

        // Seven columns per row; only the item at index TASK_MEMBER_SIZE spans two columns, every
        // other item spans one.
        GridLayoutManager glm = new GridLayoutManager(this, 7);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // A second manager is built because a RecyclerView refuses a LayoutManager already
        // attached to another RecyclerView.
        GridLayoutManager glm1 = new GridLayoutManager(this, 7);
        glm1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerviewManager.setLayoutManager(glm);
        mRecyclerviewMember.setLayoutManager(glm1);
        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerviewManager.setAdapter(mannagerAdapter);
        mRecyclerviewMember.setAdapter(memberAdapter);

        // Runs after both adapters exist, because getProjectMembers later calls setDataList on
        // them.
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra(TYPE, 0);
            if (type == TYPE_PROJECT) {
                beanProject = (TeamPageProjectBean) getIntent().getSerializableExtra(BEAN);
            }
        }
        // Project mode hides the start-time row, its divider and the exit-doc text; status 0 shows
        // "in progress", any other value shows "completed".
        if (type == TYPE_PROJECT) {
            mLlStartTime.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            mTvExitDoc.setVisibility(View.GONE);
            baseHeader.setTitle("项目设置");
            mTvProjectName.setText(beanProject.getName() != null ? beanProject.getName() : "");
            mTvEndTime.setText(beanProject.getEndTime() != null ? beanProject.getEndTime() : "");

            mTvDescriptionContent.setText(HtmlUtil.htmlDecode(beanProject.getDescription() != null ? beanProject.getDescription() : ""));
            // Permission comes from the bean until the member fetch replaces it.
            isCanMannge = beanProject.isCanManage();
            if (beanProject.getStatus() == 0) {
                mTvStatus.setText("进行中");
            } else {
                mTvStatus.setText("已完成");
            }
            getProjectMembers();
        }
        hanleMannage();
    }

    /**
     * 获取项目成员、管理员
     */
    private void getProjectMembers() {
        // The LiveData is observed with this activity as lifecycle owner, so the callback runs
        // only while the screen is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getProjectMembers(beanProject.getSourceId(), beanProject.getId()).observe(this, new Observer<BaseBean<List<ProjectMemberBean>>>() {
            @Override
            public void onChanged(BaseBean<List<ProjectMemberBean>> listBaseBean) {
                // A null response or null content leaves the lists, permission and adapters as
                // they were.
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    allMemberList = new ArrayList<>();
                    allMemberList.addAll(listBaseBean.getContent());

                    ArrayList<ProjectMemberBean> mannager = new ArrayList<>();
                    ArrayList<ProjectMemberBean> members = new ArrayList<>();
                    boolean isCanManage = false;
                    // Leaders go to the manager list and everyone else to members. Manage rights
                    // are granted only if the logged-in user's id matches a leader. For example,
                    // leaders A and B, where B is the current user, gives isCanManage true.
                    for (ProjectMemberBean bean : listBaseBean.getContent()) {
                        if (bean.isCanLeader()) {
                            if (TextUtils.equals(bean.getUserId(), HZconfig.getInstance().user.getUserId())) {
                                isCanManage = true;
                            }
                            mannager.add(bean);
                        } else {
                            members.add(bean);
                        }
                    }
                    isCanMannge = isCanManage;
                    // Written back into the bean because hanleMannage reads the bean, not the
                    // field, and the bean is passed on to the edit screens.
                    beanProject.setCanManage(isCanManage);
                    // hanleMannage hides or shows the edit arrows to match the new permission.
                    hanleMannage();
                    mannagerAdapter.setDataList(mannager);
                    memberAdapter.setDataList(members);
                }
            }
        });
    }

    /**
     * Edit arrows are shown only when the bean allows managing and the project is neither archived
     * nor deleted. The description arrow is hidden in every case.
     */
    private void hanleMannage() {
        if (!beanProject.isCanManage()
                || beanProject.isArchivesStatus()
                || beanProject.isDeleteStatus()) {
            findViewById(R.id.iv_name_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_manager_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_start_time_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_end_time_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_status_arrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_name_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_manager_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_start_time_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_end_time_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_status_arrow).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_description_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Every click is refused with a toast unless the user may manage; the archive and delete
        // flags are not checked here.
        if (!isCanMannge) {
            Toast.makeText(this, getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        if (vId == R.id.iv_name_arrow) {
            ProJectInfoEditActivity.startActivity(this, beanProject, 0);
        } else if (vId == R.id.iv_manager_arrow) {
            // The manager screen gets only the current leaders, while the member screen gets the
            // full list including leaders.
            TaskMemberMannageActivity.startActivity(this, TaskMemberMannageActivity.TYPE_PROJECT_MANNAGER, beanProject, mannagerAdapter.getDataList());
        } else if (vId == R.id.iv_member_arrow) {
            TaskMemberMannageActivity.startActivity(this, TaskMemberMannageActivity.TYPE_PROJECT_MEMBER, beanProject, allMemberList);
        }  else if (vId == R.id.iv_end_time_arrow) {
            showTimePopChoose();
        } else if (vId == R.id.iv_description_arrow) {
            ProJectInfoEditActivity.startActivity(this, beanProject, 1);
        } else if (vId == R.id.iv_status_arrow) {
            initTeamStatusDialog();
        }
    }

    /**
     * Delivered on the main thread, so the text views can be set directly. The name and
     * description branches also update the bean, so later edit screens start from the new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBus) {
        if (eventBus != null
                && eventBus.msg != null
                && TextUtils.equals(eventBus.msg, PROJECT_CHANGE_EVENT_NAME)) {
            if (eventBus.obj != null && eventBus.obj instanceof String) {
                String name = (String) eventBus.obj;
                mTvProjectName.setText(name);
                beanProject.setName(name);
            }
        } else if (eventBus != null
                && eventBus.msg != null
                && TextUtils.equals(eventBus.msg, PROJECT_CHANGE_EVENT_DESC)) {
            if (eventBus.obj != null && eventBus.obj instanceof String) {
                String desc = (String) eventBus.obj;
                mTvDescriptionContent.setText(HtmlUtil.htmlDecode(desc));
                beanProject.setDescription(desc);
            }
        } else if (eventBus != null
                && eventBus.msg != null
                && TextUtils.equals(eventBus.msg, PROJECT_CHANGE_EVENT_MEMBER)) {
            getProjectMembers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示日期选择框
     */
    private void showTimePop() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, calendar);
    }

    /**
     * 显示设置时间 | 删除时间弹窗
     */
    private void showTimePopChoose() {
        // Item 0 opens the date picker; item 1 sends an empty end time, which becomes the new end
        // time on success.
        List<BottomDialogListModel> bottomList = new ArrayList<BottomDialogListModel>();
        BottomDialogListModel modle1 = new BottomDialogListModel();
        modle1.setItemName("设置时间");

        BottomDialogListModel modle2 = new BottomDialogListModel();
        modle2.setItemName("删除时间");

        bottomList.add(modle1);
        bottomList.add(modle2);

        new BottomListDilog(context, bottomList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int index) {
                if (index == 0) {
                    showTimePop();
                } else if (index == 1) {
                    upDateTaskTime("");
                }
            }
        }).show();
    }

    /**
     * 更新结束时间
     * @param dateTime
     */
    private void upDateTaskTime(String dateTime) {
        // The body is a JSON object with "id" and "endTime" keys, sent as UTF-8 JSON.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", beanProject.getId());
        map.put("endTime", dateTime);
        String data = gson.toJson(map);

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);

        // The progress dialog is shown before the request and dismissed first thing in the
        // callback, whatever the result.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateProjectVO(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> yesOrnoBaseBean) {
                HZconfig.MissProgressDialog();
                // Success needs a response, non-null content and isSuccess(). Only then is event
                // 7003 posted for other screens, and the bean and label take the new value, so a
                // failed request leaves the old time shown.
                if (yesOrnoBaseBean != null && yesOrnoBaseBean.getContent() != null && yesOrnoBaseBean.isSuccess()) {
                    Toast.makeText(ProjectSettingsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    //发送更新数据广播
                    EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_TEAM_MANNAGE"));
                    // 改完更新数据
                    beanProject.setEndTime(dateTime);
                    mTvEndTime.setText(beanProject.getEndTime() != null ? beanProject.getEndTime() : "");
                } else {
                    Toast.makeText(ProjectSettingsActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 选择状态弹窗
     */
    private void initTeamStatusDialog() {
        List<BottomDialogListModel> bottomList = new ArrayList<BottomDialogListModel>();
        BottomDialogListModel modle1 = new BottomDialogListModel();
        modle1.setItemName("进行中");
        modle1.setItemImg(R.drawable.team_project_settings_ongoing);

        BottomDialogListModel modle2 = new BottomDialogListModel();
        modle2.setItemName("已完成");
        modle2.setItemImg(R.drawable.team_project_settings_complete);

        bottomList.add(modle1);
        bottomList.add(modle2);

        new BottomListDilog(context, bottomList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int index) {
                if (index == 0) {
                    upDateStatus(0);
                } else if (index == 1) {
                    upDateStatus(1);
                }
            }
        }).show();
    }

    /**
     * 更新状态（0进行中, 1已完成）
     * @param status
     */
    private void upDateStatus(int status) {
        // Choosing the status the project already has sends no request.
        if(status == beanProject.getStatus()){
            return;
        }

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", beanProject.getId());
        // Status goes as a string inside the JSON, for example "1" for completed.
        map.put("status", "" + status);
        String data = gson.toJson(map);

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);

        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateProjectVO(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> yesOrnoBaseBean) {
                HZconfig.MissProgressDialog();
                if (yesOrnoBaseBean != null && yesOrnoBaseBean.getContent() != null && yesOrnoBaseBean.isSuccess()) {
                    Toast.makeText(ProjectSettingsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    //发送更新数据广播
                    EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_TEAM_MANNAGE"));
                    // The label is refreshed from the bean only after the server accepts, using
                    // the same 0 or other split as initData.
                    beanProject.setStatus(status);
                    if (beanProject.getStatus() == 0) {
                        mTvStatus.setText("进行中");
                    } else {
                        mTvStatus.setText("已完成");
                    }
                } else {
                    Toast.makeText(ProjectSettingsActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示日期弹窗选择框
     *
     * @param activity
     * @param themeResId
     * @param calendar
     */
    public void showDatePickerDialog(Activity activity, int themeResId, Calendar calendar) {

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added and single digits are
                // zero-padded. For example, month 2 and day 5 give "-03-05" after the year.
                String mouthStr = (month + 1) + "";
                if ((month + 1) < 10) {
                    mouthStr = "0" + (month + 1);
                }
                String dayStr = "" + dayOfMonth;
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayOfMonth;
                }
                // 点击时间，跟新数据
                upDateTaskTime(year + "-" + mouthStr + "-" + dayStr);
            }
        };

        // 构造DatePickerDialog
        new DatePickerDialog(
                activity,
                themeResId,
                datePickerListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
