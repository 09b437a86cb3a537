/*
 * Shows a team's academic results as a paged list with pull-to-refresh and load-more. The launch
 * helper passes a team id and an admin flag as extras. onCreate closes the screen when the id is
 * blank; otherwise it wires the listeners and adapter and requests the first page. getData queries
 * the results API for the current pageIndex and observes the result on this activity's lifecycle.
 * It replaces the adapter data for page 1 and appends it for later pages. Every trigger sets
 * pageIndex before calling getData, and the response callback reads it again to choose between
 * replacing and appending.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import net.drarorel.okms_hz.team.info.adapter.FindTeamEditResultAdapter;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;

/**
 * 更多成果
 */
public class FindTeamEditMoreResultActivity extends MyBaseActivity {

    private String teamId;

    /**
     * Handed to the adapter when it is created; it is false when the extra is missing.
     */
    private boolean isAdmin;

    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private Unbinder mUnbinder;

    FindTeamEditResultAdapter resultAdapter;

    /**
     * 1-based page number, read both when sending the request and when its response arrives.
     */
    private int pageIndex = 1;
    /**
     * Also used to infer whether more pages exist from the number of items already loaded.
     */
    private int pageSize  = 20;

    public static void startActivity(Context context, String id, boolean isAdmin) {
        Intent intent = new Intent(context, FindTeamEditMoreResultActivity.class);
        intent.putExtra("teamId", id);
        intent.putExtra("isAdmin", isAdmin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team_more_result);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("学术成果");
        teamId = getIntent().getStringExtra("teamId");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        // A missing or blank id finishes the activity before any listener is wired or any data is
        // fetched.
        if (teamId == null || teamId.trim().length() == 0) {
            finish();
        } else {
            initView();
            getData(true);
        }
    }


    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // A retry after an error restarts from the first page and shows the refresh animation.
        pageIndex = 1;
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void initView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // An item count that is not a multiple of pageSize means the last page came back
                // short, so there is nothing more to load. With 35 items and pageSize 20, loading
                // stops here.
                if (resultAdapter.getItemCount() % pageSize != 0) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // The next page follows from the items already held. With 40 items the next page
                // is 40/20+1 = 3.
                pageIndex = resultAdapter.getItemCount() / pageSize + 1;
                getData(false);
            }
        });
        resultAdapter = new FindTeamEditResultAdapter(this, isAdmin);
        mRecyclerView.setAdapter(resultAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * left only decides whether the refresh animation is started here; the pull-gesture handlers
     * pass false.
     */
    private void getData(boolean left) {
        if (left) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        // The other two filter arguments are sent as empty strings. The observer is tied to this
        // activity, so callbacks stop once it is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getGroupAchevement(teamId, "", pageIndex, pageSize, "").observe(this, new Observer<BaseBean<List<GroupAchevement>>>() {
            @Override
            public void onChanged(BaseBean<List<GroupAchevement>> teamDetailBean) {
                // Both indicators are finished whichever one started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                dismissMyLoading();
                // A null response, a failure flag or null content shows the error view and leaves
                // the items already shown untouched.
                if (teamDetailBean == null || !teamDetailBean.isSuccess() || teamDetailBean.getContent() == null) {
                    showMyLoadingError();
                } else {
                    // Page 1 replaces the list so that a refresh does not duplicate items; later
                    // pages append.
                    if (pageIndex == 1) {
                        resultAdapter.setData(teamDetailBean.getContent());
                    } else {
                        resultAdapter.addData(teamDetailBean.getContent());
                    }
                    // The empty-state view appears only when the whole list is empty, not when a
                    // later page returns nothing.
                    if (resultAdapter.getItemCount() == 0) {
                        showMyLoadingNoData();
                    }
                }
            }
        });
    }
}
