/*
 * Shows a paged list of instrument bookings for the chosen team group, with filtering, refresh,
 * load-more and delete. A pull refresh, which two kinds of EventBus message also trigger, resets
 * to page 1 and calls getData. getData fetches the orders, plus the instruments and applicants
 * that feed the filter pop-up. The pop-up's result is stored in fields that every later page
 * request and reload reuses. Each loaded batch recomputes an overdue flag per order from its end
 * time. Overdue orders cannot be opened or deleted; other orders can be opened or deleted only by
 * managers or by the order's own user.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.model.BottomDialogInstruments;
import net.drarorel.okms_hz.team.instrument.model.instrumentApplyUserBean;
import net.drarorel.okms_hz.team.instrument.model.instrumentOrderBean;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;
import net.drarorel.okms_hz.team.team.team.ProductTeamFragment;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//仪器状态界面
public class InstrumentOrderFragment extends FragmentTeam {

    /**
     * Message text paired with type 12993. InstrumentManagerActivity posts it after deleting an
     * instrument, and onMessageEvent answers it with a refresh.
     */
    public static final String CHOOSE_INSTRUMENT_FOR_ORDER = "choose_instrument_for_order";

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mOrderRecycler;
    private TextView mSelectTv;
    private ImageButton mSelectBtn;

    private List<instrumentOrderBean> mOrderList;
    private List<intrumentBean> mInstrumentList; //所有仪器
    private List<instrumentApplyUserBean> mInstrumentUserList; //所有申请人
    /**
     * Current filter: applicant ids here, instrument id below. Both are sent unchanged with every
     * page request until a new filter is applied.
     */
    private List<String> mApplyUserIds;
    private String mInstrumentId;
    private orderAdapter mOrderAdapter;
    private InstrumentScreenPopWindow screenPopWindow;
    /**
     * 1-based page number for the next request. Refresh, filtering and a successful delete reset
     * it to 1; load-more increments it.
     */
    private int pageIndex = 1;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in one fragment life, so the check avoids a second
        // registration. Unregistering happens only in onDestroy, so events still arrive while the
        // fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event){
        // First branch handles the instrument-change message of type 12993. The second handles a
        // generic refresh message and accepts it only when obj equals this class's name, so only
        // the targeted fragment reloads. Both call autoRefresh, which runs the refresh listener
        // and so starts again from page 1.
        if (event != null && event.msg != null
                && event.type == 12993){
            if (event.msg.equals(CHOOSE_INSTRUMENT_FOR_ORDER)){
                mSmartRefresh.autoRefresh();
            }

        }else if(event != null && event.msg != null
                && TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")
                && event.obj != null && event.obj instanceof String && TextUtils.equals(getClass().getName(), (String) event.obj)){
            mSmartRefresh.autoRefresh();
        }
    }

    @Override
    protected void initView(View view) {
        mSelectTv = view.findViewById(R.id.instrument_order_select_tv);
        mSelectBtn = view.findViewById(R.id.instrument_order_select_btn);
        mOrderRecycler = view.findViewById(R.id.instrument_order_list);
        mSmartRefresh = view.findViewById(R.id.instrument_order_refresh);
    }

    @Override
    protected void initData(Context context) {
        // The lists are created here, before any listener below can fire. Later code only clears
        // and refills them, so the adapter and the filter pop-up keep reading the same list
        // objects.
        mOrderList = new ArrayList<>();
        mApplyUserIds = new ArrayList<>();
        mInstrumentList = new ArrayList<>();
        mInstrumentUserList = new ArrayList<>();
        mInstrumentId = "";

        mOrderAdapter = new orderAdapter(this.context);
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        mOrderRecycler.setAdapter(mOrderAdapter);

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fresh entries are built from the cached instruments and applicants on every tap,
                // all unselected, so the pop-up does not show the previous filter. If getData's
                // background fetches have not returned yet, these lists are empty.
                List<BottomDialogInstruments> instrumentsList = new ArrayList<>();
                List<BottomDialogInstruments> usersList = new ArrayList<>();

                for (int i = 0;i < mInstrumentList.size();i++){
                    BottomDialogInstruments instruments = new BottomDialogInstruments();
                    instruments.setSelected(false);
                    instruments.setName(mInstrumentList.get(i).getName());
                    instruments.setId(mInstrumentList.get(i).getId());
                    instrumentsList.add(instruments);
                }

                for (int i = 0;i < mInstrumentUserList.size();i++){
                    BottomDialogInstruments instruments = new BottomDialogInstruments();
                    instruments.setSelected(false);
                    instruments.setName(mInstrumentUserList.get(i).getRealName());
                    instruments.setId(mInstrumentUserList.get(i).getUserId());
                    usersList.add(instruments);
                }

                screenPopWindow = new InstrumentScreenPopWindow(InstrumentOrderFragment.this.context, instrumentsList, usersList);
                screenPopWindow.showAtLocation(view, Gravity.END, 0, 0);
                screenPopWindow.setFinishScreenListener(new InstrumentScreenPopWindow.onFinishScreenListener() {
                    @Override
                    public void onFinishScreen(String instrumentId, List<String> userIds) {
                        Log.d("onFinishScreen", "instrumentId: "+instrumentId);
                        for (String userId:userIds){
                            Log.d("onFinishScreen", "userIds: "+userId);
                        }

                        // A new filter starts again at page 1, and page 1 makes getOrderList drop
                        // the old rows before adding the filtered ones.
                        pageIndex = 1;

                        mInstrumentId = instrumentId;
                        mApplyUserIds.clear();
                        mApplyUserIds.addAll(userIds);
                        getOrderList(mInstrumentId, mApplyUserIds, pageIndex, false);
                    }
                });
            }
        });

        mSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(InstrumentOrderFragment.this.context, InstrumentManagerActivity.class);
                startActivity(intent);
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据
                pageIndex = 1;
                getData(true);
            }
        });

        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the first load-more after a
                // refresh asks for page 2 with the stored filter.
                pageIndex++;
                getOrderList(mInstrumentId, mApplyUserIds, pageIndex, true);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_instrument_order;
    }

    private void getData(boolean isLoadMore){
        //仪器状态列表获取
        getOrderList(mInstrumentId, mApplyUserIds, pageIndex, isLoadMore);
        // getOrderList has its own check, but getAllInstrumens and getAllInstrumentUsers read the
        // chosen team's id without one. This guard keeps those two from running when no team is
        // chosen.
        if (HZconfig.getInstance().getTeamGroupChoose() == null) return;
        //获取所有仪器
        getAllInstrumens();
        //获取所有申请人
        getAllInstrumentUsers();
    }

    //获取状态列表
    private void getOrderList(String instrumentId, List<String> userIds, final int page, final boolean isLoadMore){

        // Returning here happens before any observer is attached, so finishRefresh and
        // finishLoadMore are not called for this request.
        if (HZconfig.getInstance().getTeamGroupChoose() == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", HZconfig.getInstance().getTeamGroupChoose().getID());
        params.put("instrumentId", instrumentId);
        // Gson writes the id list as a JSON array inside the body. startTime and endTime are sent
        // as empty strings, and pageSize is fixed at 20.
        params.put("userIds", userIds);
        params.put("startTime", "");
        params.put("endTime", "");
        params.put("page", page);
        params.put("pageSize", 20);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getInstrumentApply(body).observe(this, new Observer<BaseBean<List<instrumentOrderBean>>>() {
            @Override
            public void onChanged(BaseBean<List<instrumentOrderBean>> listBaseBean) {

                // Both spinners are finished before the null checks, so they stop even when the
                // response is null or has no content.
                mSmartRefresh.finishLoadMore();
                mSmartRefresh.finishRefresh();

                if (listBaseBean == null) return;
                if (listBaseBean.getContent() == null) return;
                // Clearing depends only on the page number, not on isLoadMore. Page 1 replaces the
                // rows; any other page appends after them.
                if (page == 1){
                    mOrderList.clear();
                }

                mOrderList.addAll(listBaseBean.getContent());
                long nowTime =  System.currentTimeMillis();
                Log.d("nowTime", "nowTime: "+nowTime);

                //判断是否已逾期
                for (int i = 0;i < mOrderList.size();i++){
                    if (mOrderList.get(i).getEndTime() != null){
                        long endTime = TimeTools.getTimeStringToDate(mOrderList.get(i).getEndTime(), "yyyy/MM/dd HH:mm:ss");
                        Log.d("nowTime", "endTime: "+endTime);
                        if (nowTime <= endTime){
                            mOrderList.get(i).setOverdue(false);
                        }else {
                            mOrderList.get(i).setOverdue(true);
                        }
                    }
                }

                mOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    //获取所有仪器
    private void getAllInstrumens(){
        // Only fills the cache read by the filter pop-up; nothing is redrawn. It needs a chosen
        // team, which getData checks before calling.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAllInstruments(HZconfig.getInstance().getTeamGroupChoose().getID()).observe(this, new Observer<BaseBean<List<intrumentBean>>>() {
            @Override
            public void onChanged(BaseBean<List<intrumentBean>> listBaseBean) {

                if (listBaseBean == null) return;
                if (listBaseBean.getContent() == null) return;

                mInstrumentList.clear();;
                mInstrumentList.addAll(listBaseBean.getContent());
            }
        });
    }

    //获取所有申请人
    private void getAllInstrumentUsers(){
        // Fills the applicant cache for the pop-up, again without redrawing. Each applicant's real
        // name and user id become one pop-up entry.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getinstrumentApplyUsers(HZconfig.getInstance().getTeamGroupChoose().getID()).observe(this, new Observer<BaseBean<List<instrumentApplyUserBean>>>() {
            @Override
            public void onChanged(BaseBean<List<instrumentApplyUserBean>> listBaseBean) {
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() == null) return;

                mInstrumentUserList.clear();
                mInstrumentUserList.addAll(listBaseBean.getContent());
            }
        });
    }

    //删除订单
    private void deleteInstrumentOrder(String id){

        // A null id sends no request and leaves the list unchanged.
        if (id == null) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteInstrumentOrder(id).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean == null) return;
                if (booleanBaseBean.isSuccess()){
                    // Reloads from page 1 using the current filters.
                    pageIndex = 1;
                    getOrderList(mInstrumentId, mApplyUserIds, pageIndex, false);
                }
            }
        });
    }

    class orderAdapter extends RecyclerView.Adapter<orderAdapter.OrderHolder>{

        private final Context mContext;

        public orderAdapter(Context context){
            mContext = context;
        }

        @NonNull
        @Override
        public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_instrument_order_list, parent, false);
            return new OrderHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderHolder holder, final int position) {

            final instrumentOrderBean bean = mOrderList.get(position);
            if (bean.getName() != null) holder.nameTv.setText(bean.getName());
            if (bean.getStartTime() != null && bean.getEndTime() != null){
                // Keeps only the clock part of the end time, including its leading space. Example:
                // start "D 09:00:00" and end "D 11:30:00" give endClock " 11:30:00", endTime "
                // 11:30" and startTime "D 09:00". The row then shows "D 09:00 - 11:30". The end
                // time must contain a space and both times a colon, or substring throws.
                String endClock = bean.getEndTime().substring(bean.getEndTime().indexOf(" "));
                String endTime = endClock.substring(0, endClock.lastIndexOf(":"));
                String startTime = bean.getStartTime().substring(0, bean.getStartTime().lastIndexOf(":"));
                holder.timeTv.setText(startTime + " -" + endTime);
            }
            // Null name or creator leaves the recycled view's previous text in place.
            if (bean.getCreator() != null){
                holder.creatorTv.setText(bean.getCreator());
            }

            // The else branch resets recycled holders. INVISIBLE rather than GONE keeps the
            // label's space, so row layout does not shift with the overdue state.
            if (bean.isOverdue()){
                holder.overdueTv.setVisibility(View.VISIBLE);
            }else {
                holder.overdueTv.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!bean.isOverdue()){
                        // Opens the booking screen only for a non-overdue order, and only for a
                        // manager or the user who made it. Anyone else gets no response. The order
                        // at the bound position is passed through the Serializable cast, which
                        // requires instrumentOrderBean to implement Serializable.
                        if (ProductTeamFragment.canMannage || bean.getUserId().equals(HZconfig.getInstance().user.getUserId())){
                            Intent intent = new Intent(InstrumentOrderFragment.this.context, InstrumentSubscribActivity.class);
                            intent.putExtra("instrumentOrderBean", (Serializable)mOrderList.get(position));
                            startActivity(intent);
                        }
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!bean.isOverdue()){
                        //非逾期订单可删除
                        if (ProductTeamFragment.canMannage || bean.getUserId().equals(HZconfig.getInstance().user.getUserId())){
                            DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(context);
                            deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // On success, deleteInstrumentOrder reloads page 1 with the
                                    // current filters. The dialog closes at once without waiting
                                    // for the result.
                                    deleteInstrumentOrder(bean.getId());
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

                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though initData creates the list before the adapter is
            // attached.
            return mOrderList == null ? 0 : mOrderList.size();
        }

        public class OrderHolder extends RecyclerView.ViewHolder{

            private TextView nameTv;
            private TextView timeTv;
            private TextView creatorTv;
            private TextView overdueTv;

            public OrderHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_instrument_order_name_tv);
                timeTv = itemView.findViewById(R.id.item_instrument_order_time_tv);
                creatorTv = itemView.findViewById(R.id.item_instrument_order_creator_tv);
                overdueTv = itemView.findViewById(R.id.item_instrument_order_overdue);
            }
        }
    }
}
