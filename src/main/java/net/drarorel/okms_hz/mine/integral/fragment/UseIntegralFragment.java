/*
 * Shows paged records of points spent, using the same refresh and load-more paging as the
 * earned-points list. integralType and teamId come from the host activity's intent in initView.
 * getIntegralList turns them into separate request arguments: a team id or a user id plus a
 * rechargeType. The response callback replaces or appends rows by pageIndex and disables load-more
 * on a short page. The callback is tied to mActivity's lifecycle, so it null-checks the refresh
 * layout before touching it.
 */
package net.drarorel.okms_hz.mine.integral.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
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

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.mine.integral.adapter.UseIntegralAdapter;
import net.drarorel.okms_hz.mine.integral.model.UseIntegralModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

/**
 * 使用积分
 */
public class UseIntegralFragment extends MyBaseFragment {


    @BindView(R.id.rv_useIntegral)
    RecyclerView recyclerView;

    Unbinder unbinder;
    /**
     * A 1-based page shared by both listeners and the callback, which reads it on arrival to pick
     * setData or addData.
     */
    private int pageIndex = 1;
    /**
     * Also the last-page threshold: a response with fewer than 15 rows disables load-more.
     */
    private int pageSize = 15;

    private UseIntegralAdapter adapter;
    private Context mContext;
    @BindView(R.id.smr_useIntegral)
    SmartRefreshLayout mRefreshLayout;
    private String integralType ="";

    /**
     * Read from the intent in initView and sent as the team id only when integralType is "team".
     */
    private String teamId = "";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initView(View view) {
        if (getActivity().getIntent() != null) {
            integralType = getActivity().getIntent().getStringExtra("integralType");
            teamId = getActivity().getIntent().getStringExtra("teamId");
        }
        view.setTag(2);
        // Binding has to happen before the listener setup below, because recyclerView and
        // mRefreshLayout are null until then.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getIntegralList(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the call, so the callback appends the rows for page 2
                // onwards.
                ++pageIndex;
                getIntegralList(false);
            }
        });
    }

    @Override
    protected void initData(Context context) {
        adapter = new UseIntegralAdapter(context, integralType);
        recyclerView.setAdapter(adapter);


        getIntegralList(true);
    }

    /**
     * 获取数据的通用方法
     * @param isLoading
     */
    private void getIntegralList(boolean isLoading) {
        // Only initData and the error retry pass true.
        if (isLoading) {
            if(mRefreshLayout != null){
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        String mbileteamId = "";
        String beneficiaryId = "";
        int rechargeType = 2;
        // For "team", the team id is sent with an empty beneficiary and rechargeType 4. Any other
        // type sends the current user id as beneficiary, an empty team id and rechargeType 2. Each
        // branch sets all three values, so no default carries over.
        if (integralType.equals("team")){
            mbileteamId = teamId;
            rechargeType = 4;
            beneficiaryId = "";
        }else {
            beneficiaryId = HZconfig.getInstance().user.getUserId();
            rechargeType = 2;
            mbileteamId = "";
        }
        // Uses mActivity as the LifecycleOwner, so delivery follows that owner's lifecycle rather
        // than this fragment's. The callback null-checks mRefreshLayout because unbind in
        // onDestroy clears it.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getUseIntegralData(beneficiaryId,mbileteamId,0,rechargeType,pageIndex,pageSize).observe((LifecycleOwner) mActivity, new Observer<BaseBean<List<UseIntegralModel>>>() {
            @Override
            public void onChanged(BaseBean<List<UseIntegralModel>> data) {
                // Ends both the refresh state and the load-more state, whichever one started the
                // request.
                if(mRefreshLayout != null){
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }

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

                    // Example: a response of 15 rows keeps load-more on for pageIndex + 1, while 9
                    // rows marks no more data and turns load-more off.
                    if (mRefreshLayout != null && data.getContent().size() < pageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setEnableLoadMore(false);
                    } else if (mRefreshLayout != null) {
                        mRefreshLayout.setEnableLoadMore(true);
                    }

                } else {
                    // A null response or null content shows the error view, whose retry reaches
                    // OnMyLoadingErrorRefresh.
                    showMyLoadingError();
                }

            }
        });

    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // A retry restarts at page 1, so the list is replaced rather than extended.
        pageIndex = 1;
        getIntegralList(true);
    }

    /**
     * 关闭弹框
     */
    private void dissMissLoading() {
        if(mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
        dismissMyLoading();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a second onDestroy does not call unbind again, which would throw
            // IllegalStateException.
            unbinder = null;
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_use_integral;
    }


}
