/*
 * Lists the join applications for the group whose id comes from the "groupId" extra, and lets the
 * current user approve or reject those still pending. Pages of 20 are fetched: pull-to-refresh and
 * the error retry go back to page 1, and load-more moves to the next page. A tap on a pending
 * row's handle area opens a popup, but only if the current user is that application's approver.
 * The popup's choice is sent to the server; on success the row's local status is updated and event
 * 1122 "FINISH_REFRESH_GROUP" is posted.
 */
package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.GroupApplyBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.groups.check.GroupMemberCheckPopupWindow;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组申请页面
 */
public class SelfGroupMemberCheckActivity extends MyBaseActivity {

    private SelfGroupMemberCheckAdapter adapter;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Page numbers start at 1. Page 1 replaces the adapter's list, and any later page appends to
     * it.
     */
    int currentPage = 1;
    /**
     * Page size sent to the server. A reply shorter than this is taken to mean there are no
     * further pages.
     */
    int dataSize = 20;
    String groupId = "";
    String userId = "";
    private GroupMemberCheckPopupWindow handlePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groups_member_check);
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        baseHeader.setTitle("申请审核");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelfGroupMemberCheckAdapter(this);
        adapter.setOnItemClickListener(new SelfGroupMemberCheckAdapter.OnItemClickListener() {
            @Override
            public void handleItemClick(int pos) {
            }

            @Override
            public void handleClick(int pos) {
                String approveUserId = adapter.getDatas().get(pos).getApproveUserId();
                String curUserId = HZconfig.getInstance().user.getUserId();
                // Taps from users other than the application's approver do nothing.
                if(approveUserId.equals(curUserId)){
                    showPopWindow(pos);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                getCurGroupApply(false);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
                getCurGroupApply(false);
            }
        });

        getCurGroupApply(true);
    }

    private void showPopWindow(final int pos) {
        // Any earlier popup is dismissed first, so only one is open at a time.
        dismissPopwindow();
        // 加载popupWindow的布局文件
        handlePopupWindow = new GroupMemberCheckPopupWindow(this);
        handlePopupWindow.showAtLocation(getMyLoadingView(), Gravity.BOTTOM, 0, 0);
        handlePopupWindow.setOnItemClickListener(new GroupMemberCheckPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GroupApplyBean applyBean = adapter.getDatas().get(pos);
                // Option 0 maps to 1 (approve) and any other option maps to -1 (reject); for
                // example, position 1 gives -1. The adapter draws these two values as agreed and
                // refused.
                int applyResult = position == 0 ? 1 : -1;
                updateapplystatus(applyBean, applyResult, pos);
            }
        });
    }

    private void updateapplystatus(GroupApplyBean applyBean, int status, int pos) {
        if(applyBean==null) return;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", HZconfig.getInstance().user.getUserId());
        builder.addFormDataPart("applyId", "" + applyBean.getID());
        builder.addFormDataPart("applyResult", "" + status);
        // The ext text is "同意" for status 1 and "不同意" otherwise.
        builder.addFormDataPart("ext", status == 1 ? "同意" : "不同意");
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .dealGroupApply(builder.build())
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> bean) {
                        if(bean==null) return;
                        if(bean.isSuccess()){
                            // The row is updated in place using the position captured when the
                            // popup opened. Since the status is now 1 or -1, rebinding hides that
                            // row's handle area.
                            adapter.getDatas().get(pos).setApplyResult(status);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new HZeventBusObject(1122, "FINISH_REFRESH_GROUP"));
                        }else{
                            Toast.makeText(SelfGroupMemberCheckActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void dismissPopwindow(){
        if(handlePopupWindow !=null){
            handlePopupWindow.dismiss();
            handlePopupWindow =null;
        }
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        currentPage = 1;
        getCurGroupApply(true);
    }

    /**
     * 获取群组申请列表
     * @param isRefresh 是否显示刷新动画
     */
    private void getCurGroupApply(boolean isRefresh) {
        // Without a usable groupId no request is made and the error view is shown. Its retry calls
        // this method again, which gives the same result while groupId stays blank.
        if(groupId ==null||groupId.trim().length()==0){
            showMyLoadingError();
            return;
        }
        // The animation is only forced for the first load and for the error retry. Pull gestures
        // already show their own animation, so those callers pass false.
        if (isRefresh && mRefreshLayout != null) {
            mRefreshLayout.autoRefreshAnimationOnly();
        }
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getMyPostGroupApply(groupId, userId, currentPage, dataSize)
                .observe(this, new Observer<BaseBean<List<GroupApplyBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<GroupApplyBean>> bean) {
                        dissMissLoading();
                        if (bean != null && bean.getContent() != null) {
                            if (currentPage == 1){
                                adapter.setDatas(bean.getContent());
                            }else{
                                adapter.addDatas(bean.getContent());
                            }
                            // The no-data view is chosen by the total number of rows after
                            // merging, not by the size of this page alone.
                            if (adapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                            // For example, a reply with 13 items turns load-more off, while
                            // exactly 20 items keeps it on. The next load then returns 0 items and
                            // turns it off.
                            if (bean.getContent().size() < dataSize) {
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // A null bean or null content shows the error view; the rows already
                            // loaded are kept.
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Both the refresh state and the load-more state are ended, because this one handler serves
     * both gestures.
     */
    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    protected int getMyLoadingViewId() {
        // The base activity places its loading, error and no-data views using this id.
        return R.id.root_view;
    }
}
