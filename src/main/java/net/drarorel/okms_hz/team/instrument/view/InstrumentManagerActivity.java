/*
 * Lists the instruments of the currently chosen team group and lets managers add, edit or delete
 * them. onResume and pull-to-refresh both call getAllInstrumens, which refills mInstrumentList and
 * redraws the inner adapter. Tapping a row opens an edit screen by instrument id. A long press,
 * for managers only, confirms and then calls deleteInstrument. A successful delete posts an
 * EventBus event of type 12993 that InstrumentOrderFragment listens for, then reloads this list.
 * The manage flag is the static ProductTeamFragment.canMannage, read once when the view is built
 * and again on each long press.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;
import net.drarorel.okms_hz.team.team.team.ProductTeamFragment;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 仪器管理界面
 */
public class InstrumentManagerActivity extends MyBaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mInstrumentRecycler;
    /**
     * Backing list shared with the adapter. It is created once in initView and afterwards only
     * cleared and refilled in place, so the adapter keeps reading the same list object.
     */
    private List<intrumentBean> mInstrumentList;
    private instrumentAdapter mAdapter;
    private BaseTitleBar.TextAction addAction;
    private boolean canAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_manager);
        // Runs after setContentView because every findViewById in initView depends on that layout;
        // called earlier, the lookups would return null.
        initView();
    }

    private void initView(){
        baseHeader.setTitle("仪器管理");
        mInstrumentList = new ArrayList<>();

        mRefreshLayout = findViewById(R.id.instrument_manager_layout_refresh);
        mInstrumentRecycler = findViewById(R.id.instrument_manager_recycler);
        mInstrumentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new instrumentAdapter(this);
        mInstrumentRecycler.setAdapter(mAdapter);

        baseHeader.setActionTextColor(context.getResources().getColor(R.color.color_5E86F1));
        addAction = new BaseTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                //添加仪器
                Intent intent = new Intent(InstrumentManagerActivity.this, InstrumentAddActivity.class);
                startActivity(intent);
            }
        };

        // The add button is attached only if the flag is set when this runs, once per onCreate. A
        // later change of the flag neither adds nor removes the button on this screen.
        if (ProductTeamFragment.canMannage){
            baseHeader.addAction(addAction);
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //获取所有仪器
                getAllInstrumens();
            }
        });
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate reloads the list every time the screen comes back,
        // for example after InstrumentAddActivity or InstrumentInfoEditActivity closes.
        super.onResume();
        //获取所有仪器
        getAllInstrumens();
    }

    //获取所有仪器
    private void getAllInstrumens(){
        // The chosen team group is read without a null check, so a group must already be chosen
        // before this screen loads. The progress dialog opened here is closed by the observer
        // below.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAllInstruments(HZconfig.getInstance().getTeamGroupChoose().getID()).observe(this, new Observer<BaseBean<List<intrumentBean>>>() {
            @Override
            public void onChanged(BaseBean<List<intrumentBean>> listBaseBean) {
                // Dismissed and finished before the null checks so the dialog and the refresh
                // spinner also close on a failed or empty response.
                HZconfig.MissProgressDialog();
                if (mRefreshLayout != null){
                    mRefreshLayout.finishRefresh();
                }
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() == null) return;
                // Clear and then addAll replaces the whole list. A null response or null content
                // returns early and leaves the previous rows on screen.
                mInstrumentList.clear();
                mInstrumentList.addAll(listBaseBean.getContent());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //删除仪器
    private void deleteInstrument(String instrumentId,String groupId){
        // The group id sent here comes from the instrument's own bean, not from the current team
        // choice.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteInstrument(instrumentId, groupId).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) return;
                if (booleanBaseBean.isSuccess()){
                    // Makes InstrumentOrderFragment auto-refresh, since it answers type 12993 with
                    // this message, so its cached instruments and orders reflect the deletion. A
                    // failed delete posts nothing and keeps the list as it is.
                    EventBus.getDefault().post(new HZeventBusObject(12993, InstrumentOrderFragment.CHOOSE_INSTRUMENT_FOR_ORDER));
                    getAllInstrumens();
                }
            }
        });
    }

    /**
     * Holds no data of its own. It binds the enclosing activity's mInstrumentList by position and
     * starts activities through the activity.
     */
    class instrumentAdapter extends RecyclerView.Adapter<instrumentAdapter.instrumentViewHolder>{

        private final Context mContext;

        public instrumentAdapter(Context context){
            mContext = context;
        }

        @NonNull
        @Override
        public instrumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_instrument_manager, parent, false);
            return new instrumentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull instrumentViewHolder holder, int position) {
            // The bean is captured by both listeners below, so each click or long press acts on
            // the instrument bound at this time.
            final intrumentBean bean = mInstrumentList.get(position);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InstrumentManagerActivity.this, InstrumentInfoEditActivity.class);
                    intent.putExtra("instrumentId", bean.getId());
                    startActivity(intent);
                }
            });
            holder.nameTv.setText(bean.getName());
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The flag is checked at press time, so non-managers get no dialog. Returning
                    // true still consumes the long press, which stops the normal click from also
                    // firing.
                    if (ProductTeamFragment.canMannage){
                        DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(context);
                        deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The dialog closes right after the request starts; the result
                                // arrives later through deleteInstrument's observer.
                                deleteInstrument(bean.getId(), bean.getGroupId());
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though initView creates the list before the adapter is
            // attached.
            return mInstrumentList == null ? 0 : mInstrumentList.size();
        }

        public class instrumentViewHolder extends RecyclerView.ViewHolder{

            private TextView nameTv;
            private LinearLayout layout;

            public instrumentViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_instrument_manager_name);
                layout = itemView.findViewById(R.id.ll_item_instrument_manager);
            }
        }
    }
}
