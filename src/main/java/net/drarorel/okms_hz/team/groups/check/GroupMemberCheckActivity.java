/*
 * Shows one group's join applications in a paged, pull-to-refresh list and lets the user accept or
 * refuse each one. The group id comes from the launching intent. getCurGroupApply fetches pages
 * through the shared currentPage counter: page 1 replaces the adapter list and later pages are
 * appended. Tapping a row's handle area opens a bottom popup. Its choice goes through
 * updateapplystatus, which on success writes the new status into that adapter row in place and
 * redraws the list.
 */
package net.drarorel.okms_hz.team.groups.check;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.bean.MemberCheckBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import org.greenrobot.eventbus.EventBus;

public class GroupMemberCheckActivity extends MyBaseActivity {


    private GroupMemberCheckAdapter adapter;
    private GroupMemberCheckPopupWindow handlePopupWindow;

    /**
     * Page number sent with the next request. Refresh and error retry reset it to 1, and load-more
     * increments it. The response callback reads it again to decide between replacing and
     * appending.
     */
    int currentPage = 1;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page size sent with each request; a response shorter than this is taken as the last page and
     * turns load-more off.
     */
    int dataSize = 20;
    /**
     * Set from the intent in onCreate; a null or blank value makes every load show the error view
     * instead of sending a request.
     */
    String groupId = "";

    /**
     * Passes only the group's ID, as the "groupId" extra that onCreate reads back.
     */
    public static void startActivity(Context context, MyGroupsBean bean) {
        Intent intent = new Intent(context, GroupMemberCheckActivity.class);
        intent.putExtra("groupId", bean.getID());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_groups_member_check);
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        baseHeader.setTitle("成员审核");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GroupMemberCheckAdapter(this);
        adapter.setOnItemClickListener(new GroupMemberCheckAdapter.OnItemClickListener() {

            @Override
            public void handleClick(int position) {
                showPopWindow(position);
            }

            @Override
            public void handleItemClick(int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so the callback replaces the list rather than
                // appending to it.
                currentPage = 1;
                getCurGroupApply(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the call because getCurGroupApply reads currentPage both for
                // the request and for the replace-or-append choice.
                currentPage++;
                getCurGroupApply(false);
            }
        });
        // First load, with the refresh header animation shown.
        getCurGroupApply(true);
    }

    private void showPopWindow(int position) {

        // Any earlier popup is closed first, which also restores the window dim that popup
        // applied.
        dismissPopwindow();

        handlePopupWindow = new GroupMemberCheckPopupWindow(this);
        handlePopupWindow.showAtLocation(getMyLoadingView(), Gravity.BOTTOM, 0, 0);
        handlePopupWindow.setOnItemClickListener(new GroupMemberCheckPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int status) {
                // The row is looked up when the user picks, using the position captured when the
                // popup was opened.
                String applyId = adapter.getDatas().get(position).getID();
                // The popup reports 0 for agree and 1 for refuse, and these become the statuses 1
                // and -1 that the adapter renders as accepted and refused; picking refuse sends 1,
                // which becomes -1.
                status = status == 0 ? 1 : -1;

                updateapplystatus(applyId, status, position);
            }
        });
    }

    /**
     * Sends the decision, and on a successful response sets that row's status locally so the
     * adapter hides its handle area without reloading the page.
     */
    private void updateapplystatus(String applyId, int status, final int position) {
        LYDapis requestService = RetrofitUtils.getInstance().createClass(LYDapis.class);
        requestService.updateapplystatus(applyId, status)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> stringBaseBean) {
                        if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                            Toast.makeText(GroupMemberCheckActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                            adapter.getDatas().get(position).setStatus(status);
                            adapter.notifyDataSetChanged();

                            // Only an acceptance posts the 7003 group-member event; a refusal
                            // changes just the local row.
                            if (status == 1) {
                                EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_GROUPS_MEMBER", null));
                            }
                        } else {
                            Toast.makeText(GroupMemberCheckActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void dismissPopwindow() {
        if (handlePopupWindow != null) {
            handlePopupWindow.dismiss();
            handlePopupWindow = null;
        }
    }

    /**
     * Retry from the error view reloads the first page with the animation.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        currentPage = 1;
        getCurGroupApply(true);
    }


    /**
     * Loads page currentPage of the group's applications; isAutoRefresh only decides whether the
     * refresh header animation starts, not which page is fetched.
     */
    private void getCurGroupApply(boolean isAutoRefresh) {
        if (groupId == null || groupId.trim().length() == 0) {
            showMyLoadingError();
            return;
        }
        if (isAutoRefresh && mRefreshLayout != null) {
            mRefreshLayout.autoRefreshAnimationOnly();
        }
        LYDapis requestService = RetrofitUtils.getInstance().createClass(LYDapis.class);
        requestService.getCurGroupApply(groupId, currentPage, dataSize)
                .observe(this, new Observer<BaseBean<List<MemberCheckBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<MemberCheckBean>> listBaseBean) {

                        // Indicators are stopped before any branch, so both refresh and load-more
                        // end whatever the response is.
                        dissMissLoading();
                        // A null response or null content list shows the error view and leaves the
                        // adapter's existing rows untouched.
                        if (listBaseBean == null || listBaseBean.getContent() == null) {
                            showMyLoadingError();
                            return;
                        }
                        if (currentPage == 1) {
                            adapter.setDatas(listBaseBean.getContent());
                        } else {
                            adapter.addDatas(listBaseBean.getContent());
                        }
                        // Checks the adapter's total rather than this page, so an empty later page
                        // after earlier data does not show the no-data view.
                        if (adapter.getItemCount() == 0) {
                            showMyLoadingNoData();
                        }
                        // With dataSize 20, a page of 20 items keeps load-more on, while a page of
                        // 7 turns it off until a later full page turns it back on.
                        if (listBaseBean.getContent().size() < dataSize) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true); //重新开启可加载更多（必须）
                        }
                    }
                });
    }

    /**
     * Ends whichever of the refresh and load-more indicators is running, then hides the base
     * loading view.
     */
    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    /**
     * Tells the base class which view hosts its loading, error and no-data states; the popup is
     * also shown against this view.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
}
