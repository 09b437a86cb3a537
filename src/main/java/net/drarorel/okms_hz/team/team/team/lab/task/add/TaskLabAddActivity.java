/*
 * Form screen for creating a research task under a source id passed in the intent. Each arrow
 * opens a helper: AddTaskLabEditActivity for the name and description,
 * TaskLabMemberMannageActivity for leaders and members, a bottom list and date popup for the end
 * time, and a file picker for reference files. Results come back over EventBus. An
 * HZeventBusObject tagged TEAM_ADD_TASK_EDIT carries an AddConsumEvent or an AddMemberEvent, and a
 * raw ArrayList<FileItem> carries the picked files; they fill the views and adapters. Each picked
 * file is uploaded, then added to the data list. Confirm serialises every field into AddLabBean
 * JSON, posts it, and broadcasts a refresh on success.
 */
package net.drarorel.okms_hz.team.team.team.lab.task.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.popupwindow.DateSelectPopupWindow;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailDocAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskKnowledgeBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumEvent;
import net.drarorel.okms_hz.team.team.team.lab.task.LabFileBean;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskLabAddActivity extends MyBaseActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {
    /**
     * AddTaskLabEditActivity posts this same literal, so the two must change together.
     */
    public static final String TEAM_ADD_TASK_EDIT = "TEAM_ADD_TASK_EDIT";


    private EditText tvTaskName;
    private RecyclerView rvManager, rvMember;
    private TaskDetailMemberAdapter mannagerAdapter, memberAdapter;
    private TextView tvDescription;
    private View nameArrow;
    private View managerArrow;
    private View memberArrow;
    private View timeArrow;
    private TextView tvTime;
    private View descriptionArrow;
    private View dataArrow;
    private View resultsArrow;
    private RecyclerView rvData;
    private RecyclerView rvResults;
    private View annexArrow;
    private RecyclerView rvAnnex;

    private TaskDetailDocAdapter mAnnexAdapter;
    private TaskDetailDocAdapter mDataAdapter;
    private TaskDetailDocAdapter mResultsAdapter;
    private String sourceId;
    /**
     * Passed by value to each doc adapter when it is built, so changing it later does not affect
     * adapters that already exist.
     */
    boolean canManage = true;//可以管理

    /**
     * Runs on the main thread because it writes to views. Only the TEAM_ADD_TASK_EDIT tag is
     * handled. Text results go to the name (type 0) or the description (type 1), and member
     * results replace the leader or member list. Any other type value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final HZeventBusObject busObject) {
        if (null != busObject) {
            if (null != busObject.msg &&
                    TextUtils.equals(busObject.msg, TEAM_ADD_TASK_EDIT)) {
                if (busObject.obj != null && busObject.obj instanceof AddConsumEvent) {
                    AddConsumEvent msg = (AddConsumEvent) busObject.obj;
                    if (msg.getType() == 0) {
                        // A null message, from empty input in the edit screen, shows as empty text
                        // in the TextView.
                        tvTaskName.setText(msg.getMsg());
                    } else if (msg.getType() == 1) {
                        tvDescription.setText(msg.getMsg());
                    }
                } else if (busObject.obj != null && busObject.obj instanceof AddMemberEvent) {
                    AddMemberEvent msg = (AddMemberEvent) busObject.obj;
                    if (msg.getType() == 0) {
                        mannagerAdapter.setDataList(msg.getChooseList());
                    } else if (msg.getType() == 1) {
                        memberAdapter.setDataList(msg.getChooseList());
                    }
                }
            }
        }
    }

    /**
     * sourceId is read back in initData and sent both to the member screens and in the final
     * create request.
     */
    public static void startActivity(Context context, String sourceId) {
        Intent intent = new Intent(context, TaskLabAddActivity.class);
        intent.putExtra("sourceId", sourceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_lab_add);
        // Covers both subscriber methods and is paired with unregister in onDestroy, so events
        // stop once the screen is gone.
        EventBus.getDefault().register(this);
        // initView must run first, because initData fills mannagerAdapter, which
        // setMemberRecycleView creates.
        initView();
        initData();
    }

    private void initView() {

        tvTaskName = findViewById(R.id.tv_task_name);
        rvManager = findViewById(R.id.recyclerview_manager);
        rvMember = findViewById(R.id.recyclerview_member);
        rvMember = findViewById(R.id.recyclerview_member);
        tvTime = findViewById(R.id.tv_time);
        tvDescription = findViewById(R.id.tv_description_content);
        nameArrow = findViewById(R.id.iv_name_arrow);
        managerArrow = findViewById(R.id.iv_manager_arrow);
        memberArrow = findViewById(R.id.iv_member_arrow);
        timeArrow = findViewById(R.id.iv_time_arrow);
        descriptionArrow = findViewById(R.id.iv_description_arrow);

        nameArrow.setOnClickListener(this);
        managerArrow.setOnClickListener(this);
        memberArrow.setOnClickListener(this);
        timeArrow.setOnClickListener(this);
        descriptionArrow.setOnClickListener(this);

        dataArrow = findViewById(R.id.iv_data_arrow);
        resultsArrow = findViewById(R.id.iv_results_arrow);
        rvData = findViewById(R.id.recyclerview_data);
        rvResults = findViewById(R.id.recyclerview_results);
        annexArrow = findViewById(R.id.iv_annex_arrow);
        rvAnnex = findViewById(R.id.recyclerview_annex);
        dataArrow.setOnClickListener(this);

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // Builds all five adapters, so any code that reads an adapter must run after this call.
        setMemberRecycleView();
    }

    /**
     * Presets the current user as the only leader, with an avatar URL made from the stored login
     * host, the avatar path and the user id. The member list starts empty.
     */
    private void initData() {
        baseHeader.setTitle("新建科研任务");
        if (getIntent() != null) {
            sourceId = getIntent().getStringExtra("sourceId");
        }
        ArrayList<ProjectMemberBean> projectMemberBeans = new ArrayList<>();
        ProjectMemberBean projectMemberBean = new ProjectMemberBean();
        projectMemberBean.setUserId(HZconfig.getInstance().user.getUserId());
        projectMemberBean.setLogo(HZconfig.getPre("loginIP", "")
                + "/api/api/image/avatar/" + HZconfig.getInstance().user.getUserId());
        projectMemberBean.setRealName(HZconfig.getInstance().user.getRealName());
        projectMemberBeans.add(projectMemberBean);
        mannagerAdapter.setDataList(projectMemberBeans);

    }

    @Override
    public void onClick(View v) {
        // The codes 0 and 1 mean name and description for the edit screen, and leaders and members
        // for the member screen. They match the type checks in onMessageEvent.
        if (v.getId() == R.id.iv_name_arrow) {
            AddTaskLabEditActivity.startActivity(this, 0);
        } else if (v.getId() == R.id.iv_description_arrow) {
            AddTaskLabEditActivity.startActivity(this, 1);
        } else if (v.getId() == R.id.iv_manager_arrow) {
            // Passes the current leader list and sourceId to the member screen.
            TaskLabMemberMannageActivity.startActivity(this, 0, mannagerAdapter.getDataList(), sourceId);
        } else if (v.getId() == R.id.iv_member_arrow) {
            TaskLabMemberMannageActivity.startActivity(this, 1, memberAdapter.getDataList(), sourceId);
        } else if (v.getId() == R.id.iv_time_arrow) {
            showTimePopChoose();
        } else if (v.getId() == R.id.iv_data_arrow) {
            jumpAllFileActivity();
        } else if (v.getId() == R.id.tv_confirm) {
            toConfirm();
        }
    }

    private void setMemberRecycleView() {
        // Seven columns per row. The item at index TASK_MEMBER_SIZE spans two columns and every
        // other item spans one. Each RecyclerView gets its own layout manager, because a layout
        // manager can be attached to only one RecyclerView.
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
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 7);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == TaskDetailMemberAdapter.TASK_MEMBER_SIZE) {
                    return 2;
                }
                return 1;
            }
        });
        rvManager.setLayoutManager(gridLayoutManager);
        rvMember.setLayoutManager(gridLayoutManager2);
        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        rvManager.setAdapter(mannagerAdapter);
        rvMember.setAdapter(memberAdapter);

        rvAnnex.setLayoutManager(new LinearLayoutManager(context));
        mAnnexAdapter = new TaskDetailDocAdapter(context, canManage);
        rvAnnex.setAdapter(mAnnexAdapter);

        rvData.setLayoutManager(new LinearLayoutManager(context));
        mDataAdapter = new TaskDetailDocAdapter(context, canManage);
        // Of the three doc lists, only the data list has a delete listener, which removes the item
        // from the adapter.
        mDataAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean bean) {
                mDataAdapter.remove(bean);
            }
        });
        rvData.setAdapter(mDataAdapter);

        rvResults.setLayoutManager(new LinearLayoutManager(context));
        mResultsAdapter = new TaskDetailDocAdapter(context, canManage);
        rvResults.setAdapter(mResultsAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示时间操作选项（设置/删除）
     */
    private void showTimePopChoose() {
        List<BottomDialogListModel> bottomDialogListModels = new ArrayList<>();
        BottomDialogListModel bottomDialogListModel = new BottomDialogListModel();
        bottomDialogListModel.setItemName("设置时间");
        BottomDialogListModel bottomDialogListModel1 = new BottomDialogListModel();
        bottomDialogListModel1.setItemName("删除时间");
        bottomDialogListModels.add(bottomDialogListModel);
        bottomDialogListModels.add(bottomDialogListModel1);
        // Position 0 opens the date picker. Position 1 clears the time, which toConfirm then sends
        // as an empty end time.
        BottomListDilog bottomListDilog = new BottomListDilog(context, bottomDialogListModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (position == 0) {
                    showTimePop();
                } else if (position == 1) {
                    tvTime.setText("");
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * 显示时间选择弹窗
     */
    private void showTimePop() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
        int mMonth = cal.get(Calendar.MONTH) + 1;//月份
        int mDay = cal.get(Calendar.DAY_OF_MONTH);//日
        Date curDate = new Date(System.currentTimeMillis());
        int mHour = curDate.getHours();
        int mMinute = curDate.getMinutes();
        int mSecond = curDate.getSeconds();
        String mHourStr = "";
        String mMinuteStr = "";
        String mSecondStr = "";
        // Hours, minutes and seconds are padded to two digits, but month and day are not. For
        // example, 9:05 on the 7th of March gives "YYYY-3-7 09:05:00".
        if (mHour < 10) {
            mHourStr = "0" + mHour;
        } else {
            mHourStr += mHour;
        }
        if (mMinute < 10) {
            mMinuteStr = "0" + mMinute;
        } else {
            mMinuteStr += mMinute;
        }

        if (mSecond < 10) {
            mSecondStr = "0" + mSecond;
        } else {
            mSecondStr += mSecond;
        }
        // The pattern has five slots for six arguments, so seconds always come out as 00.
        String time = String.format("%d-%d-%d %s:%s:00", mYear, mMonth, mDay, mHourStr, mMinuteStr, mSecondStr);
        final DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(this, false, time, time);
        dateSelectPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
        dateSelectPopupWindow.setWindowReportTime(new DateSelectPopupWindow.WindowReportTime() {
            @Override
            public void report(String reportDate, String reportTime, boolean isShowTime) {
                // Adds ":00" seconds to the picker's date and time strings. The result is later
                // sent unchanged as endTime.
                String replaceonceday = reportDate + " " + reportTime + ":00";
                tvTime.setText(replaceonceday);
            }
        });
        dateSelectPopupWindow.setTextConfirm("确认");
    }

    /**
     * 接收选中的文件并上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> allFileItemList) {
        // EventBus matches this subscriber on the raw ArrayList class. Only the first file is
        // uploaded, which fits the picker limit of one.
        if (allFileItemList != null && allFileItemList != null && allFileItemList.size() > 0) {
            postDocFile(allFileItemList.get(0));
        }
    }

    /**
     * Sent to the picker as its "file" list; nothing in this screen adds to it.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        // A limit of one means each pick starts a single upload through onDataSynEvent.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    /**
     * 上传选中的文件
     */
    private void postDocFile(FileItem fileItem) {
        String name111 = fileItem.getName();
        // Keeps the text before the first '=' without its extension; the type is appended below.
        String fileName = name111.split("=")[0].replaceFirst("\\.[^.]*$", "");
        String path = fileItem.getPath();
        File file = new File(path);
        // The extension falls back to ".doc" when none is found, and it is used in three places:
        // the type field, the filename field and the part name. For example, if ".pdf" comes back
        // for "a.b.pdf", realFileName is "a.b" + ".pdf".
        String fileTypeString = OpenFileUtil.getFileTypeString(name111);
        if (fileTypeString == null || TextUtils.isEmpty(fileTypeString)) {
            fileTypeString = ".doc";
        }
        // The dialog is closed in the response callback, on both the success and the failure
        // branch.
        HZconfig.ShowColleagueProgressDialog(this);
        // Progress callbacks go to this activity's onProgressUpdate, onError and onFinish, whose
        // bodies are empty.
        ProgressRequestBody fileBody1 = new ProgressRequestBody(file, "multipart/form-data", this);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("type", fileTypeString);
        final String realFileName = fileName + fileTypeString;
        multipartBuilder.addFormDataPart("filename", realFileName);
        try {
            // The file part is always named "file" plus the extension, and the user's file name
            // travels in the separate filename field.
            multipartBuilder.addFormDataPart("file", "file" + fileTypeString, fileBody1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody body = multipartBuilder.build();

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .fileUploadLab(body).observe(this, labFileBeanBaseBean -> {
            HZconfig.MissProgressDialog();
            if (labFileBeanBaseBean != null && labFileBeanBaseBean.isSuccess() && labFileBeanBaseBean.getContent() != null) {
                // Replaces the returned file name with the local one, so the data list shows the
                // name built from the picked file.
                labFileBeanBaseBean.getContent().setFileName(realFileName);
                insertTaskFile(labFileBeanBaseBean.getContent());
            } else {
                Toast.makeText(context, Util.getNetMsg(labFileBeanBaseBean, "上传资料失败"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 将上传后的文件加入资料列表
     */
    private void insertTaskFile(LabFileBean labFileBean) {
        // Copies the upload result into a list bean. The file name becomes the title, which
        // toConfirm later sends as the material title.
        TaskKnowledgeBean taskKnowledgeBean = new TaskKnowledgeBean();
        taskKnowledgeBean.setConvertTaskId(labFileBean.getConvertTaskId());
        taskKnowledgeBean.setDownloadUrl(labFileBean.getDownloadUrl());
        taskKnowledgeBean.setFileCode(labFileBean.getFileCode());
        taskKnowledgeBean.setTitle(labFileBean.getFileName());
        taskKnowledgeBean.setFormat(labFileBean.getFormat());
        mDataAdapter.addData(taskKnowledgeBean);


    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Only the task name is required. The description, end time, members and files may all be
     * empty.
     */
    private void toConfirm() {
        if (tvTaskName.getText() == null || tvTaskName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入任务名称", Toast.LENGTH_SHORT).show();
            return;
        }

        AddLabBean addLabBean = new AddLabBean();
        addLabBean.setSourceId(sourceId);
        addLabBean.setName(tvTaskName.getText().toString().trim());
        addLabBean.setDescription(tvDescription.getText() != null ? tvDescription.getText().toString().trim() : "");
        // endTime is sent as displayed: either the picker value with ":00" seconds, or empty if it
        // was cleared or never set.
        addLabBean.setEndTime(tvTime.getText() != null ? tvTime.getText().toString() : "");
        // 负责人
        ArrayList<String> lisLeaders = new ArrayList<>();
        // Collects leader user ids in list order; duplicates pass through unchanged.
        for (int i = 0; i < mannagerAdapter.getItemCount(); i++) {
            lisLeaders.add(mannagerAdapter.getDataList().get(i).getUserId());
        }

        addLabBean.setLeaders(lisLeaders);
        // 成员
        ArrayList<String> lisMembers = new ArrayList<>();
        for (int i = 0; i < memberAdapter.getItemCount(); i++) {
            lisMembers.add(memberAdapter.getDataList().get(i).getUserId());
        }
        addLabBean.setMembers(lisMembers);
        // 参考资料
        ArrayList<LabMaterial> listLabMaterial = new ArrayList<>();
        // Each uploaded file becomes a material with resource type 0, operate type 0 and empty
        // database, table and key fields. Only the title, format, file code and convert task id
        // come from the upload.
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            LabMaterial labMaterial = new LabMaterial();
            labMaterial.setTitle(mDataAdapter.getDataList().get(i).getTitle());
            labMaterial.setFormat(mDataAdapter.getDataList().get(i).getFormat());
            labMaterial.setFileCode(mDataAdapter.getDataList().get(i).getFileCode());
            labMaterial.setResourceType(0);
            labMaterial.setOperateType(0);
            labMaterial.setConvertTaskId(mDataAdapter.getDataList().get(i).getConvertTaskId());
            labMaterial.setDbCode("");
            labMaterial.setTableName("");
            labMaterial.setFilePrimaryKey("");
            listLabMaterial.add(labMaterial);
        }
        addLabBean.setReferenceMaterials(listLabMaterial);

        Gson gson = new Gson();
        String beanJson = gson.toJson(addLabBean);
        // The task is sent as a raw UTF-8 JSON body, unlike the multipart form used for file
        // upload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), beanJson);

        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .addTaskLab(requestBody).observe(this, booleanBaseBean -> {
            HZconfig.MissProgressDialog();
            // Success requires the content to be Boolean.TRUE. A null response or false content
            // takes the failure branch, which passes fallback text to Util.getNetMsg.
            if (booleanBaseBean != null && Boolean.TRUE.equals(booleanBaseBean.getContent())) {
                Toast.makeText(this, Util.getNetMsg(booleanBaseBean, "新建任务成功"), Toast.LENGTH_SHORT).show();
                // Broadcasts the refresh tag with code 80002 before closing, so any subscriber
                // must match this exact literal.
                EventBus.getDefault().post(new HZeventBusObject(80002, "TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                finish();
            } else {
                Toast.makeText(this, Util.getNetMsg(booleanBaseBean, "新建任务失败"), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
