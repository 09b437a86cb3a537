/*
 * Displays a read-only detail view of the bill passed in the launching Intent: its title, creator,
 * creation time, handler, handling time and handling comment, plus its attached files in a
 * vertical list. The candelete extra, which defaults to false, is passed to the file adapter to
 * decide whether files may be deleted.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billFileAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;

public class billDetailDealAgreeActivity extends MyBaseActivity {
    private TextView mDealorTv;
    private TextView mDealTimeTv;
    private TextView mDealCommentTv;
    private TextView mTitleTv;
    private TextView mCreator;
    private TextView mCreatTime;
    private RecyclerView mFileRecycler;
    private billFileAdapter mFileAdapter;
    private boolean delete;//是否可删除文件
    private billBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_dealagree);
        if(getIntent()!=null){
            // Both extras are read before initView, which depends on mBean and delete already
            // being set.
            mBean=(billBean) getIntent().getSerializableExtra("billBean");
            delete=getIntent().getBooleanExtra("candelete",false);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("详情");
        mDealorTv=findViewById(R.id.bill_detail_dealagree_dealor_name_tv);
        mDealTimeTv=findViewById(R.id.bill_detail_dealagree_deal_time_tv);
        mDealCommentTv=findViewById(R.id.bill_detail_dealagree_comment_tv);
        mTitleTv=findViewById(R.id.bill_detail_dealagree_title_tv);
        mCreator=findViewById(R.id.bill_detail_dealagree_creator_tv);
        mCreatTime=findViewById(R.id.bill_detail_dealagree_creattime_tv);
        mFileRecycler=findViewById(R.id.bill_detail_dealagree_recycler);

        // An Intent without a billBean extra yields null; an empty bean is put in its place so the
        // getters below can be called without checking mBean for null.
        if(mBean==null){
            mBean=new billBean();
        }
        mFileAdapter=new billFileAdapter(this,mBean.getFiles(),delete);
        mFileRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mFileRecycler.setAdapter(mFileAdapter);

        // Each field is written only when its value is non-null, so a missing value leaves the
        // layout's default text in place.
        if(mBean.getTitle()!=null){
            mTitleTv.setText(mBean.getTitle());
        }

        if(mBean.getCreateUserName()!=null){
            mCreator.setText(mBean.getCreateUserName());
        }
        if(mBean.getCreateTime()!=null){
            mCreatTime.setText(mBean.getCreateTime());
        }

        if(mBean.getDealUserName()!=null){
            mDealorTv.setText(mBean.getDealUserName());
        }
        if(mBean.getDealTime()!=null){
            mDealTimeTv.setText(mBean.getDealTime());
        }
        if(mBean.getDealContent()!=null){
            mDealCommentTv.setText(mBean.getDealContent());
        }
    }
}
