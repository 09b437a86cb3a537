/*
 * Activity that lists seminar entries page by page from getHomeUnreadSeminarList, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. pagerNo is shared by refresh, load-more,
 * onResume and the type 9 event, and each of them calls getData. Page 1 replaces the list, and
 * later pages append to it. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package net.drarorel.okms_hz.home.home;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.HomeDiscussListModel;
import net.drarorel.okms_hz.chat.chat.popupwindow.adapter.DiscussListAdapter;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSeminarListActivity extends MyBaseActivity {

    private List<HomeDiscussListModel> discussList = new ArrayList<>();
    private RecyclerView rv_discussList;
    private DiscussListAdapter discussListAdapter;
    private SmartRefreshLayout srl_discussList;
    /**
     * 1-based page index sent as pageIndex, reset to 1 on every reload of the list.
     */
    private int pagerNo = 1;
    private int pagerSize = 15;
    /**
     * Total count from the last successful response. It is compared with the loaded size to decide
     * whether more pages exist.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_seminar_list);
        EventBus.getDefault().register(this);
        initView();
        initRefresh();
    }

    private void initView() {
        baseHeader.setTitle("研讨列表");
        srl_discussList = findViewById(R.id.srl_discussList);
        rv_discussList = findViewById(R.id.rv_discussList);
        rv_discussList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        discussListAdapter = new DiscussListAdapter(discussList, this);
        rv_discussList.setAdapter(discussListAdapter);
    }

    private void initRefresh() {
        // Only this first load shows the progress dialog, and refreshes and later reloads run
        // silently.
        getData(pagerNo, true);
        srl_discussList.setOnRefreshListener(refreshLayout -> {
            pagerNo = 1;
            getData(pagerNo, false);
        });
        srl_discussList.setOnLoadMoreListener(refreshLayout -> {
            // pagerNo is raised before the check. Example: a total of 20 with 15 loaded requests
            // page 2. Once 20 are loaded, the next pull moves pagerNo to 3 and only ends load-more
            // with no more data.
            pagerNo++;
            if (total > discussList.size()) {
                getData(pagerNo, false);
            } else {
                if (srl_discussList != null) {
                    srl_discussList.finishLoadMoreWithNoMoreData();
                }
            }

        });
    }

    private void getData(int finalPagerNo, boolean isShow) {
        if (isShow) {
            HZconfig.ShowColleagueProgressDialog(this);
        }

        JSONObject params = new JSONObject();
        // A JSONException is only printed, and the request is still sent with the fields that were
        // added.
        try {
            params.put("pageIndex", finalPagerNo);
            params.put("pageSize", pagerSize);
            params.put("userId", HZconfig.getInstance().user.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The observer is bound to the lifecycle of context, which must be a LifecycleOwner or the
        // cast throws. LiveData delivers the result on the main thread while that owner is at
        // least started.
        RetrofitUtils.getInstance().createClass(JYFapis.class).getHomeUnreadSeminarList(requestBody).observe((LifecycleOwner) context, new Observer<BaseBean<List<HomeDiscussListModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HomeDiscussListModel>> generalTypeBean) {
                // Dismissed on every response, even when isShow was false and no dialog was shown.
                HZconfig.MissProgressDialog();
                // Page 1 clears the list before the result is checked. The adapter is notified at
                // once, so a failed or empty first page shows an empty list.
                if (finalPagerNo == 1) {
                    discussList.clear();
                    discussListAdapter.notifyDataSetChanged();
                    if (srl_discussList != null) {
                        srl_discussList.finishRefresh();
                        srl_discussList.finishLoadMore();
                    }
                } else {
                    if (srl_discussList != null) {
                        srl_discussList.finishLoadMore();
                    }
                }
                // On failure the spinners are already stopped, and total and the list keep their
                // earlier state apart from the page 1 clear.
                if (generalTypeBean == null || !generalTypeBean.isSuccess()) {
                    return;
                }
                // total is updated before the content checks, so an empty page still changes it.
                total = generalTypeBean.getTotal();
                List<HomeDiscussListModel> modelList = generalTypeBean.getContent();
                if (modelList == null) {
                    return;
                }
                if (modelList.size() == 0) {
                    return;
                }
                // Appended, so on page 1 the items fill the list that was just cleared, and on
                // later pages they follow the items already loaded.
                discussList.addAll(modelList);
                Log.e("discussListSize", total + ",,," + discussList.size());
                discussListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Skips the reload on the first onResume, since onCreate already fetched page 1.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            pagerNo = 1;
            getData(pagerNo, false);
        }
        isFirst = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEventBus messageBus) {
        // Type 9 reloads page 1 and resets pagerNo.
        if (messageBus.type == 9) {
            pagerNo = 1;
            getData(pagerNo, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, without which the bus would keep delivering
        // events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
