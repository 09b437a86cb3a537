/*
 * Shows the study results of one training task as a paged list, 20 items a page, behind a
 * pull-to-refresh layout. initView registers for EventBus and finds the views, and initData relies
 * on those views: it reads the task id, builds the adapter and listeners, then calls autoRefresh,
 * which fires onRefresh and so getStudyResult for page 1. Refresh, load-more, a successful delete
 * and the REFRESH_STUDY_RESULT event all go through getStudyResult, which uses pageIndex to decide
 * whether to replace or append to resultBeanList. Tapping a result opens its file by type, and its
 * more button leads to a confirm dialog and then deleteResult.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   学习成果
 */
public class StudentStudyResultFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    /**
     * One-based page requested next: load-more raises it before the call, refresh resets it to 1,
     * and a failed load-more lowers it back.
     */
    private int pageIndex;
    /**
     * Fixed at 20 in initData and sent with every page request.
     */
    private int pageSize;
    /**
     * The list handed to the adapter; getStudyResult clears or extends it in place and then
     * notifies the adapter.
     */
    private List<TaskResultBean> resultBeanList;
    /**
     * Stays null when there are no arguments, and then neither loading nor deleting reaches the
     * server.
     */
    private String taskId;
    private StudentStudyResultAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shown only when a successful load leaves the list empty.
     */
    private ImageView noDateImg;

    /**
     * The id is stored under "trainTaskId", the same key initData reads back.
     */
    public static StudentStudyResultFragment newInstance(String trainTaskId) {
        StudentStudyResultFragment myFragment=new StudentStudyResultFragment();
        Bundle bundle=new Bundle();
        bundle.putString("trainTaskId",trainTaskId);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected int initLayout() {

        return R.layout.fragment_student_study_result;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so the check matters if initView
        // runs again on this instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        recyclerView = view.findViewById(R.id.student_study_result_recycler);
        refreshLayout = view.findViewById(R.id.student_study_result_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDateImg = view.findViewById(R.id.errorview_image);
    }

    @Override
    protected void initData(Context mContext) {
        // Without arguments taskId stays null.
        if(getArguments()!=null){
            taskId=getArguments().getString("trainTaskId");
        }
        pageIndex=1;
        pageSize=20;

        resultBeanList = new ArrayList<>();
        adapter = new StudentStudyResultAdapter(context,resultBeanList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so getStudyResult asks for the next page;
                // a null response undoes the increment.
                pageIndex++;
                getStudyResult();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes the response replace the list rather than append to it.
                pageIndex=1;
                getStudyResult();

            }
        });

        adapter.setListener(new StudentStudyResultAdapter. OnTrainResultClickListener() {
            @Override
            public void onResultClick(int position) {
                // A null entry at the tapped position is ignored.
                if(resultBeanList.get(position)==null){
                    return;
                }
                // projectType picks the file suffix, for example 3 gives ".ppt"; a type outside 1
                // to 5 leaves the suffix empty.
                String suffix="";
                int docType=resultBeanList.get(position).getProjectType();
                switch (docType) {
                    case 1:
                        suffix = ".xls";
                        break;
                    case 2:
                        suffix = ".xmind";
                        break;
                    case 3:
                        suffix =".ppt";
                        break;
                    case 4:
                        suffix = ".xml";
                        break;
                    case 5:suffix=".doc";
                        break;
                    default:
                        break;
                }

                // Type 4 goes to OpenXmlActivity with a ContentBean carrying the result's id,
                // name, read URL, suffix and create time, with zeros and empty strings for the
                // rest.
                if(docType==4){
                    String webUrl = resultBeanList.get(position).getReadUrl();
                    String webPara= HZconfig.getInstance().user.getWebViewPara();
                    String Token= HZconfig.getInstance().user.getToken();

                    Intent intent = new Intent(mContext, OpenXmlActivity.class);
                    PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(resultBeanList.get(position).getId(), resultBeanList.get(position).getName(),
                            resultBeanList.get(position).getReadUrl(), 0L, "",
                            "", suffix, "",
                            "", resultBeanList.get(position).getCreateTime(),
                            0, "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileContenBean", contentBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }else {
                    // Every other type, including unknown ones with an empty suffix, goes through
                    // OpenFileUtil, which also gets the charge man's real name.
                    OpenFileUtil.open(mContext,1,suffix, resultBeanList.get(position).getReadUrl(),resultBeanList.get(position).getId(),
                            resultBeanList.get(position).getName(), resultBeanList.get(position).getChargeMan().getRealName(),
                            resultBeanList.get(position).getCreateTime(), 0L);
                }


            }

            @Override
            public void onResultMoreClick(int position) {
                if(resultBeanList.get(position)==null){
                    return;
                }
                // Only the result id is passed on, and deleteResult sends it as the creationId.
                showMoreDealBottomDialog(resultBeanList.get(position).getId());
            }
        });
        // autoRefresh fires the refresh listener above, which makes the first page-1 load.
        refreshLayout.autoRefresh();
    }

    /**
     * Runs on the main thread, and only the REFRESH_STUDY_RESULT message reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject mMessageEcent) {
        if (mMessageEcent == null) {
            return;
        }
        if (mMessageEcent.msg == null) {
            return;
        }
        if (TextUtils.equals(mMessageEcent.msg, StudentTrainingItemDetailActivity.REFRESH_STUDY_RESULT)) {
            refreshLayout.autoRefresh();
        }

    }

    /**
     *  获取 学习成果
     */
    private void getStudyResult() {
        // Both indicators are still finished so the refresh or load-more spinner does not stay up
        // with no task.
        if (taskId == null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }
        // Observing with this fragment ties the callback to its lifecycle.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getTrainResult(taskId,pageIndex,pageSize).observe(this, new Observer<BaseBean<List<TaskResultBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskResultBean>> mBean) {
                // Both calls are made whichever gesture started the load, since only one of them
                // is active.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (mBean == null) {
                    // Example: load-more moves the page from 2 to 3; a null answer sets it back to
                    // 2, so the next load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--;
                    return;
                }
                if (mBean.getContent() == null) {
                    if (pageIndex > 1) pageIndex--;
                    return;
                }
                // Page 1 replaces the list and later pages append, so two full pages give 40
                // items.
                if (pageIndex == 1) {
                    resultBeanList.clear();
                }
                resultBeanList.addAll(mBean.getContent());

                // The empty image depends on the whole list, so an empty later page does not bring
                // it back.
                if(resultBeanList.size()>0){
                    noDateImg.setVisibility(View.GONE);
                }else {
                    noDateImg.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 显示 更多 dialog
     */
    private void showMoreDealBottomDialog(String id){
        // The dialog has a single option, which is why the click handler only handles index 0.
        List<BottomDialogListModel> bottomDialogModels = new ArrayList<>();

        BottomDialogListModel dialogModel = new BottomDialogListModel();
        dialogModel.setItemImg(R.drawable.team_project_delete);
        dialogModel.setItemName("删除学习成果");
        bottomDialogModels.add(dialogModel);

        BottomListDilog bottomListDilog = new BottomListDilog(context, bottomDialogModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int mPosition) {
                switch (mPosition) {
                    case 0:
                        // A null id closes the option without showing the confirm dialog.
                        if(id==null){
                            return;
                        }
                        StudentDeleteDialog deleteDialog = new StudentDeleteDialog(context,1);
                        deleteDialog.setOnClickBottomListener(new StudentDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The confirm dialog is dismissed before the request starts, and
                                // deleteResult shows its own progress dialog.
                                deleteDialog.dismiss();
                                deleteResult(id);
                            }

                            @Override
                            public void onNegtiveClick() {
                                deleteDialog.dismiss();

                            }
                        });
                        deleteDialog.show();
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * 删除学习成果
     * @param creationId
     */
    private void deleteResult(String creationId) {
        // Both ids must be present, otherwise nothing is sent and no progress dialog appears.
        if(taskId==null){
            return;
        }
        if(creationId==null){
            return;
        }
        // The progress dialog is closed first thing in onChanged, even when the response is null.
        HZconfig.ShowColleagueProgressDialog(context);
        // The body is JSON with two fields, taskId and creationId.
        HashMap<String,String> map=new HashMap<>();
        map.put("taskId",taskId);
        map.put("creationId",creationId);
        Gson gson=new Gson();
        String json=gson .toJson(map);
        RequestBody body=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteTrainResult(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> mBean) {
                HZconfig.MissProgressDialog();
                if(mBean==null){
                    return;
                }
                if(mBean.isSuccess()){
                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    // A successful delete reloads from page 1 through the refresh listener.
                    refreshLayout.autoRefresh();
                }else {
                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
