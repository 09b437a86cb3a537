/*
 * Shows a paged list of the training materials that belong to one training task, opens each item
 * in a viewer chosen from its fields, and lets the user delete items. Pull-to-refresh and
 * load-more both go through getTrainingKnowledge. Its response callback fills studyList and
 * advances pageIndex, so the page counter moves only when a page actually arrives. Deleting an
 * item, or an EventBus message carrying StudentTrainingItemDetailActivity.REFRESH_STUDY_KNOWLEDGE,
 * calls autoRefresh, which runs the refresh listener and reloads from page 1. The fragment
 * registers with EventBus when its view is set up and unregisters in onDestroy.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskDataBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentTrainDetailDataFragment extends MyBaseFragment {

    /**
     * Task whose materials are listed, read from the "trainTaskId" argument in initData; it stays
     * null when no arguments were set, and then every load only stops the spinners.
     */
    private String taskId;
    private StudentStudyAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView noDateImg;
    /**
     * Next page to request, starting at 1: reset to 1 on refresh and incremented in the response
     * callback after each page that has content.
     */
    private int pageIndex;//页码
    private int pageSize;//每页条数

    /**
     * Filled in place rather than replaced, because this instance is the one handed to the adapter
     * in initData.
     */
    private List<TaskDataBean> studyList=new ArrayList<>();


    /**
     * Stores taskId under "trainTaskId" in the arguments bundle, which Android keeps when the
     * fragment is recreated; initData reads it back from there.
     */
    public static StudentTrainDetailDataFragment newInstance(String taskId){
        StudentTrainDetailDataFragment fragment=new StudentTrainDetailDataFragment();
        Bundle bundle=new Bundle();
        bundle.putString("trainTaskId",taskId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        // EventBus throws when a subscriber that is already registered registers again, so this
        // check keeps a repeated initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        refreshLayout=view.findViewById(R.id.student_train_data_fm_refresh);
        recyclerView=view.findViewById(R.id.student_train_data_fm_List);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDateImg = view.findViewById(R.id.errorview_image);
    }

    /**
     * Relies on initView having run first, since it uses recyclerView and refreshLayout; it ends
     * with autoRefresh, which fires the refresh listener and loads page 1.
     */
    @Override
    protected void initData(Context mContext) {
        if (getArguments()!=null){
            taskId=getArguments().getString("trainTaskId");
        }
        pageIndex=1;
        pageSize=20;

        adapter=new StudentStudyAdapter(context,studyList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes the current pageIndex without changing it; the callback bumps the counter
                // once the page arrives, so after page 1 has loaded this asks for page 2.
                getTrainingKnowledge(pageIndex);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback clear studyList before adding the fresh page,
                // instead of appending to the old rows.
                pageIndex=1;
                getTrainingKnowledge(pageIndex);
            }
        });
        adapter.setStudyItemClickListener(new StudentStudyAdapter.onStudyItemClickListener() {
            @Override
            public void onStudyItemClick(TaskDataBean studyBean) {
                if (studyBean==null)
                    return;

                //文档被撤回
                if (studyBean.getIsRevocation() == 1){
                    Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Items with operationType 2 are shown in StudentWebViewActivity, which receives
                // the whole bean under "dateBean"; every other type is opened as a file, routed by
                // readUrl and format.
                if (studyBean.getOperationType() == 2){
                    Intent intent = new Intent(mContext, StudentWebViewActivity.class);
                    intent.putExtra("dateBean", studyBean);
                    startActivity(intent);
                }else {
                    // A readUrl containing "http" is routed by its fileSourceType query part;
                    // otherwise only downloadUrl is tried, further down.
                    if (studyBean.getReadUrl() != null && studyBean.getReadUrl().contains("http")){
                        if (studyBean.getReadUrl().contains("fileSourceType=1")) { //平台资源
                            // Platform epub files are opened as type "xml" and keyed by
                            // getFilePrimaryKey, while other platform formats pass their own
                            // format and getDbCode.
                            if (studyBean.getFormat().contains("epub")) {
                                // The access token is appended as one more query parameter named
                                // by getWebViewPara, followed by devtype=android, so a readUrl
                                // ending in "?fileSourceType=1" becomes
                                // "...?fileSourceType=1&<para>=<token>&devtype=android".
                                String detailUrl = studyBean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                                OPenDocumentUtil.openDocument(mContext, studyBean.getTitle(), detailUrl, "xml", studyBean.getFileCode(), studyBean.getFilePrimaryKey(), "1", false, studyBean.getTitle(), "", "", "", studyBean.getTableName());
                            }else {
                                String detailUrl = studyBean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                                OPenDocumentUtil.openDocument(mContext, studyBean.getTitle(), detailUrl, studyBean.getFormat(), studyBean.getFileCode(), studyBean.getDbCode(), "1", false, studyBean.getTitle(), "", "", "", studyBean.getTableName());
                            }
                        } else if (studyBean.getReadUrl().contains("fileSourceType=3")) { //个人资源
                            // Personal resources open from downloadUrl, not readUrl; if
                            // downloadUrl is null or empty, the click does nothing.
                            if (studyBean.getDownloadUrl() != null && !studyBean.getDownloadUrl().isEmpty()) {
                                OpenFileUtil.open(mContext,  1, studyBean.getFormat(), studyBean.getDownloadUrl(), studyBean.getId(), studyBean.getTitle(), studyBean.getUploadUSer().getRealName(), studyBean.getCreatedTime(), 1000L);
                            }
                        } else {
                            // xml formats go to OpenXmlActivity, which gets a ContentBean built
                            // from the item's id, title, download URL, format and creation time,
                            // with the other fields left empty or zero.
                            if (studyBean.getFormat().contains("xml")) {
                                Intent intent = new Intent(mContext, OpenXmlActivity.class);
                                PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(
                                        studyBean.getId(),
                                        studyBean.getTitle(),
                                        studyBean.getDownloadUrl(),
                                        0L,
                                        "",
                                        "",
                                        studyBean.getFormat(),
                                        "",
                                        "",
                                        studyBean.getCreatedTime(),
                                        0,
                                        "");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("fileContenBean", contentBean);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else {
                                // Any other format opens straight from readUrl.
                                OpenFileUtil.open(mContext,  1, studyBean.getFormat(), studyBean.getReadUrl(), studyBean.getId(), studyBean.getTitle(), studyBean.getUploadUSer().getRealName(), studyBean.getCreatedTime(), 1000L);
                            }
                        }
                    }else {
                        // When readUrl is missing or lacks "http", the item opens from
                        // downloadUrl, and nothing happens if that is empty too.
                        if (studyBean.getDownloadUrl() != null && !studyBean.getDownloadUrl().isEmpty()) {
                            OpenFileUtil.open(mContext,  1, studyBean.getFormat(), studyBean.getDownloadUrl(), studyBean.getId(), studyBean.getTitle(), studyBean.getUploadUSer().getRealName(), studyBean.getCreatedTime(), 1000L);
                        }
                    }
                }
            }

            @Override
            public void onItemMoreImgClick(TaskDataBean dataBean) {
                showMoreDealBottomDialog(dataBean);
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Runs on the main thread because it calls autoRefresh on a view; any other message string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject messageEvent){
        if (messageEvent != null && messageEvent.msg != null){
            if (TextUtils.equals(messageEvent.msg, StudentTrainingItemDetailActivity.REFRESH_STUDY_KNOWLEDGE)){
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Sends taskId, pageIndex and pageSize as a JSON body and observes the reply against this
     * fragment's lifecycle. Inside the callback, pageIndex means this parameter, fixed at call
     * time, while this.pageIndex is the shared counter.
     */
    private void getTrainingKnowledge(int pageIndex){
        // Without a task there is nothing to load, but the spinner started by refresh or load-more
        // must still be stopped.
        if(taskId==null)
        {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        String paramMap = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramMap);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getTrainingKnowledge(body).observe(this, new Observer<BaseBean<List<TaskDataBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskDataBean>> baseBean) {
                // The spinners are stopped before any check, so a null or empty reply does not
                // leave them running.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A null reply or null content leaves pageIndex and the list unchanged, so the
                // next load-more asks for the same page again.
                if (baseBean==null)
                    return;

                if (baseBean.getContent()==null){
                    return;
                }

                // A page-1 reply replaces the list and later pages append. For example, refresh
                // requests page 1, the list is cleared and refilled, and the counter goes to 2;
                // the next load-more requests page 2, appends it, and the counter goes to 3.
                if (pageIndex==1){
                    studyList.clear();
                }
                StudentTrainDetailDataFragment.this.pageIndex++;
                studyList.addAll(baseBean.getContent());
                // The empty-state image is shown only when no rows at all are held, not when a
                // later page comes back empty.
                if (studyList.size() >0){
                    noDateImg.setVisibility(View.GONE);
                }else {
                    noDateImg.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 底部弹出 删除
     * */
    private void showMoreDealBottomDialog(TaskDataBean taskDataBean) {
        // The dialog list has one entry, so position 0 is the only one the listener acts on.
        List<BottomDialogListModel> tempList = new ArrayList<>();
        BottomDialogListModel tempModel = new BottomDialogListModel();
        tempModel.setItemImg(R.drawable.team_project_delete);
        tempModel.setItemName("资料删除");
        tempList.add(tempModel);

        BottomListDilog dilog = new BottomListDilog(context, tempList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Deletion needs confirmation: the positive button closes the dialog and calls
                // deleteTrainingKnowledge, while the negative one only closes it.
                if (position == 0 && !taskDataBean.getId().isEmpty()){
                    StudentDeleteDialog deleteDialog = new StudentDeleteDialog(context);
                    deleteDialog.setOnClickBottomListener(new StudentDeleteDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            deleteDialog.dismiss();
                            deleteTrainingKnowledge(taskDataBean.getId());
                        }

                        @Override
                        public void onNegtiveClick() {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            }
        });

        dilog.show();
    }

    private void shareTrainingKnowledge(String id,String shareType,String resourceId,boolean shareNotes){
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("shareType", shareType);
        map.put("resourceId", resourceId);
        map.put("shareNotes", shareNotes);
        String paramMap = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramMap);
        RetrofitUtils.getInstance().createClass(WHYapis.class).shareTrainingKnowledge(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> baseBean) {
            }
        });

    }

    /**
     * Posts {"id": id} as JSON while a progress dialog is shown, and any reply hides that dialog.
     * Only success reloads the list, through autoRefresh, which returns to page 1; a failure logs
     * the server message and leaves the list as it is.
     */
    private void deleteTrainingKnowledge(String id){
        HZconfig.ShowColleagueProgressDialog(context);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        String paramMap = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramMap);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteTrainingKnowledge(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> baseBean) {
                HZconfig.MissProgressDialog();
                if (baseBean==null)
                    return;

                if (baseBean.isSuccess()){
                    refreshLayout.autoRefresh();
                }else {
                    Log.d("deleteTrainingKnowledge", "onChanged: "+baseBean.getMessage());
                }
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so EventBus stops holding this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_student_train_detail_data;
    }
}
