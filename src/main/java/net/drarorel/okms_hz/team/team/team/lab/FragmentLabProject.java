/*
 * Lists a group's projects as two paged sections in one RecyclerView: in-progress or completed
 * projects (TYPE_ONE) and archived projects (TYPE_TWO), for the group held in the inherited
 * chooseMyGroup. getPageProjects fetches one page of one section and merges it into listOne or
 * listTwo, skipping ids it already holds. It then passes both lists to the adapter, each with a
 * flag saying whether the list already holds the server's total. NetOne and NetTwo track each
 * section's request state, so the shared loading view shows an error if either request fails, and
 * an empty state only when both succeed with no rows. Pull-to-refresh, EventBus messages and
 * successful archive, unarchive or delete actions restart both sections at page 1.
 */
package net.drarorel.okms_hz.team.team.team.lab;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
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
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.task.ProjectSettingsActivity;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.lab.adapter.TeamLabMannagementAdapter;
import net.drarorel.okms_hz.utils.widgets.loading.BaseLoadingView;
import net.drarorel.okms_hz.utils.widgets.loading.LoadingStateManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentLabProject extends FragmentTeam {
    private RecyclerView mRecyclerView;
    private TeamLabMannagementAdapter adapter;
    /**
     * Archived projects in server order, kept free of duplicate ids through listTwoSet; a page 1
     * response replaces the contents and later pages append to them.
     */
    private List<TeamPageProjectBean> listTwo=new ArrayList<>();
    /**
     * In-progress or completed projects, handled the same way as listTwo but paired with
     * listOneSet.
     */
    private List<TeamPageProjectBean> listOne=new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request for each section; incremented after each successful response and reset
     * to 1 by every refresh path, while load-more derives its page from the list size instead.
     */
    private int pageNoOne=1;
    private int pageNoTwo=1;
    /**
     * Request state per section: 0 while a request is pending (set at the start of
     * getPageProjects), 1 after a response with content or when cached items are shown, 2 after a
     * null response; showLabError and showLabNoData read both together.
     */
    private int NetOne=0;
    private int NetTwo=0;
    private int pageSize=10;
    private Context mContext;
    /**
     * Server-reported totals from the latest response; they stay 0 until the first one arrives, so
     * an empty list compares equal to its total at first.
     */
    private int totalOne;
    private int totalTwo;
    /**
     * Ids already added to listOne and listTwo; created on the first response and cleared together
     * with their list whenever a page 1 response arrives.
     */
    private HashSet<String> listOneSet;
    private HashSet<String> listTwoSet;
    /**
     * Keeps the context for the layout manager, the adapter and activity launches, all of which
     * are created later in initView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Section identifiers passed to getPageProjects and returned by the adapter callbacks;
     * getPageProjects requests the recycled status for any other value.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;


    /**
     * onStart can run several times on one instance, so registration is guarded against
     * registering twice; unregistering happens only in onDestroy, so events still arrive while the
     * fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, because it touches the lists and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        // A general refresh empties both lists first, so getData finds nothing cached and fetches
        // page 1 of each section with the animation.
        if (event != null && event.msg != null && TextUtils.equals(event.msg, "REFRSH_PROJECT_TEAM_MANNAGE")) {
            listOne.clear();
            listTwo.clear();
            pageNoTwo=1;
            pageNoOne=1;
            getData();
        }
        else if (event != null && event.msg != null && TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT") && event.obj != null&&event.obj instanceof String&&TextUtils.equals(this.getClass().getName(),
                (String) event.obj)) {
            // The targeted refresh applies only when its payload equals this class's name and the
            // adapter currently has no rows, so a section that already shows content is left
            // alone.
            if (adapter != null && adapter.getItemCount() == 0) {
                listOne.clear();
                listTwo.clear();
                pageNoTwo = 1;
                pageNoOne = 1;
                getData();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_lab_project_v1;
    }

    @Override
    protected void initView(View inflate) {
        mSmartRefreshLayout = inflate.findViewById(R.id.smr_find_lesson);
        mRecyclerView = inflate.findViewById(R.id.rv_find_lesson);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeamLabMannagementAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads page 1 of both sections without the auto animation, since the
        // gesture already shows the header; each response then finishes the refresh.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNoTwo = 1;
                getPageProjects(pageNoTwo, pageSize, TYPE_TWO, false);
                pageNoOne = 1;
                getPageProjects(pageNoOne, pageSize, TYPE_ONE, false);
            }
        });
        // Further pages are requested through the adapter's onLoadMoreClick callback, not through
        // the layout's load-more gesture.
        mSmartRefreshLayout.setEnableLoadMore(false);
        setAdapterListener();
        // After a 100 ms delay, tints the background of the loading view registered for
        // getMyLoadingView; nothing happens if no such view exists.
        getMyHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseLoadingView loadingView=LoadingStateManager.getInstance().getLoadingView(getMyLoadingView());
                if (loadingView != null)
                    loadingView.setDefaultBackGroud(mActivity.getResources().getColor(R.color.color_f6f7f8));
            }
        }, 100);

    }

    /**
     * Tapping a row opens the project, the more button opens the bottom sheet that matches the
     * row's section, and load-more fetches the next page of that section only.
     */
    private void setAdapterListener() {
        adapter.setOnItemClickListener(new TeamLabMannagementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeamPageProjectBean data) {
                ProductProjectActivity.startActivity(mContext,data);
            }

            @Override
            public void onItemMoreClick(TeamPageProjectBean data, int type) {
                if (type == TYPE_ONE) {
                    showBottomDialogOne(data);
                } else if (type == TYPE_TWO) {
                    showBottomDialogTwo(data);
                }
            }

            @Override
            public void onLoadMoreClick(int type) {
                if(type == TYPE_ONE) {
                    // The page comes from the items already held, not from pageNoOne: with
                    // pageSize 10 and 20 items this requests page 3. With 25 items, 25 / 10 + 1 is
                    // also 3, so page 3 is fetched again and the id set drops the five items
                    // already held.
                    pageNoOne = listOne.size() / pageSize + 1;
                    getPageProjects(pageNoOne, pageSize, TYPE_ONE, false);

                }
                else if(type==TYPE_TWO){
                    pageNoTwo = listTwo.size() / pageSize + 1;
                    getPageProjects(pageNoTwo, pageSize, TYPE_TWO, false);
                }
            }
        });
    }

    @Override
    protected void initData(Context context) {

    }


    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    /**
     * Retrying from the error view runs getData, which fetches only sections that are still empty.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        getData();
    }

    /**
     * 加载项目数据
     */
    private void getData() {
        // Hides the loading view, then handles each section on its own: if it holds items, it is
        // shown again and marked loaded (state 1); if it is empty, page 1 is fetched with the
        // animation. For example, when only listTwo is cached, only the first section goes to the
        // network.
        dismissMyLoading();
        if (listTwo.size() > 0) {
            adapter.setData(listOne, totalOne==listOne.size(), listTwo, totalTwo == listTwo.size());
            NetTwo = 1;
        } else {
            pageNoTwo = 1;
            getPageProjects(pageNoTwo, pageSize, TYPE_TWO, true);
        }
        if (listOne.size() > 0) {
            adapter.setData(listOne, totalOne==listOne.size(),listTwo, totalTwo == listTwo.size());
            NetOne = 1;
        } else {
            pageNoOne = 1;
            getPageProjects(pageNoOne, pageSize, TYPE_ONE, true);
        }
    }

    /**
     * 获取项目列表数据
     * @param pageNo
     * @param pageSize
     * @param finalType 1：进行中/已完成的项目 2：已归档的项目 其他：回收站的项目
     * @param isAuto 是否显示刷新动画
     */
    private void getPageProjects(int pageNo, int pageSize, final int finalType, boolean isAuto) {
        // Marks the section pending first, so showLabNoData cannot report an empty state while
        // this request is in flight. Without a selected group no request is sent: the refresh is
        // finished, the error view is shown, and the state stays 0.
        if (finalType == TYPE_ONE){
            NetOne = 0;
        }else {
            NetTwo = 0;
        }
        if(chooseMyGroup == null){
            if(mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
            showMyLoadingError();
            return;
        }
        // autoRefreshAnimationOnly plays only the header animation and does not call the refresh
        // listener, so no second request is started.
        if(isAuto){
            if(mSmartRefreshLayout != null) {
                mSmartRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        // Maps the section to a server status: TYPE_ONE to processing/completed, TYPE_TWO to
        // archived, and any other value to recycled; every branch overwrites the initial value.
        String type = "PROCESSING_COMPELETED";
        if (finalType == TYPE_ONE){
            type = "PROCESSING_COMPELETED";
        }else if(finalType == TYPE_TWO){
            type = "ARCHIVED";
        }else {
            type = "RECYCLED";
        }
        // The observer is bound to this fragment's lifecycle, so LiveData delivers responses only
        // while the fragment is active and drops the observer when the fragment is destroyed.
        LiveData<BaseBean<List<TeamPageProjectBean>>> liveData = RetrofitUtils.getInstance().createClass(LYDapis.class).getPageProjects(type, "", chooseMyGroup.getID(), pageNo, pageSize);
        liveData.observe(this, new Observer<BaseBean<List<TeamPageProjectBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TeamPageProjectBean>> listBaseBean) {
                // Both finish calls run on every response, whatever the outcome, so the header
                // stops whichever way the request was started.
                if(mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                if(listOneSet==null){
                    listOneSet=new HashSet<>();
                }
                if(listTwoSet==null){
                    listTwoSet=new HashSet<>();
                }

                // On page 1 the list and its id set are emptied before the result is checked, so a
                // refresh replaces a section instead of appending to it; pageNo here is the
                // argument captured for this request, not the field.
                if (pageNo == 1) {
                    if (finalType == TYPE_ONE){
                        listOne.clear();
                        listOneSet.clear();
                    }
                    else if (finalType == TYPE_TWO){
                        listTwo.clear();
                        listTwoSet.clear();
                    }
                }
                dismissLabloading();
                // A response counts as a success when it and its content are non-null; an empty
                // content list still succeeds and marks the section loaded.
                if(listBaseBean != null && listBaseBean.getContent() != null){
                    if(finalType == TYPE_TWO){
                        NetTwo = 1;
                        pageNoTwo++;
                        totalTwo = listBaseBean.getTotal();
                        for (int i = 0; i <listBaseBean.getContent().size() ; i++) {
                            // Items whose id is already present are skipped, which absorbs
                            // overlapping pages after load-more recomputes the page number.
                            if (!listTwoSet.contains(listBaseBean.getContent().get(i).getId())){
                                listTwo.add(listBaseBean.getContent().get(i));
                                listTwoSet.add(listBaseBean.getContent().get(i).getId());
                            }

                        }
                        // Both lists are always passed together; each flag is true when the list
                        // size equals the server total, for example a total of 12 with 12 items
                        // held.
                        adapter.setData(listOne, totalOne==listOne.size(), listTwo,totalTwo == listTwo.size());
                    } else if(finalType == TYPE_ONE){
                        NetOne =1;
                        pageNoOne++;
                        totalOne = listBaseBean.getTotal();
                        for (int i = 0; i <listBaseBean.getContent().size() ; i++) {
                            if (!listOneSet.contains(listBaseBean.getContent().get(i).getId())){
                                listOne.add(listBaseBean.getContent().get(i));
                                listOneSet.add(listBaseBean.getContent().get(i).getId());
                            }

                        }
                        adapter.setData(listOne,totalOne==listOne.size(), listTwo,totalTwo == listTwo.size());
                    }
                    // Shows the empty state only when both sections have succeeded and the adapter
                    // has no rows; while the other section is still pending, nothing changes.
                    showLabNoData();
                } else {
                    // Only this section is marked failed (2), but showLabError then shows the
                    // error view for the whole fragment while either section stays in that state.
                    if (finalType == TYPE_TWO){
                        NetTwo = 2;
                    }else if (finalType == TYPE_ONE){
                        NetOne = 2;
                    }
                    showLabError();
                }
            }
        });
    }



    /**
     * Hides the shared loading view; called on every response, whether it succeeds or fails.
     */
    private void dismissLabloading() {
        dismissMyLoading();
    }

    /**
     * Shows the error view and returns true when either section's last request failed; when
     * neither has failed, the view is left as it is.
     */
    private boolean showLabError() {
        if(NetOne == 2 || NetTwo == 2){
            showMyLoadingError();
            return true;
        }else{
            return false;
        }
    }

    /**
     * The adapter null check covers calls that arrive before initView has created the adapter.
     */
    private boolean showLabNoData() {
        if(adapter != null && NetOne==1&&NetTwo==1&&adapter.getItemCount() == 0){
            showMyLoadingNoData();
            return true;
        }
        return false;
    }


    /**
     * Builds the bottom sheet for an in-progress or completed project. Settings is always offered,
     * while archive and delete are added only for manageable projects. Item types 0, 1 and 2
     * select the action in the click listener, which checks isCanManage again before archiving or
     * deleting.
     */
    private void showBottomDialogOne(TeamPageProjectBean data) {

        List<BottomDialogListModel> models = new ArrayList<>();

        BottomDialogListModel oneModel = new BottomDialogListModel();
        oneModel.setItemName("项目设置");
        oneModel.setItemImg(R.drawable.team_project_set);
        oneModel.setType(0);

        BottomDialogListModel twoModel = new BottomDialogListModel();
        twoModel.setItemImg(R.drawable.team_project_archive);
        twoModel.setItemName("归档项目");
        twoModel.setType(1);

        BottomDialogListModel threeModel = new BottomDialogListModel();
        threeModel.setItemName("删除项目");
        threeModel.setItemImg(R.drawable.team_project_delete);
        threeModel.setType(2);

        models.add(oneModel);
        if(data.isCanManage()){
            models.add(twoModel);
            models.add(threeModel);
        }


        BottomListDilog bottomListDilog = new BottomListDilog(context, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                switch (type) {
                    case 0:
                        ProjectSettingsActivity.startActivity(mActivity,data);
                        break;
                    case 1:
                        if(!data.isCanManage()){
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showArchiveDialog(data);
                        break;
                    case 2:
                        if(!data.isCanManage()){
                            Toast.makeText(mActivity,mActivity.getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelDialog(data, TYPE_ONE);
                        break;
                }
            }

        });
        bottomListDilog.show();
    }

    /**
     * 列表item更多操作
     * @param data
     */
    private void showBottomDialogTwo(TeamPageProjectBean data) {

        // Same sheet as showBottomDialogOne but for an archived project, with unarchive in place
        // of archive and TYPE_TWO passed to the delete flow.
        List<BottomDialogListModel> models = new ArrayList<>();

        BottomDialogListModel oneModel = new BottomDialogListModel();
        oneModel.setItemName("项目设置");
        oneModel.setItemImg(R.drawable.team_project_set);
        oneModel.setType(0);

        BottomDialogListModel twoModel = new BottomDialogListModel();
        twoModel.setItemImg(R.drawable.team_project_cancel);
        twoModel.setItemName("取消归档项目");
        twoModel.setType(1);

        BottomDialogListModel threeModel = new BottomDialogListModel();
        threeModel.setItemName("删除项目");
        threeModel.setItemImg(R.drawable.team_project_delete);
        threeModel.setType(2);

        models.add(oneModel);
        if(data.isCanManage()) {
            models.add(twoModel);
            models.add(threeModel);
        }

        BottomListDilog bottomListDilog = new BottomListDilog(context, models, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                switch (type) {
                    case 0:
                        ProjectSettingsActivity.startActivity(mActivity,data);
                        break;
                    case 1:
                        if(!data.isCanManage()){
                            Toast.makeText(mActivity,mActivity.getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showCancelArchiveDialog(data);
                        break;
                    case 2:
                        if(!data.isCanManage()){
                            Toast.makeText(mActivity,mActivity.getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelDialog(data, TYPE_TWO);
                        break;
                }
            }

        });
        bottomListDilog.show();
    }

    /**
     * 归档项目对话框
     * @param data
     */
    private void showArchiveDialog(final TeamPageProjectBean data) {
        // Builds the confirmation dialog; only its right-hand button calls toArchiveProject, so
        // dismissing it leaves the project unchanged.
        TeamDialog archiveDialog = new TeamDialog(mActivity, "确定归档该项目？", "项目归档后，可在已归档中查看", "取消", "确定") {
            @Override
            public void buttonRight() {
                toArchiveProject(data);

            }
        };
    }

    /**
     * 归档项目
     * @param data
     */
    private void toArchiveProject(TeamPageProjectBean data) {
        // Sends a JSON body holding only the project id and shows a progress dialog until the
        // response arrives. The observer is tied to mActivity, which must implement LifecycleOwner
        // for the cast to succeed. Success requires content that is non-null and true: then the
        // server message is shown if it is not blank, or a default text otherwise, and both
        // sections reload. Any other response, including null, shows the message or a failure
        // default.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        String json=gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(mActivity);

        RetrofitUtils.getInstance().createClass(LYDapis.class).archiveProject(body).observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {

            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if(booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()){
                    Toast.makeText(mActivity, booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "归档成功", Toast.LENGTH_SHORT).show();
                    getEmptyData();
                }else{
                    Toast.makeText(mActivity, booleanBaseBean!=null&&booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "归档失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 删除项目对话框
     * @param data
     */
    private void showDelDialog(final TeamPageProjectBean data, int type) {
        // Builds the delete confirmation; only the right-hand button forwards the project and its
        // section to toDelProject.
        TeamDialog archiveDialog = new TeamDialog(mActivity, "确定删除该项目？", "项目删除后，可在网页端项目回收站内将项目恢复。", "取消", "确定") {
            @Override
            public void buttonRight() {
                toDelProject(data, type);

            }
        };
    }

    /**
     * 删除项目
     * @param data
     */
    private void toDelProject(TeamPageProjectBean data, int type) {
        // Works like toArchiveProject but also sends the team id, taken from the project's source
        // id. A success reloads both sections, so the lists match the server whichever section
        // held the project.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        map.put("teamId", data.getSourceId());
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(mActivity);
        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteProject(body).observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {

            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if(booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()){
                    Toast.makeText(mActivity, booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "删除成功", Toast.LENGTH_SHORT).show();
                    getEmptyData();
                }else{
                    Toast.makeText(mActivity, booleanBaseBean!=null&&booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }



    /**
     * 取消归档项目对话框
     * @param data
     */
    private void showCancelArchiveDialog(final TeamPageProjectBean data) {
        // Builds the unarchive confirmation; only the right-hand button calls
        // toCancelArchiveProject.
        TeamDialog cancelArchiveDialog = new TeamDialog(mActivity, "取消归档", "确定要将此项目取消归档吗？", "取消", "确定") {
            @Override
            public void buttonRight() {
                toCancelArchiveProject(data);

            }
        };
    }

    /**
     * 取消归档
     * @param data
     */
    private void toCancelArchiveProject(TeamPageProjectBean data) {
        // Same flow as toArchiveProject, using the unarchive endpoint; after a success both
        // sections reload, so the lists follow the server's new state.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        String json=gson.toJson(map);
        HZconfig.ShowColleagueProgressDialog(mActivity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).unarchiveProject(body).observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {

            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if(booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()){
                    Toast.makeText(mActivity, booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "取消归档成功", Toast.LENGTH_SHORT).show();
                    getEmptyData();
                }else{
                    Toast.makeText(mActivity, booleanBaseBean!=null&&booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0 ? booleanBaseBean.getMessage() : "取消归档失败", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }


    /**
     * Restarts both sections at page 1 without the animation. Each page 1 response clears its list
     * before adding items, so changed projects are replaced rather than duplicated, and the old
     * items stay on screen until then.
     */
    private void getEmptyData() {
        pageNoOne=1;
        getPageProjects(pageNoOne,pageSize,TYPE_ONE,false);
        pageNoTwo=1;
        getPageProjects(pageNoTwo,pageSize,TYPE_TWO,false);
    }
}
