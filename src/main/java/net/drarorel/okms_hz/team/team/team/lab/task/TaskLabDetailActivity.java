/*
 * Shows one lab research task received as a parcelable extra and lets the user change it: name and
 * description through TaskLabEditActivity, leaders and members through
 * TaskLabMemberMannageActivity, the end time through a date popup, completion through a check box,
 * and files in three categories (data, results, attachments) through upload and delete. Edits made
 * in other screens come back as EventBus events handled in onMessageEvent, and a picked file
 * arrives as an ArrayList<FileItem> event that runs postDocFile and then insertTaskFile. The
 * fileType field carries the chosen category from the click that opens the picker to the upload
 * that follows. handleManager recomputes which edit controls and the delete button are shown from
 * taskType, task status and the leader list, and runs again after each change to those.
 */
package net.drarorel.okms_hz.team.team.team.lab.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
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
import net.drarorel.okms_hz.chat.chat.popupwindow.DateSelectPopupWindow;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.mine.digest.digest.HtmlUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailDocAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.TaskKnowledgeBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.bean.ResearchTaskBean;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumEvent;
import net.drarorel.okms_hz.team.team.team.lab.task.add.AddMemberEvent;
import net.drarorel.okms_hz.team.team.team.lab.task.add.TaskLabMemberMannageActivity;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务详情
 *
 */
public class TaskLabDetailActivity extends MyBaseActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {
    private TextView tvTaskName;//任务名称
    private RecyclerView rvManager;//负责人
    private RecyclerView rvMember;//参与人
    private TextView tvTime;//结束时间
    private TextView tvDescription;//任务描述
    private View nameArrow;
    private View managerArrow;
    private View memberArrow;
    private View timeArrow;
    private View descriptionArrow;
    private View dataArrow;
    private View resultsArrow;
    private View annexArrow;
    private RecyclerView rvData;
    private RecyclerView rvResults;
    private RecyclerView rvAnnex;
    /**
     * Leader list, edited with member-manage type 2; it also decides in handleManager whether the
     * delete button is shown.
     */
    private TaskDetailMemberAdapter mannagerAdapter;
    /**
     * Participant list, edited with member-manage type 3; unlike the leader list it has no effect
     * on visibility.
     */
    private TaskDetailMemberAdapter memberAdapter;
    private String groupId;
    /**
     * Task being shown, read from the intent in initData and updated in place after each
     * successful edit, so later requests and handleManager see the new name, status or end time.
     */
    private ResearchTaskBean mResearchTaskBean;
    /**
     * Set to true in handleManager whenever taskType is 0; this class never sets it back to false.
     */
    private boolean canManage = false ;

