/*
 * Shows the signed-in user's projects, either as a flat list or grouped by team, with a keyword
 * search and pull-to-refresh and load-more paging. Loading always starts in getMyGroups: it
 * fetches the user's teams when none are cached in HZconfig and otherwise goes straight to
 * getEmptyData, which reloads page 1 through getData. handleData keeps only projects whose source
 * id is a known team and drops ids already shown. It then feeds the same rows to both adapters, so
 * switching views needs no new request. The keyword, page number and server total are held in
 * fields that the refresh, load-more and search listeners all share.
 */
package net.drarorel.okms_hz.mine.myproject;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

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
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

/**
 * handleSortView chooses which of the two views is visible; search and refresh reload both views
 * in every case.
 */
public class MyProjectActivity extends MyBaseActivity {
    private SmartRefreshLayout smr_find_document;
    private List<SearchProjectModel> allData;
    private Context mContext;
    private EditText et_search;
    private RecyclerView mRecyclerView;
    private HashSet<String> mSetData;
    private MyProjetAdapter mMyProjetAdapter;
    /**
     * Row count reported by the server in the last response; load-more compares it with the rows
     * already requested.
     */
    private int total;
    private int pageNo = 1;
    private int pageSize = 10;
    String history = "";
    private ImageView iv_sort;
    /**
     * Sent as searchText on every page request; an empty string is sent when there is no search.
     */
    private String keyWord = "";
    private boolean isSearch = false;
    private String orderby = "Date Desc";
    private ExpandableListView elvView;
    private ProjectListAdapter mExProjectListAdapter;
    /**
     * 0 while the flat list is shown, 1 while the grouped list is shown, as set by handleSortView.
     */
    private int type = 0;
    private ImageView iv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        baseHeader.setTitle("我的项目");
        initView();
        initData();
        findViewById(R.id.ll_content).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 启动当前Activity的入口
     *
     * @param context
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyProjectActivity.class));
    }

    private void initView() {
        smr_find_document = (SmartRefreshLayout) findViewById(R.id.smr_find);
        et_search = (EditText) findViewById(R.id.et_find_search_list);
        iv_clear = (ImageView) findViewById(R.id.iv_search_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_find);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        iv_clear.setVisibility(View.GONE);
        iv_sort.setVisibility(View.VISIBLE);
        elvView = (ExpandableListView) findViewById(R.id.elv_view);
    }

    private void initData() {
        mMyProjetAdapter = new MyProjetAdapter(this);
        mExProjectListAdapter = new ProjectListAdapter(this);
        mRecyclerView.setAdapter(mMyProjetAdapter);
        // Another page is requested only while the pages already requested cover fewer rows than
        // the server total; otherwise the footer switches to "no more data".
        smr_find_document.setOnLoadMoreListener(refreshlayout -> {
            // Requests use 50 rows per page, so with total 120 the checks are 50 < 120 (load page
            // 2), 100 < 120 (load page 3), then 150 >= 120 (no more data).
            if (pageNo * 50 < total) {
                pageNo++;
                getData(pageNo, false, isSearch, orderby);
            } else {
                if (smr_find_document != null) {
                    smr_find_document.finishLoadMoreWithNoMoreData();
                }
            }
        });

        //刷新监听
        smr_find_document.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes handleData clear the accumulated rows and seen ids
                // before adding the new page.
                pageNo = 1;
                getData(pageNo, false, isSearch, orderby);
            }
        });
        initSortData();
        initSearch();

        mMyProjetAdapter.setOnItemClickListener(new MyProjetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchProjectModel item) {
                toProductProject(item);
            }

            @Override
            public void onItemMoreClick(SearchProjectModel item) {
            }
        });

        elvView.setAdapter(mExProjectListAdapter);
        mExProjectListAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchProjectModel item) {
                toProductProject(item);
            }

            @Override
            public void onItemMoreClick(SearchProjectModel item) {
            }
        });
        // Starts on the flat list. getMyGroups then either fetches the teams or loads page 1 at
        // once, and handleGroupList fills the team-name map from any cached team list.
        handleSortView(0);
        getMyGroups();
        handleGroupList();
    }

    /**
     * 项目列表搜索
     */
    private void initSearch() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; typing alone just shows the
                // clear icon.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A blank field stores an empty keyword. getMyGroups then reloads from page 1
                    // with that keyword.
                    if (!TextUtils.isEmpty(keyword)) {
                        keyWord = keyword;
                    } else {
                        keyWord = "";
                    }
                    getMyGroups();
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. Emptying the field therefore clears the
                // keyword and reloads the unfiltered list without pressing search.
                if (s != null && s.toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    keyWord = "";
                    iv_clear.setVisibility(View.INVISIBLE);
                    getMyGroups();
                }
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which does the clearing and the
                // reload.
                et_search.setText("");
                return;
            }
        });
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying from the error view repeats the whole chain, so a failed team fetch is also
        // retried.
        getMyGroups();
    }

    private void getData(int pageNo, boolean showLoad, boolean isSearch, String orderby) {
        // Only the refresh animation is played here; the request below is sent the same way
        // whether or not it plays.
        if (showLoad && smr_find_document != null) {
            smr_find_document.autoRefreshAnimationOnly();
        }

        Map<String, Object> parmarMap = new HashMap<>();
        parmarMap.put("pageIndex", pageNo);
        // Fixed at 50 rows, matching the pageNo * 50 check in the load-more listener.
        parmarMap.put("pageSize", 50);
        parmarMap.put("searchText", keyWord);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getSearchProjectData(parmarMap).observe(this, new Observer<BaseBean<List<SearchProjectModel>>>() {
            @Override
            public void onChanged(BaseBean<List<SearchProjectModel>> baseBean) {
                dismissMyLoading();
                // Both indicators are finished on every response because the same callback serves
                // refresh and load-more.
                smr_find_document.finishRefresh();
                smr_find_document.finishLoadMore();
                if (baseBean != null && baseBean.getContent() != null) {
                    total = baseBean.getTotal();
                    handleData(baseBean.getContent());
                    // The no-data view is also shown when the server returned rows but none
                    // belonged to a known team.
                    if (allData.size() == 0) {
                        showMyLoadingNoData();
                    }
                } else {
                    showMyLoadingNoData();
                }
            }
        });
    }

    private void handleData(List<SearchProjectModel> content) {
        List<SearchProjectModel> newContent = new ArrayList<>();
        // Keeps only projects whose sourceId is a key in the team-name map. For example, with
        // teams {T1, T2}, rows from T1, T3 and T2 become the T1 and T2 rows.
        if (mMyProjetAdapter.getTeamNameHashMap() != null) {
            for (int i = 0; i < content.size(); i++) {
                if (mMyProjetAdapter.getTeamNameHashMap().containsKey(content.get(i).getSourceId())) {
                    newContent.add(content.get(i));
                }
            }
        } else {
            newContent.addAll(content);
        }
        if (allData == null) {
            allData = new ArrayList<>();
        }
        if (mSetData == null) {
            mSetData = new HashSet<>();
        }
        // Reads the field, which matches the page just requested because every getData call passes
        // the field.
        if (pageNo == 1) {
            allData.clear();
            mSetData.clear();
        }

        for (int i = 0; i < newContent.size(); i++) {
            // Project ids already shown are skipped, so a row repeated across pages appears once.
            if (!mSetData.contains(newContent.get(i).getId())) {

                allData.add(newContent.get(i));
                mSetData.add(newContent.get(i).getId());
            }
        }
        mMyProjetAdapter.setData(allData);

        // The map links each sourceId to its group's index in list, so groups keep the order in
        // which their team first appears. Source ids A, B, A give [A: {row1, row3}, B: {row2}].
        HashMap<String, Integer> map = new HashMap<>();
        List<MyProjectBean> list = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            if (!map.containsKey(allData.get(i).getSourceId())) {
                MyProjectBean myProjectBean = new MyProjectBean();
                myProjectBean.setId(allData.get(i).getSourceId());
                // After the filter above, every sourceId here is a key in the team map, so the
                // group takes that team's name.
                myProjectBean.setName(mMyProjetAdapter.getTeamNameHashMap().get(allData.get(i).getSourceId()));
                myProjectBean.setDatalist(new ArrayList<SearchProjectModel>());
                myProjectBean.getDatalist().add(allData.get(i));
                list.add(myProjectBean);
                map.put(allData.get(i).getSourceId(), list.size() - 1);
            } else {
                list.get(map.get(allData.get(i).getSourceId())).getDatalist().add(allData.get(i));
            }
        }
        mExProjectListAdapter.setData(list);
    }

    private void initSortData() {
        iv_sort.setOnClickListener(v -> {
            MyprojectFindWindow mFindWindow = new MyprojectFindWindow(this);
            // Compares the current icon's constant state with each sort icon to pre-check the
            // popup entry that matches the current view.
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.icon_task_check).getConstantState()) {
                mFindWindow.setChecked(0);
            }
            if (iv_sort.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.icon_task_group).getConstantState()) {
                mFindWindow.setChecked(2);
            }
            mFindWindow.setCheckVisVible(true);
            // Shifts the popup 260 pixels to the left of the sort icon.
            mFindWindow.showAsDropDown(iv_sort, -260, 0);
            // Popup position 0 selects the flat list and position 2 the grouped list; other
            // positions change nothing.
            mFindWindow.setOnItemClickListener(position -> {
                switch (position) {
                    case 0:
                        iv_sort.setImageResource(R.drawable.icon_task_check);
                        handleSortView(0);
                        break;
                    case 2:
                        iv_sort.setImageResource(R.drawable.icon_task_group);
                        handleSortView(1);
                        break;
                }
            });
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, before the event goes on to the normal dispatch, so the
        // touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前获得了焦点的控件
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 关闭软键盘
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // 判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0};
            // 获取焦点控件所在位置的左、右、上、下坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive, so a touch exactly on the field's border counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 当软键盘已展示再次点击输入控件不隐藏键盘
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard() {
        if (et_search != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The search field's window token is used whichever EditText has focus.
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
    }

    private void handleSortView(int position) {
        type = position;
        if (position == 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's layout space.
            elvView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            elvView.setVisibility(View.VISIBLE);
        }
    }

    private void toProductProject(SearchProjectModel item) {
        // Only the id and name come from the project; the other fields get fixed placeholder
        // values.
        TeamPageProjectBean teamPageProjectBean = new TeamPageProjectBean();
        teamPageProjectBean.setId(item.getId());
        teamPageProjectBean.setCanManage(false);
        teamPageProjectBean.setDescription("");
        teamPageProjectBean.setMemberCount(1);
        teamPageProjectBean.setName(item.getName());
        teamPageProjectBean.setProjectLeaders(new ArrayList<>());
        ProductProjectActivity.startActivity(this, teamPageProjectBean);
    }

    /**
     * 从第一页重新加载项目列表
     */
    private void getEmptyData() {
        pageNo = 1;
        getData(1, true, isSearch, orderby);
    }

    /**
     * Builds a team id to name map from the cached team list; if two teams share an id, the later
     * one wins.
     */
    private void handleGroupList() {
        if (HZconfig.getInstance().getTeamGroupList() != null) {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < HZconfig.getInstance().getTeamGroupList().size(); i++) {
                map.put(HZconfig.getInstance().getTeamGroupList().get(i).getID(), HZconfig.getInstance().getTeamGroupList().get(i).getName());
            }
            mMyProjetAdapter.setTeamNameHashMap(map);
        }
    }

    /**
     * 获取用户加入的团队列表
     */
    private void getMyGroups() {
        // Teams are fetched only when none are cached; a cached list is reused for every later
        // search and refresh.
        if (HZconfig.getInstance().getTeamGroupList() == null || HZconfig.getInstance().getTeamGroupList().size() == 0) {
            String userId = HZconfig.getInstance().user.getUserId();
            RetrofitUtils.getInstance().createClass(LYDapis.class).getMyGroups(userId).observe(this, new Observer<BaseBean<List<MyGroupsBean>>>() {
                @Override
                public void onChanged(BaseBean<List<MyGroupsBean>> baseBean) {
                    dismissMyLoading();
                    // A successful reply with no teams shows the no-data view without loading
                    // projects, since no project could pass the team filter.
                    if (baseBean != null && baseBean.isSuccess() && (baseBean.getContent() == null || baseBean.getContent().size() == 0)) {
                        showMyLoadingNoData();
                    } else if (baseBean != null && baseBean.getContent() != null) {
                        HZconfig.getInstance().setTeamGroupList(baseBean.getContent());
                        handleGroupList();
                        getEmptyData();
                    } else {
                        // A null reply, or a failed reply without content, shows the error view.
                        showMyLoadingError();
                    }
                }
            });
        } else {
            getEmptyData();
        }
    }
}
