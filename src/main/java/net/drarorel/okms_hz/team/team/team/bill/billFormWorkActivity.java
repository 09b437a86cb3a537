/*
 * Shows the selected team group's expense templates in a two-column grid and creates a new bill
 * from the one the user picks. getData pages through getForms, with pageNo as the shared cursor:
 * pull-to-refresh resets it to 1, load-more reuses it, and each response that has content appends
 * its items and advances it. Tapping a template card, or the empty-state layout, calls createBill.
 * createBill posts a JSON body to addBill, and on success it broadcasts an EventBus event and
 * closes the screen.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billFormWorkAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.FormWorkModel;
import net.drarorel.okms_hz.utils.widgets.DividerItemDecoration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class billFormWorkActivity extends MyBaseActivity {

    private RecyclerView mRecycler;
    private RelativeLayout mEmptyFormRl;
    private SmartRefreshLayout mRefreshLayout;
    private List<FormWorkModel> mList;
    private billFormWorkAdapter mAdapter;

    /**
     * Next page to request, counted from 1. Refresh resets it to 1, and it only advances after a
     * response with non-null content, so a null response leaves it on the same page.
     */
    private int pageNo = 1;
    /**
     * Every request, first load and load-more alike, asks for this many templates.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_formwork);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("选择报销模板");
        mEmptyFormRl = (RelativeLayout) findViewById(R.id.bill_empty_formwork_rl);
        mRecycler = (RecyclerView) findViewById(R.id.bill_formwork_recycler);
        mList = new ArrayList<>();
        mAdapter = new billFormWorkAdapter(this, mList);
        // Two templates per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecycler.setLayoutManager(gridLayoutManager);
        //分割线
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(this);
        // Sets 20 as both the horizontal and vertical divider size and asks for a divider after
        // the last item as well.
        builder.horSize(20).verSize(20).color(R.color.color_f6f7f8).showLastDivider(true).build();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(builder);
        mRecycler.addItemDecoration(itemDecoration);
        mRecycler.setAdapter(mAdapter);

        mAdapter.setOnChooseFormListener(new billFormWorkAdapter.OnChooseFormListener() {
            @Override
            public void choose(FormWorkModel form) {
                // If the template lacks a title or an id, the tap is ignored without any message.
                if (form != null && form.getTempleTitle() != null && form.getId() != null) {
                    createBill(form.getTempleTitle(), form.getId());
                }
            }
        });

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.bill_formwork_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the cursor first makes the response callback clear mList instead of
                // appending to it.
                pageNo = 1;
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps pageNo as the last successful response left it, so it asks for
                // the page after the ones already shown.
                getData();
            }
        });

        mEmptyFormRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state tap creates a bill with this fixed title and an empty template
                // id.
                createBill("无报销模板", "");
            }
        });

        // Initial load, with pageNo still 1.
        getData();
    }

    private void getData() {
        String groupId = HZconfig.getInstance().getTeamGroupChoose().getID();
        // Without a chosen group id, nothing is requested and no progress dialog is shown.
        if (groupId == null) return;

        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getForms(groupId, pageNo, pageSize)
                .observe(this, new Observer<BaseBean<List<FormWorkModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<FormWorkModel>> listBaseBean) {
                        // The dialog and both refresh indicators are closed before the null
                        // checks, so they stop even when the response carries nothing.
                        HZconfig.MissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (listBaseBean == null) return;
                        if (listBaseBean.getContent() == null) return;
                        // Page 1 replaces the list and later pages append to it. For example, the
                        // first response of 20 items leaves 20 shown and pageNo 2; a load-more
                        // then adds the next 20, giving 40 items and pageNo 3.
                        if (pageNo == 1) {
                            mList.clear();
                        }
                        mList.addAll(listBaseBean.getContent());
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Builds a body such as {"title":…, "templeId":…, "groupId":…} from the picked template and
     * the current group, then sends it to addBill.
     */
    private void createBill(String title, String id) {
        String groupId = HZconfig.getInstance().getTeamGroupChoose().getID();
        if (groupId == null) return;
        HZconfig.ShowColleagueProgressDialog(this);
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        map.put("templeId",id);
        // This is the same group id checked above, read again from HZconfig.
        map.put("groupId",HZconfig.getInstance().getTeamGroupChoose().getID());

        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Sent as a JSON string with a UTF-8 charset rather than as form fields.
        RequestBody body  = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), json);

        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .addBill(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // On a null or unsuccessful response, only the dialog closes; the screen
                        // stays open and no message is shown.
                        if (booleanBaseBean == null) return;
                        if (booleanBaseBean.isSuccess()){
                            Toast.makeText(billFormWorkActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            // Any EventBus subscribers receive code 12993 with the tag
                            // "CREATE_BILL" before this screen finishes.
                            EventBus.getDefault().post(new HZeventBusObject(12993,"CREATE_BILL"));
                            billFormWorkActivity.this.finish();
                        }
                    }
                });
    }
}
