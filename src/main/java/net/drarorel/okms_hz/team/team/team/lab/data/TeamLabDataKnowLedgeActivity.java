/*
 * Lists the children of one lab knowledge item, with paging and pull-to-refresh, and lets the user
 * go down into nested entries and back up again. The launch extras set the group, the starting
 * parent id, the type and the header title. idStack and titleStack then track the path, and the
 * top of idStack is the parent whose children getCloudDisks loads. Opening a category 32 entry
 * pushes onto both stacks and reloads. onLeftClick and the device back key pop a level and reload,
 * or finish the activity once the starting entry is popped.
 */
package net.drarorel.okms_hz.team.team.team.lab.data;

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
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabKnowLedge;

public class TeamLabDataKnowLedgeActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private TeamLabknowLedgeAdapter adapter;


    protected MyGroupsBean chooseMyGroup;

    SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page number, reset to 1 whenever the parent changes, so that the next response
     * replaces the rows instead of appending to them.
     */
    int pageIndex = 1;
    int pageSize = 20;
    private String id;
    private String groupId;
    private int type;
    private String titleHead;
    /**
     * Kept in step with titleStack; the top is the parent currently listed, and an empty stack
     * makes getCloudDisks ask for "root".
     */
    Stack<String> idStack = new Stack<>(); //保存返回ID
    Stack<String> titleStack = new Stack<>(); //保存返回title

    /**
     * Puts the four extras that onCreate reads back under the keys "groupId", "id", "type" and
     * "title".
     */
    public static void startActivity(Context context, String groupId,String id, int type,String title) {
        Intent intent = new Intent(context, TeamLabDataKnowLedgeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_team_project_mannagement);

        // Runs before the extras are read because getCloudDisks, called below, needs
        // mRefreshLayout and the adapter to exist already.
        initView();
        initData();


        chooseMyGroup = (MyGroupsBean) getIntent().getSerializableExtra("bean");
        id = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getIntExtra("type", 0);
        titleHead = getIntent().getStringExtra("title");
        // The title is pushed only when present; with a null title, titleStack starts empty and
        // onLeftClick falls back to titleHead.
        if (titleHead != null) {
            titleStack.clear();
            titleStack.push(titleHead);

        }

        pageIndex = 1;
        idStack.clear();
        // Seeding the stack with the launch id makes the first request list that entry's children.
        idStack.push(id);

        getCloudDisks(true);
        baseHeader.setTitle(titleHead);
    }


    @Override
    protected boolean onLeftClick() {
        // Trace: launched with A and then opened B gives idStack [A, B]; back pops B, which
        // differs from A, so A's children reload; the next back pops A, which equals id, so the
        // activity finishes. An empty stack finishes straight away, and returning true marks the
        // click as handled.
        if (!idStack.isEmpty()) {
            String popId = idStack.pop();   //弹出当前id
            boolean isBackSucess = false;
            if (!titleStack.isEmpty()) {
                titleStack.pop();  //栈顶 出栈弹出 标题

                if (!titleStack.isEmpty()) {
                    String backTitle = titleStack.peek();   //取需要返回的title
                    if (backTitle != null) {
                        isBackSucess = true;
                        baseHeader.setTitle(backTitle);
                    }

                }

            }
            // Falls back to the launch title when no title is left on the stack or the one below
            // is null.
            if (!isBackSucess) {
                baseHeader.setTitle(titleHead);
            }

            if (id != null && TextUtils.equals(popId, id)) {
                finish();
            } else {
                pageIndex = 1;
                getCloudDisks(true);
            }
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The device back key goes through the same pop logic, and its true result stops the
            // default finish.
            return onLeftClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout = findViewById(R.id.layout_refresh);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads the first page of the current parent; it passes false because the
                // layout is already animating.
                pageIndex = 1;
                getCloudDisks(false);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                getCloudDisks(false);
            }
        });

        View ivNew = findViewById(R.id.iv_new);
        ivNew.setVisibility(View.GONE);
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void getCloudDisks(boolean isRefresh) {


        // isRefresh only plays the header animation; pageIndex decides between replacing and
        // appending.
        if (isRefresh && mRefreshLayout != null) {
                   mRefreshLayout.autoRefreshAnimationOnly();
        }
        // Uses the top of idStack as the parent, or "root" when the stack is empty.
        String parentId = "root";
        if (!idStack.isEmpty()) {
            parentId = idStack.peek();
        }
        RetrofitUtils.getInstance().createClass(LYDapis.class).getLabKnowledges(groupId,
                0,
                pageIndex,
                pageSize,
                parentId,
                type,
                "",
                "timeDesc").observe(this, new Observer<BaseBean<List<LabKnowLedge>>>() {
            @Override
            public void onChanged(BaseBean<List<LabKnowLedge>> baseBean) {
                dismissMyLoading();
                if (null != mRefreshLayout) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }

                // Only a successful response changes the list: on page 1, setData replaces the
                // rows even with an empty page, so an empty folder clears them. Any other response
                // shows the error view.
                if (null != baseBean && baseBean.isSuccess()) {
                    if (baseBean.getContent() != null) {
                        if (pageIndex == 1) {
                            adapter.setData(baseBean.getContent(), false);
                        } else {
                            adapter.addData(baseBean.getContent(), false);
                        }
                    }


                    if (adapter.getItemCount() == 0) {
                        showMyLoadingNoData();
                    }

                    // With pageSize 20 and a total count of 45, load-more stays on after 20 and 40
                    // rows and turns off once 45 rows are shown.
                    if (adapter.getItemCount() < baseBean.getCount()) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {    //所有数据加载完成
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    showMyLoadingError();
                }

            }
        });

    }


    protected void initData() {
        adapter = new TeamLabknowLedgeAdapter(this);
        adapter.setOnItemClickListener(new TeamLabknowLedgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabKnowLedge bean) {
                if (bean.getCategory() == 32) {
                    // Pushes the level, shows its title and clears the old rows before the
                    // request, so the previous level's rows are not visible while the page 1
                    // response loads.
                    idStack.push(bean.getId());
                    titleStack.push(bean.getTitle());
                    baseHeader.setTitle(bean.getTitle());
                    pageIndex = 1;
                    adapter.clearData();
                    getCloudDisks(true);
                } else {
                    // Revoked entries stop here with a toast; other entries open through
                    // OpenFileUtil with "&devtype=android" appended to the download URL.
                    if (bean.getIsRevocation() == 1) {
                        Toast.makeText(TeamLabDataKnowLedgeActivity.this, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OpenFileUtil.open(TeamLabDataKnowLedgeActivity.this, 0, bean.getFormat(), bean.getDownloadUrl() + "&devtype=android",
                            bean.getId(), bean.getTitle(), "", bean.getPostTime(), (long) bean.getFileSize());
                }
            }

            @Override
            public void onBackClick() {

                // Pops one level from each stack and reloads; this path never finishes the
                // activity, and once idStack is empty the request falls back to "root".
                if (!idStack.isEmpty()) {
                    idStack.pop();
                }
                if (!titleStack.isEmpty()) {
                    titleStack.pop();
                }
                pageIndex = 1;
                getCloudDisks(true);

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // A retry from the error view restarts at page 1 of the current parent.
        super.OnMyLoadingErrorRefresh();
        pageIndex = 1;
        getCloudDisks(true);
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

}
