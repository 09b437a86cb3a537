/*
 * Lists product log entries read from a JSON asset. initView sets up a vertical RecyclerView whose
 * adapter shares the totalList instance. initData then parses the asset with Gson into
 * ProductLogBean, copies its content entries into that list and notifies the adapter. Because the
 * adapter holds this same list, the list is cleared and refilled rather than replaced.
 */
package net.drarorel.okms_hz.mine.set;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.set.adapter.ProductLogAdapter;
import net.drarorel.okms_hz.utils.AppUpdateUtil;

public class ProductLogActivity extends MyBaseActivity {

    /**
     * Created by initView and used only there.
     */
    private RecyclerView rv_product_log;
    private ProductLogAdapter productLogAdapter;
    private List<ProductLogBean.ContentBean> totalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_log);
        initView();
        // initData calls productLogAdapter, so initView must run first.
        initData();
    }

    private void initData() {


        //从assets读取本地资源文件
        String content = AppUpdateUtil.readAssetsProductLog(this);
        // A null asset read, a null parse result or a null content list each leave the list empty
        // without any message.
        if (content != null) {
            Gson gson = new Gson();
            ProductLogBean productLogBean = gson.fromJson(content,ProductLogBean.class);
            if(productLogBean == null){
                return;
            }
            List<ProductLogBean.ContentBean> contents = productLogBean.getContent();
            if(contents == null){
                return;
            }
            // Clearing first stops entries from doubling if initData runs again.
            totalList.clear();
            totalList.addAll(contents);
            productLogAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        baseHeader.setTitle("产品日志");
        rv_product_log = findViewById(R.id.rv_product_log);
        rv_product_log.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        productLogAdapter = new ProductLogAdapter(this, totalList);
        rv_product_log.setAdapter(productLogAdapter);
    }
}
