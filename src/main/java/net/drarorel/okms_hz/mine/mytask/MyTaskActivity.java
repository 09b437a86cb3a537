/*
 * Lists the user's tasks fetched from the server, either flat in a RecyclerView or grouped by team
 * in an ExpandableListView, switched through a popup. Loading runs getMyGroups first, which fills
 * HZconfig's team list if it is empty. handleGroupList then puts an id-to-name map into
 * MyTaskAdapter, and getData requests page 1. handleData filters tasks by that map, drops ids
 * repeated across pages and feeds both adapters, so switching views needs no new request. Search,
 * pull-to-refresh, the error retry and a "RefreshProjectTask" event reset pageNo to 1, while
 * load-more advances it.
 */
package net.drarorel.okms_hz.mine.mytask;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.myproject.MyprojectFindWindow;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多我的任务
 */

public class MyTaskActivity extends MyBaseActivity {
    private Context mContext;
    private SmartRefreshLayout smr_find_document;
    private EditText et_search;//进行搜索
    private ImageView iv_clear;//清除进行搜索
    private ImageView iv_sort;
    private RecyclerView mRecyclerView;
    //当前页码
    private int pageNo = 1;
    //每页条数
    private int pageSize = 10;
    //历史记录
    String history = "";
    //搜索关键词
    private String keyWord = "";
    private boolean isSearch = false;
    //排序
    private String orderby = "Date Desc";
    //返回总数
    private int total;
    /**
     * Header and footer of the refresh layout, recolored by handleSortView to match whichever list
     * is showing.
     */
    private View smrFoot, smrHead;
    private MyTaskAdapter mMyTaskAdapter;
    /**
     * Every task kept so far across loaded pages, in arrival order; created lazily in handleData
     * and handed to MyTaskAdapter as its list.
     */
    private List<MyTaskBean> allData;
    /**
     * Ids already present in allData, used to skip a task that comes back on a later page; cleared
     * together with allData when page 1 is loaded.
     */
    private HashSet<String> mSetData;
    private TaskListAdapter mExTaskListAdapter;
    /**
     * Grouped view that handleSortView shows in place of mRecyclerView; both are fed from the same
     * allData on every load.
     */
    private ExpandableListView elvView;
    //0 列表显示 1 按团队分组显示
    private int type = 0;

