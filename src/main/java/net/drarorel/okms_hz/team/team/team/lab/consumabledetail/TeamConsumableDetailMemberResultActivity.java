/*
 * Shows an applicant their own consumable application together with its review result, and lets
 * them change or delete it. Loading follows the same path as the reviewer screen: the id extra
 * drives getDetail, and handleDetail fills the applicant and reviewer text, the total price and
 * the adapter rows. It also uses the status to choose the result label and color and whether the
 * change/delete bar llHandle appears. Change opens TeamAddConsumableApplyActivity with the loaded
 * bean, and delete asks for confirmation before calling the delete API. The screen closes itself
 * after a successful delete or when an application-change event arrives through EventBus.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumabledetail;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class TeamConsumableDetailMemberResultActivity extends MyBaseActivity implements View.OnClickListener {


    private TextView tvName;
    private TextView tvTime;
    private TextView tvPhone;
    private TextView tvReason;
    private RecyclerView recycleView;
    private TextView tvTotalPrice;
    /**
     * Application id from the id extra. It is used for both the detail fetch and the delete call.
     */
    private String id;
    private ConsumableDetailAdapter mAdapter;
    private TextView tvReviewName;
    private TextView tvReviewTime;
    private TextView tvReviewOpinion;
    /**
     * Holds the change and delete buttons. handleDetail hides it for status 1 and shows it for
     * statuses other than 0 and 1; for status 0 it keeps whatever visibility the layout gave it.
     */
    private View llHandle;
    private TextView tvReviewResult;
    /**
     * Loaded application. The change button hands it whole to the edit screen.
     */
    private ConsumableApplicationBean bean;

    public static void startActivity(Context ctx, String id) {
        Intent intent = new Intent(ctx, TeamConsumableDetailMemberResultActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_consumable_detail_member_result);
        // Registration is what lets onMessageEvent close the screen. onDestroy unregisters it so
        // the finished activity stops receiving events.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    /**
     * Closes the screen when the application-change message is posted; any other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject mObject) {
        if (mObject != null && mObject.msg != null) {
            if (TextUtils.equals(mObject.msg, "TEAM_LAB_CONSUABLE_APPLICATION_CHANGE")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        baseHeader.setTitle("耗材申请详情");
        tvReviewName = (TextView) findViewById(R.id.tv_review_name);
        tvReviewTime = (TextView) findViewById(R.id.tv_review_time);
        tvReviewOpinion = (TextView) findViewById(R.id.tv_review_opinion);
        tvReviewResult = (TextView) findViewById(R.id.tv_review_result);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        llHandle = findViewById(R.id.ll_handle);
        findViewById(R.id.tv_change).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
    }

    /**
     * Called after initView, because it attaches the adapter to the recycleView that initView
     * looks up.
     */
    private void initData() {
        id = getIntent().getStringExtra("id");
        mAdapter = new ConsumableDetailAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        getDetail();
    }

    private void getDetail() {
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getConsumablesApplication(id)
                .observe(this, new Observer<BaseBean<ConsumableApplicationBean>>() {
                    @Override
                    public void onChanged(BaseBean<ConsumableApplicationBean> consumableApplicationBeanBaseBean) {
                        // The dialog is dismissed for every delivered response. A null response or
                        // null content leaves the screen unfilled and shows no message.
                        HZconfig.MissProgressDialog();
                        if (consumableApplicationBeanBaseBean != null && consumableApplicationBeanBaseBean.getContent() != null) {
                            handleDetail(consumableApplicationBeanBaseBean.getContent());
                        }
                    }
                });
    }

    private void handleDetail(ConsumableApplicationBean content) {
        bean = content;
        setTextHint(tvReviewName, content.getAuditUserName());
        setTextHint(tvReviewTime, content.getAuditTime());
        setTextHint(tvReviewOpinion, content.getAuditContent());
        setTextHint(tvName, content.getApplyUserName());
        setTextHint(tvTime, content.getCreateTime());
        setTextHint(tvPhone, content.getTelephone());
        setTextHint(tvReason, content.getApplyReason());
        // The total is computed before the rows go to the adapter. Both read the same list, so the
        // order does not change the result.
        handleTotalPrice(content.getConsumablesApplicationDetails());
        mAdapter.setData(content.getConsumablesApplicationDetails());
        // Status 0 shows the pending label in one color. Status 1 shows the agreed label and hides
        // llHandle. Any other value shows the rejected label and shows llHandle.
        if (content.getStatus()==0) {
            tvReviewResult.setText("待审核");
            tvReviewResult.setTextColor(getResources().getColor(R.color.color_F4A105)); }
        else if (content.getStatus()==1){
            tvReviewResult.setText("同意");
            tvReviewResult.setTextColor(getResources().getColor(R.color.color_53C575));
            llHandle.setVisibility(View.GONE);
        }else {
            tvReviewResult.setText("驳回");
            tvReviewResult.setTextColor(getResources().getColor(R.color.color_E15E5E));
            llHandle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds amount times price for rows with a non-blank name. Example: (name A, amount "3", price
     * 2) plus (name blank, amount "5", price 10) gives 3×2 = 6, because the second row is skipped.
     * A null or empty list shows 0.
     */
    private void handleTotalPrice(List<ConsumablesApplicationDetail> consumablesApplicationDetails) {
        String totalPrice = "0";
        if (consumablesApplicationDetails != null && consumablesApplicationDetails.size() > 0) {
            for (int i = 0; i < consumablesApplicationDetails.size(); i++) {
                ConsumablesApplicationDetail consumablesApplicationDetail = consumablesApplicationDetails.get(i);
                if (consumablesApplicationDetail.getConsumablesName() != null && consumablesApplicationDetail.getConsumablesName().trim().length() > 0) {
                    String price = consumablesApplicationDetail.getPrice() != null ? String.valueOf(consumablesApplicationDetail.getPrice()) : "0";
                    String count = consumablesApplicationDetail.getAmount() != null && consumablesApplicationDetail.getAmount().trim().length() > 0 ? consumablesApplicationDetail.getAmount() + "" : "0";
                    // String-based arithmetic through MathUtils, passing 3 for each product and 2
                    // for the running sum.
                    String total = MathUtils.mul(count, price, 3);
                    totalPrice = MathUtils.add(totalPrice, total, 2);
                }

            }
        }
        tvTotalPrice.setText(totalPrice);
    }

    /**
     * Null or whitespace-only values clear the view; any other value is shown untrimmed.
     */
    private void setTextHint(TextView view, String content) {
        if (content == null || content.trim().length() == 0) {
            view.setText("");
        } else {
            view.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change) {
            // Passes bean exactly as getDetail stored it.
            TeamAddConsumableApplyActivity.startActivity(TeamConsumableDetailMemberResultActivity.this, bean);
        } else if (id == R.id.tv_del) {
            delConsumableConfirm();
        }
    }


    /**
     * The anonymous TeamDialog subclass overrides only buttonRight, so only the right-hand button
     * leads to delConsumable.
     */
    private void delConsumableConfirm() {
        new TeamDialog(this, null, "确定删除本次申请？", "取消", "确定") {
            @Override
            public void buttonRight() {
                delConsumable();
            }
        };
    }

    /**
     * Deletes by the id extra and does not read bean.
     */
    private void delConsumable() {
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .deleteConsumablesApplication(id)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // Only explicit true content counts as success. Otherwise the toast shows
                        // the text from Util.getNetMsg or the default.
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                            Toast.makeText(TeamConsumableDetailMemberResultActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // Posts the same refresh message the reviewer screen uses, then closes
                            // this screen.
                            EventBus.getDefault().post(new HZeventBusObject(80003, "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH"));
                            finish();
                        } else {
                            Toast.makeText(TeamConsumableDetailMemberResultActivity.this, Util.getNetMsg(booleanBaseBean,"删除失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
