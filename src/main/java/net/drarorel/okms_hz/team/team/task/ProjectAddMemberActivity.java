/*
 * Builds a screen for choosing project managers or members from a checkable list, with a header
 * image that selects or clears every row. The intent extra TYPE picks which title is shown. The
 * item-click listener and the header-image click share the isAllCheck flag and the Member check
 * flags in the adapter's data list. Each item toggle recomputes the flag from those check flags. A
 * header click flips the flag and rewrites every row's check flag, then redraws the list.
 */
package net.drarorel.okms_hz.team.team.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.task.adapter.Member;
import net.drarorel.okms_hz.team.team.task.adapter.TaskAddChooseAdapter;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;

public class ProjectAddMemberActivity extends MyBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerViewSelect;
    /**
     * Adapter for the horizontal strip above the search box, built in initData but given no data
     * here.
     */
    private TaskDetailMemberAdapter mSelectAdapter;
    private EditText mEtSearch;
    private RecyclerView mRecyclerViewMember;
    /**
     * Adapter for the vertical list; its getDataList() holds the Member objects whose isCheck()
     * flags drive the select-all logic.
     */
    private TaskAddChooseAdapter mMemberAdapter;
    /**
     * Values expected in the TYPE extra; an absent extra falls back to TYPE_MANNAGER.
     */
    public static int TYPE_MANNAGER = 0;
    public static int TYPE_MEMBER = 1;
    public static String TYPE = "ProjectAddMemberType";
    private int type ;
    private ImageView ivAllAdd;
    /**
     * Mirrors whether the select-all image shows the checked drawable; both the item listener and
     * onClick must keep it and the image in step.
     */
    private boolean isAllCheck = false;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_add_member);
        initView();
    }

    /**
     * Views are bound first because initData writes to tvTitle and installs adapters on the
     * RecyclerViews found here.
     */
    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerViewSelect = (RecyclerView) findViewById(R.id.recyclerview_select);
        mRecyclerViewMember = (RecyclerView) findViewById(R.id.recycler_view_member);
        ivAllAdd = findViewById(R.id.iv_all_add);
        tvTitle = findViewById(R.id.tv_title);
        ivAllAdd.setOnClickListener(this);

        baseHeader.setActionTextColor(context.getResources().getColor(R.color.color_5E86F1));
        baseHeader.addAction(new BaseTitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {

            }
        });

        initData();
    }

    private void initData() {

        if (getIntent() != null) {
            // Any value other than 0 or 1 leaves both titles at their layout defaults.
            type = getIntent().getIntExtra(TYPE, TYPE_MANNAGER);
            if (type == TYPE_MANNAGER) {
                baseHeader.setTitle("项目管理员");
                tvTitle.setText("项目管理员");
            } else if (type == TYPE_MEMBER) {
                baseHeader.setTitle("项目成员");
                tvTitle.setText("项目成员");
            }
        }

        // A horizontal LinearLayoutManager lays the selected strip out in one scrolling row.
        mRecyclerViewSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mSelectAdapter = new TaskDetailMemberAdapter(context);
        mRecyclerViewSelect.setAdapter(mSelectAdapter);

        mRecyclerViewMember.setLayoutManager(new LinearLayoutManager(this));
        mMemberAdapter = new TaskAddChooseAdapter(context);
        mMemberAdapter.setOnItemClickListener(new TaskAddChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemChooseClick() {
                List<Member> mList = mMemberAdapter.getDataList();
                List<Member> mCheckList = new ArrayList<>();
                if (mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isCheck()) {
                            mCheckList.add(mList.get(i));
                        }
                    }
                }
                if (mCheckList.size() > 0
                        && mList.size() > 0
                        && mCheckList.size() == mList.size()) {
                    isAllCheck = true;
                    ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_check));
                } else {
                    isAllCheck = false;
                    ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_uncheck));
                }
            }
        });
        mRecyclerViewMember.setAdapter(mMemberAdapter);
    }

    public static void startActivity(Context context, int type) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_all_add) {
            // When everything was selected, a click clears every row's flag; otherwise it sets
            // every flag.
            if (isAllCheck) {
                isAllCheck = false;
                ivAllAdd.setImageDrawable(getResources().getDrawable(R.drawable.team_project_detail_uncheck));
                List<Member> mList = mMemberAdapter.getDataList();
                List<Member> mCheckList = new ArrayList<>();
                if (mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // The flag is cleared before isCheck() is read, so mCheckList stays empty
                        // on this branch.
                        mList.get(i).setCheck(false);
                        if (mList.get(i).isCheck()) {
                            mCheckList.add(mList.get(i));
                        }
                    }
                }
                // Without this redraw the rows would keep showing their old check state even
                // though the Member objects changed.
                mMemberAdapter.notifyDataSetChanged();
            } else {
                List<Member> mList = mMemberAdapter.getDataList();
                // Select-all only counts as on when there is at least one row, so clicking on an
                // empty list leaves the image unchecked and isAllCheck false.
                isAllCheck = mList.size() > 0;
                ivAllAdd.setImageDrawable(getResources().getDrawable(isAllCheck
                        ? R.drawable.team_project_detail_check : R.drawable.team_project_detail_uncheck));
                List<Member> mCheckList = new ArrayList<>();
                if (mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(true);
                        if (mList.get(i).isCheck()) {
                            mCheckList.add(mList.get(i));
                        }
                    }
                }
                mMemberAdapter.notifyDataSetChanged();
            }
        }
    }
}
