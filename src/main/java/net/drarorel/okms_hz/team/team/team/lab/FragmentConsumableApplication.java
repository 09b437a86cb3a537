/*
 * Shows consumables applications in three switchable lists (pending, initiated and done), each
 * with its own cached items, next-page counter and server total. Tab buttons and the state popup
 * call the select methods, which set `type` and call getData. getData either rebinds the cached
 * list for that type or asks getPageProjects for page 1. Pull-to-refresh restarts the active list
 * at page 1, and load-more requests the next page while fewer items are cached than the server
 * total. An EventBus refresh message clears all three caches, and each response appends to its
 * type's cache before being rebound to the single shared adapter.
 */
package net.drarorel.okms_hz.team.team.team.lab;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.bill.billStateTopPopWindow;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.lab.adapter.ConsumableApplicationAdapter;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团组-    耗材申请 Fragment
 */
public class FragmentConsumableApplication extends FragmentTeam {
    /**
     * List type values passed as listType to the search request: TYPE_TWO is 0, TYPE_ONE is 1
     * and TYPE_THREE is 2.
     */
    protected static final int TYPE_THREE = 2;
    /**
     * Per-type caches; each list accumulates every page loaded so far for its tab, so switching
     * back to a tab with items rebinds them without a request (see getData).
     */
    private List<ConsumableApplicationBean> listTwo = new ArrayList<>();
    private List<ConsumableApplicationBean> listOne = new ArrayList<>();
    private List<ConsumableApplicationBean> listThree = new ArrayList<>();
    /**
     * Next page to request per tab. It starts at 1, is reset to 1 on refresh or an empty cache,
     * and is incremented after each non-null response for that tab; after pages 1 and 2 of the
     * pending list load, pageNoOne is 3.
     */
    private int pageNoOne = 1;
    private int pageNoTwo = 1;
    private int pageNoThree = 1;
    /**
     * Items per request; with 20, a total of 45 needs three pages (20, 20, 5).
     */
    private int pageSize = 20;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private ConsumableApplicationAdapter adapter;
    private TextView btnTwo;
    private TextView btnOne;
    /**
     * Server totals per tab, taken from bean.getTotal(); load-more compares the cached list size
     * with these, and while they are still 0 it reports no more data.
     */
    private int totalTwo;
    private int totalOne;
    private int totalThree;
    private TextView btnThree;
    private LinearLayout mStateLayout;
    private TextView mStateTv;
    /**
     * Last item picked in the state popup, passed back into billStateTopPopWindow each time it is
     * opened; 1 selects pending, 2 done and 3 initiated.
     */
    private int state = 0;
    private billStateTopPopWindow topPopWindow;
    private ImageView mStateImage;
    private RelativeLayout mainLayout;
    /**
     * 我的发起
     */
    protected static final int TYPE_TWO = 0;
    /**
     * 我的待办
     */
    public static final int TYPE_ONE = 1;
    /**
     * EventBus message that makes onMessageEvent reset every counter and cache before reloading.
     */
    public static final String TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH = "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH";

