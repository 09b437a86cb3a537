/*
 * Lets a user choose people from a member list and save that choice in one of several modes,
 * picked by an int Intent extra under the key TYPE. Each static startActivity overload packs the
 * mode, the current selection and mode-specific extras (task or project bean, doc id, group id,
 * leader id) into the Intent. initView and initData read them, seed mChooseHashMap with the user
 * ids already chosen, and start the loader for the mode; every loader ends in handleChooseList.
 * Taps, select-all and search change only mChooseHashMap or the shown subset, and handleChooseList
 * then rebuilds chooseList and the check marks from that map. The title-bar action sends the
 * choice to the endpoint for the mode, posts an EventBus event on success and finishes.
 */
package net.drarorel.okms_hz.team.team.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.groups.utils.OkhttpUtil;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskMemberChooseAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskDetailChangeBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TaskMemberMannageActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * TYPE is the Intent extra key for the mode, and the int constants are its values; initData
     * falls back to TYPE_MANNAGER when the extra is absent.
     */
    public static String TYPE="ProjectAddMemberType";
    /**
     * For this mode initData only sets titles, and neither the loader chain nor the Done action
     * has a branch for it.
     */
    public static int TYPE_MANNAGER=0;
    public static int TYPE_TASK_MEMBER=1;
    public static int TYPE_PROJECT_MEMBER=2;
    public static int TYPE_PROJECT_MANNAGER=3;
    public static int TYPE_DOC_MEMBER=4;
    public static int TYPE_DOC_MANNAGER=5;

    //添加专家跳转
    public static int TYPE_INFO_MEMBER =7;
    //学习空间创建
    public static int TYPE_STUDENT_TRAINING_CREATE=8;
    /**
     * Mode read in initData; it picks the titles, the loader, the save call and some selection
     * rules (single choice for the doc manager, locked leaders for project members).
     */
    private int type;
    private TaskMemberChooseAdapter mMemberAdapter;
    private ImageView ivAllAdd;
    private TextView tvTitle;
    /**
     * Set only in TYPE_TASK_MEMBER; getProjectMembers, saveMember and clearMember dereference it
     * in that mode.
     */
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;
    /**
     * Set only in TYPE_PROJECT_MEMBER and TYPE_PROJECT_MANNAGER, where the loaders and save
     * methods read its id and name.
     */
    private TeamPageProjectBean beanProject;
    private RecyclerView mRecyclerViewSelect;
    private RecyclerView mRecyclerViewMember;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Recomputed by handleChooseList as "every shown row is chosen and at least one row is shown";
     * onClick flips behaviour on it.
     */
    private boolean isAllCheck=false;
    private EditText mEtSearch;
    /**
     * Last submitted search text; blank means the full list is shown.
     */
    private String searchKey="";
    private TaskDetailMemberAdapter mSelectAdapter;
    /**
     * Full candidate list from the last load; search filters it, and handleChooseList builds
     * chooseList only from it, so a chosen id that is not in this list never reaches chooseList.
     */
    private List<ProjectMemberBean> mMemberList;
    /**
     * Selection keyed by user id. A false value marks a removable choice; true comes only from the
     * canLeader seed in TYPE_PROJECT_MEMBER, and such entries survive both a tap and clearing
     * select-all, so those members stay locked in.
     */
    private HashMap<String, Boolean> mChooseHashMap=new HashMap<>();
    private TextView tvMember;
    /**
     * Starts as the Intent's "MemberList" and is then rebuilt in place by handleChooseList in
     * mMemberList order; it feeds the selected strip and is what most save paths send.
     */
    private ArrayList<ProjectMemberBean> chooseList;
    private String groupId;
    /**
     * Created on the main thread so that OkHttp callbacks can post UI work to it; onDestroy nulls
     * it, and callbacks check for null before touching the UI.
     */
    private android.os.Handler mHandler =new android.os.Handler();
    private View ivCancleSearch;

    /**
     * Task-member launch: the task bean goes under "taskBean" and the current members under
     * "MemberList"; initData casts "taskBean" back only in TYPE_TASK_MEMBER.
     */
    public static void startActivity(Context context, int type, StageTaskBean.StagesEntity.TasksVOSEntity tasksVOSEntity,ArrayList<ProjectMemberBean> beans) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);
        intent.putExtra("taskBean", tasksVOSEntity);
        intent.putParcelableArrayListExtra("MemberList",beans);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The same "taskBean" key carries a project bean here; initData reads it as
     * TeamPageProjectBean only in the two project modes.
     */
    public static void startActivity(Context context, int type, TeamPageProjectBean pageProjectBean,ArrayList<ProjectMemberBean> beans) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);
        intent.putExtra("taskBean", pageProjectBean);
        intent.putParcelableArrayListExtra("MemberList",beans);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }


    /**
     * Doc-style launch: "id" is the doc project id that the doc save calls read, and "userId" is
     * set only when leaderBean has a non-null first element; in TYPE_DOC_MEMBER getCurGroupMembers
     * leaves that user out of the candidates.
     */
    public static void startActivity(Context context, int type,String id, String groupId, ArrayList<ProjectMemberBean> beans, ArrayList<ProjectMemberBean> leaderBean) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("groupId", groupId);
        intent.putParcelableArrayListExtra("MemberList",beans);
        if (leaderBean!=null&&leaderBean.size()>0&&leaderBean.get(0)!=null) {
            intent.putExtra("userId",leaderBean.get(0).getUserId());
        }
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Always opens in TYPE_DOC_MANNAGER and puts the leader first, then beans, into "MemberList"
     * so that handleDocMembers shows the leader as a candidate. For example, leader L with beans
     * [A, B] gives candidates [L, A, B] with L preselected. beans must be non-null, since addAll
     * throws on null.
     */
    public static void startActivity(Context context, String id, String groupId, ArrayList<ProjectMemberBean> beans, ArrayList<ProjectMemberBean> leaderBean) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("groupId", groupId);
        ArrayList<ProjectMemberBean> mAllList=new ArrayList<>();
        if (leaderBean!=null&&leaderBean.size()>0&&leaderBean.get(0)!=null) {
            intent.putExtra("userId",leaderBean.get(0).getUserId());
            mAllList.add(leaderBean.get(0));
        }
        mAllList.addAll(beans);
        intent.putParcelableArrayListExtra("MemberList",mAllList);
        intent.putExtra(TYPE, TYPE_DOC_MANNAGER);
        context.startActivity(intent);
    }


    /**
     * Like the doc-style launch but without "id"; groupId and the optional leader "userId" are
     * still passed.
     */
    public static void startActivity(Context context, int type, String groupId, ArrayList<ProjectMemberBean> beans, ArrayList<ProjectMemberBean> leaderBean) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);

        intent.putParcelableArrayListExtra("MemberList",beans);
        intent.putExtra("groupId", groupId);
        if (leaderBean!=null&&leaderBean.size()>0&&leaderBean.get(0)!=null) {
            intent.putExtra("userId",leaderBean.get(0).getUserId());
        }
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * No "MemberList" is passed, so initData starts with an empty chooseList and no preselection.
     */
    public static void startActivity(Context context, int type, String groupId) {
        Intent intent = new Intent(context, TaskMemberMannageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_manage_member);
        // Default group is the team group chosen in HZconfig; the INFO_MEMBER,
        // STUDENT_TRAINING_CREATE and DOC_MEMBER paths later replace it with the Intent's
        // "groupId".
        groupId= HZconfig.getInstance().getTeamGroupChoose().getID();
        // baseHeader and context come from MyBaseActivity; initView wires the views and then calls
        // initData, which reads the mode.
        initView();
    }

    private void initView() {
        mEtSearch=findViewById(R.id.et_search);
        mRecyclerViewSelect=findViewById(R.id.recyclerview_select);
        mRecyclerViewMember=findViewById(R.id.recycler_view_member);
        ivAllAdd=findViewById(R.id.iv_all_add);
        tvTitle=findViewById(R.id.tv_title);
        ivAllAdd.setOnClickListener(this);
        tvMember=findViewById(R.id.tv_member);
        baseHeader.setActionTextColor(context.getResources().getColor(R.color.color_5E86F1));
        // Done dispatches on the mode. For task and project members an empty selection goes to
        // clearMember instead of sending an empty batch, and a mode with no branch does nothing.
        baseHeader.addAction(new BaseTitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                if(type==TYPE_TASK_MEMBER||type==TYPE_PROJECT_MEMBER){
                    if (chooseList!=null&&chooseList.size()>0){
                        saveMember();
                    }else {
                        clearMember();
                    }

                }else if (type==TYPE_PROJECT_MANNAGER){
                    saveMananger();
                }else if(type==TYPE_DOC_MEMBER){
                    saveDocMemeber();
                }else if (type==TYPE_DOC_MANNAGER){
                    saveDocMannager();
                }else if(type== TYPE_INFO_MEMBER){
                    addTeamInnerProfessor();
                }else if(type== TYPE_STUDENT_TRAINING_CREATE){
                    addStudentCreateMember();
                }
            }
        });
        ivCancleSearch=findViewById(R.id.icon_choose_contact_cancle_search);
        initData();
    }

    private void initData() {
        if (getIntent()!=null) {
            // type is assigned here, before any loader runs, because every later branch and the
            // Done action read it.
            type = getIntent().getIntExtra(TYPE, TYPE_MANNAGER);
            if (type==TYPE_MANNAGER){
                baseHeader.setTitle("项目管理员");
                tvTitle.setText("项目管理员");

            }else if (type==TYPE_TASK_MEMBER){
                baseHeader.setTitle("任务成员");
                tvTitle.setText("任务成员");
                tvMember.setText("项目成员");
                taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("taskBean");
            }else if (type==TYPE_PROJECT_MEMBER){
                baseHeader.setTitle("项目成员");
                tvTitle.setText("项目成员");
                beanProject = (TeamPageProjectBean) getIntent().getSerializableExtra("taskBean");
            }else if(type==TYPE_PROJECT_MANNAGER){
                baseHeader.setTitle("项目管理员");
                tvTitle.setText("项目管理员");
                beanProject = (TeamPageProjectBean) getIntent().getSerializableExtra("taskBean");
            }else if (type==TYPE_DOC_MEMBER){
                baseHeader.setTitle("协同文档成员");
                tvTitle.setText("协同文档成员");
            }else if (type==TYPE_DOC_MANNAGER){
                // The doc manager is a single choice, so the select-all row and its spacer are
                // hidden.
                findViewById(R.id.ll_add_all).setVisibility(View.GONE);
                findViewById(R.id.view_space1).setVisibility(View.GONE);
                baseHeader.setTitle("协同文档负责人");
                tvTitle.setText("协同文档负责人");
                tvMember.setText("成员");
            }else if(type==TYPE_INFO_MEMBER){
                baseHeader.setTitle("从团队成员添加");
                tvTitle.setText("团队成员");
                tvTitle.setVisibility(View.GONE);
            }else if (type==TYPE_STUDENT_TRAINING_CREATE){
                baseHeader.setTitle("学习空间共享成员");
                tvTitle.setText("学习空间共享成员");
                tvTitle.setVisibility(View.GONE);
            }

        }

        mRecyclerViewSelect.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Horizontal strip of the chosen members, filled by handleChooseList through setDataList.
        mSelectAdapter=new TaskDetailMemberAdapter(context,2);
        mRecyclerViewSelect.setAdapter(mSelectAdapter);

        mRecyclerViewMember.setLayoutManager(new LinearLayoutManager(this));
        mMemberAdapter=new TaskMemberChooseAdapter(context);
        mMemberAdapter.setOnItemClickListener(new TaskMemberChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemChooseClick(ProjectMemberBean bean, int position) {
                // A tap toggles the choice. An entry present with false is removed, one present
                // with true stays, and an absent id is added with false. In TYPE_DOC_MANNAGER an
                // add first clears the map: with A chosen, tapping B leaves only B, and tapping B
                // again leaves none.
                if (mChooseHashMap.containsKey(bean.getUserId())){
                    if (!mChooseHashMap.get(bean.getUserId()))
                        mChooseHashMap.remove(bean.getUserId());
                }else {
                    if (type==TYPE_DOC_MANNAGER){
                        mChooseHashMap.clear();
                    }
                    mChooseHashMap.put(bean.getUserId(),false);

                }
                handleChooseList();

            }
        });
        mRecyclerViewMember.setAdapter(mMemberAdapter);
        // A missing extra becomes an empty list, because handleChooseList and the save paths call
        // clear and size on it.
        chooseList=getIntent().getParcelableArrayListExtra("MemberList");
        if (chooseList==null){
            chooseList=new ArrayList<>();
        }
        // Seeds the selection from the passed members; in TYPE_PROJECT_MEMBER the value is each
        // member's canLeader flag, which locks leaders as chosen.
        for (int i = 0; i < chooseList.size(); i++) {
            if (type==TYPE_PROJECT_MEMBER){
                mChooseHashMap.put(chooseList.get(i).getUserId(),chooseList.get(i).isCanLeader());
            }else {
                mChooseHashMap.put(chooseList.get(i).getUserId(),false);
            }

        }
        // In doc-manager mode the passed list is the candidate list, not the choice, so the map
        // built above is dropped and only the "userId" extra, if any, is preselected.
        if (type==TYPE_DOC_MANNAGER){
            mChooseHashMap.clear();
            String userId = getIntent().getStringExtra("userId");
            if (userId!=null) {
                mChooseHashMap.put(userId,false);
            }
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean ret = false;
                // Only the keyboard's search action is handled. Over 20 characters or a special
                // character shows a toast and returns false without filtering, although searchKey
                // has already taken the new text; empty input resets the key and shows everything.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    ret = true;
                    if(mEtSearch.getText()!=null&& mEtSearch.getText().toString().length()>0){
                        searchKey=mEtSearch.getText().toString();
                        //检测长度及特殊字符
                        if(searchKey.length()>20) {
                            Toast.makeText(TaskMemberMannageActivity.this, "最多输入20字", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        if( EditTextModifyUtil.hasSpecialWord(searchKey)) {
                            Toast.makeText(TaskMemberMannageActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        hideKeyboard();
                        doSearch();
                    }else{
                        searchKey="";
                        hideKeyboard();
                        doSearch();
                    }
                }
                return ret;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit that makes the text differ from the submitted searchKey resets the key
                // and shows the full list, so a filter holds only while the box keeps exactly the
                // submitted text. For example, submitting "Li" filters the list, and typing "Lis"
                // shows all members until the next submit.
                if(searchKey==null||editable.toString()==null||!TextUtils.equals(searchKey,editable.toString())){
                    searchKey="";
                    doSearch();
                }
                if(editable!=null&&editable.toString().length()>0){
                    ivCancleSearch.setVisibility(View.VISIBLE);
                }else {
                    ivCancleSearch.setVisibility(View.GONE);
                }

            }
        });
        // Clearing the text fires afterTextChanged, which restores the full list and hides this
        // icon.
        ivCancleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setText("");
            }
        });
        // Picks the candidate source for the mode; each loader ends by calling handleChooseList.
        if (type==TYPE_TASK_MEMBER){
            getProjectMembers();
        }else if (type==TYPE_PROJECT_MEMBER){
            getCurGroupMembers(false);
        }else if (type==TYPE_PROJECT_MANNAGER){
            getProjectMembers();
        }else if (type==TYPE_DOC_MEMBER){
            getCurGroupMembers(false);
        }else if (type==TYPE_DOC_MANNAGER){
            handleDocMembers();
        }else if(type== TYPE_INFO_MEMBER){
            // Expert mode first fetches the ids already chosen for the group, and
            // getSelectedMember then loads the group members.
            groupId = getIntent().getStringExtra("groupId");
            getSelectedMember();
        }else if (type==TYPE_STUDENT_TRAINING_CREATE){
            groupId = getIntent().getStringExtra("groupId");
            getCurGroupMembers(false);
        }


    }

    /**
     * Does nothing until mMemberList holds members. Matching is a case-sensitive substring test on
     * the real name, and members with no name are left out of the results; the selection map is
     * not touched, so hidden choices are kept.
     */
    private void doSearch() {
        if (mMemberList!=null&&mMemberList.size()>0){
            if (searchKey==null||searchKey.trim().length()<=0){
                mMemberAdapter.setDatas(mMemberList);
                handleChooseList();
            }else {
                List<ProjectMemberBean> searchResults=new ArrayList<>();
                for (int i = 0; i < mMemberList.size(); i++) {
                    if (mMemberList.get(i).getRealName()!=null&&mMemberList.get(i).getRealName().contains(searchKey)){
                        searchResults.add(mMemberList.get(i));
                    }
                }
                mMemberAdapter.setDatas(searchResults);
                handleChooseList();
            }
        }


    }

    /**
     * Select-all acts only on the rows shown now, so under a filter it leaves hidden choices
     * alone. Clearing keeps locked entries (value true), and adding inserts new ids as false.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_all_add){
            if (isAllCheck){
                isAllCheck=false;
                for (int i = 0; i < mMemberAdapter.getDataList().size(); i++) {
                    ProjectMemberBean memberBean= mMemberAdapter.getDataList().get(i);
                    if (mChooseHashMap.containsKey(memberBean.getUserId())) {
                        if (!mChooseHashMap.get(memberBean.getUserId())) {
                            mChooseHashMap.remove(memberBean.getUserId());
                        }
                    }
                }
                handleChooseList();
            }else {
                isAllCheck=true;
                for (int i = 0; i < mMemberAdapter.getDataList().size(); i++) {
                    ProjectMemberBean memberBean= mMemberAdapter.getDataList().get(i);
                    if (!mChooseHashMap.containsKey(memberBean.getUserId())) {
                        mChooseHashMap.put(memberBean.getUserId(),false);
                    }
                }
                handleChooseList();
            }
        }

    }

    /**
     * projectId comes from the task in TYPE_TASK_MEMBER or from the project in
     * TYPE_PROJECT_MANNAGER. The LiveData observer is bound to this activity's lifecycle. An empty
     * or null reply leaves mMemberList unset and skips handleChooseList, so the list stays empty.
     */
    private void getProjectMembers() {
        String projectId="";
        if (type==TYPE_TASK_MEMBER){
            projectId=taskBean.getProjectId();
        }else if(type==TYPE_PROJECT_MANNAGER){
            projectId=beanProject.getId();
        }
        RetrofitUtils.getInstance().createClass(LYDapis.class).getProjectMembers(groupId,projectId).observe(this, new Observer<BaseBean<List<ProjectMemberBean>>>() {
            @Override
            public void onChanged(BaseBean<List<ProjectMemberBean>> listBaseBean) {
                if (listBaseBean!=null
                        &&listBaseBean.getContent()!=null
                        &&listBaseBean.getContent().size()>0
                ){
                    mMemberList=listBaseBean.getContent();
                    mMemberAdapter.setDatas(listBaseBean.getContent());
                    handleChooseList();
                }
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 1000 from the group. In TYPE_DOC_MEMBER it takes groupId
     * and the leader userId from the Intent and leaves that user out. Each GroupMemebrBean becomes
     * a ProjectMemberBean with only id, logo and real name set; an empty reply still gives an
     * empty list and refreshes the views.
     */
    private void getCurGroupMembers(boolean isMannage) {
        String userId=null;
        if (type== TYPE_DOC_MEMBER){
            groupId = getIntent().getStringExtra("groupId");
            userId=getIntent().getStringExtra("userId");
        }
        String finalUserId = userId;
        RetrofitUtils.getInstance().createClass(LYDapis.class).getCurGroupMembers(groupId, 1, 1000).observe(this, new Observer<BaseBean<List<GroupMemebrBean>>>() {
            @Override
            public void onChanged(BaseBean<List<GroupMemebrBean>> listBaseBean) {
                mMemberList=new ArrayList<>();
                if (listBaseBean!=null
                        &&listBaseBean.getContent()!=null
                        &&listBaseBean.getContent().size()>0
                ){
                    for (int i = 0; i < listBaseBean.getContent().size(); i++) {
                        if (listBaseBean.getContent().get(i)!=null){
                            if(finalUserId!=null&&TextUtils.equals(finalUserId,listBaseBean.getContent().get(i).getUserID())){
                            }else {
                                ProjectMemberBean memberBean=new ProjectMemberBean();
                                memberBean.setUserId(listBaseBean.getContent().get(i).getUserID());
                                memberBean.setLogo(listBaseBean.getContent().get(i).getLogo());
                                memberBean.setRealName(listBaseBean.getContent().get(i).getRealName());
                                mMemberList.add(memberBean);
                            }

                        }
                    }
                }
                mMemberAdapter.setDatas(mMemberList);
                handleChooseList();
            }
        });
    }

    /**
     * The one place that derives chooseList and the check marks from mChooseHashMap. chooseList
     * follows mMemberList order, not tap order. With shown rows [A, B, C] and map {A, C},
     * chooseList is [A, C], B is unchecked and isAllCheck is false.
     */
    private void handleChooseList() {
        // Cleared before the early return, so with no loaded members chooseList ends empty and the
        // adapters are not refreshed.
        chooseList.clear();
        if(mMemberList==null||mMemberList.size()==0){
            return;
        }
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mChooseHashMap.containsKey(mMemberList.get(i).getUserId())){
                chooseList.add(mMemberList.get(i));
            }
        }
        mSelectAdapter.setDataList(chooseList);
        isAllCheck=true;
        for (int i = 0; i < mMemberAdapter.getDataList().size(); i++) {
            if (mChooseHashMap.containsKey(mMemberAdapter.getDataList().get(i).getUserId())){
                mMemberAdapter.getDataList().get(i).setCheck(true);
            }else {
                mMemberAdapter.getDataList().get(i).setCheck(false);
                isAllCheck=false;
            }
        }
        // A list with no rows, for example after a search with no hits, must not show select-all
        // as checked, so the flag is forced off here.
        if ((mMemberAdapter.getItemCount())==0){
            isAllCheck=false;
        }
        mMemberAdapter.notifyDataSetChanged();
        if(isAllCheck){
            ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_check));
        }else {
            ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_uncheck));
        }

    }

    /**
     * Runs before any child sees the touch; only ACTION_DOWN is checked, and the event is always
     * passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 判断是否点击的是Edittext之外的地方，收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideKeyboard();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen rectangle, taken from its window location plus its width and height. The
     * comparisons are strict, so a touch exactly on an edge counts as outside; if another view has
     * focus, the method returns false.
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    //收起软键盘
    private void hideKeyboard() {
        // Uses the search box's window token, which hides the keyboard for this window whichever
        // view holds focus.
        if (mEtSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }

    /**
     * Needs at least one chosen member. It sends one entry for every loaded member, not just the
     * chosen ones, with canLeader as the string "true" or "false" taken from mChooseHashMap. For
     * example, members A, B, C with B chosen gives A false, B true, C false.
     */
    private void saveMananger() {

        if (chooseList.size()==0){
            Toast.makeText(this, "管理员至少有一人!", Toast.LENGTH_SHORT).show();
            return;
        }
        List<HashMap<String,String>> sourceBeans=new ArrayList<>();
        for (int i = 0; i < mMemberList.size(); i++) {
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("projectId",beanProject.getId());
            hashMap.put("groupId",groupId);
            hashMap.put("projectName",beanProject.getName());
            hashMap.put("userId",mMemberList.get(i).getUserId());
            if (mChooseHashMap.containsKey(mMemberList.get(i).getUserId())){
                hashMap.put("canLeader","true");
            }else {
                hashMap.put("canLeader","false");
            }
            sourceBeans.add(hashMap);
        }
        String toJson = new Gson().toJson(sourceBeans);

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), toJson);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateProjectLeader(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean!=null
                        &&booleanBaseBean.getContent()!=null
                        &&booleanBaseBean.getContent()
                ){
                    Toast.makeText(TaskMemberMannageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // On success two events are posted so that the project screens refresh, and
                    // then the activity finishes.
                    EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_CHANGE_EVENT_MEMBER", null));
                    EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_TEAM_MANNAGE"));
                    finish();
                }else {
                    Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends one entry per chosen member, with memberId and groupId. A task uses sourceType 1 with
     * the task as source. A project uses sourceType 0, and its own id serves as both sourceId and
     * projectId.
     */
    private void saveMember() {
        List<HashMap<String,Object>> sourceBeans=new ArrayList<>();
        for (int i = 0; i < chooseList.size(); i++) {
            HashMap<String,Object> hashMap=new HashMap<>();
            if (type==TYPE_TASK_MEMBER){
                hashMap.put("sourceId",taskBean.getId());
                hashMap.put("sourceName",taskBean.getName());
                hashMap.put("projectId",taskBean.getProjectId());
                hashMap.put("sourceType",1);
            }else if (type==TYPE_PROJECT_MEMBER){
                hashMap.put("sourceId",beanProject.getId());
                hashMap.put("sourceName",beanProject.getName());
                hashMap.put("projectId",beanProject.getId());
                hashMap.put("sourceType",0);
            }

            hashMap.put("memberId", chooseList.get(i).getUserId());
            hashMap.put("groupId", groupId);
            sourceBeans.add(hashMap);
        }
        String toJson = new Gson().toJson(sourceBeans);

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), toJson);
        RetrofitUtils.getInstance().createClass(LYDapis.class).insertTaskMemberBatch(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean!=null
                        &&booleanBaseBean.getContent()!=null
                        &&booleanBaseBean.getContent()
                ){
                    Toast.makeText(TaskMemberMannageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    if (type==TYPE_TASK_MEMBER){
                        EventBus.getDefault().post(new HZeventBusObject(7002, "CHANGE_PROJECT_TASK",new TaskDetailChangeBean(2)));
                    }else if (type==TYPE_PROJECT_MEMBER){
                        EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_CHANGE_EVENT_MEMBER", null));
                    }
                    finish();
                }else {
                    Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Needs no network: the candidates are exactly the members passed in, and the map from
     * initData decides which one is preselected.
     */
    private void handleDocMembers() {
        mMemberList=new ArrayList<>();
        if (chooseList!=null&&chooseList.size()>0){
            mMemberList.addAll(chooseList);
        }
        mMemberAdapter.setDatas(mMemberList);
        handleChooseList();

    }
    /**
     * Sends a single object naming the task or project source with no member ids; it is the Done
     * path when nothing is chosen.
     */
    private void clearMember() {
        Gson gson = new Gson();
        HashMap<String,Object> hashMap=new HashMap<>();
        if (type==TYPE_TASK_MEMBER){
            hashMap.put("projectId",taskBean.getProjectId());
            hashMap.put("sourceId",taskBean.getId());
            hashMap.put("sourceName",taskBean.getName());
            hashMap.put("sourceType",1);
        }else if (type==TYPE_PROJECT_MEMBER){
            hashMap.put("projectId",beanProject.getId());
            hashMap.put("sourceId",beanProject.getId());
            hashMap.put("sourceName",beanProject.getName());
            hashMap.put("sourceType",0);
        }
        String toJson = gson.toJson(hashMap);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), toJson);
        RetrofitUtils.getInstance().createClass(LYDapis.class).clearTaskMembersBatch(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean!=null
                        &&booleanBaseBean.getContent()!=null
                        &&booleanBaseBean.getContent()
                ){
                    Toast.makeText(TaskMemberMannageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    if (type==TYPE_TASK_MEMBER){
                        EventBus.getDefault().post(new HZeventBusObject(7002, "CHANGE_PROJECT_TASK",new TaskDetailChangeBean(2)));
                    }else if (type==TYPE_PROJECT_MEMBER){
                        EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_CHANGE_EVENT_MEMBER", null));
                    }
                    finish();
                }else {
                    Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Posts {projectId, userVOs: [{userId, status "1"}]} through OkhttpUtil instead of Retrofit.
     * The callbacks run on an OkHttp worker thread, so all UI work is posted to mHandler. The
     * progress dialog opens before the call and is dismissed on both failure and response while
     * the handler exists.
     */
    private void saveDocMemeber() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("projectId",getIntent().getStringExtra("id"));
        ArrayList<HashMap<String, String>> memberList = new ArrayList<>();
        for (ProjectMemberBean projectMemberBean:chooseList) {
            HashMap<String, String> memberMapChoose = new HashMap<>();
            memberMapChoose.put("userId",projectMemberBean.getUserId());
            memberMapChoose.put("status","1");
            memberList.add(memberMapChoose);
        }
        map.put("userVOs",memberList);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
        HZconfig.ShowColleagueProgressDialog(TaskMemberMannageActivity.this);
        OkhttpUtil.getInstance().getPostCall(requestBody, "/creation/project/changePartMen")
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The field is read once into a local, because onDestroy can null it while
                        // this callback is running.
                        final Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();
                                Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Once the screen is gone only the toasts and the dialog are skipped; a
                        // saved change is still announced.
                        final Handler handler = mHandler;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HZconfig.MissProgressDialog();
                                }
                            });
                        }
                        // The body is read on the worker thread; gson is the enclosing method's
                        // local.
                        String string = response.body().string();
                        if (string != null) {
                            // This local Type named type shadows the mode field inside this block.
                            Type type = new TypeToken<BaseBean<String>>() {
                            }.getType();
                            Log.e("TAG", string);
                            BaseBean<String> stringBaseBean = gson.fromJson(string, type);
                            if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TaskMemberMannageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                EventBus.getDefault().post(new HZeventBusObject(8050, "PROJECT_DOC_EVENT_MEMBER", null));
                                finish();
                            } else if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends only the first chosen user id as the person in charge; the clear-on-add rule in the
     * tap handler keeps the choice to at most one. An empty choice shows a toast and sends
     * nothing.
     */
    private void saveDocMannager() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("projectId",getIntent().getStringExtra("id"));
        if (chooseList!=null&&chooseList.size()>0) {
            map.put("userId",chooseList.get(0).getUserId());
        }else {
            Toast.makeText(this, "请选择负责人", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
        HZconfig.ShowColleagueProgressDialog(TaskMemberMannageActivity.this);
        OkhttpUtil.getInstance().getPostCall(requestBody, "/creation/project/changeChargeMan")
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        final Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();
                                Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final Handler handler = mHandler;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HZconfig.MissProgressDialog();
                                }
                            });
                        }
                        String string = response.body().string();
                        if (string != null) {
                            Type type = new TypeToken<BaseBean<String>>() {
                            }.getType();
                            Log.e("TAG", string);
                            BaseBean<String> stringBaseBean = gson.fromJson(string, type);
                            if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TaskMemberMannageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                EventBus.getDefault().post(new HZeventBusObject(8050, "PROJECT_DOC_EVENT_MEMBER", null));
                                finish();
                            } else if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(TaskMemberMannageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Removes pending posted runnables and nulls the handler, so network callbacks that arrive
     * later skip the dialog and the toasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
    }

    /**
     * Marks each id the server returns as an unlocked choice, then loads the group members; a null
     * reply or content means the members are never loaded.
     */
    private void getSelectedMember() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getSelectedInnerProfessor(groupId).observe(this, new Observer<BaseBean<List<String>>>() {
            @Override
            public void onChanged(BaseBean<List<String>> listBaseBean) {
                if (listBaseBean!=null&&listBaseBean.getContent()!=null){
                    for (String userId:listBaseBean.getContent()) {
                        mChooseHashMap.put(userId,false);
                    }
                    getCurGroupMembers(false);
                }
            }
        });
    }

    /**
     * The body carries groupId, the current user's id from HZconfig and userInfos listing each
     * chosen id; an empty choice shows a toast and sends nothing.
     */
    private void addTeamInnerProfessor(){
        if (chooseList!=null&&chooseList.size()>0){
            String userId = HZconfig.getInstance().user.getUserId();
            Gson gson = new Gson();
            Map<String,Object> maps=new HashMap<>();
            maps.put("groupId",groupId);
            maps.put("userId",userId);
            List<Map<String,Object>> profesors=new ArrayList<>();
            for (int i=0;i<chooseList.size();i++){
                Map<String,Object> professor=new HashMap<>();
                professor.put("userId",chooseList.get(i).getUserId());
                profesors.add(professor);
            }
            maps.put("userInfos",profesors);
            String json = gson.toJson(maps);

            okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), json);
            RetrofitUtils.getInstance().createClass(LYDapis.class).addTeamInnerProfessor(body).observe(this, new Observer<BaseBean<String>>() {
                @Override
                public void onChanged(BaseBean<String> stringBaseBean) {
                    if (stringBaseBean!=null&&stringBaseBean.isSuccess()){
                        Toast.makeText(TaskMemberMannageActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new HZeventBusObject(7894, "PROJECT_GROUPS_PROFESSOR_EVENT"));
                        finish();
                    }else {
                        Toast.makeText(TaskMemberMannageActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            Toast.makeText(TaskMemberMannageActivity.this, "请选择专家", Toast.LENGTH_SHORT).show();
        }
    }
    //将选中的成员回传给学习空间创建页
    private void addStudentCreateMember(){
        // No request is made and nothing checks for an empty choice; the event carries the
        // chooseList instance itself.
        EventBus.getDefault().post(new HZeventBusObject(8011, "Student_Training_Create_MEMBER",chooseList));
        finish();
    }
}
