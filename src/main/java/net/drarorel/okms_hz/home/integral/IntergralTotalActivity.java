/*
 * Lists IntegralTotalModel items page by page in a RecyclerView driven by a SmartRefreshLayout:
 * pull-to-refresh reloads from page 1, and load-more requests the next page until the list holds
 * the server's total. initData posts the user's id, name, page and page size, then merges the
 * response into the shared list and updates pageNo, total and whether load-more stays enabled.
 */
package net.drarorel.okms_hz.home.integral;

import android.arch.lifecycle.Observer;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

public class IntergralTotalActivity extends MyBaseActivity {


    /**
     * Backing rows handed to the adapter; each response changes it in place and then notifies the
     * adapter.
     */
    private List<IntegralTotalModel> list = new ArrayList<>();
    private IntegralTotalAdapter adapter;
    /**
     * Next page to request; set to 1 on refresh and advanced only after a successful response, so
     * a failed load-more retries the same page.
     */
    private int pageNo;
    private int pageSize = 15;
    /**
     * Total item count from the last successful response, used to decide whether load-more asks
     * for another page.
     */
    private int total;

    @BindView(R.id.smr_totalIntegral)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_total_integral)
    RecyclerView mRecyclerView;

    Unbinder mUnbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_total);
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        baseHeader.setTitle(" 活动专区");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new IntegralTotalAdapter(IntergralTotalActivity.this, list);
        mRecyclerView.setAdapter(adapter);


        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                initData(pageNo);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with total 32 and page size 15: after pages 1 and 2 the list holds 30,
                // so page 3 is fetched; once it holds 32, load-more ends with no more data.
                if (list.size() < total) {
                    initData(pageNo);
                } else {
                    if (null != smartRefreshLayout) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    private void initData(int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        // Reads the user from HZconfig, so a logged-in user must exist before the first refresh.
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("page", pageIndex);
        map.put("size", pageSize);
        map.put("userName", HZconfig.getInstance().user.getUserName());
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getIntegralTotalData(map).observe(this, new Observer<BaseBean<List<IntegralTotalModel>>>() {
            @Override
            public void onChanged(BaseBean<List<IntegralTotalModel>> mBaseBean) {
                // Page 1 clears the list before success is checked, so a failed refresh leaves the
                // list empty and shows the error view.
                if (pageIndex == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    if (null != smartRefreshLayout) {
                        smartRefreshLayout.finishRefresh();
                    }
                } else {
                    if (null != smartRefreshLayout) {
                        smartRefreshLayout.finishLoadMore();
                    }
                }

                if (mBaseBean != null && mBaseBean.isSuccess()) {
                    total = mBaseBean.getTotal();
                    List<IntegralTotalModel> integralTotalModelList = mBaseBean.getContent();
                    if (integralTotalModelList != null) {
                        list.addAll(integralTotalModelList);
                        adapter.notifyDataSetChanged();
                    }
                    pageNo++;
                    if (adapter.getItemCount() == 0) {
                        showMyLoadingNoData();
                    }
                    // A page shorter than pageSize is taken as the last and turns load-more off; a
                    // full page turns it back on, for example after a refresh.
                    if (mBaseBean.getCount() < pageSize) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    // A failed later page keeps the rows already shown and shows no error view.
                    if (pageIndex == 1) {
                        showMyLoadingError();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
