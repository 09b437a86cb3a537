/*
 * Shows a team's cloud disk entries as a paged list inside a pull-to-refresh layout, and opens
 * folders or files when tapped. Every load goes through getCloudDisks. It requests, for the group
 * in chooseMyGroup, the folder ID on top of idStack (or "root" when the stack is empty), at page
 * currentPage with dataSize items per page. Refresh, retry, back clicks and the root event reset
 * currentPage to 1, so the result replaces the list; load more raises it, so the result is
 * appended. The first load is lazy: it starts when an event bus message naming this class arrives
 * while the adapter is still empty.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Stack;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.adapter.TeamDataAdapter;
import net.drarorel.okms_hz.team.team.team.bean.CloudDiskBean;
import net.drarorel.okms_hz.team.team.team.fragment.data.TeamDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队资源-资源的页面
 */
public class FragmentTeamData extends FragmentTeam {
    private RecyclerView recyclerView;
    private TeamDataAdapter adapter;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page to request next. It is raised before a load-more request and lowered again if that
     * request fails, so no page is skipped.
     */
    int currentPage = 1;
    /**
     * Page size sent with every request. A response shorter than this is taken as the last page,
     * and load more is turned off.
     */
    int dataSize = 20;
    //存放文件夹ID
    Stack<String> idStack = new Stack<>();

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground. The check keeps EventBus from being
        // asked to register the same subscriber twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        if (eventBusObject == null || eventBusObject.msg == null) {
            return;
        }
        // Reloads only for the "root" payload. The stack is left as it is, so the request goes to
        // whatever folder ID is on top of it, or to root when it is empty.
        if (TextUtils.equals(eventBusObject.msg, "PROJECT_DATA_EVENT_RESFRESH")){
            //如果是更新资源库，模拟根目录下拉刷新
            if (eventBusObject.obj != null && eventBusObject.obj instanceof String) {
                String s = (String) eventBusObject.obj;
                if (TextUtils.equals("root", s)) {
                    currentPage = 1;
                    getCloudDisks(true);
                }
            }
        } else if (TextUtils.equals(eventBusObject.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")
                && eventBusObject.obj != null && eventBusObject.obj instanceof String
                && TextUtils.equals(this.getClass().getName(), (String) eventBusObject.obj)) {
            // Reached only when the payload equals this fragment's class name, so other fragments
            // listening for the same message ignore it.
            getData();
        }
    }

    private void getData() {
        // Fetches only while the list is empty; later messages just close the loading view and
        // keep the rows already loaded. The stack is cleared first, so this load always starts at
        // root.
        if (adapter != null && adapter.getItemCount() == 0) {
            idStack.clear();
            currentPage = 1;
            getCloudDisks(true);
        } else {
            dismissMyLoading();
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }
    @Override
    protected int initLayout() {
        return R.layout.fragment_team_project_mannagement;
    }
    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down refresh asks for page 1 without the extra header animation, because
                // the layout is already showing its own.
                currentPage = 1;
                getCloudDisks(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after pages 1 and 2 have loaded, currentPage becomes 3 before the
                // request is made.
                currentPage = currentPage + 1;
                getCloudDisks(false);
            }
        });
    }

    /**
     * @param isMyLoading false:下拉刷新不显示等待框 true:显示等待框
     */
    private void getCloudDisks(boolean isMyLoading) {
        // Without a group there is nothing to query. Running refresh or load-more indicators are
        // ended and the error view is shown; its retry calls back into this method.
        if (chooseMyGroup == null) {
            dissMissLoading();
            showMyLoadingError();
            return;
        }
        if (isMyLoading) {//是否显示等待框
            // Plays only the header animation, without firing onRefresh, which would start a
            // second request.
            if (mRefreshLayout != null)
                mRefreshLayout.autoRefreshAnimationOnly();
        }
        // The request targets the folder on top of the stack, or root when the stack is empty.
        String id = "root";
        if (!idStack.isEmpty()) {
            id = idStack.peek();
        }
        String userId = HZconfig.getInstance().user.getUserId();
        // The fragment is the lifecycle owner for the returned observable, so the callback arrives
        // on the main thread and stops once the fragment is destroyed.
        RetrofitUtils
                .getInstance()
                .createClass(LYDapis.class)
                .getCloudDisks(userId, id, "" + currentPage, "" + dataSize, "", chooseMyGroup.getID())
                .observe(this, new Observer<BaseBean<List<CloudDiskBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<CloudDiskBean>> cloudDiskBeanBaseBean) {
                        // Indicators are closed first, so they stop on success and on failure
                        // alike.
                        dissMissLoading();
                        if (cloudDiskBeanBaseBean == null || cloudDiskBeanBaseBean.getContent() == null) {
                            // A failed load-more rolls the page back. If page 3 fails, currentPage
                            // returns to 2, and the next pull-up asks for page 3 again.
                            if (currentPage > 1) currentPage--;
                            showMyLoadingError();
                            return;
                        }
                        if (cloudDiskBeanBaseBean.getContent() == null) return;
                        // The group ID is handed over before the rows, so the adapter already has
                        // it when it binds them.
                        adapter.setCurrentGroupId(chooseMyGroup.getID());
                        if (currentPage == 1) {
                            // The second argument tells the adapter whether a folder below root is
                            // being shown.
                            adapter.setData(cloudDiskBeanBaseBean.getContent(), !idStack.isEmpty());
                        } else {
                            adapter.addData(cloudDiskBeanBaseBean.getContent(), !idStack.isEmpty());
                        }

                        if (adapter.getItemCount() == 0) showMyLoadingNoData();
                        // With dataSize 20, a page of 20 items leaves load more on. A page of 7
                        // turns it off until a later response returns a full page.
                        if (cloudDiskBeanBaseBean.getContent().size() < dataSize) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                });
    }

    private void dissMissLoading() {
        if (mRefreshLayout != null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    protected void initData(Context mContext) {
        // The adapter is built here and attached to the recyclerView found in initView.
        adapter = new TeamDataAdapter(getContext());
        adapter.setOnItemClickListener(new TeamDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudDiskBean cloudDiskBean) {
                // Category 32 is treated as a folder and opened in TeamDataActivity with the group
                // and the entry's ID.
                if (cloudDiskBean.getCategory() == 32) {
                    //文件夹
                    TeamDataActivity.startActivity(context, chooseMyGroup, cloudDiskBean.getId());
                } else {
                    //判断是否已被作者撤回
                    if (cloudDiskBean.getIsRevocation() == 1) {
                        // Revoked entries (flag 1) stop here with a toast and are not opened.
                        Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Other entries go to OpenFileUtil with their type, read URL, ID, title, post
                    // time and size; the 0 and the empty string are fixed arguments.
                    OpenFileUtil.open(mContext,
                            0,
                            cloudDiskBean.getType(),
                            cloudDiskBean.getReadUrl(),
                            cloudDiskBean.getId(),
                            cloudDiskBean.getTitle(),
                            "",
                            cloudDiskBean.getPostTime(),
                            cloudDiskBean.getFileSize());
                }
            }

            @Override
            public void onBackClick() {

                // Moves up one folder level and reloads page 1. With an empty stack it just
                // reloads root.
                if (!idStack.isEmpty()) idStack.pop();
                currentPage = 1;
                getCloudDisks(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Retry from the error view always restarts at page 1 with the header animation.
        currentPage = 1;
        getCloudDisks(true);
    }

}
