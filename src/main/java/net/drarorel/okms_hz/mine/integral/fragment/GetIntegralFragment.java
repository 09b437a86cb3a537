/*
 * Shows paged earned-points records in a RecyclerView inside a SmartRefreshLayout. initView reads
 * integralType and teamId from the host activity's intent, binds the views and wires
 * pull-to-refresh and load-more to getIntegralList. initData needs the recyclerView bound in
 * initView; it creates the adapter and makes the first request. Each response replaces or appends
 * rows according to the shared pageIndex, and load-more is turned off when a page comes back with
 * fewer rows than pageSize.
 */
package net.drarorel.okms_hz.mine.integral.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.mine.integral.adapter.GetIntegralAdapter;
import net.drarorel.okms_hz.mine.integral.model.GetIntegralModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

/**
 * 获取积分
 */
public class GetIntegralFragment extends MyBaseFragment {


    /**
     * Null until ButterKnife.bind runs in initView, and null again after unbind in onDestroy;
     * GetIntegralFragment_ViewBinding assigns it.
     */
    @BindView(R.id.rv_getIntegral)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * A 1-based page number shared by both listeners and the response callback. The callback reads
     * it when the response arrives to choose between replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * Also serves as the last-page test: a response with fewer than 15 rows ends paging.
     */
    private int pageSize = 15;

    private GetIntegralAdapter adapter;
    private Context mContext;
    @BindView(R.id.smr_getIntegral)
    SmartRefreshLayout mRefreshLayout;
    private String integralType = "";
    /**
     * Overwritten from the intent in initView and sent as beneficiaryId for every integralType
     * other than "person".
     */
    private Serializable teamId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        view.setTag(1);
        if (getActivity().getIntent() != null) {
            integralType = getActivity().getIntent().getStringExtra("integralType");
            teamId = getActivity().getIntent().getStringExtra("teamId");
        }
        // Must come before the lines below, since recyclerView and mRefreshLayout stay null until
        // bound.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                pageIndex = 1;
                getIntegralList(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so a callback that sees pageIndex 2 or more
                // appends the new rows.
                ++pageIndex;
                getIntegralList(false);
            }
        });
    }

    @Override
    protected void initData(Context context) {
        adapter = new GetIntegralAdapter(context, integralType);
        recyclerView.setAdapter(adapter);

        getIntegralList(true);

    }

    /**
     * 获取积分数据的通用方法
     */
    private void getIntegralList(boolean showLoading) {
        // Only the first load and the error retry pass true; the gesture paths already show the
        // layout's own header.
        if (showLoading) {
            mRefreshLayout.autoRefreshAnimationOnly();
        }
        Map<String,Object> map = new HashMap<>();
        map.put("organizationId",HZconfig.ORGANIZATIONID_INTEGRAL);
        // For "person" the current user's id is the beneficiary; any other type sends teamId.
        if (integralType.equals("person")){
            map.put("beneficiaryId",HZconfig.getInstance().user.getUserId());
        }else {
            map.put("beneficiaryId",teamId);
        }
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        // The observer is tied to this fragment's lifecycle, so it is removed when the fragment
        // is destroyed.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getIntegralData(map).observe((LifecycleOwner) this, new Observer<BaseBean<List<GetIntegralModel>>>() {
            @Override
            public void onChanged(BaseBean<List<GetIntegralModel>> data) {

                // Ends whichever of refresh or load-more started this request, plus the base
                // loading view, before either branch runs.
                dissMissLoading();

                if (data != null && data.getContent() != null) {

                    if(pageIndex==1){
                        // 第一页，刷新数据
                        adapter.setData(data.getContent());
                    }else{
                        // 否则，往下面添加数据
                        adapter.addData(data.getContent());
                    }

                    // Checked after setData or addData, so an empty first page shows the no-data
                    // view.
                    if(adapter.getItemCount()==0){
                        showMyLoadingNoData();
                    }

                    // Example: with pageSize 15, a response of 7 rows marks no more data and
                    // disables load-more. A response of 15 rows keeps load-more on, and the next
                    // swipe asks for pageIndex + 1.
                    if (data.getContent().size() < pageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }

                } else {
                    // 加载失败
                    showMyLoadingError();
                }

            }
        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // A retry always restarts from page 1 with the loading animation.
        pageIndex = 1;
        getIntegralList(true);
    }

    private void dissMissLoading() {
        // mRefreshLayout is null once unbind has run in onDestroy.
        if(mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Dropping the reference keeps a second onDestroy from calling unbind again, which
            // would throw IllegalStateException.
            unbinder = null;
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_get_integral;
    }

}
