/*
 * Lists the knowledge items of one project, with pull-to-refresh and page-by-page load-more.
 * newInstance puts the project into the fragment arguments, initView wires up the list and the
 * refresh layout, and initData then creates the adapter, reads the project back and fires the
 * first request, so initView has to run before initData. Each request asks for page currentPage of
 * dataSize items. The observer replaces the list on page 1, appends on later pages and turns
 * load-more off once a page comes back short. A retry from the error view starts over at page 1.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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

public class FragmentProjectData extends MyBaseFragment {
    SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    ProjectDataAdapter adapter;
    private TeamPageProjectBean chooseProject;
    /**
     * currentPage counts from 1, and dataSize is the page size sent with every request and used to
     * spot the last page.
     */
    int currentPage=1,dataSize=20;
    public static FragmentProjectData newInstance(TeamPageProjectBean chooseProject){
        FragmentProjectData fragment=new FragmentProjectData();
        Bundle bundle=new Bundle();
        // The key must match the one read back in initData.
        bundle.putSerializable("TeamPageProject",chooseProject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        recyclerView=view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));

        mRefreshLayout=view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the observer replace the list instead of appending to
                // it.
                currentPage=1;
                getlistProjectKnowledge(false);
            }

        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so the observer sees a value other
                // than 1 and appends.
                currentPage++;
                getlistProjectKnowledge(false);
            }
        });
    }


    @Override
    protected void initData(Context context) {
        adapter=new ProjectDataAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Relies on newInstance having set the arguments; a fragment created any other way has
        // none.
        chooseProject= (TeamPageProjectBean) getArguments().getSerializable("TeamPageProject");
        getlistProjectKnowledge(true);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        currentPage=1;
        getlistProjectKnowledge(true);
    }

    private void getlistProjectKnowledge(boolean isShowDialog){
        // Without a project no request is made, and the empty state is shown at once.
        if(chooseProject==null){
            showMyLoadingNoData();
            return;
        }
        // Passed as true only for the first load and error retries; on a swipe the layout is
        // already animating.
        if(isShowDialog&&mRefreshLayout!=null) mRefreshLayout.autoRefreshAnimationOnly();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getlistProjectKnowledge(chooseProject.getId(),"",-1,true,currentPage,dataSize)
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<List<ProjectKnowledgeBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<ProjectKnowledgeBean>> listBaseBean) {
                        dismissMyLoading();
                        // Both are finished because the response may answer either a
                        // pull-to-refresh or a load-more.
                        if(mRefreshLayout!=null){
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                        // A missing body or content shows the error view and leaves the current
                        // rows as they are.
                        if(listBaseBean==null||listBaseBean.getContent()==null){
                            showMyLoadingError();
                            return;
                        }
                        // For example, a swipe resets the page to 1 and the rows are replaced,
                        // while a third load-more brings page 4 and its rows are added after the
                        // existing ones.
                        if(currentPage==1){
                            adapter.setData(listBaseBean.getContent());
                        }else{
                            adapter.addData(listBaseBean.getContent());
                        }
                        // Checks the adapter's total rather than this response, so the empty state
                        // appears only when nothing is listed at all.
                        if(adapter.getItemCount()==0)
                            showMyLoadingNoData();
                        // With dataSize 20, a page of 20 items keeps load-more on, while a page of
                        // 7 marks the end and turns it off.
                        if(listBaseBean.getContent().size()<dataSize)
                            mRefreshLayout.setEnableLoadMore(false);
                        else mRefreshLayout.setEnableLoadMore(true);
                    }
                });
    }

    private void dissMissLoading(){
        if(mRefreshLayout!=null){
            if(currentPage==1)
                mRefreshLayout.finishRefresh();
            else mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        // Uses the same layout resource as FragmentProjectResult, so both expect recycler_view,
        // layout_refresh and root_view in it.
        return R.layout.fragment_team_project_mannagement;
    }
}