    /**
     * Starts the screen with no extras; everything it shows is fetched after creation.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread for each posted event; only "RefreshProjectTask" acts, reloading
     * page 1 with the current keyword but without the refresh animation that getEmptyData plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject data) {
        if (data != null && data.msg != null) {
            if (TextUtils.equals(data.msg, "RefreshProjectTask")) {
                pageNo = 1;
                getData(pageNo, false, isSearch, orderby);
            }
        }
    }

    /**
     * Views must be bound before initData wires listeners and starts the first load; the
     * isRegistered check avoids EventBus rejecting a second registration of the same subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        baseHeader.setTitle("我的任务");
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        smr_find_document = (SmartRefreshLayout) findViewById(R.id.smr_find);
        et_search = (EditText) findViewById(R.id.et_find_search_list);
        iv_clear = (ImageView) findViewById(R.id.iv_search_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_find);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The clear button starts hidden; afterTextChanged later shows it or makes it INVISIBLE.
        iv_clear.setVisibility(View.GONE);
        iv_sort.setVisibility(View.VISIBLE);
        elvView = findViewById(R.id.elv_view);
        smrFoot = findViewById(R.id.smr_foot);
        smrHead = findViewById(R.id.smr_head);
    }

    /**
     * Both adapters are created and attached before any data arrives. The flat list is shown
     * first, getMyGroups starts the load, and handleGroupList fills the team map from a team list
     * already cached in HZconfig, if there is one.
     */
    private void initData() {
        mMyTaskAdapter = new MyTaskAdapter(this);
        mExTaskListAdapter = new TaskListAdapter(this);
        mRecyclerView.setAdapter(mMyTaskAdapter);
        //加载更多
        smr_find_document.setOnLoadMoreListener(refreshLayout -> {
            // More pages are requested only while the pages requested so far cover fewer items
            // than the server total; otherwise the footer is set to "no more data".
            if (pageNo * 50 < total) {
                // Example with total 120: after page 1, 50 < 120 loads page 2; after that 100 <
                // 120 loads page 3; then 150 is not below 120, so the next pull shows no more
                // data.
                pageNo++;
                getData(pageNo, false, isSearch, orderby);
            } else {
                if (smr_find_document != null) {
                    smr_find_document.finishLoadMoreWithNoMoreData();
                }
            }
        });
        //下拉刷新
        smr_find_document.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes handleData clear the kept tasks and ids before adding
                // the response.
                pageNo = 1;
                getData(pageNo, false, isSearch, orderby);
            }
        });
        initSortData();
        initSearch();
        mMyTaskAdapter.setOnItemClickListener(new MyTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyTaskBean myTaskBean) {
                toProductProject(myTaskBean);
            }

            @Override
            public void onItemMoreClick(MyTaskBean myTaskBean) {

            }
        });
        // Rows in the grouped view open the same task detail as rows in the flat list.
        elvView.setAdapter(mExTaskListAdapter);
        mExTaskListAdapter.setOnItemClickListener(new TaskListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyTaskBean myTaskBean) {
                toProductProject(myTaskBean);
            }

            @Override
            public void onItemMoreClick(MyTaskBean myTaskBean) {

            }
        });
        handleSortView(0);
        getMyGroups();
        handleGroupList();
    }

    /**
     * A search runs only on the keyboard's search action. Typing just toggles the clear button,
     * and emptying the field reloads without a keyword.
     */
    private void initSearch() {
        //搜索框回车输搜索操作
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //先隐藏键盘
                String s = et_search.getText().toString();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(
                                MyTaskActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // Blank input clears keyWord, so the request is sent with an empty search text.
                if (!TextUtils.isEmpty(s)) {
                    keyWord = s;
                } else {
                    keyWord = "";
                }
                // Goes through getMyGroups rather than getData so a missing team list is fetched
                // first; either path ends by loading page 1 with the refresh animation.
                getMyGroups();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
        //搜索框输入监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " resets the keyword and reloads
                // just as clearing the field does.
                if (s != null && s.toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    keyWord = "";
                    iv_clear.setVisibility(View.INVISIBLE);
                    getMyGroups();
                }
            }
        });
        // 清楚搜索框内容按钮点击
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which does the keyword reset and the
                // reload.
                et_search.setText("");
            }
        });
    }

    /**
     * Tells the base activity which view hosts its loading, error and no-data states.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying through getMyGroups also repeats a failed team fetch, not only the task page
        // request.
        getMyGroups();
    }

    /**
     * 联网获取任务列表数据
     */
    private void getData(int pageNo, boolean isScrollTop, boolean isSearch, String orderby) {
        // isScrollTop only plays the refresh animation; it does not call the refresh listener, so
        // no second request goes out. The request carries the page index, a fixed page size of 50
        // and keyWord; the isSearch and orderby arguments are not put into it.
        if (isScrollTop) {
            if (smr_find_document != null) {
                smr_find_document.autoRefreshAnimationOnly();
            }
        }
        Map<String, Object> param = new HashMap<>();
        param.put("pageIndex", pageNo);
        param.put("pageSize", 50);
        param.put("searchText", keyWord);
        LYDapis apis = RetrofitUtils.getInstance().createClass(LYDapis.class);
        apis.getAllMyTasks(param).observe(this, new Observer<BaseBean<List<MyTaskBean>>>() {
            @Override
            public void onChanged(BaseBean<List<MyTaskBean>> listBaseBean) {
                // The loading view and both refresh indicators are closed before the result is
                // checked, so a failed request leaves no spinner running.
                dismissMyLoading();
                smr_find_document.finishRefresh();
                smr_find_document.finishLoadMore();
                // A null response or null content shows the error view and leaves the current list
                // and total as they were.
                if (listBaseBean == null || listBaseBean.getContent() == null) {
                    showMyLoadingError();
                } else {
                    // total is what the load-more listener compares against pageNo * 50.
                    total = listBaseBean.getTotal();
                    handleData(listBaseBean.getContent());
                    // allData is non-null after handleData; it is empty when no task passed the
                    // team filter, for example when the team map is empty.
                    if (allData.size() == 0) {
                        showMyLoadingNoData();
                    }
                }
            }
        });
    }

    /**
     * Only tasks whose teamId is a key in the adapter's team map are kept, so tasks from teams
     * missing from HZconfig never appear. The field pageNo, not a parameter, decides whether
     * earlier pages are discarded.
     */
    private void handleData(List<MyTaskBean> cData) {
        List<MyTaskBean> fList = new ArrayList<>();
        HashMap<String, String> teamNameHashMap = mMyTaskAdapter.getTeamNameHashMap();
        if (teamNameHashMap != null) {
            for (int i = 0; i < cData.size(); i++) {
                if (mMyTaskAdapter.getTeamNameHashMap().containsKey(cData.get(i).getTeamId())) {
                    fList.add(cData.get(i));
                }
            }
        } else {
            fList.addAll(cData);
        }
        if (allData == null) {
            allData = new ArrayList<>();
        }
        if (mSetData == null) {
            mSetData = new HashSet<>();
        }
        // Page 1 replaces everything kept so far; later pages only append.
        if (pageNo == 1) {
            allData.clear();
            mSetData.clear();
        }
        // If page 2 returns a task already kept from page 1, it is skipped and stays at its first
        // position.
        for (int i = 0; i < fList.size(); i++) {
            if (!mSetData.contains(fList.get(i).getId())) {
                allData.add(fList.get(i));
                mSetData.add(fList.get(i).getId());
            }
        }
        mMyTaskAdapter.setData(allData);

        // Groups follow the order of first occurrence: teams A, B, A give group A with tasks 1 and
        // 3, then group B with task 2. hashMap holds each team id's index in taskList.
        HashMap<String, Integer> hashMap = new HashMap<>();
        List<MyTaskListBean> taskList = new ArrayList<>();
        //按团队分组
        for (int i = 0; i < allData.size(); i++) {
            if (!hashMap.containsKey(allData.get(i).getTeamId())) {
                MyTaskListBean myTaskListBean = new MyTaskListBean();
                myTaskListBean.setId(allData.get(i).getTeamId());
                // The group title comes from the same team map that filtered the tasks.
                myTaskListBean.setName(mMyTaskAdapter.getTeamNameHashMap().get(allData.get(i).getTeamId()));
                myTaskListBean.setDatalist(new ArrayList<>());
                myTaskListBean.getDatalist().add(allData.get(i));
                taskList.add(myTaskListBean);
                hashMap.put(allData.get(i).getTeamId(), taskList.size() - 1);
            } else {
                taskList.get(hashMap.get(allData.get(i).getTeamId())).getDatalist().add(allData.get(i));
            }
        }
        mExTaskListAdapter.setData(taskList);
    }

    /**
     * The popup's checked entry is derived from the icon currently shown, by comparing drawable
     * constant states: the check icon marks entry 0 and the group icon marks entry 2. The popup is
     * anchored below the sort icon, shifted 260 pixels left.
     */
    private void initSortData() {
        iv_sort.setOnClickListener(v -> {
            MyprojectFindWindow mMyWindow = new MyprojectFindWindow(this);
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.icon_task_check).getConstantState()) {
                mMyWindow.setChecked(0);
            }
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.icon_task_group).getConstantState()) {
                mMyWindow.setChecked(2);
            }
            mMyWindow.setCheckVisVible(true);
            mMyWindow.showAsDropDown(iv_sort, -260, 0);
            // Position 0 switches to the flat list and position 2 to the grouped list; any other
            // position changes nothing.
            mMyWindow.setOnItemClickListener(position -> {
                switch (position) {
                    case 0:
                        iv_sort.setImageResource(R.drawable.icon_task_check);
                        handleSortView(0);
                        break;
                    case 2:
                        iv_sort.setImageResource(R.drawable.icon_task_group);
                        handleSortView(1);
                        break;
                    default:
                        break;
                }
            });
        });
    }

    /**
     * 触摸屏幕外时，隐藏键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, and the event is always passed on, so hiding the
        // keyboard never swallows the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its window
     * bounds. Any other focused view, or no focus at all, gives false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For a
            // field at left 20 with width 300, x 150 is inside, while x 20 or x 320 hides the
            // keyboard.
            return !(event.getX() > left)
                    || !(event.getX() < right)
                    || !(event.getY() > top)
                    || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard() {
        // Uses the search field's window token whichever EditText had focus.
        if (et_search != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
    }

    /**
     * Changes only visibility and colors, since both adapters already hold the current data;
     * INVISIBLE keeps the hidden list's layout space.
     */
    private void handleSortView(int type) {
        this.type = type;
        if (type == 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            elvView.setVisibility(View.INVISIBLE);
            smrFoot.setBackgroundColor(getResources().getColor(R.color.color_f6f7f8));
            smrHead.setBackgroundColor(getResources().getColor(R.color.color_f6f7f8));
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            elvView.setVisibility(View.VISIBLE);
            smrFoot.setBackgroundColor(getResources().getColor(R.color.white));
            smrHead.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 跳转至任务详情
     *
     * @param myTaskBean
     */
    private void toProductProject(MyTaskBean myTaskBean) {
        // Only name, end time, id, project id and description are copied into the entity that
        // TaskDetailActivity receives; the project name and manage flag are passed separately.
        StageTaskBean.StagesEntity.TasksVOSEntity bean = new StageTaskBean.StagesEntity.TasksVOSEntity();

        bean.setName(myTaskBean.getName());
        bean.setEndTime(myTaskBean.getEndTime());
        bean.setId(myTaskBean.getId());
        bean.setProjectId(myTaskBean.getProjectId());
        bean.setDescription(myTaskBean.getDescription());
        TaskDetailActivity.startActivity(this,
                myTaskBean.getProjectName(),
                myTaskBean.isCanManage(),
                bean,
                0);
    }

    /**
     * Rebuilds the id-to-name map from the cached team list, where a repeated id keeps the last
     * name. Setting it rebinds the flat list's team labels. It does nothing while the cache is
     * null.
     */
    private void handleGroupList() {
        if (HZconfig.getInstance().getTeamGroupList() != null) {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < HZconfig.getInstance().getTeamGroupList().size(); i++) {
                map.put(HZconfig.getInstance().getTeamGroupList().get(i).getID(), HZconfig.getInstance().getTeamGroupList().get(i).getName());
            }
            mMyTaskAdapter.setTeamNameHashMap(map);
        }
    }

    /**
     * Fetches teams only when the cached list is null or empty; otherwise it goes straight to
     * loading page 1.
     */
    private void getMyGroups() {
        if (HZconfig.getInstance().getTeamGroupList() == null || HZconfig.getInstance().getTeamGroupList().size() == 0) {
            String userId = HZconfig.getInstance().user.getUserId();
            LYDapis apis = RetrofitUtils.getInstance().createClass(LYDapis.class);
            apis.getMyGroups(userId).observe(this, new Observer<BaseBean<List<MyGroupsBean>>>() {
                @Override
                public void onChanged(BaseBean<List<MyGroupsBean>> listBaseBean) {
                    dismissMyLoading();
                    // A successful but empty team list shows the no-data view and stops, since no
                    // task could pass the team filter anyway.
                    if (listBaseBean != null && listBaseBean.isSuccess() && (listBaseBean.getContent() == null || listBaseBean.getContent().size() == 0)) {
                        showMyLoadingNoData();
                        return;
                    }
                    if (listBaseBean == null || listBaseBean.getContent() == null) {
                        showMyLoadingError();
                        return;
                    } else {
                        // The cache and the map must be set before getEmptyData, so that
                        // handleData filters against the newly fetched teams.
                        HZconfig.getInstance().setTeamGroupList(listBaseBean.getContent());
                        //生成团队名称映射
                        handleGroupList();
                        getEmptyData();
                    }
                }
            });
        } else {
            getEmptyData();
        }
    }

    /**
     * Resets to page 1 with the refresh animation; the response then replaces the current list in
     * handleData.
     */
    private void getEmptyData() {
        pageNo = 1;
        getData(pageNo, true, isSearch, orderby);
    }
}