    private TaskDetailDocAdapter mDataAdapter;
    private TaskDetailDocAdapter mResultsAdapter;
    private TaskDetailDocAdapter mAnnexAdapter;
    /**
     * Handed to the file picker under the "file" extra each time it is opened.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    /**
     * Message string that onMessageEvent matches to apply a name or description edited in another
     * screen.
     */
    public static final String TASK_LAB_DETAIL_EVENT="TASK_LAB_DETAIL_EVENT";
    /**
     * Written by onClick just before the picker opens and read again in insertTaskFile, both as
     * resourceType and to choose which list to reload.
     */
    private int fileType = 0;//0 资料、1成果，2附件
    private CheckBox checkBox;
    private int taskType= 0; // 任务类型（0进行中，1已完成）
    /**
     * The three extra keys must match the ones initData reads back; taskType takes the same 0 or 1
     * values as the field below.
     */
    public static void startActivity(Context context, ResearchTaskBean task,String id,int taskType) {
        Intent intent = new Intent(context, TaskLabDetailActivity.class);
        intent.putExtra("ResearchTask",task);
        intent.putExtra("groupId",id);
        intent.putExtra("taskType",taskType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_lab_detail);
        // Registered before any request starts and unregistered in onDestroy, so bus events reach
        // this screen for its whole life.
        EventBus.getDefault().register(this);

        // initView must run first: it creates the adapters and the check box that initData and
        // handleManager use.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null && event.msg != null) {
            if (TextUtils.equals(event.msg, TASK_LAB_DETAIL_EVENT)) {
                if(event != null && event.obj != null){
                    if(event.obj instanceof AddConsumEvent){
                        AddConsumEvent event1 = (AddConsumEvent) event.obj;
                        // Type 0 carries a new name and type 1 a new description; the description
                        // is shown as received, without the HtmlUtil.htmlDecode step that initData
                        // applies.
                        if(event1.getType() == 0){
                            mResearchTaskBean.setName(event1.getMsg());
                            tvTaskName.setText(mResearchTaskBean.getName() != null ? mResearchTaskBean.getName() : "");
                        }else if(event1.getType()==1){
                            mResearchTaskBean.setDescription(event1.getMsg());
                            tvDescription.setText(mResearchTaskBean.getDescription() != null ? mResearchTaskBean.getDescription() : "");
                        }
                    }
                }

            }

            if (TextUtils.equals(event.msg, "TEAM_ADD_TASK_EDIT")) {
                if(event != null && event.obj != null){
                    if(event.obj instanceof AddMemberEvent){
                        AddMemberEvent event1 = (AddMemberEvent) event.obj;
                        // Types 2 and 3 are the values onClick passes to
                        // TaskLabMemberMannageActivity; only the leader change reruns
                        // handleManager, because leaders decide whether the delete button shows.
                        if(event1.getType() == 2){
                            mannagerAdapter.setDataList(event1.getChooseList());
                            mResearchTaskBean.setLeaders(event1.getChooseList());
                            handleManager();
                        }else if (event1.getType() == 3){
                            memberAdapter.setDataList(event1.getChooseList());
                            mResearchTaskBean.setMembers(event1.getChooseList());
                        }
                    }
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> itemArrayList) {
        if (itemArrayList != null && itemArrayList != null && itemArrayList.size() > 0) {
            postDocFile(itemArrayList.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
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
        dataArrow = findViewById(R.id.iv_data_arrow);
        resultsArrow = findViewById(R.id.iv_results_arrow);
        rvData = findViewById(R.id.recyclerview_data);
        rvResults = findViewById(R.id.recyclerview_results);
        annexArrow = findViewById(R.id.iv_annex_arrow);
        rvAnnex = findViewById(R.id.recyclerview_annex);

        // Builds the five adapters before the click listeners are attached and before initData
        // fills them.
        setMemberRecycleView();

        findViewById(R.id.rl_btn_dynamic).setOnClickListener(this);
        findViewById(R.id.rl_btn_del).setOnClickListener(this);
        nameArrow.setOnClickListener(this);
        managerArrow.setOnClickListener(this);
        memberArrow.setOnClickListener(this);
        timeArrow.setOnClickListener(this);
        descriptionArrow.setOnClickListener(this);
        dataArrow.setOnClickListener(this);
        resultsArrow.setOnClickListener(this);
        annexArrow.setOnClickListener(this);

        checkBox = findViewById(R.id.check_box);
        // Also fires when the code calls setChecked, which is why updateTaskStatus first compares
        // the new state with the stored status.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTaskStatus(isChecked);
            }
        });
    }

    private void initData() {
        baseHeader.setTitle("任务详情");
        if(getIntent() != null){
            // Without a ResearchTask extra the bean stays null and nothing below fills the screen.
            mResearchTaskBean = getIntent().getParcelableExtra("ResearchTask");
            groupId = getIntent().getStringExtra("groupId");
            taskType = getIntent().getIntExtra("taskType",0);
        }


        if(mResearchTaskBean != null){
            tvTaskName.setText(mResearchTaskBean.getName() != null ? mResearchTaskBean.getName() : "");
            mannagerAdapter.setDataList(mResearchTaskBean.getLeaders());
            memberAdapter.setDataList(mResearchTaskBean.getMembers());
            tvTime.setText(mResearchTaskBean.getEndTime() != null ? mResearchTaskBean.getEndTime() : "");
            // The stored description is HTML-encoded text, so it is decoded for display here.
            tvDescription.setText(HtmlUtil.htmlDecode(mResearchTaskBean.getDescription() != null ? mResearchTaskBean.getDescription() : ""));

            // Starts three independent requests; each fills its own list whenever its response
            // arrives, in any order.
            getDoc();

            handleManager();

            // This setChecked triggers the listener, but updateTaskStatus returns at once because
            // the state already equals the stored status, so no request is sent.
            checkBox.setChecked(mResearchTaskBean.getStatus()==1);
        }
    }

    /**
     * 任务管理业务
     */
    private void handleManager() {

        //任务类型（0进行中，1已完成）
        if (taskType==0){
            // With taskType 0 the task can be managed: a completed task (status 1) hides every
            // edit arrow and puts the file adapters in view mode, while an open one shows them
            // all; the check box stays enabled in both cases so a finished task can be reopened.
            canManage = true;

            if (mResearchTaskBean!=null &&mResearchTaskBean.getStatus()==1 && canManage){
                nameArrow.setVisibility(View.GONE);
                managerArrow.setVisibility(View.GONE);
                memberArrow.setVisibility(View.GONE);
                timeArrow.setVisibility(View.GONE);
                descriptionArrow.setVisibility(View.GONE);
                dataArrow.setVisibility(View.GONE);
                resultsArrow.setVisibility(View.GONE);
                annexArrow.setVisibility(View.GONE);
                checkBox.setEnabled(true);
                mDataAdapter.setMannger(false);
                mResultsAdapter.setMannger(false);
                mAnnexAdapter.setMannger(false);
            }else if(canManage){
                nameArrow.setVisibility(View.VISIBLE);
                managerArrow.setVisibility(View.VISIBLE);
                memberArrow.setVisibility(View.VISIBLE);
                timeArrow.setVisibility(View.VISIBLE);
                descriptionArrow.setVisibility(View.VISIBLE);
                dataArrow.setVisibility(View.VISIBLE);
                resultsArrow.setVisibility(View.VISIBLE);
                annexArrow.setVisibility(View.VISIBLE);
                checkBox.setEnabled(true);
                mDataAdapter.setMannger(true);
                mResultsAdapter.setMannger(true);
                mAnnexAdapter.setMannger(true);
            }
        }

        //任务类型（0进行中，1已完成） 直接都不能编辑
        if (taskType!=0){
            // A task opened from the completed list (taskType not 0) is read-only: all arrows
            // hidden, check box disabled and file adapters in view mode, whatever its status.
            nameArrow.setVisibility(View.GONE);
            managerArrow.setVisibility(View.GONE);
            memberArrow.setVisibility(View.GONE);
            timeArrow.setVisibility(View.GONE);
            descriptionArrow.setVisibility(View.GONE);
            dataArrow.setVisibility(View.GONE);
            resultsArrow.setVisibility(View.GONE);
            annexArrow.setVisibility(View.GONE);

            checkBox.setEnabled(false);
            mDataAdapter.setMannger(false);
            mResultsAdapter.setMannger(false);
            mAnnexAdapter.setMannger(false);

        }


        // 当前用户是负责人时才显示删除按钮
        boolean isManager = false;
        // Compares each leader's userId with the logged-in user's id; a leader with a null id
        // never matches, and an empty leader list leaves the delete button hidden.
        for(int i=0;i<mannagerAdapter.getItemCount();i++){
            if(mannagerAdapter.getDataList().get(i).getUserId() != null && TextUtils.equals(mannagerAdapter.getDataList().get(i).getUserId(), HZconfig.getInstance().user.getUserId())){
                isManager = true;
                break;
            }
        }

        // This visibility is recomputed whenever handleManager runs: at start, after each
        // successful status change and after the leader list is edited.
        findViewById(R.id.rl_btn_del).setVisibility(isManager ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Every branch but rl_btn_del hands work to another screen or popup; their results come
        // back through onMessageEvent or onDataSynEvent.
        if (v.getId() == R.id.rl_btn_dynamic) {
            TaskLabDynamicActivity.startActivity(context,mResearchTaskBean.getId());
        } else if (v.getId() == R.id.iv_name_arrow) {
            TaskLabEditActivity.startActivity(context, mResearchTaskBean,0);
        } else if (v.getId() == R.id.iv_data_arrow) {
            // fileType must be set before the picker opens, since the upload reads it only after a
            // file comes back.
            fileType = 0;
            jumpAllFileActivity();
        } else if (v.getId() == R.id.iv_manager_arrow) {
            // The list type (2 leaders, 3 members) is echoed back in the AddMemberEvent, which
            // tells onMessageEvent which adapter to refresh.
            TaskLabMemberMannageActivity.startActivity(this,2,mannagerAdapter.getDataList(),groupId,mResearchTaskBean.getId());
        } else if (v.getId() == R.id.iv_member_arrow) {
            TaskLabMemberMannageActivity.startActivity(this,3,memberAdapter.getDataList(),groupId,mResearchTaskBean.getId());
        } else if (v.getId() == R.id.iv_time_arrow) {
            showTimePopChoose(); //选择设置时间 还是删除时间
        }else if (v.getId() == R.id.iv_description_arrow) {
            TaskLabEditActivity.startActivity(context, mResearchTaskBean,1);
        }else if (v.getId() == R.id.iv_results_arrow) {
            fileType = 1;
            jumpAllFileActivity();
        }else if (v.getId() == R.id.iv_annex_arrow) {
            fileType = 2;
            jumpAllFileActivity();
        }else if(v.getId() == R.id.rl_btn_del){
            //展示弹窗
            showDelTaskDialog();
        }
    }


    private void setMemberRecycleView() {
        // Seven columns per row; both member grids use the same span rule.
        GridLayoutManager manager = new GridLayoutManager(this,7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                // The item at position TaskDetailMemberAdapter.TASK_MEMBER_SIZE takes two columns
                // and every other item one, so with a value of 5 positions 0 to 4 fill five
                // columns and position 5 fills the last two.
                if (position==TaskDetailMemberAdapter.TASK_MEMBER_SIZE)return 2;
                return 1;
            }
        });

        GridLayoutManager manager1 = new GridLayoutManager(this,7);
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if (position==TaskDetailMemberAdapter.TASK_MEMBER_SIZE)return 2;
                return 1;
            }
        });
        rvManager.setLayoutManager(manager);
        rvMember.setLayoutManager(manager1);
        mannagerAdapter = new TaskDetailMemberAdapter(context);
        memberAdapter = new TaskDetailMemberAdapter(context);
        rvManager.setAdapter(mannagerAdapter);
        rvMember.setAdapter(memberAdapter);

        rvAnnex.setLayoutManager(new LinearLayoutManager(context));
        // Each document adapter's delete callback passes its own category number (2 annex, 0 data,
        // 1 results), which delTaskKnowledge uses to pick the list to remove from.
        mAnnexAdapter = new TaskDetailDocAdapter(context,true);
        mAnnexAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean taskKnowledgeBean) {

                showDelTaskKnowledgeDialog(taskKnowledgeBean,2);
            }
        });
        rvAnnex.setAdapter(mAnnexAdapter);

        rvData.setLayoutManager(new LinearLayoutManager(context));
        mDataAdapter = new TaskDetailDocAdapter(context,true);
        mDataAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean taskKnowledgeBean) {
                showDelTaskKnowledgeDialog(taskKnowledgeBean,0);
            }
        });
        rvData.setAdapter(mDataAdapter);

        rvResults.setLayoutManager(new LinearLayoutManager(context));
        mResultsAdapter = new TaskDetailDocAdapter(context,true);
        mResultsAdapter.setOnItemClickListener(new TaskDetailDocAdapter.OnItemClickListener() {
            @Override
            public void onItemDel(TaskKnowledgeBean taskKnowledgeBean) {
                showDelTaskKnowledgeDialog(taskKnowledgeBean,1);
            }
        });
        rvResults.setAdapter(mResultsAdapter);


    }


    /**
     * Loads all three categories: 0 data, 1 results, 2 attachments.
     */
    private void getDoc(){
        getTaskData();
        getTaskResult();
        getTaskAnnex();
    }

    private void getTaskData(){
        getTaskKnowledges(0);
    }

    private void getTaskResult(){
        getTaskKnowledges(1);
    }

    private void getTaskAnnex(){
        getTaskKnowledges(2);
    }

    /**
     * The observer is tied to this activity's lifecycle; a null response or null content leaves
     * the list unchanged.
     */
    private void getTaskKnowledges(int type){
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getTaskLabKnowledges(mResearchTaskBean.getId(),type)
                .observe(this, new Observer<BaseBean<ArrayList<TaskKnowledgeBean>>>() {
                    @Override
                    public void onChanged(BaseBean<ArrayList<TaskKnowledgeBean>> bean) {
                        if(bean != null && bean.getContent() != null){
                            handleTaskKnowledges(bean.getContent(),type);
                        }
                    }
                });
    }

    /**
     * Any type other than 0 or 1 goes to the attachment list.
     */
    private void handleTaskKnowledges(ArrayList<TaskKnowledgeBean> data,int type){
        if(type == 0){
            mDataAdapter.setData(data);
        }else if(type == 1){
            mResultsAdapter.setData(data);
        }else{
            mAnnexAdapter.setData(data);
        }
    }

    /**
     * Uploads the raw file first; the server's reply (file code, format, convert task id) is then
     * linked to the task in insertTaskFile.
     */
    private void postDocFile(FileItem localData) {

        String fileName = localData.getName();
        // Keeps the text before the first "=", so "report.pdf=x1" becomes "report.pdf"; a name
        // without "=" is kept whole.
        String fileNameNew = fileName.split("=")[0];
        String path = localData.getPath();
        File file = new File(path);

        String type = OpenFileUtil.getFileTypeString(fileName);
        // Falls back to ".doc" when OpenFileUtil returns null or an empty string.
        if (type == null || TextUtils.isEmpty(type)) type = ".doc";

        // This dialog spans both requests: it is dismissed here only on upload failure, otherwise
        // in insertTaskFile's callback.
        HZconfig.ShowColleagueProgressDialog(this);

        //将需要上传的文件设置请求体
        ProgressRequestBody requestBody = new ProgressRequestBody(file, "multipart/form-data", this);



        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("type", type);
        // Drops the last extension and appends the detected type; with the ".doc" fallback "notes"
        // becomes "notes.doc", and "a.b.txt" with ".txt" stays "a.b.txt".
        builder.addFormDataPart("filename", fileNameNew.replaceFirst("\\.[^.]*$", "") + type);
        try {
            builder.addFormDataPart("file", "file" + type, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody multipartBody = builder.build();

        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .fileUploadLab(multipartBody)
                .observe(this, new Observer<BaseBean<LabFileBean>>() {
                    @Override
                    public void onChanged(BaseBean<LabFileBean> bean) {
                        // On success the trimmed name replaces the server's file name so the
                        // linked record is titled as the user's file.
                        if(bean != null && bean.isSuccess() && bean.getContent() != null){
                            //成功拿到文件信息
                            bean.getContent().setFileName(fileNameNew);
                            insertTaskFile(bean.getContent());

                        }else{
                            HZconfig.MissProgressDialog();
                            Toast.makeText(context,Util.getNetMsg(bean,"上传资料失败"),Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Sends a one-element JSON array linking the uploaded file to this task; id, dbCode, tableName
     * and filePrimaryKey are sent as empty strings and operateType as 0.
     */
    private void insertTaskFile(final LabFileBean bean) {
        List<HashMap<String, Object>> data = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", "");
        param.put("title", bean.getFileName());
        param.put("format", bean.getFormat());
        param.put("fileCode", bean.getFileCode());
        // The category comes from fileType at response time, the value set by the arrow click that
        // opened the picker.
        param.put("resourceType", fileType);
        param.put("operateType", 0);
        param.put("convertTaskId", bean.getConvertTaskId());
        param.put("sourceId", mResearchTaskBean.getId());
        param.put("dbCode", "");
        param.put("tableName", "");
        param.put("filePrimaryKey", "");

        data.add(param);
        String strEntity = new Gson().toJson(data);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .insertTaskKnowledgesLab(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> aBoolean) {
                        HZconfig.MissProgressDialog();
                        if (aBoolean != null && aBoolean.getContent() != null && aBoolean.getContent()) {
                            // Rather than adding the record locally, the whole category is fetched
                            // again from the server.
                            getTaskKnowledges(fileType);
                        } else {
                            Toast.makeText(TaskLabDetailActivity.this, Util.getNetMsg(aBoolean,"上传失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void jumpAllFileActivity(){
        Intent intent = new Intent(TaskLabDetailActivity.this, AllFileActivity.class);
        // Limits the picker to one file, matching onDataSynEvent, which uploads only the first.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }


    /**
     * Progress callbacks from the ProgressRequestBody built in postDocFile; the progress dialog is
     * instead dismissed by the request observers.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }


    //修改任务状态
    private void updateTaskStatus(final boolean isChecked) {
        // Skips the request when the box already matches the stored status (1 completed, 0 open);
        // this stops the programmatic setChecked calls in initData and in this method's own
        // callback from sending a second request.
        if (mResearchTaskBean.getStatus()==1 && isChecked) return;
        if (mResearchTaskBean.getStatus()==0 && !isChecked) return;

        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("id",mResearchTaskBean.getId());
        // Checked maps to status 1 and unchecked to 0, the same values the guard above compares.
        requestMap.put("status",isChecked?1:0);

        String strEntity = new Gson().toJson(requestMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        HZconfig.ShowColleagueProgressDialog(this);

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .updateTaskStatusLab(requestBody)
                .observe(TaskLabDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> aBoolean) {
                        HZconfig.MissProgressDialog();
                        if(aBoolean != null && aBoolean.getContent() != null && aBoolean.getContent()){
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"设置成功"),Toast.LENGTH_SHORT).show();
                            // Status is stored before setChecked so that, if the listener fires
                            // again, the guard sees a matching state and returns; handleManager
                            // then applies the completed or open layout.
                            mResearchTaskBean.setStatus(isChecked?1:0);
                            checkBox.setChecked(isChecked);
                            handleManager();
                            EventBus.getDefault().post(new HZeventBusObject(80002,"TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                        }else {
                            // Puts the box back to its previous state; with the stored status
                            // unchanged the guard stops the listener from sending a new request.
                            checkBox.setChecked(!isChecked);
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"设置失败"),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }




    /**
     * 展示设置时间弹出框
     */
    private void showTimePopChoose(){
        // Item index 0 opens the date popup and index 1 clears the end time.
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel bottomDialogListModel = new BottomDialogListModel();
        bottomDialogListModel.setItemName("设置时间");
        BottomDialogListModel bottomDialogListModel1 = new BottomDialogListModel();
        bottomDialogListModel1.setItemName("删除时间");
        list.add(bottomDialogListModel);
        list.add(bottomDialogListModel1);

        BottomListDilog dilog = new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                if(type == 0){
                    showTimePop();
                }else if(type ==1){
                    // An empty string is sent as endTime to clear it, and on success the time text
                    // becomes empty.
                    setTime("");
                }
            }
        });
        dilog.show();
    }


    private void showTimePop() {
        // Builds the popup's start and end value from the current moment: year, month and day
        // unpadded, hours and minutes zero-padded to two digits, seconds fixed at 00, so 9:05
        // gives "09:05:00".
        Calendar ca = Calendar.getInstance();
        int yy = ca.get(Calendar.YEAR);
        int mm = ca.get(Calendar.MONTH) + 1;
        int dd = ca.get(Calendar.DAY_OF_MONTH);

        Date date = new Date(System.currentTimeMillis());

        final int dh = date.getHours();
        final int dm = date.getMinutes();
        final int ds = date.getSeconds();
        String h = (dh < 10) ? ("0" + dh) : ("" + dh);
        String m = (dm < 10) ? ("0" + dm) : ("" + dm);
        String s = (ds < 10) ? ("0" + ds) : ("" + ds);
        final String tt = String.format("%d-%d-%d %s:%s:00", yy, mm, dd, h, m, s);

        DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(this, false, tt, tt);
        dateSelectPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
        dateSelectPopupWindow.setWindowReportTime(new DateSelectPopupWindow.WindowReportTime() {
            @Override
            public void report(String mtime, String htime, boolean flag) {
                // Joins the picked date part and hour-minute part and adds ":00" seconds before
                // sending.
                String time = mtime + " " + htime + ":00";
                setTime(time);
            }
        });

        dateSelectPopupWindow.setTextConfirm("确认");
    }

    /**
     * 设置时间
     *
     * @param timeStr
     */
    private void setTime(final String timeStr) {
        // The end-time request sends only the task id and the new string; bean and text change
        // only after the server confirms.
        Map<String, Object> map = new HashMap<>();
        map.put("id", mResearchTaskBean.getId());
        map.put("endTime", timeStr);

        String strEntity = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        HZconfig.ShowColleagueProgressDialog(this);

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .updateEndTimeLab(requestBody)
                .observe(TaskLabDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> aBoolean) {
                        HZconfig.MissProgressDialog();
                        if(aBoolean != null && aBoolean.getContent() != null && aBoolean.getContent()){
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"设置成功"),Toast.LENGTH_SHORT).show();
                            mResearchTaskBean.setEndTime(timeStr);
                            tvTime.setText(timeStr);
                            // Code 80002 with this message string tells other screens to reload
                            // the task list; status changes and task deletion post the same event.
                            EventBus.getDefault().post(new HZeventBusObject(80002,"TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                        }else {
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"设置失败"),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 删除资料确认弹窗
     */
    private void showDelTaskKnowledgeDialog(final TaskKnowledgeBean taskKnowledgeBean,
                                            final int type){

        // Title null; the message embeds the file's title, and only the right-hand button starts
        // the delete.
        new TeamDialog(this, null, "确定删除" + taskKnowledgeBean.getTitle() + "？", "取消", "确定") {
            @Override
            public void buttonRight() {
                delTaskKnowledge(taskKnowledgeBean,type);
            }
        };

    }

    /**
     * 删除资料成果或者附件
     * @param taskKnowledgeBean
     */
    private void delTaskKnowledge(final TaskKnowledgeBean taskKnowledgeBean,final int type) {

        // Sends a one-element JSON array describing the record; resourceType comes from the record
        // itself, while the type parameter only chooses the local list.
        List<HashMap<String, Object>> data = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", taskKnowledgeBean.getId());
        param.put("title", taskKnowledgeBean.getTitle());
        param.put("format", taskKnowledgeBean.getFormat());
        param.put("resourceType", taskKnowledgeBean.getResourceType());
        param.put("sourceId", mResearchTaskBean.getId());
        data.add(param);
        String strEntity = new Gson().toJson(data);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);

        HZconfig.ShowColleagueProgressDialog(this);

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .deleteTaskKnowledgesLab(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> aBoolean) {
                        HZconfig.MissProgressDialog();
                        if(aBoolean != null && aBoolean.getContent() != null && aBoolean.getContent()) {

                            // On success the item is removed from the local adapter without
                            // fetching the category again.
                            if(type == 0){
                                mDataAdapter.remove(taskKnowledgeBean);
                            }else if(type == 1){
                                mResultsAdapter.remove(taskKnowledgeBean);
                            }else{
                                mAnnexAdapter.remove(taskKnowledgeBean);
                            }
                        }else {
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"删除失败"),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 展示删除任务提示
     */
    private void showDelTaskDialog(){

        // Only the right-hand button confirms; cancelling leaves the task untouched.
        new TeamDialog(this, "确定删除该任务？", "任务删除后，可在回收站找回。", "取消", "确定") {
            @Override
            public void buttonRight() {
                delTask();
            }
        };
    }

    /**
     * 删除任务
     */
    private void delTask() {
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("id",mResearchTaskBean.getId());
        // The task is not removed outright: its deleteStatus is set to 1.
        requestMap.put("deleteStatus",1);

        String strEntity = new Gson().toJson(requestMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);

        HZconfig.ShowColleagueProgressDialog(this);

        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .updateTaskDeleteStatusLab(requestBody)
                .observe(TaskLabDetailActivity.this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> aBoolean) {
                        HZconfig.MissProgressDialog();
                        if(aBoolean != null && aBoolean.getContent() != null && aBoolean.getContent()){
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"删除成功"),Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new HZeventBusObject(80002,"TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                            // The refresh event is posted before finish() so the list screen
                            // reloads without the deleted task.
                            finish();
                        }else {
                            Toast.makeText(TaskLabDetailActivity.this,Util.getNetMsg(aBoolean,"删除失败"),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



}
