/*
 * Shows the top level ("root") of a team group's lab knowledge list as a paged, pull-to-refresh
 * list. It uses the group currently chosen in HZconfig and the type given through setType. Loading
 * is started by onResume, by the error-view retry, by an EventBus message and by the refresh and
 * load-more gestures, and each of these calls getData, which fills a TeamLabknowLedgeAdapter page
 * by page. Clicking a category 32 item hands off to TeamLabDataKnowLedgeActivity with that item's
 * id as the starting parent. Any other item opens as a file unless it has been revoked.
 */
package net.drarorel.okms_hz.team.team.team.lab.data;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.FragmentLabData;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabKnowLedge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentLabDataKnowledge extends FragmentTeam {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TeamLabknowLedgeAdapter mAdapter;
    /**
     * One-based page to request next: set to 1 before every first-page load and incremented for
     * load-more, and the response callback in getData reads it to decide between replacing and
     * appending rows.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * Sent unchanged with every request and passed on to the child activity, so setType has to run
     * before the first load to affect the list; until then it holds the Java default 0.
     */
    private int type;

    @Override
    protected int initLayout() {
        return R.layout.fragment_lab_data_one;
    }

    @Override
    protected void initData(Context context) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration is guarded because onCreateView can run again for the same fragment
        // instance, and EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(FragmentLabDataKnowledge.this)) {
            EventBus.getDefault().register(FragmentLabDataKnowledge.this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches the adapter and the loading view; only the
     * refresh message whose String payload equals the class name of FragmentLabData triggers a
     * load, and every other message or payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null) {
            if (event.msg != null) {
                if (TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")) {
                    if (event.obj != null && event.obj instanceof String) {
                        String classTag = (String) event.obj;
                        if (TextUtils.equals(FragmentLabData.class.getName(), classTag)) {
                            getDataEmpty();
                        }
                    }
                }
            }
        }
    }


    private void getDataEmpty() {

        // Loads the first page only while the list is still empty, so a message arriving after
        // data is shown does not reset paging; otherwise, or when the view has not built the
        // adapter yet, it just hides the loading indicator.
        if (null != mAdapter && mAdapter.getItemCount() == 0) {
            pageIndex = 1;
            getData(true);
        } else {
            dismissMyLoading();
        }
    }

    @Override
    protected void initView(View view) {

        mSmartRefreshLayout = view.findViewById(R.id.smr_find_lesson);
        mRecyclerView = view.findViewById(R.id.rv_find_lesson);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1 and passes false because the refresh layout is
                // already animating.
                pageIndex = 1;
                getData(false);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page; the callback appends because pageIndex is no longer 1.
                pageIndex++;
                getData(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TeamLabknowLedgeAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TeamLabknowLedgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabKnowLedge bean) {
                // Category 32 entries are not opened directly: the activity lists their children,
                // starting from this item's id under the chosen group, with the same type and the
                // item title as its header.
                if (bean.getCategory() == 32) {
                    TeamLabDataKnowLedgeActivity.startActivity(mActivity,
                            HZconfig.getInstance().getTeamGroupChoose().getID(),
                            bean.getId(),
                            type,
                            bean.getTitle());

                } else {
                    if (bean.getIsRevocation() == 1) {
                        Toast.makeText(mActivity, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The download URL gets "&devtype=android" appended as one more query
                    // parameter before OpenFileUtil opens it with the item's format, id, title,
                    // post time and size.
                    OpenFileUtil.open(mActivity, 0, bean.getFormat(), bean.getDownloadUrl() + "&devtype=android",
                            bean.getId(), bean.getTitle(), "", bean.getPostTime(), (long) bean.getFileSize());
                }
            }

            @Override
            public void onBackClick() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the list is empty, so coming back from the child activity or an opened
        // file keeps the pages already loaded.
        if (mAdapter.getItemCount() == 0) {
            pageIndex = 1;
            getData(true);
        }
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Repeats the request for whatever pageIndex currently holds, with the refresh animation.
        getData(true);
    }

    private void getData(boolean isRefresh) {

        // Without a chosen group there is no group id for the request, so the error view is shown
        // and nothing is sent.
        if (HZconfig.getInstance().getTeamGroupChoose() == null) {
            showMyLoadingError();
            return;
        }


        // isRefresh only controls the header animation; whether rows are replaced or appended
        // depends on pageIndex alone.
        if (isRefresh && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefreshAnimationOnly();
        }
        // Asks for children of "root" sorted by "timeDesc"; the observer is tied to this
        // fragment's lifecycle, so LiveData stops delivering once the fragment is destroyed.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getLabKnowledges(HZconfig.getInstance()
                        .getTeamGroupChoose().getID(),
                0,
                pageIndex,
                pageSize,
                "root",
                type,
                "",
                "timeDesc").observe(this, new Observer<BaseBean<List<LabKnowLedge>>>() {
            @Override
            public void onChanged(BaseBean<List<LabKnowLedge>> baseBean) {
                dismissMyLoading();
                if (null != mSmartRefreshLayout) {
                    // Both are finished because the callback does not know whether a pull or a
                    // load-more started the request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                // A missing or empty page leaves the current rows untouched, so an empty refresh
                // keeps the old list on screen.
                if (baseBean != null && baseBean.getContent() != null && baseBean.getContent().size() > 0) {
                    if (pageIndex == 1) {
                        mAdapter.setData(baseBean.getContent(), false);
                    } else {
                        mAdapter.addData(baseBean.getContent(), false);
                    }
                }
                if (mAdapter.getItemCount() == 0) {
                    showMyLoadingNoData();
                }

                // Load-more stays on while fewer rows are shown than the server's total: with
                // pageSize 20 and count 45, it stays on after 20 and 40 rows and turns off at 45;
                // a null response also turns it off.
                if (baseBean != null && mAdapter.getItemCount() < baseBean.getCount()) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {    //所有数据加载完成
                    mSmartRefreshLayout.setEnableLoadMore(false);

                }
            }
        });

    }

    public void setType(int type) {
        this.type = type;
    }
}
