/*
 * Shows the operation log of one lab task as a paged list that supports pull-to-refresh and
 * load-more. Each request asks LYDapis.getLabOperationLogs for dataSize entries of currentPage.
 * The response replaces the adapter data on page 1 and appends to it on later pages. A short page
 * turns load-more off, and a missing response shows the error view, from which a retry starts
 * again at page 1.
 */
package net.drarorel.okms_hz.team.team.team.lab.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import net.drarorel.okms_hz.team.team.task.bean.TaskDynamicBean;
import net.drarorel.okms_hz.team.team.team.lab.adapter.TaskLabDynamicAdapter;

public class TaskLabDynamicActivity extends MyBaseActivity {
    private String taskId;
    TaskLabDynamicAdapter adapter;
    /**
     * currentPage starts at 1; dataSize is both the page size sent with each request and the
     * cut-off for spotting the last page.
     */
    int currentPage = 1, dataSize = 20;

    SmartRefreshLayout mRefreshLayout;


    public static void startActivity(Context context, String taskId) {
        Intent intent = new Intent(context, TaskLabDynamicActivity.class);
        // The id travels as the "taskId" extra and is read back in onCreate.
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_team_disscussion);
        baseHeader.setTitle("任务动态");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskLabDynamicAdapter(this);
        recyclerView.setAdapter(adapter);
        taskId = getIntent().getStringExtra("taskId");
        // Without a task id the screen closes before any refresh listener is attached or request
        // made.
        if (taskId == null) {
            finish();
            return;
        }
        mRefreshLayout = findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, so the response replaces the list instead of
                // appending.
                currentPage = 1;
                getDynamic(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, and the response handler reads
                // currentPage to decide whether to append.
                currentPage++;
                getDynamic(false);
            }
        });
        if (getMyLoadingView() != null) {
            getMyLoadingView().setBackgroundColor(getResources().getColor(R.color.white));
        }
        // The first load passes true so the refresh header animates while the first page is
        // fetched.
        getDynamic(true);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Retrying from the error view resets to page 1 so the list is rebuilt from scratch.
        currentPage = 1;
        getDynamic(true);
    }

    private void getDynamic(boolean useLoading) {
        if (taskId == null) {
            showMyLoadingError();
            return;
        }
        if (useLoading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getLabOperationLogs(taskId, dataSize, currentPage)
                .observe(this, new Observer<BaseBean<List<TaskDynamicBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<TaskDynamicBean>> bean) {
                        // Both the refresh and load-more indicators are stopped on every response,
                        // since either one may be running.
                        dissMissLoading();
                        if (null != bean && bean.getContent() != null) {
                            if (currentPage == 1) {
                                adapter.setData(bean.getContent());
                            } else {
                                adapter.addData(bean.getContent());
                            }
                            // Checks the adapter after merging, so the no-data view appears only
                            // when the list as a whole is empty.
                            if (adapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                            // For example, asking for 20 and receiving 13 marks the last page and
                            // turns load-more off; exactly 20 keeps it on.
                            if (bean.getContent().size() < dataSize) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            showMyLoadingError();
                        }
                    }
                });
    }

    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
