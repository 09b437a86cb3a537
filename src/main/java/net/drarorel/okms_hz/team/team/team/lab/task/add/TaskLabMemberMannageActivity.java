/*
 * Lets the user pick the task managers or the task executors from the members of the group whose
 * id is passed as sourceId. The chosen set is held only as the key set of mChooseHashMap, keyed by
 * user id. handleChooseList rebuilds chooseList, the horizontal strip of picks, the row check
 * marks and the select-all icon from that key set and the full server list. Saving takes one of
 * two paths. For the plain types, the picks are posted on the event bus. For the edit types, they
 * are first sent to the server as JSON, and the events are posted only if the server reports
 * success.
 */
package net.drarorel.okms_hz.team.team.team.lab.task.add;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskMemberChooseAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves four modes chosen by the TYPE extra: manager or executor, each either plain or edit. The
 * edit modes save through the server before the picks are posted on the event bus.
 */
public class TaskLabMemberMannageActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Mode from the TYPE extra. It picks the titles, the save path, whether an empty pick is
     * refused, and the memberType sent to the server.
     */
    private int type;
    private static final int TYPE_TASK_MANNAGER = 0;
    private static final int TYPE_TASK_MEMBER = 1;
    private static final int TYPE_TASK_MANNAGER_EDIT = 2;
    private static final int  TYPE_TASK_MEMBER_EDIT = 3;

    /**
     * Intent extra key that carries the mode.
     */
    public static String TYPE = "ProjectAddMemberType";
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Mirrors the select-all icon. handleChooseList recomputes it: it is true only when the
     * visible list is non-empty and every visible row is chosen.
     */
    private boolean isAllCheck = false;
    private RecyclerView mRecyclerViewSelect, mRecyclerViewMember;
    private TaskDetailMemberAdapter mSelectAdapter;
    private TaskMemberChooseAdapter mMemberAdapter;
    /**
     * Full, unfiltered member list from the server. It stays null until the first response
     * arrives, and doSearch and handleChooseList do nothing useful before then.
     */
    private List<ProjectMemberBean> mMemberList;
    /**
     * Filter text. It is only set by the keyboard search action; editing the box afterwards resets
     * it to empty.
     */
    private String searchKey = "";
    private EditText mEtSearch;
    private View ivCancleSearch;
    private ImageView ivAllAdd;
    private TextView tvTitle;
    private TextView tvMember;
    /**
     * Selection set. Only the keys matter: every put in this class stores false.
     */
    private HashMap<String, Boolean> mChooseHashMap = new HashMap<>();
    /**
     * Ordered picks rebuilt from mChooseHashMap. The same list instance is handed to the select
     * adapter and to AddMemberEvent.
     */
    private ArrayList<ProjectMemberBean> chooseList;
    private Handler mHandler = new Handler();

    private String sourceId;
    private String taskId;

    /**
     * Launch form that carries no taskId. If this form is used for an edit mode, handleMembrResult
     * sends a null sourceId to the server.
     */
    public static void startActivity(Context context, int type, ArrayList<ProjectMemberBean> chooseList, String sourceId) {
        Intent intent = new Intent(context, TaskLabMemberMannageActivity.class);
        intent.putParcelableArrayListExtra("MemberList", chooseList);
        intent.putExtra(TYPE, type);
        intent.putExtra("sourceId", sourceId);
        context.startActivity(intent);
    }

    /**
     * Launch form that also stores taskId. handleMembrResult reads it lazily as the sourceId of
     * the update request.
     */
    public static void startActivity(Context context, int type, ArrayList<ProjectMemberBean> chooseList, String tagerId, String taskId) {
        Intent intent = new Intent(context, TaskLabMemberMannageActivity.class);
        intent.putParcelableArrayListExtra("MemberList", chooseList);
        intent.putExtra(TYPE, type);
        intent.putExtra("sourceId", tagerId);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_manage_member);
        initView();
    }

    private void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mRecyclerViewSelect = findViewById(R.id.recyclerview_select);
        mRecyclerViewMember = findViewById(R.id.recycler_view_member);
        ivAllAdd = findViewById(R.id.iv_all_add);
        tvTitle = findViewById(R.id.tv_title);
        ivAllAdd.setOnClickListener(this);
        tvMember = findViewById(R.id.tv_member);

        // The save action is added here. It checks the mode only when pressed, so the type read
        // later in initData is already set by then.
        baseHeader.setActionTextColor(context.getResources().getColor(R.color.color_5E86F1));
        baseHeader.addAction(new BaseTitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                if(type == TYPE_TASK_MEMBER_EDIT || type == TYPE_TASK_MANNAGER_EDIT){
                    handleMembrResult();
                }else {
                    handleResult();
                }
            }
        });
        ivCancleSearch = findViewById(R.id.icon_choose_contact_cancle_search);
        initData();
    }

    private void initData() {
        if(getIntent() != null){
            // Defaults to TYPE_TASK_MANNAGER when the extra is absent, so an empty pick is then
            // refused on save.
            type = getIntent().getIntExtra(TYPE, 0);

            if(type == TYPE_TASK_MEMBER || type == TYPE_TASK_MEMBER_EDIT){
                baseHeader.setTitle("执行人");
                tvTitle.setText("执行人");
                tvMember.setText("项目成员");
            }else if(type == TYPE_TASK_MANNAGER || type == TYPE_TASK_MANNAGER_EDIT){
                baseHeader.setTitle("负责人");
                tvTitle.setText("负责人");
                tvMember.setText("项目成员");
            }
        }

        mRecyclerViewSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectAdapter = new TaskDetailMemberAdapter(context, 2);
        mRecyclerViewSelect.setAdapter(mSelectAdapter);

        mRecyclerViewMember.setLayoutManager(new LinearLayoutManager(this));
        mMemberAdapter = new TaskMemberChooseAdapter(context);
        mMemberAdapter.setOnItemClickListener(new TaskMemberChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemChooseClick(ProjectMemberBean projectMemberBean, int position) {
                // Toggles one member. Since stored values are always false, the inner test passes
                // and an already chosen member is removed.
                if(mChooseHashMap.containsKey(projectMemberBean.getUserId())){
                    if(!mChooseHashMap.get(projectMemberBean.getUserId())){
                        mChooseHashMap.remove(projectMemberBean.getUserId());
                    }
                }else{
                    mChooseHashMap.put(projectMemberBean.getUserId(), false);
                }
                handleChooseList();
            }
        });
        mRecyclerViewMember.setAdapter(mMemberAdapter);

        // Seeds the selection with the members passed in. Any of them missing from the server list
        // are dropped from chooseList by the first handleChooseList.
        chooseList = getIntent().getParcelableArrayListExtra("MemberList");
        sourceId = getIntent().getStringExtra("sourceId");
        if(chooseList == null){
            chooseList = new ArrayList<>();
        }
        for(int i = 0; i < chooseList.size(); i++){
            mChooseHashMap.put(chooseList.get(i).getUserId(), false);
        }

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Filtering happens only on the keyboard search action. An empty box sets
                // searchKey to "" and restores the full list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEtSearch.getText() != null && mEtSearch.getText().toString().length() > 0) {
                        searchKey = mEtSearch.getText().toString();
                        hideKeyboard();
                        doSearch();
                    } else {
                        searchKey = "";
                        hideKeyboard();
                        doSearch();
                    }

                    return  true;
                }
                return false;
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
                // Any edit that makes the text differ from the applied filter clears the filter
                // and shows every member again. For example, after searching "Li", typing "Lin"
                // shows the full list until search is pressed again.
                if (searchKey == null || editable.toString() == null || !TextUtils.equals(searchKey,editable.toString())) {
                    searchKey = "";
                    doSearch();
                }

                if(editable != null && editable.toString().length() > 0){
                    ivCancleSearch.setVisibility(View.VISIBLE);
                }else{
                    ivCancleSearch.setVisibility(View.GONE);
                }
            }
        });

        ivCancleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which resets the filter and hides this
                // icon.
                mEtSearch.setText("");
            }
        });
        // The argument is not read by the method; members are always fetched once, as a single
        // page.
        getCurGroupMembers(false);
    }

    private void doSearch() {
        // Before the member list loads, or when it is empty, the adapter and the picks are left
        // untouched.
        if(mMemberList != null && mMemberList.size() > 0){
            if(searchKey == null || searchKey.trim().length() <=0){
                mMemberAdapter.setDatas(mMemberList);
                handleChooseList();
                return;
            }

            ArrayList<ProjectMemberBean> searchList = new ArrayList<>();
            for(int i = 0; i < mMemberList.size(); i++){
                // Case-sensitive substring match on the real name; members with a null name never
                // match a non-empty key.
                if(mMemberList.get(i).getRealName()!= null && mMemberList.get(i).getRealName().contains(searchKey)){
                    searchList.add(mMemberList.get(i));
                }
            }
            mMemberAdapter.setDatas(searchList);
            handleChooseList();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_all_add){
            // Select-all acts only on the rows now shown, so members chosen under another filter
            // keep their state.
            if(isAllCheck){
                isAllCheck = false;
                for(int i = 0; i < mMemberAdapter.getDataList().size(); i++){
                    ProjectMemberBean member = mMemberAdapter.getDataList().get(i);
                    if(mChooseHashMap.containsKey(member.getUserId())){
                        if(!mChooseHashMap.get(member.getUserId())){
                            mChooseHashMap.remove(member.getUserId());
                        }
                    }
                }
                handleChooseList();
            }else{
                isAllCheck = true;
                for(int i = 0; i < mMemberAdapter.getDataList().size(); i++){
                    ProjectMemberBean member = mMemberAdapter.getDataList().get(i);
                    if(!mChooseHashMap.containsKey(member.getUserId())){
                        mChooseHashMap.put(member.getUserId(), false);
                    }
                }
                handleChooseList();
            }
        }
    }

    /**处理已选的列表*/
    private void handleChooseList(){
        // chooseList is cleared before the null check. An early return therefore empties the
        // shared list but leaves the strip showing its last data.
        chooseList.clear();
        if(mMemberList == null || mMemberList.size() == 0){
            return;
        }
        // Walking mMemberList, not the map, keeps the picks in server order and skips ids with no
        // loaded member.
        for(int i = 0; i < mMemberList.size(); i++){
            if(mChooseHashMap.containsKey(mMemberList.get(i).getUserId())){
                chooseList.add(mMemberList.get(i));
            }
        }
        mSelectAdapter.setDataList(chooseList);

        isAllCheck = true;
        // Rows are marked checked from the map, and a single unchosen visible row clears
        // isAllCheck.
        for(int i = 0; i < mMemberAdapter.getDataList().size(); i++){
            if(mChooseHashMap.containsKey(mMemberAdapter.getDataList().get(i).getUserId())){
                mMemberAdapter.getDataList().get(i).setCheck(true);
            }else{
                mMemberAdapter.getDataList().get(i).setCheck(false);
                isAllCheck = false;
            }
        }

        // An empty visible list, for example from a search with no hits, would otherwise leave
        // isAllCheck true from the loop.
        if(mMemberAdapter.getItemCount() == 0){
            isAllCheck = false;
        }
        mMemberAdapter.notifyDataSetChanged();

        if(isAllCheck){
            ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_check));
        }else{
            ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_uncheck));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden if the focused EditText was not the target.
        // The event is still passed on, so the touch works as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds. The strict comparisons count a touch exactly on an edge as outside. Any other focus
     * returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (mEtSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the search box's window token, which hides the keyboard for the whole window
            // whatever view has focus.
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any queued callbacks so none run after the activity is gone; nulling the
            // handler marks it as unusable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 获取用户圈成员
     */
    private void getCurGroupMembers(boolean isLoadMore){

        // Requests page 1 with up to 1000 members in one call. The LiveData is observed with this
        // activity as owner, so updates stop when it is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getCurGroupMembers(sourceId, 1, 1000 )
                .observe(this, new Observer<BaseBean<List<GroupMemebrBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<GroupMemebrBean>> groupMemberBeanBaseBean) {
                        // A new list is built on each delivery. A null or empty response leaves an
                        // empty list, which the adapter then shows.
                        mMemberList = new ArrayList<>();
                        if (groupMemberBeanBaseBean != null && groupMemberBeanBaseBean.getContent() != null && groupMemberBeanBaseBean.getContent().size() > 0) {
                            for (int i = 0; i < groupMemberBeanBaseBean.getContent().size(); i++) {
                                // Null entries are skipped. The rest are copied into
                                // ProjectMemberBean using only user id, logo and real name.
                                if (groupMemberBeanBaseBean.getContent().get(i) != null) {
                                    ProjectMemberBean project = new ProjectMemberBean();
                                    project.setUserId(groupMemberBeanBaseBean.getContent().get(i).getUserID());
                                    project.setLogo(groupMemberBeanBaseBean.getContent().get(i).getLogo());
                                    project.setRealName(groupMemberBeanBaseBean.getContent().get(i).getRealName());

                                    mMemberList.add(project);
                                }
                            }
                        }
                        mMemberAdapter.setDatas(mMemberList);
                        // Applies the seeded or current picks to the freshly loaded rows.
                        handleChooseList();
                    }
                });
    }

    private void handleResult(){
        // Only the manager mode requires at least one pick; an executor list may be saved empty.
        if(type == TYPE_TASK_MANNAGER && chooseList.size() == 0){
            Toast.makeText(this, "请至少选择一个负责人", Toast.LENGTH_SHORT).show();
            return;
        }

        AddMemberEvent addMemberEvent = new AddMemberEvent(type, chooseList);
        // Hands the picks back through the event bus instead of a result intent.
        EventBus.getDefault().post(new HZeventBusObject(80005, "TEAM_ADD_TASK_EDIT", addMemberEvent));
        finish();
    }

    private void handleMembrResult(){
        // taskId is read from the intent on the first save only, then reused.
        if(taskId == null){
            taskId = getIntent().getStringExtra("taskId");
        }
        if(type == TYPE_TASK_MANNAGER_EDIT && chooseList.size() == 0){
            Toast.makeText(this, "请至少选择一个负责人", Toast.LENGTH_SHORT).show();
            return;
        }

        AddLabMemberBean labMemberBean = new AddLabMemberBean();
        // memberType is 2 for managers and 1 for executors, set both on the request and on each
        // member entry.
        labMemberBean.setMemberType(type == TYPE_TASK_MANNAGER_EDIT ? 2 : 1);
        labMemberBean.setSourceId(taskId);
        ArrayList<AddLabMemberBean.MemberBean> member = new ArrayList<>();
        // One entry per pick, each tagged with the task id and the same memberType. An empty
        // executor pick sends an empty memberVOS list.
        for (int i = 0; i < chooseList.size(); i++){
            AddLabMemberBean.MemberBean memberBean = new AddLabMemberBean.MemberBean();
            memberBean.setMemberId(chooseList.get(i).getUserId());
            memberBean.setMemberType(type == TYPE_TASK_MANNAGER_EDIT ? 2 : 1);
            memberBean.setSourceId(taskId);
            member.add(memberBean);
        }

        labMemberBean.setMemberVOS(member);
        Gson gson = new Gson();
        String string = gson.toJson(labMemberBean);
        // Gson serialises the bean, and the request body is sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), string);

        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .updateMembersLab(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {

                        // Success needs a non-null response whose content is exactly true.
                        // Otherwise the screen stays open and shows the server message, or the
                        // failure text when there is none.
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                            AddMemberEvent addMemberEvent = new AddMemberEvent(type, chooseList);
                            // The picks event goes first, then a refresh event with its own code,
                            // then the screen closes.
                            EventBus.getDefault().post(new HZeventBusObject(80005, "TEAM_ADD_TASK_EDIT", addMemberEvent));
                            Toast.makeText(TaskLabMemberMannageActivity.this, Util.getNetMsg(booleanBaseBean, "保存成功"), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new HZeventBusObject(80002, "TEAM_LAB_RESERARCH_TASK_RESFRSH"));
                            finish();
                        } else {
                            Toast.makeText(TaskLabMemberMannageActivity.this, Util.getNetMsg(booleanBaseBean, "保存失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
