/*
 * Full-page list of a team's research results, opened with a team id and a preview flag. It pages
 * through the server list 20 rows at a time with pull-to-refresh and load-more. The flag chooses
 * between the preview endpoint and the normal endpoint; both handle the response the same way.
 * pageIndex is shared state: refresh and error retry reset it to 1, and load-more derives it from
 * the adapter's row count.
 */
package net.drarorel.okms_hz.find.team.detail.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamResultAdapter;
import net.drarorel.okms_hz.find.team.detail.bean.FindResultBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 团队主页-研究成果-更多研究成果
 */
public class FindTeamMoreResultActivity extends MyBaseActivity {
    private Unbinder mUnbinder;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    FindTeamResultAdapter resultAdapter;

    private String teamId;
    private int pageIndex = 1;
    /**
     * Sent to the server as the page size and also used to tell whether a further page may exist.
     */
    private int pageSize = 20;
    /**
     * Read once in onCreate; it fixes which endpoint every request of this screen uses.
     */
    private boolean isPreview;

    /**
     * Both extras are read by onCreate; a blank teamId closes the screen immediately.
     */
    public static void startActivity(Context context, String teamId, boolean isPreview) {
        Intent intent = new Intent(context, FindTeamMoreResultActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isPreview", isPreview);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team_more_result);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("研究成果");
        teamId = getIntent().getStringExtra("teamId");
        // The preview flag defaults to false when the extra is absent, so the normal endpoint is
        // used.
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        // Exits before view setup or any request when the id is missing or only whitespace.
        if (teamId == null || teamId.trim().length() == 0) {
            finish();
            return;
        }
        initView();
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
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A row count that is not a multiple of 20 means the last page was short. For
                // example, 45 rows stops the spinner without a request.
                if (resultAdapter.getItemCount() % pageSize != 0) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // For example, 40 rows gives 40 / 20 + 1 = page 3.
                pageIndex = resultAdapter.getItemCount() / pageSize + 1;
                getData(false);
            }
        });
        resultAdapter = new FindTeamResultAdapter(this);
        mRecyclerView.setAdapter(resultAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * isShowLoading starts the refresh animation for reloads that no gesture started; each
     * response stops it.
     */
    private void getData(boolean isShowLoading) {
        if (isShowLoading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The request always carries an empty search key, so results are not filtered by text.
        map.put("searchKey", "");
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // Both branches build the same request body and merge the response the same way; only the
        // endpoint differs.
        if (isPreview) {
            RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeResultPreView(requestBody)
                    .observe(this, new Observer<BaseBean<FindResultBean>>() {
                        @Override
                        public void onChanged(BaseBean<FindResultBean> findResultBeanBaseBean) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            dismissMyLoading();
                            if (findResultBeanBaseBean != null && findResultBeanBaseBean.isSuccess() && findResultBeanBaseBean.getContent() != null) {
                                // pageIndex is read when the response arrives: page 1 replaces the
                                // list, any other page appends.
                                if (pageIndex == 1) {
                                    resultAdapter.setData(findResultBeanBaseBean.getContent().getList());
                                } else {
                                    resultAdapter.addData(findResultBeanBaseBean.getContent().getList());
                                }
                                // An empty list after the merge shows the no-data state instead of
                                // a blank list.
                                if (resultAdapter.getItemCount() == 0) {
                                    showMyLoadingNoData();
                                }
                            } else {
                                // A null response, a failure flag or missing content shows the
                                // error view, whose retry reloads page 1.
                                showMyLoadingError();
                            }
                        }
                    });
        } else {
            RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeResult(requestBody)
                    .observe(this, new Observer<BaseBean<FindResultBean>>() {
                        @Override
                        public void onChanged(BaseBean<FindResultBean> findResultBeanBaseBean) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            dismissMyLoading();
                            if (findResultBeanBaseBean != null && findResultBeanBaseBean.isSuccess() && findResultBeanBaseBean.getContent() != null) {
                                if (pageIndex == 1) {
                                    resultAdapter.setData(findResultBeanBaseBean.getContent().getList());
                                } else {
                                    resultAdapter.addData(findResultBeanBaseBean.getContent().getList());
                                }
                                if (resultAdapter.getItemCount() == 0) {
                                    showMyLoadingNoData();
                                }
                            } else {
                                showMyLoadingError();
                            }
                        }
                    });
        }

    }

    /**
     * The base class draws its loading, empty and error states over this root view.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry starts over from the first page with the loading animation.
        pageIndex = 1;
        getData(true);
    }
}