    /**
     * 当前列表类型
     */
    private int type = TYPE_ONE;
    /**
     * Refresh container whose refresh and load-more callbacks drive paging; each response calls
     * both finish methods, so either spinner stops whatever the outcome.
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int initLayout() {
        return R.layout.fragment_consumable_app;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager, adapter and colours in initView; onAttach runs
        // before onCreateView, so it is set by then.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a second registration when the view is recreated for the same instance,
        // since EventBus throws on registering a subscriber twice; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both branches end in adapter and view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        //首次进入 / 搜索刷新/ 从第一页开始刷新
        if (object != null && object.msg != null && TextUtils.equals(object.msg, TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH)) {
            // Full reset: with the active cache now empty, getData requests page 1 with the
            // refresh animation; the other two tabs reload only when next selected.
            pageNoOne = 1;
            pageNoTwo = 1;
            pageNoThree = 1;
            listOne.clear();
            listTwo.clear();
            listThree.clear();
            getData();
        } else if (object != null && object.msg != null && TextUtils.equals(object.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT") && object.obj != null && object.obj instanceof String && TextUtils.equals(FragmentConsumableApplication.this.getClass().getName(), (String) object.obj)) {
            getData();
        }
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smr_find_lesson);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_find_lesson);
        btnTwo = view.findViewById(R.id.btn2);
        btnOne = view.findViewById(R.id.btn1);
        btnThree = view.findViewById(R.id.btn3);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ConsumableApplicationAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        // Restarts the active tab at page 1 without the extra animation, because the layout is
        // already showing its own; the page-1 response clears that cache before appending.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (type == TYPE_TWO) {
                    pageNoTwo = 1;
                    getPageProjects(pageNoTwo, pageSize, type, false);
                } else if (type == TYPE_ONE) {
                    pageNoOne = 1;
                    getPageProjects(pageNoOne, pageSize, type, false);
                } else {
                    pageNoThree = 1;
                    getPageProjects(pageNoThree, pageSize, type, false);
                }
            }
        });
        // Requests the next page only while items remain: with totalOne 45, after two pages
        // listOne holds 40 < 45, so page 3 is requested; afterwards 45 is not below 45 and
        // no-more-data is shown until a select method resets it.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (type == TYPE_TWO) {
                    if (listTwo.size() < totalTwo) {
                        getPageProjects(pageNoTwo, pageSize, type, false);
                    } else {
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (type == TYPE_ONE) {
                    if (listOne.size() < totalOne) {
                        getPageProjects(pageNoOne, pageSize, type, false);
                    } else {
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (listThree.size() < totalThree) {
                        getPageProjects(pageNoThree, pageSize, type, false);
                    } else {
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
        mStateLayout = view.findViewById(R.id.bill_manager_main_state_layout);
        view.findViewById(R.id.lesson_fragment_linearLayout).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        buttonOnClickListner();
        setAdapterListener();
        mStateTv = view.findViewById(R.id.bill_manager_main_state_tv);
        mainLayout = view.findViewById(R.id.bill_manager_main_layout);
        mStateImage = view.findViewById(R.id.bill_manager_main_state_img);
        // A new popup is built on every click with the current state; the arrow icon points up
        // while it is shown and down again on dismiss. Values other than 1, 2 and 3 are only
        // stored.
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topPopWindow = new billStateTopPopWindow(context, state);
                topPopWindow.setStateSelectListener(new billStateTopPopWindow.stateSelectListener() {
                    @Override
                    public void selectListener(int item) {
                        state = item;
                        if (state == 1) {
                            mStateTv.setText("我的待办");
                            selectedOne();
                        } else if (state == 2) {
                            mStateTv.setText("我的已办");
                            selectThree();
                        } else if (state == 3) {
                            mStateTv.setText("我的发起");
                            selectedTwo();
                        }
                    }
                });
                topPopWindow.showAsDropDown(mainLayout, 0, 0, Gravity.TOP);
                mStateImage.setImageResource(R.drawable.icon_billmanage_state_up);
                topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStateImage.setImageResource(R.drawable.icon_billmanage_state_down);
                    }
                });
            }
        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry from the error view reruns getData, which rebinds a cached list or requests page 1
        // again.
        getData();
    }

    /**
     * A tab with cached items is never re-requested here; fresh data for it comes only from
     * pull-to-refresh or the refresh event.
     */
    private void getData() {
        // Called first so that switching to a tab with cached items removes a no-data or error
        // view left from another tab.
        dismissMyLoading();
        if (type == TYPE_TWO) {
            //我的发起
            if (listTwo.size() > 0) {
                adapter.setData(listTwo, type);
            } else {
                pageNoTwo = 1;
                getPageProjects(1, pageSize, type, true);
            }
        } else if (type == TYPE_ONE) {
            //我的待办
            if (listOne.size() > 0) {
                adapter.setData(listOne, type);
            } else {
                pageNoOne = 1;
                getPageProjects(1, pageSize, type, true);
            }
        } else {
            if (listThree.size() > 0) {
                adapter.setData(listThree, type);
            } else {
                pageNoThree = 1;
                getPageProjects(1, pageSize, type, true);
            }
        }
    }

