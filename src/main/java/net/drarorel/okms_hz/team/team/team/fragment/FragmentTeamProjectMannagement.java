/*
 * Shows a paged, pull-to-refresh list of projects for the inherited chooseMyGroup, and lets the
 * user open, configure, archive or delete a project. getPageProjects fetches page currentPage with
 * dataSize items; its callback replaces the adapter contents on page 1, appends on later pages,
 * and turns load-more on or off. Pull-down, load-more, the error retry, EventBus messages and
 * successful archive or delete all set currentPage and then call getPageProjects, so every reload
 * path shares that counter. An item's "more" click opens a bottom list; its choices go through
 * confirmation dialogs to JSON archive or delete requests.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.LifecycleOwner;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.task.ProjectSettingsActivity;
import net.drarorel.okms_hz.team.team.team.adapter.TeamMannagementAdapter;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTeamProjectMannagement extends FragmentTeam {
    private RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page index. Full reloads set it to 1 first, because the response callback uses
     * page 1 to decide between replacing and appending.
     */
    int currentPage = 1;
    /**
     * Page size, also used as the end-of-data test: a page with fewer than 20 items disables
     * load-more.
     */
    int dataSize = 20;
    TeamMannagementAdapter mAdapter;
    /**
     * onMessageEvent matches on this string value, so senders must post exactly this value.
     */
    public static final String REFRSH_PROJECT_TEAM_MANAGE = "REFRSH_PROJECT_TEAM_MANNAGE";

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in the fragment's life, and EventBus throws if the same
        // subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so events still arrive while the fragment is stopped but
        // not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(HZeventBusObject object) {
        // An explicit refresh message always reloads from page 1 with the refresh animation,
        // whatever the list holds.
        if (object != null && object.msg != null && TextUtils.equals(object.msg, REFRSH_PROJECT_TEAM_MANAGE)) {
            currentPage = 1;
            getPageProjects(true);
        } else if (object != null && object.msg != null
                && TextUtils.equals(object.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")
                && object.obj != null
                && object.obj instanceof String
                && TextUtils.equals(this.getClass().getName(), (String) object.obj)) {
            // Reached only when obj names this exact class, so other fragments listening for the
            // same message are not affected; getData then reloads only if the list is empty.
            getData();
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_team_disscussion;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRefreshLayout = view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // false because the layout is already animating from the user's pull.
                getPageProjects(false);
            }


        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; the callback steps it back if the
                // request fails.
                currentPage++;
                getPageProjects(false);
            }
        });

    }

    @Override
    protected void initData(Context mContext) {
        mAdapter = new TeamMannagementAdapter(getContext());
        mAdapter.setOnItemClickListener(new TeamMannagementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeamPageProjectBean bean) {
                // A plain item click opens the project; the "more" click below opens the action
                // list instead.
                ProductProjectActivity.startActivity(mContext, bean);
            }

            @Override
            public void onItemMoreClick(final TeamPageProjectBean bean) {
                showBottomDialog(bean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showBottomDialog(final TeamPageProjectBean bean) {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemName("项目设置");
        model1.setItemImg(R.drawable.team_project_set);
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.team_project_archive);
        model2.setItemName("归档项目");

        BottomDialogListModel model3 = new BottomDialogListModel();
        model3.setItemName("删除项目");
        model3.setItemImg(R.drawable.team_project_delete);
        // List order fixes the positions used below: settings 0, archive 1, delete 2. Without
        // manage rights only position 0 exists.
        list.add(model1);
        if (bean.isCanManage()) {
            list.add(model2);
            list.add(model3);
        }

        BottomListDilog dilog = new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {

                // Positions follow the list built above; the permission checks in cases 1 and 2
                // repeat the list filter and show a no-permission toast instead.
                switch (position) {
                    case 0:
                        ProjectSettingsActivity.startActivity(mActivity, bean);
                        break;
                    case 1:
                        if (!bean.isCanManage()) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showArchiveDialog(bean);
                        break;
                    case 2:
                        if (!bean.isCanManage()) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelDialog(bean);
                        break;
                }
            }
        });
        dilog.show();
    }

    private void showDelDialog(final TeamPageProjectBean bean) {
        // Only the right-hand confirm button is overridden, so only confirming leads to the delete
        // request.
        TeamDialog dialog = new TeamDialog(mActivity, null,
                "项目删除后，可在网页端项目回收站内将项目恢复，确定删除该项目？",
                "取消", "确定") {
            @Override
            public void buttonRight() {
                toDelProject(bean);

            }
        };
    }

    private void showArchiveDialog(final TeamPageProjectBean bean) {
        // Same dialog pattern as delete; only confirming starts the archive request.
        TeamDialog dialog = new TeamDialog(mActivity, null,
                "项目归档后，可在网页端已归档项目中查看该项目，确定归档该项目？",
                "取消", "确定") {
            @Override
            public void buttonRight() {
                toArchiveProject(bean);

            }
        };
    }

    private void toDelProject(final TeamPageProjectBean bean) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // The delete body holds the project id plus teamId taken from the bean's sourceId, e.g.
        // {"id":…, "teamId":…}; the archive body sends only id.
        map.put("id", bean.getId());
        map.put("teamId", bean.getSourceId());
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .deleteProject(requestBody)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> baseBean) {
                        // Success only when content is Boolean true; null response, null content
                        // or false all count as failure. In both cases a non-blank server message
                        // wins over the default toast text.
                        if (baseBean != null && baseBean.getContent() != null
                                && baseBean.getContent()
                        ) {
                            Toast.makeText(mActivity, baseBean.getMessage() == null || baseBean.getMessage().trim().length() <= 0 ? "删除成功" : baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // Reloads from page 1 so the deleted project disappears and paging
                            // starts over.
                            currentPage = 1;
                            getPageProjects(true);
                        } else {
                            Toast.makeText(mActivity, baseBean == null || baseBean.getMessage() == null || baseBean.getMessage().trim().length() <= 0 ? "删除失败" : baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void toArchiveProject(final TeamPageProjectBean bean) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .archiveProject(requestBody)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> baseBean) {
                        if (baseBean != null && baseBean.getContent() != null
                                && baseBean.getContent()
                        ) {
                            Toast.makeText(mActivity, baseBean.getMessage() == null || baseBean.getMessage().trim().length() <= 0 ? "归档成功" : baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // Reloads from page 1 so the archived project drops out of the list.
                            currentPage = 1;
                            getPageProjects(true);
                        } else {
                            Toast.makeText(mActivity, baseBean == null || baseBean.getMessage() == null || baseBean.getMessage().trim().length() <= 0 ? "归档失败" : baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected int getMyLoadingViewId() {
        // View that the inherited loading, error and no-data states cover.
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Retry from the error view restarts at page 1 with the refresh animation.
        currentPage = 1;
        getPageProjects(true);
    }

    private void getPageProjects(boolean isAuto) {
        // With no selected group no request is made; both refresh animations stop and the error
        // view shows.
        if (chooseMyGroup == null) {
            dissMissLoading();
            showMyLoadingError();
            return;
        }
        // autoRefreshAnimationOnly plays the header animation without firing onRefresh, so this
        // call does not start a second request.
        if(isAuto&&mRefreshLayout!=null){
            mRefreshLayout.autoRefreshAnimationOnly();
        }
        // Observed with this fragment as lifecycle owner, so the callback stops once the
        // fragment's lifecycle is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getPageProjects("PROCESSING_COMPELETED", "", chooseMyGroup.getID(), currentPage, dataSize)
                .observe(this, new Observer<BaseBean<List<TeamPageProjectBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamPageProjectBean>> basebean) {
                        // Loading is dismissed first on both success and failure, so neither the
                        // pull nor the load-more animation keeps spinning.
                        dissMissLoading();
                        if (basebean != null && basebean.getContent() != null) {
                            // Page 1 replaces the list, any later page appends.
                            if (currentPage == 1)
                                mAdapter.setData(basebean.getContent());
                            else
                                mAdapter.addData(basebean.getContent());
                            // Checked after the update, so an empty first page shows the no-data
                            // view while an empty later page leaves earlier items shown.
                            if (mAdapter.getItemCount() == 0)
                                showMyLoadingNoData();
                            // With size 20, a full page of 20 keeps load-more on and a page of 7
                            // turns it off. If the last page holds exactly 20, the next load
                            // returns 0 items, appends nothing and then disables load-more.
                            if (basebean.getContent().size() < dataSize) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // After a failed load-more from page 3 the counter returns to 2, so
                            // the next load-more retries page 3; page 1 never goes below 1.
                            if (currentPage > 1) currentPage--;
                            showMyLoadingError();
                        }
                    }
                });
    }
    /**
     * Stops both animations because either pull-down or load-more may have started the request;
     * the null check covers calls made before initView has run.
     */
    private void dissMissLoading() {
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    /**
     * 刷新
     */
    private void getData() {
        // Reloads only when the adapter exists and is empty; otherwise it just hides the loading
        // view and keeps the current list.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            currentPage = 1;
            getPageProjects(true);
        } else {
            dismissMyLoading();
        }
    }
}
