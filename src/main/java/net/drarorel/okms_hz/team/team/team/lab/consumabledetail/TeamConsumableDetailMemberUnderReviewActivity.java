/*
 * Shows one consumable application, fetched by the id in the launching Intent, and lets the member
 * edit or delete it. onCreate registers with EventBus and binds the views. initData then reads the
 * id and requests the detail. handleDetail stores the returned application, which the edit button
 * later hands on, and fills in the reason, the computed total, the item list and the status.
 * Deleting goes through a confirmation dialog and then a delete request, which on success posts a
 * refresh event and closes the screen.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumabledetail;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.ConsumablesApplicationDetail;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.TeamAddConsumableApplyActivity;
import net.drarorel.okms_hz.utils.MathUtils;
import net.drarorel.okms_hz.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消耗材料详情（非管理者-待审核页面）
 */
public class TeamConsumableDetailMemberUnderReviewActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView tvReason;
    private TextView tvReviewStatus;
    private TextView tvTotalPrice;
    private RecyclerView recycleView;
    private ConsumableDetailAdapter mAdapter;

    /**
     * Application id read from the "id" extra; both the detail request and the delete request send
     * it.
     */
    private String id;

    /**
     * Last application loaded by getDetail; it stays null until a detail response with content
     * arrives.
     */
    private ConsumableApplicationBean bean;

    /**
     * The id travels in the "id" extra, which initData reads back.
     */
    public static void startActivity(Context mActivity, String id) {
        Intent intent = new Intent(mActivity, TeamConsumableDetailMemberUnderReviewActivity.class);
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_consumable_detail_member_under_review);
        // Registered before any request is made and unregistered in onDestroy, so the subscription
        // lasts for the whole life of the activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * Runs on the main thread because it calls finish. Only a message exactly equal to this text
     * closes the screen; null events and null messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event != null) {
            if (event.msg != null) {
                if (TextUtils.equals(event.msg, "TEAM_LAB_CONSUABLE_APPLICATION_CHANGE")) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both action buttons route to this activity's onClick, which tells them apart by view id.
     */
    private void initView() {
        baseHeader.setTitle("耗材申请详情");
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvReviewStatus = (TextView) findViewById(R.id.tv_review_status);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        findViewById(R.id.tv_change).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
    }

    private void initData() {
        // The id must be read before getDetail runs, because the request sends it.
        id = getIntent().getStringExtra("id");
        mAdapter = new ConsumableDetailAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        getDetail();
    }

    private void getDetail() {
        // The progress dialog is dismissed in the observer for every delivered response. When the
        // bean or its content is null, the dialog closes and the views stay empty.
        HZconfig.ShowColleagueProgressDialog(this);
        // The LiveData is observed with this activity as lifecycle owner, so the callback is only
        // delivered while the activity is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getConsumablesApplication(id).observe(this, new Observer<BaseBean<ConsumableApplicationBean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<ConsumableApplicationBean> bean) {
                HZconfig.MissProgressDialog();
                if (bean != null&&bean.getContent()!=null) {
                    handleDetail(bean.getContent());
                }
            }
        });
    }

    private void handleDetail(ConsumableApplicationBean bean) {

        // Kept so the edit button can pass the loaded application to the edit screen.
        this.bean = bean;
        setTextHint(tvReason, bean.getApplyReason());
        // The total is computed from the same detail list that the adapter displays.
        handleTotalPrice(bean.getConsumablesApplicationDetails());
        mAdapter.setData(bean.getConsumablesApplicationDetails());
        // Status 0, status 1 and every other value each get their own label and colour.
        if (bean.getStatus() == 0) {
            tvReviewStatus.setText("待审核");
            tvReviewStatus.setTextColor(getResources().getColor(R.color.color_F4A105));
        } else if (bean.getStatus() == 1) {
            tvReviewStatus.setText("同意");
            tvReviewStatus.setTextColor(getResources().getColor(R.color.color_53C575));
        } else {
            tvReviewStatus.setText("驳回");
            tvReviewStatus.setTextColor(getResources().getColor(R.color.color_E15E5E));
        }
    }

    /**
     * Sums amount × price as decimal strings, and only over rows whose consumable name is
     * non-blank; rows without a name add nothing. A blank or null amount and a null price both
     * count as "0". Each product uses MathUtils.mul at scale 3 and the running sum uses
     * MathUtils.add at scale 2. Example: rows (amount 2, price 1.5) and (amount 3, price null)
     * give 2×1.5 + 3×0 = 3.
     */
    private void handleTotalPrice(List<ConsumablesApplicationDetail> depotApplyDetails) {
        // A null or empty list leaves the displayed total as "0".
        String totalPrice = "0";
        if (depotApplyDetails != null && depotApplyDetails.size() > 0) {
            for (int i = 0; i < depotApplyDetails.size(); i++) {
                ConsumablesApplicationDetail detail = depotApplyDetails.get(i);
                String price = null;
                String amount = null;
                if (detail.getConsumablesName() != null && detail.getConsumablesName().trim().length() > 0) {
                    if (detail.getAmount() != null && detail.getAmount().trim().length() > 0) {
                        amount = "" + detail.getAmount();
                    } else {
                        amount = "0";
                    }
                    if (detail.getPrice() != null) {
                        price = String.valueOf(detail.getPrice());
                    } else {
                        price = "0";
                    }
                    String itemPrice = MathUtils.mul(amount, price, 3);
                    totalPrice = MathUtils.add(totalPrice, itemPrice, 2);
                }
            }
        }
        tvTotalPrice.setText(totalPrice);
    }

    /**
     * A null or whitespace-only reason is shown as empty text.
     */
    private void setTextHint(TextView view, String all) {
        if (all == null || all.trim().length() == 0) {
            view.setText("");
        } else {
            view.setText(all);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_change) {
            // Passes the last loaded application, which is null if the detail response has not
            // arrived.
            TeamAddConsumableApplyActivity.startActivity(this, bean);
        } else if (v.getId() == R.id.tv_del) {
            delConsumableConfirm();
        }
    }

    private void delConsumableConfirm() {
        // Only the right-button override is given here, so that button alone starts the delete.
        new TeamDialog(this, null, "确定删除本次申请？", "取消", "确定") {
            @Override
            public void buttonRight() {
                delConsumable();
            }
        };
    }

    private void delConsumable() {
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteConsumablesApplication(id).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> bean) {
                HZconfig.MissProgressDialog();
                // Success requires content to be exactly true. A null bean, null content or false
                // all show the failure toast, with text from Util.getNetMsg and its fallback.
                if (bean != null && bean.getContent() != null && bean.getContent()) {
                    Toast.makeText(TeamConsumableDetailMemberUnderReviewActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // The refresh event with code 80003 is posted before finish, so subscribers
                    // can reload the list.
                    EventBus.getDefault().post(new HZeventBusObject(80003, "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH"));
                    finish();
                } else {
                    Toast.makeText(TeamConsumableDetailMemberUnderReviewActivity.this, Util.getNetMsg(bean, "删除失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