    /**
     * 获取耗材申请
     *
     * @param pageNo 第几页
     * @param size   一页条数
     * @param listType 列表类型
     * @param showAnimation 是否显示刷新动画
     */
    private void getPageProjects(int pageNo, int size, int listType, boolean showAnimation) {
        // Without a chosen group there is no group id to send, so the error view is shown and no
        // request is made.
        if (chooseMyGroup == null) {
            showMyLoadingError();
            return;
        }
        // Shows the header spinner without firing onRefresh, so the first load does not trigger a
        // second request.
        if (showAnimation && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefreshAnimationOnly();
        }

        // Sends the group id, list type, current user id, page and size, with empty strings for
        // the three remaining parameters; the observer is bound to this fragment's lifecycle.
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .searchConsumablesApplication(
                        chooseMyGroup.getID(),
                        listType,
                        HZconfig.getInstance().user.getUserId(),
                        pageNo,
                        size,
                        "",
                        "",
                        ""
                )
                .observe(this, new Observer<BaseBean<List<ConsumableApplicationBean>>>() {

                    @Override
                    public void onChanged(BaseBean<List<ConsumableApplicationBean>> bean) {
                        // Stops both refresh and load-more spinners before the result is
                        // inspected, so a failed response also ends them.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        // A page-1 response replaces rather than appends: the requested type's
                        // cache is cleared here, even if that type is no longer on screen.
                        if (pageNo == 1) {
                            if (listType == TYPE_ONE) {
                                listOne.clear();
                            } else if (listType == TYPE_TWO) {
                                listTwo.clear();
                            } else {
                                listThree.clear();
                            }
                        }
                        dismissMyLoading();
                        // Drops a response for a tab the user has left, so it cannot overwrite the
                        // visible list. For a page-1 response that cache was already emptied
                        // above, so getData will fetch it again when that tab is selected.
                        if (listType != type) return;
                        if (bean != null && bean.getContent() != null) {
                            if (listType == TYPE_TWO) {
                                // Advances the counter, records the total and rebinds the whole
                                // list. Page 1 of the initiated tab with 20 items and total 35
                                // leaves pageNoTwo at 2 and listTwo at 20 < 35, so load-more stays
                                // enabled.
                                pageNoTwo++;
                                totalTwo = bean.getTotal();
                                listTwo.addAll(bean.getContent());
                                adapter.setData(listTwo, listType);
                            } else if (listType == TYPE_ONE) {
                                pageNoOne++;
                                totalOne = bean.getTotal();
                                listOne.addAll(bean.getContent());
                                adapter.setData(listOne, listType);
                            } else {
                                pageNoThree++;
                                totalThree = bean.getTotal();
                                listThree.addAll(bean.getContent());
                                adapter.setData(listThree, listType);
                            }
                            // An empty first page leaves the adapter with no items, so the no-data
                            // view replaces the blank list.
                            if (adapter.getItemCount() == 0) {
                                showMyLoadingNoData();
                            }
                        } else {
                            // A null response or content shows the error view, whose retry leads
                            // back to getData.
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Labels the three buttons and routes each one to the same select method the state popup uses.
     */
    private void buttonOnClickListner() {
        btnOne.setText("我的待办");
        btnTwo.setText("我的发起");
        btnThree.setText("我的已办");
        btnTwo.setOnClickListener(v -> {
            selectedTwo();
        });
        btnOne.setOnClickListener(v -> {
            selectedOne();
        });
        btnThree.setOnClickListener(v -> {
            selectThree();
        });
    }

    /**
     * Each select method follows the same order: clear the no-more-data flag, restyle the three
     * buttons so only the chosen one is filled with white text, set `type`, then call getData. The
     * order matters because getData reads `type`.
     */
    private void selectThree() {
        // Without this reset, a no-more-data state reached on another tab would keep load-more
        // disabled on this one.
        mSmartRefreshLayout.resetNoMoreData();
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_unselected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_unselected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_selected);
        btnThree.setTextColor(getResources().getColor(R.color.white));
        btnOne.setTextColor(getResources().getColor(R.color.d333333));
        btnTwo.setTextColor(getResources().getColor(R.color.d333333));
        type = TYPE_THREE;
        getData();
    }

    /**
     * Selects the initiated list (type 0), also reached from popup state 3.
     */
    private void selectedTwo() {
        mSmartRefreshLayout.resetNoMoreData();
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_unselected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_selected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);
        btnTwo.setTextColor(getResources().getColor(R.color.white));
        btnOne.setTextColor(getResources().getColor(R.color.d333333));
        btnThree.setTextColor(getResources().getColor(R.color.d333333));
        type = TYPE_TWO;
        getData();
    }

    /**
     * Selects the pending list (type 1), the list shown on first load, also reached from popup
     * state 1.
     */
    private void selectedOne() {
        mSmartRefreshLayout.resetNoMoreData();
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_selected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_unselected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);
        btnOne.setTextColor(getResources().getColor(R.color.white));
        btnTwo.setTextColor(getResources().getColor(R.color.d333333));
        btnThree.setTextColor(getResources().getColor(R.color.d333333));
        type = TYPE_ONE;
        getData();
    }

    private void setAdapterListener() {
    }
}
