/*
 * Lets a user create a new consumables application for a group, or edit an existing one, as a
 * reason, a list of consumable rows and a chosen reviewer, then submit it as JSON. Rows live in
 * one list shared with the adapter, and after each change that list is handed back to it with
 * setData. Each row field and the reason are edited on AddConsumableEditActivity, keyed by a type
 * code: 0 reason, 1 name, 2 spec, 3 amount, 4 unit, 5 price. Edits return through EventBus events
 * tagged TEAM_ADD_CONSUMABLE_APPLY_EDIT, which update the row and recompute the total. The
 * reviewer list is fetched per group, and the screen is in edit mode whenever a "bean" extra was
 * passed.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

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

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.digest.digest.MyNoteDelDialog;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;
import net.drarorel.okms_hz.utils.MathUtils;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamAddConsumableApplyActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText etReanson;
    private View ivReasonArrow;
    private RecyclerView recycleView;
    /**
     * Adapter and activity work on the same list instance, so every mutation of mLists is followed
     * by setData to redraw.
     */
    private AddConsumableAdapter mAdapter;
    private List<ConsumablesApplicationDetail> mLists;

    public static final String TEAM_ADD_CONSUMABLE_APPLY_EDIT = "TEAM_ADD_CONSUMABLE_APPLY_EDIT";
    private TextView tvPrice;
    /**
     * Replaced in initData by the "groupId" extra, which is the key both startActivity overloads
     * write.
     */
    private String groupId = "";
    private EditText etReviewName;
    /**
     * Candidate reviewers for the group; null until getAuditUser's response has a non-empty list.
     */
    private List<ProjectMemberBean> auditUsers;
    private ProjectMemberBean auditUser;
    /**
     * Non-null only when opened with the bean overload; this switches the title, prefills the form
     * and routes submit to the update call.
     */
    private ConsumableApplicationBean mConsumableApplicationBean;
    public static final String TEAM_LAB_CONSUABLE_APPLICATION_CHANGE = "TEAM_LAB_CONSUABLE_APPLICATION_CHANGE";//修改耗材

    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, TeamAddConsumableApplyActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Edit entry point: passes the whole application as a Serializable extra plus its group id, so
     * getAuditUser still queries the right group.
     */
    public static void startActivity(Context context, ConsumableApplicationBean bean) {
        Intent intent = new Intent(context, TeamAddConsumableApplyActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("groupId", bean.getGroupId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy; the pairing keeps a
        // finished activity from still receiving edit events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_add_team_consumable_apply);
        initView();
        initData();
    }

    private void initView() {
        baseHeader.setTitle("新建耗材申请");
        etReanson = (EditText) findViewById(R.id.et_reanson);
        ivReasonArrow = findViewById(R.id.iv_reason_arrow);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        ivReasonArrow.setOnClickListener(this);
        etReviewName = (EditText) findViewById(R.id.tv_review_name);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_review_arrow).setOnClickListener(this);

    }

    private void initData() {
        mLists = new ArrayList<>();
        mAdapter = new AddConsumableAdapter(this);
        // Starts with one blank row so the form always shows at least one item to fill in.
        mLists.add(new ConsumablesApplicationDetail());
        mAdapter.setData(mLists);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        recycleView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new AddConsumableAdapter.OnItemClickListener() {
            @Override
            public void onItemEditClick(int type, int pos) {
                String msg = null;
                // Each type code pulls the row's current value so the edit screen opens prefilled;
                // a null price becomes "" rather than the text "null".
                if (type == 1) {
                    msg = mLists.get(pos).getConsumablesName();
                } else if (type == 2) {
                    msg = mLists.get(pos).getConsumablesSpec();
                } else if (type == 3) {
                    msg = mLists.get(pos).getAmount() + "";
                } else if (type == 4) {
                    msg = mLists.get(pos).getUnit();
                } else if (type == 5) {
                    msg = (mLists.get(pos).getPrice() != null) ? mLists.get(pos).getPrice() + "" : "";
                }
                // Unknown type codes and null fields both end up as an empty string.
                if (msg == null) msg = "";
                AddConsumableEditActivity.startActivity(TeamAddConsumableApplyActivity.this, type, pos, msg);
            }

            @Override
            public void onItemDelClick(int pos) {
                onItemDel(pos);

            }
        });


        // groupId must be read before getAuditUser, which sends it with the request.
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            mConsumableApplicationBean = (ConsumableApplicationBean) getIntent().getSerializableExtra("bean");
        }
        // The request is asynchronous, while handleChangeConsumable sets auditUser at once;
        // because the response only picks the first reviewer when auditUser is still null, the
        // stored reviewer of an edited application is kept.
        getAuditUser();
        //更改耗材
        handleChangeConsumable();
    }

    private void onItemDel(final int pos) {
        // The message numbers rows from 1, so pos 0 reads "耗材(1)".
        MyNoteDelDialog yaoQingDelepronDialog = new MyNoteDelDialog(context, null, "确定删除耗材(" + (pos + 1) + ")？", "取消", "确定") {
            @Override
            public void buttonRight() {
                // On confirmation the row is removed by index, the adapter redrawn and the total
                // recomputed, since the removed row may have contributed to it.
                mLists.remove(pos);
                mAdapter.setData(mLists);
                handleTotalPrice();
            }
        };

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add) {
            // A new blank row is not added to the total here; handleTotalPrice skips rows without
            // a name anyway.
            ConsumablesApplicationDetail bean = new ConsumablesApplicationDetail();
            mLists.add(bean);
            mAdapter.setData(mLists);

        } else if (v.getId() == R.id.tv_submit) {
            // Edit mode is decided only by whether a bean came with the intent.
            if (mConsumableApplicationBean!=null){
                handleChangeSubmit();
            }else {
                handleSubmit();
            }
        } else if (v.getId() == R.id.iv_reason_arrow) {
            // Type 0 has no row position, so the two-argument overload is used for the reason.
            String reason = (etReanson.getText() != null) ? etReanson.getText().toString() : "";
            AddConsumableEditActivity.startActivity(this, 0, reason);
        } else if (v.getId() == R.id.iv_review_arrow) {
            // If reviewers are not loaded yet, this only shows progress and refetches; the chooser
            // does not open by itself, so the user taps again after the load.
            if (auditUsers == null || auditUsers.size() == 0) {
                HZconfig.ShowColleagueProgressDialog(this);
                getAuditUser();
            } else {
                showChooseAuditUser();
            }
        }
    }

    private void handleSubmit() {
        // Validation runs in order: reason, then every row name, then reviewer; the first failure
        // shows a toast and stops, so only one problem is reported per tap.
        if (etReanson.getText() == null || etReanson.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入申请原因", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty row list passes this check, so an application without items can still be sent.
        if (mLists != null && mLists.size() > 0) {
            for (int i = 0; i < mLists.size(); i++) {
                if (mLists.get(i).getConsumablesName() == null || mLists.get(i).getConsumablesName().trim().length() == 0) {
                    Toast.makeText(this, "请输入耗材(" + (i + 1) + ")的名称", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        }

        if (auditUser == null) {
            Toast.makeText(this, "请选择审核人", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed in the response observer, on success and on failure
        // alike.
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        AddConsuambleBean bean = new AddConsuambleBean();
        bean.setApplyReason(this.etReanson.getText().toString().trim());
        bean.setApplyUserName(HZconfig.getInstance().user.getUserName());
        bean.setGroupId(groupId);
        bean.setTelephone(HZconfig.getInstance().user.getTel() != null ? HZconfig.getInstance().user.getTel() : "");
        bean.setAuditUserId((auditUser != null) ? auditUser.getUserId() : "");


        // realName wins over userName when both exist; with neither the name sent is "".
        String userName = "";
        if (auditUser != null && auditUser.getUserName() != null) {
            userName = auditUser.getUserName();
        }
        if (auditUser != null && auditUser.getRealName() != null) {
            userName = auditUser.getRealName();
        }
        bean.setAuditUserName(userName);
        // The live row list is serialized as is, including any spec, unit or price left null.
        bean.setConsumablesApplicationDetails(mLists);
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).addConsumablesApplication(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                // A null response, null content or false all count as failure, and Util.getNetMsg
                // supplies the text with "新建耗材申请失败" as fallback.
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent().booleanValue()) {
                    Toast.makeText(TeamAddConsumableApplyActivity.this, Util.getNetMsg(booleanBaseBean, "新建耗材申请失败"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeamAddConsumableApplyActivity.this, "新建耗材申请成功", Toast.LENGTH_SHORT).show();
                    // Code 80003 with this tag is posted only after success, before finish, so
                    // listeners reload the application list.
                    EventBus.getDefault().post(new HZeventBusObject(80003,
                            "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH"));
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject hzeventBusObject) {
        // Only events carrying the edit tag and an AddConsumEvent payload are applied; the total
        // is recomputed after each one, even for the reason, where it is unchanged.
        if (hzeventBusObject != null && hzeventBusObject.msg != null && TextUtils.equals(hzeventBusObject.msg, TEAM_ADD_CONSUMABLE_APPLY_EDIT) &&
                hzeventBusObject.obj!=null && hzeventBusObject.obj instanceof AddConsumEvent) {
            handleEventObj((AddConsumEvent) hzeventBusObject.obj);
            handleTotalPrice();
        }
    }

    private void handleEventObj(AddConsumEvent event) {
        if (event==null) return;
        if (event.getType() == 0) {
            // The reason needs no row index, so type 0 never touches mLists.
            etReanson.setText(event.getMsg() != null ? event.getMsg() : "");
        } else if (event.getType() == 1) {
            // getPos indexes mLists directly, so it must still point at the row that was opened
            // for editing.
            mLists.get(event.getPos()).setConsumablesName(event.getMsg());
            mAdapter.setData(mLists);
        } else if (event.getType() == 2) {
            mLists.get(event.getPos()).setConsumablesSpec(event.getMsg());
            mAdapter.setData(mLists);
        } else if (event.getType() == 3) {
            // Long.valueOf throws NumberFormatException unless the message is an integer string;
            // "12" is stored back as the string "12".
            mLists.get(event.getPos()).setAmount(Long.valueOf(event.getMsg()) + "");
            mAdapter.setData(mLists);
        } else if (event.getType() == 4) {
            mLists.get(event.getPos()).setUnit(event.getMsg());
            mAdapter.setData(mLists);
        } else if (event.getType() == 5) {
            // Double.valueOf parses the price text, so "3.50" is stored as 3.5.
            mLists.get(event.getPos()).setPrice(Double.valueOf(event.getMsg()));
            mAdapter.setData(mLists);
        }
    }

    private void handleTotalPrice() {
        String price = "0";
        // An empty or null list shows "0".
        if (mLists == null || mLists.size() <= 0) {
            tvPrice.setText(price);
            return;
        }
        for (int i = 0; i < mLists.size(); i++) {
            ConsumablesApplicationDetail bean = mLists.get(i);
            // Rows without a name are left out of the total, so a blank row from ll_add adds
            // nothing.
            if (bean.getConsumablesName() == null || bean.getConsumablesName().trim().length() <= 0) {
                continue;
            }
            // A blank amount counts as "0". For amount "2" and price 1.5, the row adds the product
            // of "2" and "1.5" to the running total.
            String amount = (bean.getAmount() != null && bean.getAmount().trim().length() > 0) ? bean.getAmount() + "" : "0";
            // Each line product goes through MathUtils.mul with 3 as its last argument, and the
            // running sum through MathUtils.add with 2.
            price = MathUtils.add(price, MathUtils.mul(amount, (bean.getPrice() != null) ? bean.getPrice() + "" : "0", 3), 2);
        }
        tvPrice.setText(price);
    }

    private void getAuditUser() {

        RetrofitUtils.getInstance().createClass(LYDapis.class).getConsumablesAuditUsers(groupId).observe(this, new Observer<BaseBean<List<ProjectMemberBean>>>() {
            @Override
            public void onChanged(BaseBean<List<ProjectMemberBean>> listBaseBean) {
                HZconfig.MissProgressDialog();
                if (listBaseBean == null || listBaseBean.getContent() == null || listBaseBean.getContent().size() <= 0) {
                    // An empty or failed response clears any reviewer, including one prefilled in
                    // edit mode.
                    auditUser = null;
                    etReviewName.setText("");
                } else {
                    auditUsers = listBaseBean.getContent();
                    // A reviewer that is already chosen is never overwritten; otherwise the first
                    // one returned is taken.
                    if (auditUser == null) {
                        auditUser = listBaseBean.getContent().get(0);
                        etReviewName.setText(auditUser.getRealName());
                    }
                }
            }
        });
    }

    private void showChooseAuditUser() {
        List<BottomDialogListModel> lists = new ArrayList<>();
        for (int i = 0; i < auditUsers.size(); i++) {
            BottomDialogListModel model = new BottomDialogListModel();
            model.setItemName(auditUsers.get(i).getRealName());
            // The item type is the list index, so onItemViewClick maps straight back into
            // auditUsers.
            model.setType(i);
            lists.add(model);
        }
        BottomListDilog bottomListDilog = new BottomListDilog(context, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                auditUser = auditUsers.get(type);
                etReviewName.setText(auditUser.getRealName());
            }
        });
        bottomListDilog.show();

    }

    /**
     * 更改耗材
     */
    private void handleChangeConsumable() {
        if (mConsumableApplicationBean==null) return;
        // Only runs in edit mode, after initView and the blank row are in place, since it
        // overwrites both.
        baseHeader.setTitle("修改耗材申请");
        etReanson.setText(mConsumableApplicationBean.getApplyReason() != null ? mConsumableApplicationBean.getApplyReason() : "");
        etReviewName.setText(mConsumableApplicationBean.getAuditUserName());
        // The reviewer is rebuilt from the stored id and name only; realName stays unset, so
        // submit sends userName unless another reviewer is picked.
        auditUser = new ProjectMemberBean();
        auditUser.setUserId(mConsumableApplicationBean.getAuditUserId());
        auditUser.setUserName(mConsumableApplicationBean.getAuditUserName());

        if (mConsumableApplicationBean.getConsumablesApplicationDetails()!=null &&
                mConsumableApplicationBean.getConsumablesApplicationDetails().size()>0){
            // The blank starter row is replaced only when the stored application has items;
            // otherwise it stays.
            mLists.clear();
            mLists.addAll(mConsumableApplicationBean.getConsumablesApplicationDetails());
            mAdapter.setData(mLists);
            handleTotalPrice();
        }
    }


    /**
     * 提交更改耗材
     */
    private void handleChangeSubmit() {
        // Same validation sequence as handleSubmit, so both paths reject the same input.
        if (etReanson.getText() == null || etReanson.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入申请原因", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLists != null && mLists.size() > 0) {
            for (int i = 0; i < mLists.size(); i++) {
                if (mLists.get(i).getConsumablesName() == null || mLists.get(i).getConsumablesName().trim().length() == 0) {
                    Toast.makeText(this, "请输入耗材(" + (i + 1) + ")的名称", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        }

        if (auditUser == null) {
            Toast.makeText(this, "请选择审核人", Toast.LENGTH_SHORT).show();
            return;
        }
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        AddConsuambleBean bean = new AddConsuambleBean();
        bean.setApplyReason(this.etReanson.getText().toString().trim());
        bean.setApplyUserName(HZconfig.getInstance().user.getUserName());
        bean.setGroupId(groupId);
        // The telephone comes from the stored application, not from the current user as in
        // handleSubmit.
        bean.setTelephone(mConsumableApplicationBean.getTelephone());
        bean.setAuditUserId((auditUser != null) ? auditUser.getUserId() : "");


        String userName = "";
        if (auditUser != null && auditUser.getUserName() != null) {
            userName = auditUser.getUserName();
        }
        if (auditUser != null && auditUser.getRealName() != null) {
            userName = auditUser.getRealName();
        }
        bean.setAuditUserName(userName);
        bean.setConsumablesApplicationDetails(mLists);
        // The stored id goes with the payload to updateConsumablesApplication.
        bean.setId(mConsumableApplicationBean.getId());
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateConsumablesApplication(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent().booleanValue()) {
                    Toast.makeText(TeamAddConsumableApplyActivity.this, Util.getNetMsg(booleanBaseBean, "修改耗材申请失败"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeamAddConsumableApplyActivity.this, "修改耗材申请成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(80003,
                            "TEAM_LAB_CONSUABLE_APPLICATION_RESFRSH"));
                    // Besides the list refresh, edit mode also posts 80005 with
                    // TEAM_LAB_CONSUABLE_APPLICATION_CHANGE, so screens showing this single
                    // application can update.
                    EventBus.getDefault().post(new HZeventBusObject(80005,
                            TeamAddConsumableApplyActivity.TEAM_LAB_CONSUABLE_APPLICATION_CHANGE));
                    finish();
                }
            }
        });

    }
}
