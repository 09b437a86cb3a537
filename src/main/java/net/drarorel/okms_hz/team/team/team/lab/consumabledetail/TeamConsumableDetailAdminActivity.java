/*
 * Shows one consumable application to a reviewer and lets them approve or reject it. onCreate
 * registers with EventBus and builds the views, then initData reads the id extra and getDetail
 * loads the application. handleDetail stores the result in bean, fills the applicant text, hands
 * the rows to ConsumableDetailAdapter and sums the total price. The review opinion is edited in
 * AddConsumableEditActivity and comes back through the EventBus subscriber into etReanson. Agree
 * or reject posts the opinion with status 1 or 2; on success the screen broadcasts a refresh event
 * and closes.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumEvent;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.AddConsumableEditActivity;
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.ConsumablesApplicationDetail;
import net.drarorel.okms_hz.utils.MathUtils;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamConsumableDetailAdminActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvTime;
    private TextView tvPhone;
    private TextView tvReason;
    private RecyclerView recycleView;
    private TextView tvTotalPrice;
    private EditText etReanson;
    /**
     * Application id from the id extra. It is used both to fetch the detail and as the id field of
     * the audit request.
     */
    private String id;
    private ConsumableDetailAdapter mAdapter;
    /**
     * Set only once the detail has loaded. Until then handleConsumable returns without sending
     * anything, because groupId comes from here.
     */
    private ConsumableApplicationBean bean;

    /**
     * Callers pass the application id, which is stored as the id extra that initData reads.
     */
    public static void startActivity(Context ctx, String id) {
        Intent intent = new Intent(ctx, TeamConsumableDetailAdminActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_consumable_detail_admin);
        // The subscriber must be registered while the opinion editor is open, or the edited text
        // never reaches onMessageEvent. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initView();
        // initView must run first, because initData attaches the adapter to recycleView, which
        // initView looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        baseHeader.setTitle("耗材申请详情");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        etReanson = (EditText) findViewById(R.id.et_reanson);
        findViewById(R.id.iv_reason_arrow).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_reject).setOnClickListener(this);
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        mAdapter = new ConsumableDetailAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        getDetail();
    }

    private void getDetail() {
        // The progress dialog is dismissed in the observer for every delivered response, including
        // an empty one.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getConsumablesApplication(id)
                .observe(this, new Observer<BaseBean<ConsumableApplicationBean>>() {
                    @Override
                    public void onChanged(BaseBean<ConsumableApplicationBean> consumableApplicationBeanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // A null response or null content leaves the fields blank and shows no
                        // message.
                        if (consumableApplicationBeanBaseBean != null && consumableApplicationBeanBaseBean.getContent() != null) {
                            handleDetail(consumableApplicationBeanBaseBean.getContent());
                        }
                    }
                });
    }

    private void handleDetail(ConsumableApplicationBean content) {
        bean = content;
        setTextHint(tvName, content.getApplyUserName());
        setTextHint(tvTime, content.getCreateTime());
        setTextHint(tvPhone, content.getTelephone());
        setTextHint(tvReason, content.getApplyReason());
        // The adapter receives the same list that handleTotalPrice sums, so the total matches the
        // listed rows.
        mAdapter.setData(content.getConsumablesApplicationDetails());
        handleTotalPrice(content.getConsumablesApplicationDetails());
    }

    /**
     * Sums amount times price over rows whose name is not blank. Example: (name A, amount "2",
     * price 1.5) and (name B, blank amount, price 3) give 2×1.5 + 0×3, so 3 is shown in the format
     * MathUtils returns. A row with a blank name is skipped entirely, and a null or empty list
     * shows 0.
     */
    private void handleTotalPrice(List<ConsumablesApplicationDetail> consumablesApplicationDetails) {
        String totalPrice = "0";
        if (consumablesApplicationDetails != null && consumablesApplicationDetails.size() > 0) {
            for (int i = 0; i < consumablesApplicationDetails.size(); i++) {
                ConsumablesApplicationDetail consumablesApplicationDetail = consumablesApplicationDetails.get(i);
                if (consumablesApplicationDetail.getConsumablesName() != null && consumablesApplicationDetail.getConsumablesName().trim().length() > 0) {
                    String price = consumablesApplicationDetail.getPrice() != null ? String.valueOf(consumablesApplicationDetail.getPrice()) : "0";
                    String count = consumablesApplicationDetail.getAmount() != null && consumablesApplicationDetail.getAmount().trim().length() > 0 ? consumablesApplicationDetail.getAmount() + "" : "0";
                    // The arithmetic is done on strings through MathUtils, passing 3 for each
                    // product and 2 for the running sum.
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

    /**
     * Runs on the main thread so it can write to etReanson directly. It reacts only to the edit
     * message when that message carries an AddConsumEvent with non-null text; every other message
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject mObject) {
        if (mObject != null && mObject.msg != null) {
            if (TextUtils.equals(mObject.msg, "TEAM_ADD_CONSUMABLE_APPLY_EDIT")) {
                if (mObject.obj != null && mObject.obj instanceof AddConsumEvent) {
                    AddConsumEvent addConsumEvent = (AddConsumEvent) mObject.obj;
                    if (addConsumEvent.getMsg() != null) {
                        etReanson.setText(addConsumEvent.getMsg());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the application id field inside this
        // method.
        int id = v.getId();
        if (id == R.id.iv_reason_arrow) {
            // Opens the editor with the current opinion text. The edited text returns later
            // through onMessageEvent, not as an activity result.
            AddConsumableEditActivity.startActivity(this, 6, etReanson.getText() != null ? etReanson.getText().toString() : "");
        }
        if (id == R.id.tv_agree) {
            handleConsumable(1);
        } else if (id == R.id.tv_reject) {
            handleConsumable(2);
        }
    }

    // status sent to the server: 1 = agree, 2 = reject
    private void handleConsumable(int agree) {
        if (bean == null) {
            return;
        }
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        Map<String, String> rand = new HashMap<>();
        // The request JSON has four string fields: the trimmed opinion, the application id, the
        // status as text and the group id of the loaded application.
        rand.put("auditContent", etReanson.getText() != null ? etReanson.getText().toString().trim() : "");
        rand.put("id", id);
        rand.put("status", agree + "");
        rand.put("groupId", bean.getGroupId());

        String strEntity = gson.toJson(rand);
        // Sent as a JSON body with a UTF-8 content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);

        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .auditConsumablesApplication(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // Only explicit true content counts as success. A null response, null
                        // content or false shows the failure toast with the text from
                        // Util.getNetMsg or the default.
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                            Toast.makeText(TeamConsumableDetailAdminActivity.this, Util.getNetMsg(booleanBaseBean, "操作成功"), Toast.LENGTH_SHORT).show();
                            // Broadcasts a refresh message so subscribed list screens can reload,
                            // then closes this screen.
                            EventBus.getDefault().post(new HZeventBusObject(80003, "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH"));
                            finish();
                        } else {
                            Toast.makeText(TeamConsumableDetailAdminActivity.this, Util.getNetMsg(booleanBaseBean, "操作失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
