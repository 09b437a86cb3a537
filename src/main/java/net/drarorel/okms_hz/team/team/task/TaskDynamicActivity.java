/*
 * Shows the paged operation log of one task, with pull-to-refresh and load-more. The task arrives
 * through the Intent under "taskBean". onCreate builds the list and the refresh listeners, then
 * getDynamic(true) fetches page 1. currentPage is the shared state: refresh resets it to 1,
 * load-more raises it, and each reply replaces the list on page 1 or appends to it on later pages.
 * A page asks for dataSize (20) items, and a shorter page turns load-more off.
 */
package net.drarorel.okms_hz.team.team.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDynamicAdapter;
import net.drarorel.okms_hz.team.team.task.bean.TaskDynamicBean;

/**
 * 任务动态
 */
public class TaskDynamicActivity extends MyBaseActivity {

    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;

    public static void startActivity(Context context, StageTaskBean.StagesEntity.TasksVOSEntity taskBean) {
        Intent intent = new Intent(context, TaskDynamicActivity.class);
        intent.putExtra("taskBean", taskBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_team_disscussion);
        baseHeader.setTitle("任务动态");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskDynamicAdapter(this);
        recyclerView.setAdapter(adapter);

        taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("taskBean");
        // Without a task, onCreate returns before the refresh layout is found. mRefreshLayout
        // stays null and no fetch starts.
        if (taskBean == null) {
            return;
        }

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                getDynamic(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and stays advanced whatever the
                // reply is.
                currentPage += 1;
                getDynamic(false);
            }
        });

        if (getMyLoadingView() != null) {
            getMyLoadingView().setBackgroundColor(getResources().getColor(R.color.white));
        }

        getDynamic(true);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // A retry from the error view starts again at page 1 and shows the refresh animation.
        currentPage = 1;
        getDynamic(true);
    }

    int currentPage = 1;
    int dataSize = 20;
    TaskDynamicAdapter adapter;
    SmartRefreshLayout mRefreshLayout;

    /**
     * isFirstLoad only decides whether the refresh animation is started from code. The refresh and
     * load-more listeners pass false because the layout is already animating.
     */
    private void getDynamic(boolean isFirstLoad) {

        // A null task reaches this method only through the retry path, since onCreate returns
        // before its own call. The error view is shown instead of a request.
        if (taskBean == null){
            showMyLoadingError();
            return;
        }

        if (isFirstLoad && mRefreshLayout != null) {
            mRefreshLayout.autoRefreshAnimationOnly();
        }

        RetrofitUtils.getInstance().createClass(LYDapis.class).getOperationLogs(taskBean.getId(), dataSize, currentPage)
                .observe(this, new Observer<BaseBean<List<TaskDynamicBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TaskDynamicBean>> listBaseBean) {
                        // The spinners stop and the loading view is hidden before the reply is
                        // examined, so they stop on failure as well.
                        dissMissLoading();
                        if (listBaseBean == null || listBaseBean.getContent() == null) {
                            showMyLoadingError();
                            return;
                        }

                        // Page 1 replaces the data, so a refresh discards later pages. For
                        // example, after pages 1 and 2 (40 items), a refresh leaves only the new
                        // 20.
                        if (currentPage == 1)
                            adapter.setData(listBaseBean.getContent());
                        else
                            adapter.addData(listBaseBean.getContent());

                        // This checks the adapter's total count after the update. An empty later
                        // page therefore does not show the empty state while earlier items remain.
                        if (adapter.getItemCount() == 0){
                            showMyLoadingNoData();
                        }

                        // For example, a page of 13 items is shorter than 20, so load-more is
                        // turned off. A page of exactly 20 keeps it on, and the next load-more
                        // then fetches whatever the following page holds.
                        if (listBaseBean.getContent().size() < dataSize) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                });
    }

    /**
     * The null check is needed because the layout field is only set after the task check in
     * onCreate.
     */
    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    /**
     * This gives the base class the view id it uses for its loading view.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
