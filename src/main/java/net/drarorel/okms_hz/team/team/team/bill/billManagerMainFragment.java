/*
 * Shows a paged list of bills for the chosen group in three views: my to-do, my done and my
 * initiated, picked from a dropdown popup. Each view keeps its own cached list and next page
 * number, so switching back shows the cached rows at once while page 1 reloads. Pull-to-refresh,
 * load-more, EventBus messages and successful deletions all go through getPageProjects. That
 * method sends the view's type as workFlowStatus, then clears the cached list on page 1, appends
 * the rows and advances the page counter. Tapping a bill opens a detail screen chosen by its
 * status. EventBus is registered in onStart and unregistered in onDestroy.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billManagerAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class billManagerMainFragment extends FragmentTeam {


    /**
     * Next page to request for each view, starting at 1. Each is reset to 1 before a reload and
     * incremented only after a successful response, so load-more asks for the page after the last
     * one received.
     */
    private int pageNoOne = 1;
    private int pageNoTwo = 1;
    private int pageNoThree = 1;
    private int pageSize = 20;

    /**
     * Server total from the latest successful response of each view.
     */
    private int totalOne;
    private int totalTwo;
    private int totalThree;

    /**
     * These values are sent to the server as workFlowStatus. The popup's state maps to them like
     * this: 1 (to-do) gives TYPE_TWO, 2 (done) gives TYPE_THREE, and 3 (initiated) gives TYPE_ONE.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;

    /**0我的发起 1待办 2已办**/
    private int type=TYPE_TWO;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecycler;
    private billManagerAdapter mAdapter;
    private TextView mFormTv;
    private LinearLayout mStateLayout;
    private TextView mStateTv;
    private ImageView mStateImage;
    private RelativeLayout mainLayout;

    /**
     * Cached rows per view; the adapter is pointed at whichever list matches the current type.
     */
    private List<billBean> listOne;
    private List<billBean> listTwo;
    private List<billBean> listThree;

    /**
     * Recreated on every click of the state layout and dismissed in onDestroy.
     */
    private billStateTopPopWindow topPopWindow;
    //1 待办 ， 2 已办， 3我发起的
    private int state=1;


    private billFormWorkWindow floatingWindow;

    /**
     * EventBus message that makes this fragment reload page 1 of the current view.
     */
    public static final String CREATE_BILL = "CREATE_BILL";

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, and EventBus throws if the same
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view) {

        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.bill_manager_main_refresh);
        mRecycler = (RecyclerView) view.findViewById(R.id.bill_manager_main_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mFormTv = (TextView) view.findViewById(R.id.bill_manager_main_form_tv);
        mStateLayout = (LinearLayout) view.findViewById(R.id.bill_manager_main_state_layout);
        mainLayout = (RelativeLayout) view.findViewById(R.id.bill_manager_main_layout);
        mStateImage = (ImageView) view.findViewById(R.id.bill_manager_main_state_img);
        mStateTv = (TextView) view.findViewById(R.id.bill_manager_main_state_tv);
    }

    /**
     * 接收eventbus消息：项目筛选后重新请求数据，新建单据或单据更新后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject messageEvent) {
        // The project filter event is broadcast with a class name in obj. Only the fragment whose
        // class name matches reloads; the others ignore it.
        if (messageEvent != null && messageEvent.msg != null && TextUtils.equals(messageEvent.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")) {
            if (messageEvent != null && messageEvent.obj != null && messageEvent.obj instanceof String) {
                if (TextUtils.equals(getClass().getName(), (String) messageEvent.obj)) {
                    // Reselecting the current view resets its page to 1 and shows its cache before
                    // fetching.
                    if (type == TYPE_TWO) {
                        selectedTwo();
                    } else if (type == TYPE_ONE) {
                        selectedOne();
                    } else {
                        selectThree();
                    }
                }
            }
        }


        //新建单据后刷新列表
        if (messageEvent != null && messageEvent.msg != null && TextUtils.equals(messageEvent.msg, CREATE_BILL)) {
            // A new bill may belong on the first page, so the current view restarts from page 1
            // rather than appending.
            if (type == TYPE_TWO) {
                pageNoTwo = 1;
                getPageProjects(pageNoTwo, pageSize, type, true);
            } else if (type == TYPE_ONE) {
                pageNoOne = 1;
                getPageProjects(pageNoOne, pageSize, type, true);
            } else {
                pageNoThree = 1;
                getPageProjects(pageNoThree, pageSize, type, true);
            }
        }
        // This message must carry both type 12993 and the text "Update_bills".
        if (messageEvent != null&&messageEvent.type==12993&&messageEvent.msg!=null&&messageEvent.msg.equals("Update_bills")){
            // autoRefresh plays the header animation and fires the OnRefreshListener below, which
            // reloads page 1 of the current view.
            mSmartRefresh.autoRefresh();
        }
    }

    @Override
    protected void initData(Context context) {

        // Lists are created before any request can run, since getPageProjects and getData both
        // read them.
        listOne=new ArrayList<billBean>();
        listTwo=new ArrayList<billBean>();
        listThree=new ArrayList<billBean>();

        mAdapter =new billManagerAdapter(context);
        mRecycler.setAdapter(mAdapter);
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form entry is hidden while the state popup is open; the dismiss listener
                // shows it again and flips the arrow back.
                mFormTv.setVisibility(View.GONE);
                topPopWindow = new billStateTopPopWindow(billManagerMainFragment.this.context,state);
                topPopWindow.setStateSelectListener(new billStateTopPopWindow.stateSelectListener() {
                    @Override
                    public void selectListener(int state) {
                        billManagerMainFragment.this.state=state;
                        // Popup states and type constants are numbered differently. For example,
                        // state 2 (done) calls selectThree and sets TYPE_THREE, which is sent as
                        // workFlowStatus 2.
                        if (billManagerMainFragment.this.state==1) {
                            mStateTv.setText("我的待办");
                            selectedTwo();
                        }else if (billManagerMainFragment.this.state==2) {
                            mStateTv.setText("我的已办");

                            selectThree();
                        }else if (billManagerMainFragment.this.state==3) {
                            mStateTv.setText("我的发起");
                            selectedOne();
                        }
                    }
                });
                // The popup opens below mainLayout with no offset.
                topPopWindow.showAsDropDown(mainLayout,0,0, Gravity.TOP);
                mStateImage.setImageResource(R.drawable.icon_billmanage_state_up);
                topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStateImage.setImageResource(R.drawable.icon_billmanage_state_down);
                        mFormTv.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        mAdapter.setListener(new billManagerAdapter.billOnClickListener() {
            @Override
            public void onBillClick(billBean bean) {
                if (bean!=null) {
                    // Statuses 0 and 4 open the waiting screen, 1 the approved screen, 2 the
                    // rejected screen and 3 the unsubmitted screen. Any other status does nothing.
                    if (bean.getStatus()==0||bean.getStatus()==4) {//待审批
                        // The waiting screen gets state 1 only when the user is in the to-do view;
                        // from done or initiated it gets 0.
                        if (state==1) {
                            Intent intent=new Intent(billManagerMainFragment.this.context, billDetailWaitDealActivity.class);
                            intent.putExtra("billBean",bean);
                            intent.putExtra("state",1);
                            intent.putExtra("candelete",false);
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(billManagerMainFragment.this.context, billDetailWaitDealActivity.class);
                            intent.putExtra("billBean",bean);
                            intent.putExtra("state",0);
                            intent.putExtra("candelete",false);
                            startActivity(intent);
                        }
                    }else if (bean.getStatus()==1) {//已完成
                        Intent intent=new Intent(billManagerMainFragment.this.context, billDetailDealAgreeActivity.class);
                        intent.putExtra("billBean",bean);
                        intent.putExtra("candelete",false);
                        startActivity(intent);
                    }else if (bean.getStatus()==2) {//未通过
                        Intent intent=new Intent(billManagerMainFragment.this.context, billDetailDisAgreeActivity.class);
                        intent.putExtra("billBean",bean);
                        intent.putExtra("candelete",true);
                        startActivity(intent);
                    }else if (bean.getStatus()==3) {//待提交
                        Intent intent=new Intent(billManagerMainFragment.this.context, billDetailWaitSubmitActivity.class);
                        intent.putExtra("billBean",bean);
                        intent.putExtra("candelete",true);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClick(billBean bean) {
                // Deletion is offered only in the initiated view, and not for completed bills
                // (status 1).
                if (state==3&&bean!=null&&bean.getStatus()!=1) {
                    DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(billManagerMainFragment.this.context);
                    deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // A bill without an id is not sent for deletion, but the dialog is
                            // still closed.
                            if (bean.getId()!=null) {
                                deleteBill(bean.getId());
                            }
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            }
        });

        mFormTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(billManagerMainFragment.this.context, billManagerFormListActivity.class);
                startActivity(intent);
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Pull-to-refresh always restarts the current view at page 1, so the response
                // callback clears that view's cache before appending.
                if (type == TYPE_TWO) {
                    pageNoTwo = 1;
                    getPageProjects(pageNoTwo, pageSize, type, true);
                } else if (type == TYPE_ONE) {
                    pageNoOne = 1;
                    getPageProjects(pageNoOne, pageSize, type, true);
                } else {
                    pageNoThree = 1;
                    getPageProjects(pageNoThree, pageSize, type, true);
                }

            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the stored counter, which after page 1 has already advanced to
                // 2. The callback then treats it as a load-more and calls finishLoadMore.
                if (type == TYPE_TWO) {
                    getPageProjects(pageNoTwo, pageSize, type, true);
                } else if (type == TYPE_ONE) {
                    getPageProjects(pageNoOne, pageSize, type, true);
                } else {
                    getPageProjects(pageNoThree, pageSize, type, true);
                }
            }

        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry from the error view refetches the current view at its stored page. A failed
        // request never advanced that page, so it retries the same page.
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Open popups are dismissed here so they don't outlive the fragment.
        if (floatingWindow != null) {
            floatingWindow.dismiss();
            floatingWindow = null;
        }

        if (topPopWindow != null) {
            topPopWindow.dismiss();
            topPopWindow = null;
        }

        // This matches the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This sets the view first because getData picks its cache and page counter from type.
     */
    private void selectThree(){
        type=TYPE_THREE;
        pageNoThree = 1;
        getData();
    }

    private void selectedTwo(){
        type=TYPE_TWO;
        pageNoTwo = 1;
        getData();
    }

    private void selectedOne(){
        type=TYPE_ONE;
        pageNoOne = 1;
        getData();
    }
    private void getData(){
        // The tab's cached list is shown at once, empty if there is none, and page 1 replaces it
        // when the response arrives.
        dismissMyLoading();
        if (type==TYPE_TWO) {
            mAdapter.setDate(listTwo);
            getPageProjects(pageNoTwo, pageSize, type, true);
        }else if (type==TYPE_ONE) {
            mAdapter.setDate(listOne);
            getPageProjects(pageNoOne, pageSize, type, true);
        }else {
            mAdapter.setDate(listThree);
            getPageProjects(pageNoThree, pageSize, type, true);
        }
    }

    private void getPageProjects(final int pageNo, int size,  final  int type,boolean isRefresh) {

        // Without a chosen group there is nothing to query. The error view is shown and no request
        // is made, so no refresh or load-more finish is called either.
        if (chooseMyGroup == null) {
            showMyLoadingError();
            return;
        }

        // Only the header animation is shown here. The refresh listener itself calls this method,
        // so firing the listener again would start a second request.
        if (isRefresh && mSmartRefresh != null) {
            mSmartRefresh.autoRefreshAnimationOnly();
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // The search text and time range are always blank, so only the group, status and paging
        // filter the results.
        paramsMap.put("groupId", chooseMyGroup.getID());
        paramsMap.put("workFlowStatus", type);
        paramsMap.put("searchTitleOrName", "");
        paramsMap.put("startTime", "");
        paramsMap.put("endTime", "");
        paramsMap.put("page", pageNo);
        paramsMap.put("pageSize", size);
        // The result is observed with this fragment as lifecycle owner. Replies that arrive after
        // the fragment's lifecycle has ended are not delivered to this callback.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getBills(paramsMap).observe(this, new Observer<BaseBean<List<billBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<billBean>> listBaseBean) {
                // Page 1 ends the refresh state and any later page ends the load-more state. The
                // pageNo checked here is the one captured when the request was made.
                if (pageNo == 1) {
                    if (mSmartRefresh != null) mSmartRefresh.finishRefresh();
                } else {
                    if (mSmartRefresh != null) mSmartRefresh.finishLoadMore();
                }
                dismissMyLoading();
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    // On page 1 the old rows are dropped first, so a reload replaces the cache
                    // instead of duplicating it.
                    if (pageNo == 1) {
                        if (type== TYPE_ONE) {
                            listOne.clear();
                        }else if (type== TYPE_TWO) {
                            listTwo.clear();
                        }else{
                            listThree.clear();
                        }
                    }
                    // The type parameter hides the field, so the field is read explicitly here. If
                    // the user switched views while the request was in flight, the reply still
                    // fills its own cache and counter, but the adapter keeps showing the new view.
                    boolean shown = type == billManagerMainFragment.this.type;
                    if (type== TYPE_TWO) {
                        // The counter advances on every successful reply, even an empty one. For
                        // example, page 1 moves pageNoTwo to 2, so the next load-more asks for
                        // page 2.
                        pageNoTwo++;
                        totalTwo = listBaseBean.getTotal();
                        listTwo.addAll(listBaseBean.getContent());
                        if (shown) mAdapter.setDate(listTwo);
                    }else if (type ==TYPE_ONE) {
                        pageNoOne++;
                        totalOne = listBaseBean.getTotal();
                        listOne.addAll(listBaseBean.getContent());
                        if (shown) mAdapter.setDate(listOne);
                    }else{
                        pageNoThree++;
                        totalThree = listBaseBean.getTotal();
                        listThree.addAll(listBaseBean.getContent());
                        if (shown) mAdapter.setDate(listThree);
                    }
                    // The no-data view is shown when the visible list is still empty after the
                    // reply. That can also happen when the reply was for a view that is not shown.
                    if (mAdapter.getItemCount()==0) {
                        showMyLoadingNoData();
                    }
                } else {
                    // A null body or null content is treated as an error. The cache and page
                    // counter are left as they were.
                    showMyLoadingError();
                }

            }
        });
    }

    /**
     * Fetches a page into a view's cache the same way getPageProjects does, but never calls
     * setDate. The adapter only sees the new rows through the list it already holds.
     */
    private void updateAllList(final int pageNo, int size, final int type, boolean isRefresh) {

        if (chooseMyGroup == null) {
            showMyLoadingError();
            return;
        }

        if (isRefresh && mSmartRefresh != null) {
            mSmartRefresh.autoRefreshAnimationOnly();
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("groupId", chooseMyGroup.getID());
        paramsMap.put("workFlowStatus", type);
        paramsMap.put("searchTitleOrName", "");
        paramsMap.put("startTime", "");
        paramsMap.put("endTime", "");
        paramsMap.put("page", pageNo);
        paramsMap.put("pageSize", size);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getBills(paramsMap).observe(this, new Observer<BaseBean<List<billBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<billBean>> listBaseBean) {
                // Both the refresh and load-more states are ended whatever page was requested.
                if (mSmartRefresh != null) mSmartRefresh.finishRefresh();
                if (mSmartRefresh != null) mSmartRefresh.finishLoadMore();
                // Here the page-1 clear runs before the reply is checked, so a failed page-1 reply
                // still empties that view's cache.
                if (pageNo == 1) {
                    if (type== TYPE_ONE) {
                        listOne.clear();
                    }else if (type== TYPE_TWO) {
                        listTwo.clear();
                    }else{
                        listThree.clear();
                    }
                }
                dismissMyLoading();
                // On success the page counter advances and the rows are appended, following the
                // same rules as getPageProjects.
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    if (type== TYPE_TWO) {
                        pageNoTwo++;
                        totalTwo = listBaseBean.getTotal();
                        listTwo.addAll(listBaseBean.getContent());
                    }else if (type ==TYPE_ONE) {
                        pageNoOne++;
                        totalOne = listBaseBean.getTotal();
                        listOne.addAll(listBaseBean.getContent());
                    }else{
                        pageNoThree++;
                        totalThree = listBaseBean.getTotal();
                        listThree.addAll(listBaseBean.getContent());
                    }
                    if (mAdapter.getItemCount()==0) {
                        showMyLoadingNoData();
                    }
                } else {
                    showMyLoadingError();
                }

            }
        });

    }

    /**
     * Asks the server to delete the bill with this id. On success the current view reloads from
     * page 1 so the removed row disappears.
     */
    private void deleteBill(String id){
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteBill(id).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // A null reply and an unsuccessful reply are both ignored, so the list is left as
                // it was.
                if (booleanBaseBean==null) {
                    return;
                }
                // The view is read when the reply arrives, not when the delete was requested.
                if (booleanBaseBean.isSuccess()) {
                    if (type== TYPE_TWO) {
                        pageNoTwo = 1;
                        getPageProjects(pageNoTwo, pageSize, type, true);
                    }else if (type ==TYPE_ONE) {
                        pageNoOne = 1;
                        getPageProjects(pageNoOne, pageSize, type, true);
                    }else{
                        pageNoThree = 1;
                        getPageProjects(pageNoThree, pageSize, type, true);
                    }
                }
            }
        });
    }


    /**
     * Id of the container the base fragment uses for its loading, error and no-data states.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_bill_manager_main;
    }
}
