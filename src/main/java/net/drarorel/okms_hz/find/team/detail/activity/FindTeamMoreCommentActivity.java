/*
 * Full-page list of a team's leave messages, opened with a team id. It pages through the server
 * list 40 rows at a time using pull-to-refresh and load-more, and lets the user reply to or delete
 * messages. Reply and refresh requests arrive over EventBus, and the activity posts a refresh
 * event after each change so other screens can reload. pageIndex is shared state: refresh, error
 * retry and the reload event reset it to 1, and load-more derives it from the adapter's row count.
 */
package net.drarorel.okms_hz.find.team.detail.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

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
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.find.team.detail.adapter.FindTeamCommentAdapter;
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.find.team.detail.edit.FindTeamCommentDialog;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队主页-留言-更多留言
 */
public class FindTeamMoreCommentActivity extends MyBaseActivity {
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; null if binding never
     * ran.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    /**
     * Created in initView; the load-more check, response merging and delete handling all read its
     * row count or total.
     */
    FindTeamCommentAdapter mCommentAdapter;

    private String teamId;
    /**
     * 1-based page sent to the server; reset to 1 on every full reload.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and also used to decide whether more pages may exist.
     */
    private int pageSize = 40;

    /**
     * The only extra read by onCreate is "teamId"; callers must pass a non-blank id or the screen
     * closes at once.
     */
    public static void startActivity(Context context, String teamId) {
        Intent intent = new Intent(context, FindTeamMoreCommentActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_team_more_result);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("留言");
        // A missing or whitespace-only id ends the activity before EventBus registration, view
        // setup or any request.
        teamId = getIntent().getStringExtra("teamId");
        if (teamId == null || teamId.trim().length() == 0) {
            finish();
            return;
        }
        // Registered only after the id check passes, so events reach only a screen that can
        // reload.
        EventBus.getDefault().register(this);
        initView();
        getData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before unbinding, so no event handler runs against cleared views.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Runs on the main thread because both branches touch the adapter and refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        // "FIND_TEAM_GET_MSG" means the list changed elsewhere; it reloads from page 1 with the
        // loading animation.
        if (object != null && object.msg != null && TextUtils.equals(object.msg, "FIND_TEAM_GET_MSG")) {
            pageIndex = 1;
            getData(true);
        } else if (object != null && object.msg != null && TextUtils.equals(object.msg, "FIND_TEAM_ADD_REPLY")) {
            // Only a Reply payload is accepted; any other payload with this tag is ignored without
            // posting anything.
            if (object.obj instanceof LeaveMessageBean.Message.Reply) {
                mCommentAdapter.addReply((LeaveMessageBean.Message.Reply) object.obj);
                // After the reply is added locally, other screens are told to reload their message
                // lists.
                EventBus.getDefault().post(new HZeventBusObject(80064, "FIND_TEAM_GET_MSG_REFRESH"));
            }
        }
    }

    private void initView() {
        // Pull-to-refresh reloads page 1 without the extra auto-refresh animation, since the
        // layout is already animating.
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
                // A row count that is not a multiple of the page size means the last page came
                // back short. For example, 55 rows with a page size of 40 means nothing is left,
                // so the spinner is stopped without a request.
                if (mCommentAdapter.getItemCount() % pageSize != 0) {
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // Next page follows from the rows loaded. For example, 40 rows gives 40 / 40 + 1 =
                // page 2 and 80 rows gives page 3; 0 rows gives page 1.
                pageIndex = mCommentAdapter.getItemCount() / pageSize + 1;
                getData(false);
            }
        });
        mCommentAdapter = new FindTeamCommentAdapter(this);
        mRecyclerView.setAdapter(mCommentAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Delete asks for confirmation first. Reply opens a comment dialog carrying the team,
        // message id, row position and the reply being answered.
        mCommentAdapter.setOnItemClickListener(new FindTeamCommentAdapter.OnItemClickListener() {
            @Override
            public void onDel(String msgId, String msg, int referType) {
                onDelMessage(msgId, msg, referType);
            }

            @Override
            public void onReply(String msgId, int position, LeaveMessageBean.Message.Reply reply) {
                FindTeamCommentDialog replyDlg = new FindTeamCommentDialog(teamId, msgId, position, reply);
                replyDlg.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * isShowLoading starts the refresh animation for reloads that no gesture started; both paths
     * stop it when the response arrives.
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
        String jsonStr = gson.toJson(map);
        // The page number is copied now, because a later refresh or load-more can change pageIndex
        // before this response comes back.
        final int requestPage = pageIndex;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // The request is sent with the current user's token taken from the global config.
        String token = HZconfig.getInstance().user.getToken();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamHomeLeaveMessage(token, requestBody)
                .observe(this, new Observer<BaseBean<LeaveMessageBean>>() {
                    @Override
                    public void onChanged(BaseBean<LeaveMessageBean> leaveMessageBean) {
                        // Both indicators are stopped on every response, success or failure, so
                        // neither gesture stays spinning.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        dismissMyLoading();
                        // A null response, a failure flag or a missing content object all lead to
                        // the error view.
                        if (leaveMessageBean != null && leaveMessageBean.isSuccess() && leaveMessageBean.getContent() != null) {
                            // The page that was requested decides the merge: page 1 replaces the
                            // list, any other page appends.
                            if (requestPage == 1) {
                                mCommentAdapter.setData(leaveMessageBean.getContent().getList(), leaveMessageBean.getContent().getTotal());
                            } else {
                                mCommentAdapter.addData(leaveMessageBean.getContent().getList());
                            }
                            // An empty list after the merge shows the no-data state instead of a
                            // blank list.
                            if (mCommentAdapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                        } else {
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * The base class places its loading, empty and error states over this root view.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    /**
     * Retrying from the error view always starts again from the first page.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        pageIndex = 1;
        getData(true);
    }

    /**
     * The dialog shows the message text as its body; only the right-hand confirm button leads to
     * the delete request.
     */
    private void onDelMessage(final String id, final String msg, final int type) {
        new TeamDialog(FindTeamMoreCommentActivity.this, "确定删除？",
                "" + msg, "取消", "确定") {
            @Override
            public void buttonRight() {
                delMessage(id, type);
            }
        };
    }

    /**
     * id and type are sent as-is; type also decides how the list is updated after success.
     */
    private void delMessage(final String id, final int type) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // Unlike the list request, this call sends no token.
        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTeamHomeLeaveMessage(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> baseBean) {
                        if (baseBean != null && baseBean.isSuccess()) {
                            Toast.makeText(FindTeamMoreCommentActivity.this,
                                    Util.getNetMsg(baseBean, "删除成功"), Toast.LENGTH_SHORT).show();
                            // 刷新列表
                            if (type == 0 && mCommentAdapter.getTotal() > pageSize) {
                                // A type-0 delete when the total is larger than one page reloads
                                // from page 1, so later pages shift correctly. For example, a
                                // total of 50 with a page size of 40 triggers a reload, while a
                                // total of 30 removes the row in place.
                                pageIndex = 1;
                                getData(true);
                            } else {
                                mCommentAdapter.delMsg(id, type);
                            }
                            // Posted after either update path so other screens that show these
                            // messages reload too.
                            EventBus.getDefault().post(new HZeventBusObject(80064, "FIND_TEAM_GET_MSG_REFRESH"));
                        } else {
                            // The server message is shown if there is one; otherwise the fallback
                            // failure text is shown.
                            Toast.makeText(FindTeamMoreCommentActivity.this,
                                    Util.getNetMsg(baseBean, "删除失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
