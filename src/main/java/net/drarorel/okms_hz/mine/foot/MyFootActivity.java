/*
 * Shows the user's reading history as an expandable list grouped by time period, loaded page by
 * page from the server. initView sends the first request and wires load-more to request the next
 * page. Each successful response goes to initBackData, which merges the records into resultMap by
 * group key and rebuilds totalList, the same list the adapter holds. pageIndex advances only after
 * a successful response, and the error-retry path resets it and the map so loading starts again
 * from page 1.
 */
package net.drarorel.okms_hz.mine.foot;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.TimeTools;

/**
 * description:我的足迹
 */
public class MyFootActivity extends MyBaseActivity {

    Unbinder mUnbinder;
    @BindView(R.id.exl_myFoot)
    ExpandableListView exl_foot;
    @BindView(R.id.smr_myFoot)
    SmartRefreshLayout smr_foot;
    MyFootAdapter myFootAdapter;
    /**
     * Shared with MyFootAdapter by reference; initBackData clears and refills it rather than
     * replacing it, so the adapter always reads the current groups.
     */
    List<MyFootModel> totalList = new ArrayList<>();
    /**
     * Keeps every loaded record across pages, keyed by group title; insertion order makes groups
     * appear in the order their first record arrived.
     */
    Map<String, List<MyFootRequestModel>> resultMap = new LinkedHashMap<>();
    /**
     * Next page to request, starting at 1 and sent with pageSize records per page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private RelativeLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot);
        initView();
    }

    private void initView() {
        // Runs before ButterKnife.bind, so smr_foot is still null at this point; initData checks
        // for null before starting the refresh animation.
        initData(pageIndex, true);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("我的足迹");
        myFootAdapter = new MyFootAdapter(totalList, this);
        exl_foot.setAdapter(myFootAdapter);
        //暂时没有下拉刷新功能
        smr_foot.setEnableRefresh(false);
        smr_foot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData(pageIndex, false);
            }
        });
    }


    /**
     * The parameter shadows the pageIndex field, which is why the callback increments
     * MyFootActivity.this.pageIndex. isNeddLoading only controls the refresh animation; the
     * request is sent either way.
     */
    private void initData(int pageIndex, boolean isNeddLoading) {
        Map<String, Object> parmer = new HashMap<>();
        parmer.put("userId", HZconfig.getInstance().user.getUserId());
        parmer.put("pageIndex", pageIndex);
        parmer.put("pageSize", pageSize);
        if (isNeddLoading) {
            if (smr_foot != null) {
                smr_foot.autoRefreshAnimationOnly();
            }
        }
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getgetRecentReadListData(parmer)
                .observe(this, new Observer<BaseBean<List<MyFootRequestModel>>>() {
                    @Override
                    public void onChanged(BaseBean<List<MyFootRequestModel>> listBaseBean) {
                        dissMissLoading();
                        // A null or unsuccessful response leaves pageIndex unchanged, so the next
                        // load-more asks for the same page again.
                        if (listBaseBean == null || !listBaseBean.isSuccess()) {
                            showMyLoadingError();
                            return;
                        }
                        MyFootActivity.this.pageIndex++;
                        initBackData(listBaseBean.getContent());
                    }
                });
    }

    /**
     * Merges one page into resultMap, then rebuilds totalList with one MyFootModel per key. For
     * example, if two records on page 1 map to the same group key and a third record on page 2
     * maps to it too, that group's list holds all three after page 2, because the lists stored in
     * the map are appended to in place.
     */
    private void initBackData(List<MyFootRequestModel> list) {
        for (int i = 0; i < list.size(); i++) {
            MyFootRequestModel myFootRequestModel = list.get(i);
            String createTime = myFootRequestModel.getCreateTime();
            // Expects createTime in this pattern; a record that fails to parse is logged and left
            // out of every group.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                Date parse = sdf.parse(createTime);
                String myFootGroupTime = TimeTools.getMyFootGroupTime(parse.getTime());
                if (resultMap.containsKey(myFootGroupTime)) {
                    List<MyFootRequestModel> myFootRequestModels = resultMap.get(myFootGroupTime);
                    myFootRequestModels.add(myFootRequestModel);
                } else {
                    List<MyFootRequestModel> myFootRequestModels = new ArrayList<>();
                    myFootRequestModels.add(myFootRequestModel);
                    resultMap.put(myFootGroupTime, myFootRequestModels);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Set<String> strings = resultMap.keySet();
        Iterator<String> iterator = strings.iterator();
        // The list is rebuilt from the whole map each time, so groups from earlier pages stay and
        // pick up any new records.
        totalList.clear();
        while (iterator.hasNext()) {
            MyFootModel myFootModel = new MyFootModel();
            String key = iterator.next();
            List<MyFootRequestModel> myFootRequestModels1 = resultMap.get(key);
            myFootModel.setTitle(key);
            myFootModel.setMyFootRequestModels(myFootRequestModels1);
            totalList.add(myFootModel);
        }
        if (totalList.size() == 0) {
            showMyLoadingNoData();
        }
        // An empty page means no further records, so load-more is switched off; pageIndex has
        // already advanced by this point.
        if (list.size() == 0) {
            smr_foot.finishLoadMoreWithNoMoreData();
        }
        // Opens every group so all records are visible without tapping the headers.
        for (int i = 0; i < totalList.size(); i++) {
            exl_foot.expandGroup(i);
        }
        myFootAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void dissMissLoading() {
        if (smr_foot != null) {
            smr_foot.finishRefresh();
            smr_foot.finishLoadMore();
        }
        dismissMyLoading();
    }

    @Override
    protected ViewGroup getMyLoadingView() {
        // The view is looked up once and cached in loadingView.
        if (loadingView == null) {
            loadingView = findViewById(R.id.root_view_foot);
        }
        return loadingView;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retrying after an error restarts from page 1 with an empty map; totalList is cleared
        // when the response reaches initBackData.
        pageIndex = 1;
        resultMap.clear();
        initData(pageIndex, true);
    }
}
