/*
 * Shows one project task's detail screen and edits it. The screen is built from a serialized task
 * bean and a permission level passed in the launching Intent. Eight sections (members, labels,
 * annexes, results, check points, joint discussions, joint docs, comments) each load through their
 * own network call, observed with the activity as lifecycle owner and pushed into their own
 * adapter or chip row. Edits and deletions send JSON bodies built from taskBean fields, then
 * reload one section or post a "RefreshProjectTask" event carrying currentIndex. Screens opened
 * from here report back through CHANGE_PROJECT_TASK events. A reminder flow writes the shown end
 * time into the device calendar on an IO thread after a calendar permission check under request
 * code 99.
 */
package net.drarorel.okms_hz.team.team.task;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ScheduleItem;
import net.drarorel.okms_hz.chat.chat.popupwindow.DateSelectPopupWindow;
import net.drarorel.okms_hz.edit.WebEditActivity;
import net.drarorel.okms_hz.find.team.SpaceItemDecoration;
import net.drarorel.okms_hz.mine.digest.digest.HtmlUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.ProductProjectEditActivity;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDescriptionAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailCheckAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailCommentAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailDocAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailTeamWorkAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCheckPointBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCommentBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCreationBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskDetailChangeBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskKnowledgeBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskLabelBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.calendar.CalendarPermissionUtil;
import net.drarorel.okms_hz.utils.calendar.CalendarReminderUtils;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Event bus message key. When an event carries this key and a TaskDetailChangeBean,
     * onMessageEvent uses the bean's type (0 to 4) to either set the project name text or reload
     * comments, members, check points or labels.
     */
    public static final String CHANGE_PROJECT_TASK = "CHANGE_PROJECT_TASK";
    /**
     * Request code used when opening WebEditActivity for the description. onActivityResult acts
     * only on results that carry this code together with RESULT_OK.
     */
    private static final int WEB_EDIT_RESULT = 13010;
    /**
     * Read from the intent (default 0). It is echoed back in every RefreshProjectTask event and
     * passed to ProductProjectEditActivity, so the receiving screens can tell which task changed.
     */
    private int currentIndex;
    /**
     * Permission level as used here: 1 enables delete and edit callbacks in the adapters and keeps
     * the edit arrows. 0 and 2 hide those arrows and block project, time and description edits. 2
     * also hides the bottom bar. Only 0 is refused with a toast when deleting the task.
     */
    private int canManage;
    /**
     * Deserialized from the "taskBean" intent extra in setData. If it is missing, setData returns
     * before any adapter is created or any section is loaded. Every later request reads its id and
     * projectId, so later methods assume it is set.
     */
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;
    /**
     * Alarm icon. setTimeAlarmShow shows it only while mTvTime has text, and showTimeRemindChoose
     * opens the reminder options from it.
     */
    private View ivAlarm;
    TextView mTvTitle;
    TextView mTvProjectName;
    TextView mTvTime;
    TextView mTvDescriptionContent;
    TextView mTvCommentMore;

    private TaskDetailMemberAdapter mMemberAdapter;
    RecyclerView mRecyclerviewDescription;
    RecyclerView mRecyclerviewMember;
    FlexboxLayout mFlexboxLabel;
    RecyclerView mRecyclerviewAnnex;
    RecyclerView mRecyclerviewResults;
    RecyclerView mRecyclerviewCheck;
    RecyclerView mRecyclerviewDiscuss;
    RecyclerView mRecyclerviewDoc;
    RecyclerView mRecyclerviewComment;

    private TaskDetailDocAdapter mAnnexAdapter;
    private TaskDetailDocAdapter mResultAdapter;
    private TaskDetailCheckAdapter mCheckAdapter;
    private TaskDetailTeamWorkAdapter mJointDiscussAdapter;
    private TaskDetailTeamWorkAdapter mJointDocAdapter;
    private TaskDetailCommentAdapter mCommentAdapter;
    /**
     * Last label list received by getLabel. It is handed to TaskLabelActivity when the label arrow
     * is tapped.
     */
    private ArrayList<TaskLabelBean> labelBeans;
    /**
     * Reminder built by setTimeRemind and read later by addCalender on an IO thread. It is
     * replaced with a new object on each reminder choice.
     */
    private ScheduleItem mScheduleCurrentItem;

    /**
     * Overload taking a boolean: true becomes 1 and false becomes 0, so this path can never
     * deliver level 2. The int overload below passes any value through unchanged. The task bean is
     * read back with getSerializableExtra in setData.
     */
    public static void startActivity(Context context, String currentStageName, boolean canManage, StageTaskBean.StagesEntity.TasksVOSEntity taskBean, int currentIndex) {
        int isCanManage = 0;
        if (canManage) {
            isCanManage = 1;
        }
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("currentStageName", currentStageName);
        intent.putExtra("canManage", isCanManage);
        intent.putExtra("taskBean", taskBean);
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

    /**
     * Passes canManage through unchanged. This is the only entry point here that can start the
     * screen with level 2, which means read-only with no bottom bar.
     */
    public static void startActivity(Context context, String currentStageName, int canManage, StageTaskBean.StagesEntity.TasksVOSEntity taskBean, int currentIndex) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("currentStageName", currentStageName);
        intent.putExtra("canManage", canManage);
        intent.putExtra("taskBean", taskBean);
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_detail);
        // Registration is paired with the unregister call in onDestroy. Handlers are declared with
        // ThreadMode.MAIN, so they can touch views directly.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Binds views and click listeners, then calls setData. setData fills canManage, which the
     * visibility rules at the end of this method depend on.
     */
    private void initView() {
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvProjectName = (TextView)findViewById(R.id.tv_project_name);
        mTvTime = (TextView)findViewById(R.id.tv_time);
        mTvDescriptionContent = (TextView)findViewById(R.id.tv_description_content);
        mRecyclerviewDescription = (RecyclerView)findViewById(R.id.recyclerview_description);
        mTvCommentMore = (TextView)findViewById(R.id.tv_comment_more);
        mRecyclerviewMember = (RecyclerView)findViewById(R.id.recyclerview_member);
        mFlexboxLabel = (FlexboxLayout)findViewById(R.id.flexbox_label);
        mRecyclerviewAnnex = (RecyclerView)findViewById(R.id.recyclerview_annex);
        mRecyclerviewResults = (RecyclerView)findViewById(R.id.recyclerview_results);
        mRecyclerviewCheck = (RecyclerView)findViewById(R.id.recyclerview_check);
        mRecyclerviewDiscuss = (RecyclerView)findViewById(R.id.recyclerview_discuss);
        mRecyclerviewDoc = (RecyclerView)findViewById(R.id.recyclerview_doc);
        mRecyclerviewComment = (RecyclerView)findViewById(R.id.recyclerview_comment);

        // Turns off nested scrolling on every list, so none of them dispatches nested scroll
        // events of its own to an enclosing scrolling parent.
        mRecyclerviewMember.setNestedScrollingEnabled(false);
        mRecyclerviewAnnex.setNestedScrollingEnabled(false);
        mRecyclerviewResults.setNestedScrollingEnabled(false);
        mRecyclerviewCheck.setNestedScrollingEnabled(false);
        mRecyclerviewDiscuss.setNestedScrollingEnabled(false);
        mRecyclerviewDoc.setNestedScrollingEnabled(false);
        mRecyclerviewComment.setNestedScrollingEnabled(false);
        mRecyclerviewDescription.setNestedScrollingEnabled(false);

        // Listeners are attached even to arrows hidden further down. A view set to GONE receives
        // no taps, so hiding an arrow is what actually disables its action.
        findViewById(R.id.ll_project).setOnClickListener(this);
        findViewById(R.id.iv_member_arrow).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.iv_label_arrow).setOnClickListener(this);
        findViewById(R.id.iv_description_arrow).setOnClickListener(this);
        findViewById(R.id.iv_annex_arrow).setOnClickListener(this);
        findViewById(R.id.iv_results_arrow).setOnClickListener(this);
        findViewById(R.id.iv_check_arrow).setOnClickListener(this);
        findViewById(R.id.tv_click_check).setOnClickListener(this);
        findViewById(R.id.iv_discuss_arrow).setOnClickListener(this);
        findViewById(R.id.iv_doc_arrow).setOnClickListener(this);
        mTvCommentMore.setOnClickListener(this);
        findViewById(R.id.rl_btn_comment).setOnClickListener(this);
        findViewById(R.id.rl_btn_dynamic).setOnClickListener(this);
        findViewById(R.id.rl_btn_share).setOnClickListener(this);
        findViewById(R.id.rl_btn_del).setOnClickListener(this);
        ivAlarm = findViewById(R.id.iv_alarm);
        ivAlarm.setOnClickListener(this);
        // Must run before the checks below. Until it runs, canManage still holds its default 0 and
        // every edit arrow would be hidden.
        setData();

        // The label arrow is hidden for every permission level, so the TaskLabelActivity branch in
        // onClick is unreachable through the UI.
        findViewById(R.id.iv_label_arrow).setVisibility(View.GONE);
        // Levels 0 and 2 lose every edit entry point. Level 1 keeps them, and any other value also
        // keeps them because only 0 and 2 are tested.
        if (canManage == 0 || canManage == 2) {
            findViewById(R.id.iv_project_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_member_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_time_arrow).setVisibility(View.GONE);
            findViewById(R.id.tv_click_check).setVisibility(View.GONE);
            findViewById(R.id.iv_check_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_description_arrow).setVisibility(View.GONE);
        }

        // Level 2 additionally hides the whole bottom bar of actions.
        if (canManage == 2) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // These four arrows are hidden regardless of canManage. Their onClick cases do nothing
        // anyway.
        findViewById(R.id.iv_annex_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_results_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_discuss_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_doc_arrow).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject){
        // Ignores null events and events without a message. A non-null message with any other key
        // falls through doing nothing.
        if (eventBusObject == null || eventBusObject.msg == null) {
            return;
        }
        if (TextUtils.equals(eventBusObject.msg, CHANGE_PROJECT_TASK)) {
            // The instanceof test also rejects null, so the explicit null check is only an early
            // exit.
            if (eventBusObject.obj == null || !(eventBusObject.obj instanceof TaskDetailChangeBean)) {
                return;
            }
            TaskDetailChangeBean changeBean = (TaskDetailChangeBean)eventBusObject.obj;
            // Type mapping: 0 sets the project name text from the message, 1 reloads comments, 2
            // members, 3 check points, 4 labels. Any other type is ignored.
            if (changeBean.getType() == 0) {
                mTvProjectName.setText(changeBean.getMsg());
            } else if (changeBean.getType() == 1) {
                getComment();
            } else if (changeBean.getType() == 2) {
                getMember();
            } else if (changeBean.getType() == 3) {
                getCheck();
            } else if (changeBean.getType() == 4) {
                getLabel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ll_project and ll_time containers stay clickable for every level, because only their
        // arrows are hidden. Those cases therefore repeat the canManage test themselves.
        switch (v.getId()) {
            case R.id.ll_project:
                if (canManage != 0 && canManage != 2) {
                    ProductProjectEditActivity.startActivity(this, taskBean, currentIndex, mTvProjectName.getText().toString().trim());
                }
                break;
            case R.id.iv_member_arrow:
                // Passes the member list currently held by the adapter, so the management screen
                // starts from what this page shows. Changes come back as a type 2 event.
                TaskMemberMannageActivity.startActivity(this, TaskMemberMannageActivity.TYPE_TASK_MEMBER, taskBean, mMemberAdapter.getDataList());
                break;
            case R.id.ll_time:
                if (canManage != 0 && canManage != 2) {
                    showTimePopChoose();
                }
                break;
            // Both check-point entries open the add screen with empty content. A type 3 event then
            // triggers getCheck.
            case R.id.tv_click_check:
            case R.id.iv_check_arrow:
                ProductProjectEditActivity.startActivityAddCheck(this, taskBean, currentIndex, "");
                break;
            case R.id.iv_discuss_arrow:
            case R.id.iv_doc_arrow:
            case R.id.tv_comment_more:
                break;
            case R.id.iv_label_arrow:
                TaskLabelActivity.startActivity(this, labelBeans, taskBean);
                break;
            // Opens the rich-text editor with the current HTML description. The result comes back
            // through onActivityResult under WEB_EDIT_RESULT.
            case R.id.iv_description_arrow:
                if (canManage == 0 || canManage == 2) {
                    break;
                }
                Intent intent = new Intent(this, WebEditActivity.class);
                intent.putExtra("description", taskBean.getDescription());
                startActivityForResult(intent, WEB_EDIT_RESULT);
                break;
            case R.id.iv_results_arrow:
            case R.id.iv_annex_arrow:
                break;
            case R.id.rl_btn_comment:
                TaskAddCommentActivity.startActivity(this, taskBean);
                break;
            case R.id.rl_btn_dynamic:
                TaskDynamicActivity.startActivity(this, taskBean);
                break;
            case R.id.rl_btn_share:
                break;
            // Only level 0 is refused here. Any other level goes on to the confirmation dialog.
            case R.id.rl_btn_del:
                if (canManage == 0) {
                    Toast.makeText(this, getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                showDelTaskDialog();
                break;
            case R.id.iv_alarm:
                showTimeRemindChoose();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, and a null Intent is skipped. The extra
        // itself may still be null, and is then passed on as the new description.
        if (requestCode == WEB_EDIT_RESULT && resultCode== Activity.RESULT_OK){
            if(data != null){
                String webEditResult=data.getStringExtra("webEditResult");
                Log.d("edit","onActivityResult: "+webEditResult);
                updateTaskDescription(webEditResult);
            }
        }
    }

    /**
     * Renders the description as decoded text plus, when the HTML contains image sources, a
     * three-column image grid with a fresh adapter. Otherwise the grid is hidden. It repeats the
     * description block of setData but adds no item decoration, so repeated calls do not stack
     * spacing.
     */
    private void setDescriptionContent(){
        mTvDescriptionContent.setText(HtmlUtil.htmlDecode(taskBean.getDescription()));
        List<String> imgSrc = HtmlUtil.getImgSrc(taskBean.getDescription());
        if(imgSrc!=null && imgSrc.size()>0){
            mRecyclerviewDescription.setVisibility(View.VISIBLE);
            TaskDescriptionAdapter descriptionAdapter=new TaskDescriptionAdapter(this);
            mRecyclerviewDescription.setLayoutManager(new GridLayoutManager(TaskDetailActivity.this,3));
            mRecyclerviewDescription.setAdapter(descriptionAdapter);
            descriptionAdapter.setData(imgSrc);
        }else{
            mRecyclerviewDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent extras into fields, fills the header sections, creates all adapters with
     * their callbacks, then starts the eight loads. Missing extras default to an empty stage name,
     * level 0 and index 0.
     */
    private void setData() {
        baseHeader.setTitle("任务");
        String currentStageName = "";
        if (getIntent() != null) {
            currentStageName = getIntent().getStringExtra("currentStageName");
            canManage = getIntent().getIntExtra("canManage", 0);
            taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("taskBean");
            currentIndex = getIntent().getIntExtra("currentIndex", 0);
        }
        // Without a task bean nothing below runs. Adapters stay null and no request is made.
        if (taskBean == null) {
            return;
        }
        // The title shows the stage name, and the "project name" view shows the task's own name.
        // The end time is shown as the raw server string.
        mTvTitle.setText(currentStageName);
        mTvProjectName.setText(taskBean.getName());
        mTvTime.setText(taskBean.getEndTime());
        // Runs right after the time text is set, because it decides the alarm icon from that text.
        setTimeAlarmShow();
        //描述
        mTvDescriptionContent.setText(HtmlUtil.htmlDecode(taskBean.getDescription()));
        List<String> imgSrc = HtmlUtil.getImgSrc(taskBean.getDescription());
        if(imgSrc!=null && imgSrc.size()>0){
            mRecyclerviewDescription.setVisibility(View.VISIBLE);
            TaskDescriptionAdapter descriptionAdapter=new TaskDescriptionAdapter(this);
            mRecyclerviewDescription.setLayoutManager(new GridLayoutManager(TaskDetailActivity.this,3));
            mRecyclerviewDescription.setAdapter(descriptionAdapter);
            descriptionAdapter.setData(imgSrc);
        }else{
            mRecyclerviewDescription.setVisibility(View.GONE);
        }

        // Added once here only. A second addItemDecoration call would add a second spacing
        // decoration on top of this one.
        mRecyclerviewDescription.addItemDecoration(new SpaceItemDecoration(3, ScreenUtils.dp2PxInt(context,15),false));
        //成员
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 26) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerviewMember.setLayoutManager(gridLayoutManager);
        mMemberAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerviewMember.setAdapter(mMemberAdapter);

        mRecyclerviewAnnex.setLayoutManager(new LinearLayoutManager(this));
        // Deleting is enabled only for level 1. Annex items delete with type 1 and result items
        // with type 2, the same numbers getAnnex and getResult pass to getTaskKnowledge.
        mAnnexAdapter = new TaskDetailDocAdapter(this, canManage == 1);
        mAnnexAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean bean) {
                showDocDelDialog(bean, 1);
            }
        });
        mRecyclerviewAnnex.setAdapter(mAnnexAdapter);

        mRecyclerviewResults.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new TaskDetailDocAdapter(this, canManage == 1);
        mResultAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean bean) {
                showDocDelDialog(bean, 2);
            }
        });
        mRecyclerviewResults.setAdapter(mResultAdapter);

        mRecyclerviewCheck.setLayoutManager(new LinearLayoutManager(this));
        // Edit opens the change screen with the check point's content and id. Delete asks for
        // confirmation first. A status toggle is sent at once with no dialog.
        mCheckAdapter = new TaskDetailCheckAdapter(this, canManage == 1);
        mCheckAdapter.setOnItemClickListener(new TaskDetailCheckAdapter.OnItemClickListener() {
            @Override
            public void onItemEdit(TaskCheckPointBean bean) {
                ProductProjectEditActivity.startActivityChangeCheck(TaskDetailActivity.this, taskBean, currentIndex, bean.getContent(), bean.getId());
            }

            @Override
            public void onItemDel(TaskCheckPointBean bean) {
                onCheckDel(bean);
            }

            @Override
            public void onItemChange(TaskCheckPointBean bean) {
                onCheckChange(bean);
            }
        });
        mRecyclerviewCheck.setAdapter(mCheckAdapter);

        mRecyclerviewDiscuss.setLayoutManager(new LinearLayoutManager(this));
        // The boolean flag is false for the discussion list and true for the joint document list.
        // The two lists use different delete handlers.
        mJointDiscussAdapter = new TaskDetailTeamWorkAdapter(this, false, canManage == 1);
        mJointDiscussAdapter.setOnItemClickListener(new TaskDetailTeamWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskCreationBean bean) {
                showDelDiscussDialog(bean);
            }
        });
        mRecyclerviewDiscuss.setAdapter(mJointDiscussAdapter);

        mRecyclerviewDoc.setLayoutManager(new LinearLayoutManager(this));
        mJointDocAdapter = new TaskDetailTeamWorkAdapter(this, true, canManage == 1);
        mJointDocAdapter.setOnItemClickListener(new TaskDetailTeamWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskCreationBean bean) {
                showDelCreatioDialog(bean);
            }
        });
        mRecyclerviewDoc.setAdapter(mJointDocAdapter);

        mRecyclerviewComment.setLayoutManager(new LinearLayoutManager(this));
        // Deleting a comment goes through onDelComment, which confirms first and removes the row
        // locally before reloading.
        mCommentAdapter = new TaskDetailCommentAdapter(this, true, canManage == 1);
        mCommentAdapter.setOnItemClickListener(new TaskDetailCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskCommentBean bean) {
                onDelComment(bean);
            }
        });
        mRecyclerviewComment.setAdapter(mCommentAdapter);
        // All eight requests start together and may finish in any order. Each callback touches
        // only its own adapter and list, so the order does not matter.
        getMember();
        getLabel();
        getAnnex();
        getResult();
        getCheck();
        getJointDiscuss();
        getJointDoc();
        getComment();
    }

    private void getMember() {
        // Observed with the activity as lifecycle owner. The same method is reused for reloads
        // after a type 2 event.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskMembers(taskBean.getId()).observe(this, new Observer<BaseBean<ArrayList<ProjectMemberBean>>>() {
            @Override
            public void onChanged(BaseBean<ArrayList<ProjectMemberBean>> arrayListBaseBean) {
                // Unlike the other loaders, a null response or null content clears the member list
                // instead of keeping the old data.
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    mMemberAdapter.setDataList(arrayListBaseBean.getContent());
                } else {
                    mMemberAdapter.setDataList(null);
                }
            }
        });
    }

    private void getLabel() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskLabel(taskBean.getId()).observe(this, new Observer<BaseBean<ArrayList<TaskLabelBean>>>() {
            @Override
            public void onChanged(BaseBean<ArrayList<TaskLabelBean>> arrayListBaseBean) {
                // A null response or null content leaves the current chips in place.
                if (arrayListBaseBean != null && arrayListBaseBean.getContent() != null) {
                    handleLabel(arrayListBaseBean.getContent());
                }
            }
        });
    }

    /**
     * Rebuilds the label chips from scratch. removeAllViews runs before the empty check, so an
     * empty list clears every chip.
     */
    private void handleLabel(ArrayList<TaskLabelBean> labelBeans) {
        this.labelBeans = labelBeans;
        mFlexboxLabel.removeAllViews();
        if (labelBeans == null || labelBeans.size() == 0) {
            return;
        }
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // One params object with a 4dp margin on every side is shared by all chips.
        params.setMargins((int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4));
        for (int i = 0; i < labelBeans.size(); i++) {
            CustomTextView customTextView = (CustomTextView)LayoutInflater.from(context).inflate(R.layout.layout_task_detail_label_textview, null);
            // Resolves a color resource by name: a labelStyle of "3" looks up color_task_detail_3.
            // getIdentifier returns 0 when no such resource exists, and the chip then falls back
            // to color_task_detail_bgcolor1.
            int colorId = getResources().getIdentifier("color_task_detail_" + labelBeans.get(i).getLabelStyle(), "color", getPackageName());
            if (colorId == 0) {
                colorId = R.color.color_task_detail_bgcolor1;
            }
            customTextView.setSolidColor(getResources().getColor(colorId));
            customTextView.setText(labelBeans.get(i).getLabelName());
            // The tag is the chip's index in labelBeans.
            customTextView.setTag(i);
            customTextView.setTextColor(getResources().getColor(R.color.white));
            mFlexboxLabel.addView(customTextView, params);
        }
    }

    private void getAnnex() {
        // Type 1 with the flag true. The list is hidden when the adapter ends up empty. A null
        // response keeps both the previous items and the previous visibility.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskKnowledge(taskBean.getId(), 1, true)
                .observe(this, new Observer<BaseBean<ArrayList<TaskKnowledgeBean>>>() {
            @Override
            public void onChanged(BaseBean<ArrayList<TaskKnowledgeBean>> knowledgeBeans) {
                if (knowledgeBeans != null && knowledgeBeans.getContent() != null) {
                    mAnnexAdapter.setData(knowledgeBeans.getContent());
                    mRecyclerviewAnnex.setVisibility(mAnnexAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void getResult() {
        // Same as getAnnex but with type 2, feeding the results list.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskKnowledge(taskBean.getId(), 2, true)
                .observe(this, new Observer<BaseBean<ArrayList<TaskKnowledgeBean>>>() {
            @Override
            public void onChanged(BaseBean<ArrayList<TaskKnowledgeBean>> knowledgeBeans) {
                if (knowledgeBeans != null && knowledgeBeans.getContent() != null) {
                    mResultAdapter.setData(knowledgeBeans.getContent());
                    mRecyclerviewResults.setVisibility(mResultAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void getCheck() {
        // Reloaded after check-point add, edit, delete and status toggles. The list is hidden when
        // no check points come back.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskCheckPoints(taskBean.getId(), true)
                .observe(this, new Observer<BaseBean<List<TaskCheckPointBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskCheckPointBean>> taskCheckPointBeans) {
                if (taskCheckPointBeans != null && taskCheckPointBeans.getContent() != null) {
                    mCheckAdapter.setData(taskCheckPointBeans.getContent());
                    mRecyclerviewCheck.setVisibility(mCheckAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void getJointDiscuss() {
        // Also called after a discussion is deleted, so the list reflects the server state.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskDiscuss(taskBean.getId(), true)
                .observe(this, new Observer<BaseBean<List<TaskCreationBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskCreationBean>> taskCreationBeans) {
                if (taskCreationBeans != null && taskCreationBeans.getContent() != null) {
                    mJointDiscussAdapter.setData(taskCreationBeans.getContent());
                    mRecyclerviewDiscuss.setVisibility(mJointDiscussAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void getJointDoc() {
        // Also called after a joint document is deleted.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskCreation(taskBean.getId(), true)
                .observe(this, new Observer<BaseBean<List<TaskCreationBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskCreationBean>> taskCreationBeans) {
                if (taskCreationBeans != null && taskCreationBeans.getContent() != null) {
                    mJointDocAdapter.setData(taskCreationBeans.getContent());
                    mRecyclerviewDoc.setVisibility(mJointDocAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void getComment() {
        // Unlike the other section loaders, it never changes the list's visibility. It is also
        // reloaded on type 1 events and after a comment is deleted.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTaskComment(taskBean.getId(), true)
                .observe(this, new Observer<BaseBean<List<TaskCommentBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskCommentBean>> taskCommentBeans) {
                if (taskCommentBeans != null && taskCommentBeans.getContent() != null) {
                    mCommentAdapter.setData(taskCommentBeans.getContent());
                }
            }
        });
    }

    private void showDelTaskDialog() {
        // The dialog's right button ("确定") runs the delete. The body carries id, stageId,
        // projectId and name of the task.
        new TeamDialog(this, "确定删除该任务？", "任务删除后，可在网页端项目内回收站找回", "取消", "确定") {
            @Override
            public void buttonRight() {
                Gson gson = new Gson();
                Map<String, Object> params = new HashMap<>();
                params.put("id", taskBean.getId());
                params.put("stageId", taskBean.getStageId());
                params.put("projectId", taskBean.getProjectId());
                params.put("name", taskBean.getName());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTask(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        // Success needs a response whose content is exactly true. A null response,
                        // null content or false all show the failure toast.
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "删除任务失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "删除任务成功", Toast.LENGTH_SHORT).show();
                            // Event 7001 with currentIndex lets the list screen refresh that task.
                            // The activity then closes because the task no longer exists.
                            EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", currentIndex));
                            TaskDetailActivity.this.finish();
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds the current local time as the popup's initial value, then sends the user's pick to
     * upDateTaskTime.
     */
    private void showTimePop() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = new Date(System.currentTimeMillis());
        int hour = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        String hourStr = "";
        // Hour and minute are zero-padded while year, month and day are not. Month 3, day 7 at
        // 9:05 gives "-3-7 09:05:00" after the year, and the seconds are always written as 00.
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        String minuteStr = "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }
        String currentTime = String.format("%d-%d-%d %s:%s:00", year, month, day, hourStr, minuteStr, secondStr);
        final DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(this, false, currentTime, currentTime);
        dateSelectPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
        dateSelectPopupWindow.setWindowReportTime(new DateSelectPopupWindow.WindowReportTime() {
            @Override
            public void report(String chooseDate, String chooseTime, boolean isOneDay) {
                // The picked date and time are joined with a space and ":00" is appended for the
                // seconds. The result is shown and stored as the end time on success.
                String time = chooseDate + " " + chooseTime + ":00";
                upDateTaskTime(time);
            }
        });
        dateSelectPopupWindow.setTextConfirm("确认");
    }

    /**
     * An empty time comes from the "删除时间" option and clears the end time. On success mTvTime
     * becomes empty and setTimeAlarmShow hides the alarm icon.
     */
    private void upDateTaskTime(final String time) {
        // The progress dialog shown here is dismissed at the start of the callback, whatever the
        // result.
        HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("id", taskBean.getId());
        params.put("name", taskBean.getName());
        params.put("projectId", taskBean.getProjectId());
        params.put("endTime", time);
        String jsonStr = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateTaskEndTime(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                    Toast.makeText(TaskDetailActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TaskDetailActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    mTvTime.setText(time);
                    // The bean is updated along with the text, so later reads of taskBean's end
                    // time match the screen.
                    taskBean.setEndTime(time);
                    setTimeAlarmShow();
                    EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", currentIndex));
                }
            }
        });
    }

    private void showDocDelDialog(final TaskKnowledgeBean bean, final int type) {
        // type is 1 for an annex and 2 for a result. It is sent as a string and chooses which list
        // to reload afterwards.
        new TeamDialog(context, "确定删除?", bean.getTitle(), "取消","确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
                Gson gson = new Gson();
                Map<String, Object> params = new HashMap<>();
                params.put("sourceId", taskBean.getId());
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("format", bean.getFormat());
                params.put("type", type + "");
                params.put("projectId", taskBean.getProjectId());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskKnowledge(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // Any type other than 1 reloads the results list.
                            if (type == 1) {
                                getAnnex();
                            } else {
                                getResult();
                            }
                        }
                    }
                });
            }
        };
    }

    private void showDelDiscussDialog(final TaskCreationBean bean) {
        new TeamDialog(context, "确定删除?", bean.getName(), "取消","确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
                Gson gson = new Gson();
                // The discussion id is not stored on the bean. It is read from the discussId query
                // parameter of the item's mobile URL.
                String discussId = (String) TaskDetailTeamWorkAdapter.getUrlParams(bean.getMobileUrl()).get("discussId");
                Map<String, Object> params = new HashMap<>();
                params.put("teamId", HZconfig.getInstance().getTeamGroupChoose().getID());
                // The team id comes from the team group currently chosen in HZconfig.
                params.put("sourceId", taskBean.getId());
                params.put("discussId", discussId);
                params.put("name", bean.getName());
                params.put("projectId", taskBean.getProjectId());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskDiscuss(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            getJointDiscuss();
                        }
                    }
                });
            }
        };
    }

    private void showDelCreatioDialog(final TaskCreationBean bean) {
        new TeamDialog(context, "确定删除?", bean.getName(), "取消","确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
                Gson gson = new Gson();
                String discussId = (String) TaskDetailTeamWorkAdapter.getUrlParams(bean.getMobileUrl()).get("discussId");
                Map<String, Object> params = new HashMap<>();
                params.put("teamId", HZconfig.getInstance().getTeamGroupChoose().getID());
                params.put("sourceId", taskBean.getId());
                // The creation is identified by the bean's creationId, together with the task id
                // as sourceId.
                params.put("creationId", bean.getCreationId());
                params.put("name", bean.getName());
                params.put("projectId", taskBean.getProjectId());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskCreation(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            getJointDoc();
                        }
                    }
                });
            }
        };
    }

    /**
     * 删除检查点
     * @param bean
     */
    private void onCheckDel(final TaskCheckPointBean bean) {
        // Confirmation dialog showing the check point's text. Deletion is sent only from the right
        // button.
        new TeamDialog(context, "确定删除?", bean.getContent(), "取消","确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
                Gson gson = new Gson();
                Map<String, Object> params = new HashMap<>();
                params.put("taskId", taskBean.getId());
                params.put("id", bean.getId());
                params.put("content", bean.getContent());
                params.put("projectId", taskBean.getProjectId());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskCheckPoint(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // The list is reloaded from the server rather than edited locally.
                            getCheck();
                        }
                    }
                });
            }
        };
    }

    /**
     * 更改检查点状态
     * @param bean
     */
    private void onCheckChange(final TaskCheckPointBean bean) {
        // Runs immediately on the adapter's status callback, with no confirmation dialog.
        HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskBean.getId());
        params.put("id", bean.getId());
        params.put("content", bean.getContent());
        params.put("projectId", taskBean.getProjectId());
        // Sends the opposite status: 1 becomes "0", and any other value becomes "1". The local
        // bean is not changed, and getCheck below reloads the real state.
        params.put("status", bean.getStatus() == 1 ? "0" : "1");
        String jsonStr = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateTaskCheckPointStatus(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                    Toast.makeText(TaskDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TaskDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    getCheck();
                }
            }
        });
    }

    /**
     * 删除评论
     * @param bean
     */
    private void onDelComment(final TaskCommentBean bean) {
        new TeamDialog(context, "确定删除?", bean.getContent(), "取消","确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(TaskDetailActivity.this);
                Gson gson = new Gson();
                Map<String, Object> params = new HashMap<>();
                params.put("taskId", taskBean.getId());
                params.put("content", bean.getContent());
                params.put("id", bean.getId());
                params.put("projectId", taskBean.getProjectId());
                String jsonStr = gson.toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
                RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskComment(requestBody)
                        .observe(TaskDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                            Toast.makeText(TaskDetailActivity.this, "评论删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaskDetailActivity.this, "评论删除成功", Toast.LENGTH_SHORT).show();
                            // Removes the row at once so it disappears before the reload below
                            // finishes. getComment then replaces the list with the server's copy.
                            mCommentAdapter.getDataList().remove(bean);
                            mCommentAdapter.notifyDataSetChanged();
                            getComment();
                        }
                    }
                });
            }
        };
    }

    /**
     * Option 0 opens the date picker. Option 1 clears the end time by sending an empty string to
     * upDateTaskTime.
     */
    private void showTimePopChoose() {
        List<BottomDialogListModel> models = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemName("设置时间");
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemName("删除时间");
        models.add(model1);
        models.add(model2);
        final BottomListDilog bottomListDilog = new BottomListDilog(context, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        showTimePop();
                        break;
                    case 1:
                        upDateTaskTime("");
                        break;
                    default:
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * Only WRITE_CALENDAR is checked, but both write and read are requested. When a request is
     * needed, the answer arrives in onRequestPermissionsResult under the same requestCode.
     */
    public void fetchPermission(final Activity activity, int requestCode) {
        //判断权限
        int permissionRead;
        try {
            permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (permissionRead != PackageManager.PERMISSION_GRANTED) {
            // 没有日历写入权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_CALENDAR ,Manifest.permission.READ_CALENDAR},
                    requestCode);
        } else {

            // Runs on an IO thread: if isNoCursor reports false, addCalender starts its own IO
            // work and true is emitted. Otherwise false is emitted and the warning dialog is shown
            // on the main thread.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                    if(!CalendarReminderUtils.isNoCursor(activity)) {
                        //添加日历事件
                        addCalender(activity);
                        e.onNext(true);
                    }
                    else {
                        e.onNext(false);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if(!aBoolean){
                                CalendarPermissionUtil.showWaringDialog(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Uses mScheduleCurrentItem, which setTimeRemind must set first. deleteCalendarEvent runs
     * before addCalendarEvent for the same item. The emitted value is true when isNoCalendarData
     * reports false.
     */
    private void addCalender(final Activity activity){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                CalendarReminderUtils.deleteCalendarEvent(activity, mScheduleCurrentItem);
                CalendarReminderUtils.addCalendarEvent(activity, mScheduleCurrentItem);
                e.onNext(!CalendarReminderUtils.isNoCalendarData(activity.getApplicationContext(), mScheduleCurrentItem));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // true shows the "已添加日历提醒" toast. false shows the calendar warning dialog
                        // instead.
                        if(aBoolean) {
                            Toast.makeText(activity.getApplicationContext(), "已添加日历提醒", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            CalendarPermissionUtil.showWaringDialog(activity);
                        }
                    }
                });
    }

    //修改任务描述
    private void updateTaskDescription(final String desc){
        // The description is sent under the key "desc" along with the task id, name and projectId.
        // No progress dialog is shown for this request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("desc", desc);
        params.put("id", taskBean.getId());
        params.put("name", taskBean.getName());
        params.put("projectId", taskBean.getProjectId());

        String jsonStr = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateDescription(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A null content is ignored with no toast. A null response or an explicit false
                // shows "编辑失败".
                if(booleanBaseBean==null){
                    Toast.makeText(TaskDetailActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(booleanBaseBean.getContent()==null){
                    return;
                }
                // On success the bean takes the new HTML first, because setDescriptionContent
                // renders from taskBean. Then the list screen is told to refresh.
                if (booleanBaseBean.getContent()) {
                    taskBean.setDescription(desc);
                    setDescriptionContent();
                    EventBus.getDefault().post(new HZeventBusObject(7001, "RefreshProjectTask", currentIndex));
                } else {
                    Toast.makeText(TaskDetailActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showTimeRemindChoose() {
        // A reminder needs an end time on screen. With an empty time text only a toast is shown.
        if (mTvTime.getText() == null || mTvTime.getText().toString().length() == 0) {
            Toast.makeText(this, "请先设置截止时间", Toast.LENGTH_SHORT).show();
            return;
        }
        List<BottomDialogListModel> models = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemName("准时");
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemName("提前5分钟");
        BottomDialogListModel model3 = new BottomDialogListModel();
        model3.setItemName("提前10分钟");
        BottomDialogListModel model4 = new BottomDialogListModel();
        model4.setItemName("提前15分钟");
        BottomDialogListModel model5 = new BottomDialogListModel();
        model5.setItemName("提前30分钟");
        BottomDialogListModel model6 = new BottomDialogListModel();
        model6.setItemName("提前1小时");
        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        models.add(model5);
        models.add(model6);
        final BottomListDilog bottomListDilog = new BottomListDilog(context, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Each position passes its own label text to setTimeRemind, and that text is
                // stored as the item's call date.
                switch (position) {
                    case 0:
                        setTimeRemind("准时");
                        break;
                    case 1:
                        setTimeRemind("提前5分钟");
                        break;
                    case 2:
                        setTimeRemind("提前10分钟");
                        break;
                    case 3:
                        setTimeRemind("提前15分钟");
                        break;
                    case 4:
                        setTimeRemind("提前30分钟");
                        break;
                    case 5:
                        setTimeRemind("提前1小时");
                        break;
                    default:
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * Builds the reminder from on-screen texts: the title from the task name view, the content
     * from the stage title view, and the start from mTvTime. Then it goes through the permission
     * check.
     */
    private void setTimeRemind(String time) {
        mScheduleCurrentItem = new ScheduleItem();
        String startTime = mTvTime.getText().toString();
        mScheduleCurrentItem.setTitle("任务截止提醒:" + mTvProjectName.getText().toString());
        mScheduleCurrentItem.setContent("任务来自" + mTvTitle.getText().toString());
        mScheduleCurrentItem.setStartDate(startTime);
        // Keeps the first 17 characters and appends "50". For a 19-character "yyyy-MM-dd HH:mm:ss"
        // time this keeps everything through the minutes and colon and sets the seconds to 50. A
        // time text shorter than 17 characters makes substring throw.
        mScheduleCurrentItem.setEndDate(startTime.substring(0, 17) + "50");
        mScheduleCurrentItem.setCallDate(time);
        // Request code 99 must match the value tested in onRequestPermissionsResult and
        // checkPerCalenderMission.
        fetchPermission(this, 99);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the calendar request code 99 is handled.
        if (requestCode == 99) {
            checkPerCalenderMission(this, requestCode, grantResults);
        }
    }

    public void checkPerCalenderMission(final Activity activity, int requestCode, int[] grantResults) {
        // requestCode即所申请的权限 requestCode
        if (requestCode == 99) {
            // Only the first result is read, which is WRITE_CALENDAR in the array fetchPermission
            // requests. An empty results array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the granted branch of fetchPermission: isNoCursor is checked on an IO
                // thread, addCalender runs when it reports false, and otherwise the warning dialog
                // is shown.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        if (!CalendarReminderUtils.isNoCursor(activity)) {
                            //添加日历事件
                            addCalender(activity);
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    CalendarPermissionUtil.showWaringDialog(activity);
                                }
                            }
                        });
            } else {
                // Permission Denied
                CalendarPermissionUtil.showWaringDialog(activity);
            }
        }
    }

    //是否设有计划时间
    private void setTimeAlarmShow() {
        // Reads the text view rather than taskBean, so it follows whatever end time is currently
        // displayed. It is called from setData and after a successful time update.
        if (mTvTime.getText() == null || mTvTime.getText().toString().length() == 0) {
            ivAlarm.setVisibility(View.GONE);
        } else {
            ivAlarm.setVisibility(View.VISIBLE);
        }
    }
}
