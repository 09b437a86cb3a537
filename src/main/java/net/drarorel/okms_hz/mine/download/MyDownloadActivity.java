/*
 * Shows the user's downloads in a RecyclerView through MyDownloadAdapter and lets the user switch
 * to a selection mode with select-all and cancel. ButterKnife binds the views in onCreate, and
 * initView then sets up the title-bar action and the click listeners. initData, called at the end
 * of initView, builds the two item lists and creates and attaches the adapter. Selection state is
 * shared: the activity switches the adapter's mode and choices, and the adapter reports back
 * through OnDownloadListener so the select-all label stays in step.
 */
package net.drarorel.okms_hz.mine.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.ui.DownLoadActivity;
import net.drarorel.okms_hz.mine.download.utils.DownLoadUtil;

public class MyDownloadActivity extends MyBaseActivity {
    private MyDownloadAdapter adapter;
    private Unbinder mUnBinder;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.ll_tittle_choose)
    LinearLayout llTittleChoose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        // Binding must come before initView, which uses recyclerView and the other bound views.
        mUnBinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null. mUnBinder is then cleared so that no
        // second unbind runs, since that would throw on bindings already cleared.
        if (this.mUnBinder != null) {
            this.mUnBinder.unbind();
            this.mUnBinder = null;
        }
    }

    private void initView() {
        baseHeader.setTitle("我的下载");
        // Entering selection mode swaps the title bar for the choose bar, shows the delete button
        // and clears every item, so each selection starts empty. These listeners read the adapter
        // field only when clicked, which works because initData assigns it before initView
        // returns.
        BaseTitleBar.ImageAction rightAction = new BaseTitleBar.ImageAction(R.drawable.icon_my_download_choose) {
            @Override
            public void performAction(View view) {
                baseHeader.setVisibility(View.GONE);
                llTittleChoose.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);

                adapter.setChoose(true);
                adapter.setAllNotChoose();
            }
        };

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseHeader.setVisibility(View.VISIBLE);
                llTittleChoose.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);

                adapter.setChoose(false);
                adapter.setAllNotChoose();
            }
        });

        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the label itself, so the label and the selection must
                // agree. The adapter callback set in initData keeps them in agreement.
                if (tvChoose.getText().equals("全选")) {
                    tvChoose.setText("全不选");
                    adapter.setAllChoose();
                } else {
                    tvChoose.setText("全选");
                    adapter.setAllNotChoose();
                }
            }
        });


        baseHeader.addAction(rightAction);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initData();
    }

    private void initData() {
        // The completed list holds four items with the folder entry first, and the downloading
        // list holds three. Ids 1 to 3 appear in both lists.
        List<MyDownLoadItem> listCompeate = new ArrayList<>();
        MyDownLoadItem item = new MyDownLoadItem("1", "测试1ewqeqeqeq", "2020/06/16 12:00", 106352, "doc",false);
        MyDownLoadItem item2 = new MyDownLoadItem("2", "测试2ewqeqeqeq", "2020/06/16 12:00", 106352, "folder",true);
        MyDownLoadItem item3 = new MyDownLoadItem("3", "测试3ewqeqeqeq", "2020/06/16 12:00", 106352, "pdf",false);
        MyDownLoadItem item4 = new MyDownLoadItem("4", "测试4ewqeqeqeq", "2020/06/16 12:00", 106352, "ppt",false);

        listCompeate.add(item2);
        listCompeate.add(item);
        listCompeate.add(item3);
        listCompeate.add(item4);

        List<MyDownLoadItem> listDowning = new ArrayList<>();
        MyDownLoadItem itemDown1 = new MyDownLoadItem("1", "测试1ewqeqeqeq", "2020/06/16 12:00", 106352, "doc",false);
        MyDownLoadItem itemDown2 = new MyDownLoadItem("2", "测试2ewqeqeqeq", "2020/06/16 12:00", 106352, "folder",true);
        MyDownLoadItem itemDown3 = new MyDownLoadItem("3", "测试3ewqeqeqeq", "2020/06/16 12:00", 106352, "pdf",false);

        listDowning.add(itemDown1);
        listDowning.add(itemDown2);
        listDowning.add(itemDown3);


        adapter = new MyDownloadAdapter(this);

        // Both lists are passed in before setAdapter, so the first layout already has its data.
        adapter.setListComplete(listCompeate);
        adapter.setListDownLoading(listDowning);
        adapter.setOnDownloadListener(new MyDownloadAdapter.OnDownloadListener() {
            @Override
            public void onAllCheckChange(boolean isAllChecked) {
                if (isAllChecked) {
                    tvChoose.setText("全不选");
                } else {
                    tvChoose.setText("全选");
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Queues two files. The current time is appended to the second and third constructor
     * arguments, so each click produces new values instead of repeating the same pair.
     */
    public void jump(View view) {
        FileBean fileBean = new FileBean("apk", "1267558ff9" + System.currentTimeMillis(), "文件122"+System.currentTimeMillis(), "https://imtt.dd.qq.com/16891/apk/55259F8EF9824AF1BF80106B0E00BCD1.apk?fsname=com.tencent.mobileqq_8.3.9_1424.apk&csr=1bbd");
        FileBean fileBean2 = new FileBean("apk", "12678ff555559" + System.currentTimeMillis(), "文件222"+System.currentTimeMillis(), "https://imtt.dd.qq.com/16891/apk/55259F8EF9824AF1BF80106B0E00BCD1.apk?fsname=com.tencent.mobileqq_8.3.9_1424.apk&csr=1bbd");

        DownLoadUtil.addDownloadQueue(fileBean);
        DownLoadUtil.addDownloadQueue(fileBean2);
    }

    public void jump1(View view) {
        startActivity(new Intent(this,DownLoadActivity.class));
    }
}
