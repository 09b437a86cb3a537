/*
 * Lists the selected group's expense templates and lets a group member whose role type id is 1 or
 * 2 rename or delete one through a bottom sheet. getData fills mList from getForms. Renaming opens
 * InstrumentAddEditActivity; its result comes back in onActivityResult, which sends EditForm and
 * then updates the title in the list. Deleting calls deleteForm and then reloads from page 1.
 * formModel holds the last tapped template and is shared by the dialog, onActivityResult and
 * renameForm's callback.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.instrument.view.InstrumentAddEditActivity;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billManagerFormListAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.FormWorkModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class billManagerFormListActivity extends MyBaseActivity {

    /**
     * Request code that ties the rename screen's result back to onActivityResult.
     */
    private static final int BILL_EDIT = 60001;

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private billManagerFormListAdapter mAdapter;
    private List<FormWorkModel> mList;

    private int pageNo = 1;
    /**
     * Only a load-more listener would request later pages, and none is set here. Refresh and
     * deleteForm both reset to page 1, so only the first 50 templates are ever requested.
     */
    private int pageSize = 50;

    /**
     * New title returned by the rename screen. renameForm's callback reads it when updating the
     * list.
     */
    private String mRename;
    private FormWorkModel formModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form_list);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("报销模板");
        mList = new ArrayList<>();
        mRecycler = (RecyclerView) findViewById(R.id.bill_form_list_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        mAdapter = new billManagerFormListAdapter(this, mList);
        mRecycler.setAdapter(mAdapter);

        mAdapter.setformItemClickListener(new billManagerFormListAdapter.formItemClickListener() {
            @Override
            public void itemDeal(FormWorkModel formWorkModel) {
                // Stored before the role check, so even a tap that opens no dialog replaces
                // formModel.
                formModel = formWorkModel;
                List<GroupMemebrBean> members = HZconfig.getInstance().getTeamGroupMembers();
                if (members != null) {
                    for (int i = 0;i<members.size();i++) {
                        // The bottom sheet opens once for each member entry that has role type id
                        // 1 or 2 and the current user's id.
                        if (members.get(i).getRoleTypeID() == 1|| members.get(i).getRoleTypeID() == 2) {
                            if (members.get(i).getUserID().equals(HZconfig.getInstance().user.getUserId())) {
                                initLabNewBottomDialog();
                            }
                        }
                    }
                }

            }
        });

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.bill_form_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        String groupId = HZconfig.getInstance().getTeamGroupChoose().getID();
        // Without a chosen group id, nothing is requested and no progress dialog is shown.
        if (groupId == null) return;
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getForms(groupId, pageNo, pageSize)
                .observe(this, new Observer<BaseBean<List<FormWorkModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<FormWorkModel>> listBaseBean) {
                        // Dialog and indicators close first, so they stop even on a null response.
                        HZconfig.MissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (listBaseBean == null) return;
                        if (listBaseBean.getContent() == null) return;
                        // Page 1 replaces the list; any later page would append to it.
                        if (pageNo == 1) {
                            mList.clear();
                        }
                        mList.addAll(listBaseBean.getContent());
                        pageNo++;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initLabNewBottomDialog() {
        // Types 0 and 1 are the view codes handled by the switch in onItemViewClick.
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel reName = new BottomDialogListModel();
        reName.setItemImg(R.drawable.icon_bill_form_rename);
        reName.setItemName("重命名");
        reName.setType(0);
        BottomDialogListModel delete = new BottomDialogListModel();
        delete.setItemImg(R.drawable.team_project_delete);
        delete.setItemName("删除报销模板");
        delete.setType(1);
        list.add(reName);
        list.add(delete);
        new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int viewCode) {
                switch (viewCode) {
                    case 0: {
                        // The one hard-coded id gets a toast instead of the rename screen; every
                        // other template can be renamed.
                        if (!formModel.getId().equals("7343c4ff-32cb-4084-888c-101397c44c3e")) {
                            Intent intent = new Intent(billManagerFormListActivity.this, InstrumentAddEditActivity.class);
                            // The rename screen gets a title, the field key "rename" and the
                            // current title as its default. Its answer is read from the "result"
                            // extra.
                            intent.putExtra("title", "重命名");
                            intent.putExtra("field", "rename");
                            intent.putExtra("default", formModel.getTempleTitle());
                            billManagerFormListActivity.this.startActivityForResult(intent, BILL_EDIT);
                        } else {
                            Toast.makeText(billManagerFormListActivity.this, "系统自带模板不能编辑", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 1: {
                        String id = formModel.getId();
                        String groupId = formModel.getGroupId();
                        // A template with no id or group id is silently left alone.
                        if (id == null) return;
                        if (groupId == null) return;
                        if (!id.equals("7343c4ff-32cb-4084-888c-101397c44c3e")) {
                            deleteForm(id, groupId);
                        } else {
                            Toast.makeText(billManagerFormListActivity.this, "系统自带模板不能编辑", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on BILL_EDIT with RESULT_OK and a stored formModel; otherwise the result is
        // ignored.
        if (requestCode == BILL_EDIT) {
            if (resultCode == RESULT_OK) {
                if (formModel != null) {
                    renameForm(data.getStringExtra("result"), formModel);
                    // Assigned right after the request starts. renameForm's callback, which runs
                    // when the response arrives, reads this value.
                    mRename = data.getStringExtra("result");
                }
            }
        }
    }

    private void renameForm(String title, FormWorkModel item) {
        HZconfig.ShowColleagueProgressDialog(this);
        HashMap<String, String> map = new HashMap<>();
        // The body sends the new title together with the template's id, fileCode and groupId.
        map.put("templeTitle", title);
        map.put("id", item.getId());
        map.put("fileCode", item.getFileCode());
        map.put("groupId", item.getGroupId());
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).EditForm(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null) return;
                        if (booleanBaseBean.isSuccess()) {
                            // Every entry whose id matches formModel gets the new title. An empty
                            // or null mRename leaves the shown title unchanged even when the
                            // server reports success.
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).getId().equals(formModel.getId())) {
                                    if (mRename != null && mRename.length() > 0) {
                                        mList.get(i).setTempleTitle(mRename);
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void deleteForm(String id, String groupId) {
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteForm(id, groupId)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (booleanBaseBean == null) return;
                        if (booleanBaseBean.isSuccess()) {
                            // Reloads from page 1, so the list is replaced by what the server now
                            // returns, without the deleted template.
                            pageNo = 1;
                            getData();
                        }
                    }
                });
    }
}
