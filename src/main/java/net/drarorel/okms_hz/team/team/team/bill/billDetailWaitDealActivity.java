/*
 * Shows one bill passed in the launching intent and, when opened with state 1, lets the user write
 * a handling comment and approve or reject the bill. onCreate reads the extras, and initView fills
 * the header fields and file list and wires the clicks. onClick either calls DealBill with a
 * status code or opens InstrumentAddEditActivity to edit the comment. onActivityResult stores that
 * comment in mComment, and DealBill sends the status, the comment and the bill id to the audit
 * endpoint, posting an EventBus event and closing the screen on success.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.view.InstrumentAddEditActivity;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billFileAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class billDetailWaitDealActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView mTitleTv, mCreator, mCreatTime;
    private RecyclerView mFileRecycler;
    private TextView mAgreeTv, mDisAgreeTv;
    private RelativeLayout commentLayout;
    private TextView mDealCommentTv;
    private billBean mBean;
    private billFileAdapter mFileAdapter;
    private String mComment;
    /**
     * Request code that lets onActivityResult tell the comment editor's result apart from other
     * results.
     */
    private static final int BILL_COMMENT = 60002;
    /**
     * Read from the "candelete" extra and handed to billFileAdapter; it is false when the extra is
     * absent.
     */
    private boolean delete;
    /**
     * Only the value 1 shows the approve, reject and comment controls; any other value, including
     * the default 0, gives a read-only view.
     */
    private int state;//1代办
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_waitdeal);
        // Missing extras leave mBean null, state 0 and delete false, which initView handles.
        if (getIntent()!=null){
            mBean = (billBean) getIntent().getSerializableExtra("billBean");
            state = getIntent().getIntExtra("state",0);
            delete = getIntent().getBooleanExtra("candelete",false);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("详情");
        mTitleTv = findViewById(R.id.bill_detail_waitdeal_title_tv);
        mCreator = findViewById(R.id.bill_detail_waitdeal_creator_tv);
        mCreatTime = findViewById(R.id.bill_detail_waitdeal_creattime_tv);
        mFileRecycler = findViewById(R.id.bill_detail_waitdeal_recycler);
        mAgreeTv = findViewById(R.id.bill_detail_waitdeal_agree_tv);
        mDisAgreeTv = findViewById(R.id.bill_detail_waitdeal_disagree_tv);
        commentLayout = findViewById(R.id.bill_detail_waitdeal_comment_layout);
        mDealCommentTv = findViewById(R.id.bill_detail_waitdeal_comment_tv);
        // An empty bean keeps getFiles and the getters below from dereferencing null; the text
        // views then keep their layout defaults.
        if (mBean == null){
            mBean = new billBean();
        }
        mFileAdapter = new billFileAdapter(this, mBean.getFiles(),delete);
        mFileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFileRecycler.setAdapter(mFileAdapter);

        // Starts empty, so approving without opening the editor sends an empty dealContent rather
        // than null.
        mComment = "";
        if (mBean.getTitle()!=null){
            mTitleTv.setText(mBean.getTitle());
        }
        if (mBean.getCreateUserName()!=null){
            mCreator.setText(mBean.getCreateUserName());
        }
        if (mBean.getCreateTime()!=null){
            mCreatTime.setText(mBean.getCreateTime());
        }
        if (state==1){
            mAgreeTv.setVisibility(View.VISIBLE);
            mDisAgreeTv.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }else {
            mAgreeTv.setVisibility(View.GONE);
            mDisAgreeTv.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
        mAgreeTv.setOnClickListener(this);
        mDisAgreeTv.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_detail_waitdeal_agree_tv://agree
                // Status 1 is sent for approve and 2 for reject, as the "status" field of the
                // audit request.
                DealBill(1);
                break;
            case R.id.bill_detail_waitdeal_disagree_tv://dis agree
                DealBill(2);
                break;
            case R.id.bill_detail_waitdeal_comment_layout:
                Intent intent = new Intent(this, InstrumentAddEditActivity.class);
                intent.putExtra("title","编辑处理意见");
                intent.putExtra("field","comment");
                // The editor always opens with an empty default, so reopening it does not prefill
                // the comment already entered.
                intent.putExtra("default","");
                startActivityForResult(intent,BILL_COMMENT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored; a null "result" keeps
        // the previous comment.
        if (requestCode==BILL_COMMENT&&resultCode==RESULT_OK){
            if (data.getStringExtra("result")!=null){
                mComment = data.getStringExtra("result");
                mDealCommentTv.setText(mComment);
            }
        }
    }

    /**
     * Builds a JSON object with "status", "dealContent" and "idList", where idList wraps the
     * single bill id; approving bill "b1" with comment "ok" sends status 1, dealContent "ok" and
     * idList ["b1"].
     */
    private void DealBill(int status) {
        HZconfig.ShowColleagueProgressDialog(this);
        List<String> list = new ArrayList<>();
        list.add(mBean.getId());
        Map<String,Object> map = new HashMap<>();
        map.put("status",status);
        map.put("dealContent",mComment);
        map.put("idList",list);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).auditBill(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // The dialog is dismissed before the null check, so it closes whatever the
                // response is.
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) {
                    return;
                }
                // When the response is not a success, nothing is shown and the screen stays open,
                // so the user can press again.
                if (booleanBaseBean.isSuccess()) {
                    Toast.makeText(billDetailWaitDealActivity.this ,"成功",Toast.LENGTH_SHORT).show();
                    // The event is posted before finish, so subscribers receive it while this
                    // screen is still closing.
                    EventBus.getDefault().post(new HZeventBusObject(12993,"Update_bills"));
                    finish();
                }
            }
        });
    }
}
