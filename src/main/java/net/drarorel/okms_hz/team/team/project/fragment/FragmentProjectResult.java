/*
 * Shows one project's achievement list, fetched in a single unpaged request, with pull-to-refresh
 * only. newInstance puts the project into the arguments, initView wires up the list and the
 * refresh layout and turns load-more off, and initData then creates the adapter, reads the project
 * back and makes the first request, so initView has to run before initData. Every response
 * replaces the whole list. A null or empty response switches to the error or empty state.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.adapter.ProjectDataAdapter;
import net.drarorel.okms_hz.team.team.project.bean.ProjectKnowledgeBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

public class FragmentProjectResult extends MyBaseFragment {
    SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private ProjectDataAdapter adapter;
    private TeamPageProjectBean chooseProject;

    /**
     * The argument key has to stay the same as the one read in initData.
     */
    public static FragmentProjectResult newInstance(TeamPageProjectBean chooseProject) {
        FragmentProjectResult fragment = new FragmentProjectResult();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TeamPageProject", chooseProject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mRefreshLayout = view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Passes false because the layout is already playing its refresh animation during
                // a swipe.
                getlistProjectAchievement(false);
            }

        });
        // The request takes no page number, so each response already holds the whole list and
        // load-more has nothing to fetch.
        mRefreshLayout.setEnableLoadMore(false);
    }


    @Override
    protected void initData(Context context) {
        adapter = new ProjectDataAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Relies on newInstance having set the arguments; a fragment created any other way has
        // none.
        chooseProject = (TeamPageProjectBean) getArguments().getSerializable("TeamPageProject");
        getlistProjectAchievement(true);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // A retry from the error view repeats the full load, with the refresh animation shown.
        getlistProjectAchievement(true);
    }

    private void getlistProjectAchievement(boolean isShowDialog) {
        // Without a project no request is made, and the empty state is shown right away.
        if (chooseProject == null) {
            showMyLoadingNoData();
            return;
        }
        if (isShowDialog && mRefreshLayout != null) mRefreshLayout.autoRefreshAnimationOnly();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getlistProjectAchievement(chooseProject.getId(), "", -1)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<List<ProjectKnowledgeBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<ProjectKnowledgeBean>> listBaseBean) {
                        dismissMyLoading();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                        // A missing body or content shows the error view and keeps the rows
                        // already shown.
                        if (listBaseBean == null || listBaseBean.getContent() == null) {
                            showMyLoadingError();
                            return;
                        }
                        // Always replaces the list, since each response is complete.
                        adapter.setData(listBaseBean.getContent());
                        // The empty state is shown only when the replaced list has no rows.
                        if (adapter.getItemCount() == 0)
                            showMyLoadingNoData();
                    }
                });
    }

    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        dismissMyLoading();
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        // Same layout resource as FragmentProjectData, so the view ids looked up in initView must
        // exist in it.
        return R.layout.fragment_team_project_mannagement;
    }
}
