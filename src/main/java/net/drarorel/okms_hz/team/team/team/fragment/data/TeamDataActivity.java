/*
 * Lists the shared cloud-disk items of one group one page at a time and lets the user move into
 * and out of folders. A stack of folder ids holds the path: the top is the folder being shown, and
 * an empty stack means "root". Each load sends the top id, the 1-based currentPage and a page size
 * of 20. Page 1 replaces the adapter data and later pages append to it. Opening a folder pushes
 * its id. The back key and the header's left button pop the stack and reload, and they finish the
 * activity once the starting id is popped.
 */
package net.drarorel.okms_hz.team.team.team.fragment.data;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.data.ProjectDataCreateActivity;
import net.drarorel.okms_hz.team.team.team.adapter.TeamDataAdapter;
import net.drarorel.okms_hz.team.team.team.bean.CloudDiskBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamDataActivity extends MyBaseActivity {
    private TeamDataAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the intent in onCreate. Its ID goes with every query, and getCloudDisks shows the
     * error view instead of loading while it is null.
     */
    protected MyGroupsBean chooseMyGroup;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 by every navigation and refresh, and raised by one for each load-more; page 1 is
     * the only value that replaces the list.
     */
    int currentPage = 1;
    /**
     * A response with fewer than this many items is taken as the last page.
     */
    int dataSize = 20;
    /**
     * The starting folder id. Popping an entry equal to it from the stack ends the activity.
     */
    private String id;
    Stack<String> idStack = new Stack<>();


    /**
     * The bean travels as a Serializable extra, because onCreate reads it back with
     * getSerializableExtra and casts it.
     */
    public static void startActivity(Context context, MyGroupsBean myGroupsBean, String id) {
        Intent intent = new Intent(context, TeamDataActivity.class);
        intent.putExtra("bean", myGroupsBean);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initView and initData look up views from it.
        setContentView(R.layout.fragment_team_project_mannagement);
        EventBus.getDefault().register(this);
        baseHeader.setTitle("共享资料");
        initView();
        initData();
        chooseMyGroup = (MyGroupsBean) getIntent().getSerializableExtra("bean");
        id= getIntent().getStringExtra("id");
        adapter.setCurrentGroupId(chooseMyGroup.getID());
        currentPage = 1;
        // The stack starts as [id], so the first load lists the starting folder.
        idStack.clear();
        idStack.push(id);
        getCloudDisks(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBus) {
        // Only the refresh message whose obj is a String other than "root" triggers a reload. The
        // reload shows the current top of the stack, whatever folder obj names.
        if (eventBus != null && eventBus.msg != null && TextUtils.equals(eventBus.msg, "PROJECT_DATA_EVENT_RESFRESH"))
            if (eventBus.obj != null && eventBus.obj instanceof String && !TextUtils.equals("root", (String) eventBus.obj)) {
                currentPage = 1;
                getCloudDisks(true);
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean onLeftClick() {
        // Example: with the stack [id, A], popping A reloads id's contents, and the next back pops
        // id and finishes. If id is null, popping null does not finish; it reloads with an empty
        // stack ("root"), and the next back then finishes.
        if (!idStack.isEmpty()) {
            String item = idStack.pop();
            if (id !=null && TextUtils.equals(item,id)){
                finish();
                return true;
            }
            currentPage = 1;
            getCloudDisks(true);
        } else finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same stack logic and is always consumed, so it
        // never closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // false, because a pull gesture already shows its own refresh animation.
                getCloudDisks(false);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so the response handler sees a page
                // greater than 1 and appends.
                currentPage++;
                getCloudDisks(false);
            }
        });
        View iv = findViewById(R.id.iv_new);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New items are created in the folder on top of the stack, or in the root if it is empty.
                ProjectDataCreateActivity.startActivity(context, chooseMyGroup.getID(), idStack.isEmpty() ? "root" : idStack.peek());
            }
        });
    }

    private void getCloudDisks(boolean isShowLoadingDialog) {
        if (chooseMyGroup == null) {
            showMyLoadingError();
            return;
        }
        // Only plays the refresh animation for loads started in code; pull and load-more gestures
        // pass false.
        if (isShowLoadingDialog && mRefreshLayout != null) mRefreshLayout.autoRefreshAnimationOnly();
        String parentId = idStack.isEmpty() ? "root" : idStack.peek();
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getCloudDisks(userId, parentId, "" + currentPage, "" + dataSize, "", chooseMyGroup.getID())
                .observe(this, new Observer<BaseBean<List<CloudDiskBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<CloudDiskBean>> listBaseBean) {
                        // Both the refresh indicator and the load-more indicator are finished,
                        // whichever of them started the load.
                        dissMissLoading();
                        if (listBaseBean != null && listBaseBean.getContent() != null && listBaseBean.getContent() != null) {
                            if (currentPage == 1) {
                                // The second argument tells the adapter whether the stack is
                                // non-empty at the time the response arrives.
                                adapter.setData(listBaseBean.getContent(), !idStack.isEmpty());
                            } else {
                                adapter.addData(listBaseBean.getContent(), !idStack.isEmpty());
                            }
                            int size = adapter.getItemCount();
                            // The no-data view is shown only when the adapter holds nothing in
                            // total, not when an appended page is empty.
                            if (size == 0) showMyLoadingNoData();
                            // Example: a page of 20 items keeps load-more enabled, while a page of
                            // 7 disables it until a later load returns a full page.
                            if (listBaseBean.getContent().size() < dataSize)
                                mRefreshLayout.setEnableLoadMore(false);
                            else mRefreshLayout.setEnableLoadMore(true);
                        } else showMyLoadingError();
                    }
                });
    }

    /**
     * Stops both indicators, then the base class's loading view.
     */
    private void dissMissLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }


    protected void initData() {
        adapter = new TeamDataAdapter(this);
        adapter.setOnItemClickListener(new TeamDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudDiskBean item) {
                // category 32 is a folder: descend into it
                if (item.getCategory() == 32) {
                    // The folder id is pushed before the reload, so the request uses it as the
                    // parent and starts at page 1.
                    idStack.push(item.getId());
                    currentPage = 1;
                    getCloudDisks(true);
                } else {
                    // An item whose isRevocation is 1 shows a toast instead of being opened.
                    if (item.getIsRevocation() == 1) {
                        Toast.makeText(TeamDataActivity.this,"文章已被作者撤回，暂不支持阅读",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OpenFileUtil.open(TeamDataActivity.this, 0,item.getType(),item.getReadUrl(), item.getId(), item.getTitle(), "", item.getPostTime(), item.getFileSize());
                }
            }

            @Override
            public void onBackClick() {
                // Unlike onLeftClick, this never finishes; popping the last entry leaves the stack
                // empty, so "root" is listed.
                if (!idStack.isEmpty()) idStack.pop();
                currentPage = 1;
                getCloudDisks(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getMyLoadingViewId() {
        // The base class's loading, error and no-data states are shown in this view.
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        // Retrying from the error view restarts at page 1 of the current folder.
        currentPage = 1;
        getCloudDisks(true);
    }

}
