/*
 * Shows the selected group's collaborative documents in a paged, pull-to-refresh list. Tapping a
 * row opens the document, and each row's more button opens a settings and delete sheet. Paging
 * state lives in currentPage and dataSize. Every load path (refresh, load-more, error retry,
 * EventBus messages, first display) resets or advances currentPage and then calls
 * getMyCooperations, whose response replaces the adapter's rows on page one and appends them on
 * later pages. initView must run before initData, because initData attaches the adapter to the
 * RecyclerView found there. Deleting asks for confirmation, sends a JSON request, and removes the
 * row locally on success.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.doc.ProjectDocSettingsActivity;
import net.drarorel.okms_hz.team.team.team.adapter.TeamDocumentAdapter;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTeamDocument extends FragmentTeam {



    /**
     * One-based page index sent with each request. It is reset to 1 for a full reload, incremented
     * on load-more, and stepped back by one when a later page fails.
     */
    int currentPage=1;
    /**
     * Page size sent to the server. A page shorter than this turns load-more off; for example, 13
     * rows returned for a request of 20 means there is no further page.
     */
    int dataSize=20;
    private RecyclerView recyclerView;
    private TeamDocumentAdapter adapter;
    SmartRefreshLayout mRefreshLayout;
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts again, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriber stays registered across stop and start and is released only when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /////所有EventBus都在这里接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        if (object != null) {
            if (object.msg != null) {
                // The name and refresh messages are handled identically: a reload from page one
                // without the header animation.
                if (TextUtils.equals(object.msg, "PROJECT_DOC_EVENT_NAME")) {
                    currentPage=1;
                    getMyCooperations(false);
                }else if (TextUtils.equals(object.msg, "PROJECT_DOC_EVENT_RESFRESH")) {
                    currentPage=1;
                    getMyCooperations(false);
                }else if (TextUtils.equals(object.msg,"REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")){
                    // The payload must be a class name. Only when it equals this fragment's own
                    // class does getData run, so other fragments receiving the same event ignore
                    // it.
                    if(object.obj!=null&&object.obj instanceof String) {
                        String chooseOrganizationTAG = (String) object.obj;
                        if (TextUtils.equals(getClass().getName(),chooseOrganizationTAG)){
                            getData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads page one with the animation only while the list is empty, so showing the fragment
     * again does not refetch rows already on screen. Otherwise it just hides the loading view, and
     * it also does so when the adapter is still null before initData.
     */
    private void getData(){
        if (adapter != null && adapter.getItemCount() == 0) {
            currentPage=1;
            getMyCooperations(true);
        }else{
            dismissMyLoading();
        }
    }
    @Override
    protected void initView(View mView) {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page one, which makes getMyCooperations replace the
                // rows instead of appending.
                currentPage=1;
                getMyCooperations(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that it asks for the next page; the
                // response handler steps it back if that page fails.
                currentPage++;
                getMyCooperations(false);
            }
        });

    }

    @Override
    protected void initData(final Context mContext) {
        adapter = new TeamDocumentAdapter(getContext());
        adapter.setOnItemClickListener(new TeamDocumentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyCooperationBean.ContentEntity bean) {
                // mType ends up as 1 on every branch below.
                int mType=1;
                String type="";
                // Maps the numeric project type to the extension passed to the viewer. A value
                // outside 1 to 5 leaves type empty and still reaches the default branch of the
                // second switch.
                switch(bean.getProjectType()){
                    case 1:
                        type=".xml";
                        break;
                    case 2:
                        type=".xmind";
                        break;
                    case 3:
                        type=".ppt";
                        break;
                    case 4:
                        type=".xls";
                        break;
                    case 5:
                        type=".doc";
                        break;
                }

                switch (bean.getProjectType()){

                    // Type 1 opens in OpenXmlActivity from the share-read URL, with the row packed
                    // into a serializable ContentBean under the "fileContenBean" key. The other
                    // types go through OpenFileUtil with the download URL.
                    case 1:
                        mType=1;
                        String url= bean.getShareReadUrl();
                        String mWebViewParam = HZconfig.getInstance().user.getWebViewPara();
                        String token = HZconfig.getInstance().user.getToken();
                        Intent intent = new Intent(mContext, OpenXmlActivity.class);
PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(bean.getId(),bean.getName(),bean.getShareReadUrl(),0,"","",type,"","",bean.getCreateTime(),0,"");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fileContenBean",contentBean);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;

                    case 2:
                        mType=1;
                        OpenFileUtil.open(mContext,mType,type,bean.getDownLoadUrl(),bean.getId(),bean.getName(),bean.getUsers(),bean.getCreateTime(),0);


                        break;
                    case 3:
                        mType=1;
                        OpenFileUtil.open(mContext,mType,type,bean.getDownLoadUrl(),bean.getId(),bean.getName(),bean.getUsers(),bean.getCreateTime(),0);

                        break;
                    case 4:
                        mType=1;
                        OpenFileUtil.open(mContext,mType,type,bean.getDownLoadUrl(),bean.getId(),bean.getName(),bean.getUsers(),bean.getCreateTime(),0);

                        break;
                    case 5:
                    // Type 5 and any unknown type share this branch, so an unknown type opens with
                    // an empty extension.
                    default:
                        mType=1;
                        OpenFileUtil.open(mContext,mType,type,bean.getDownLoadUrl(),bean.getId(),bean.getName(),bean.getUsers(),bean.getCreateTime(),0);

                        break;

                }
            }

            @Override
            public void onItemMoreClick(MyCooperationBean.ContentEntity bean) {
                // The more button opens the bottom sheet for this row.
                showDisscussBotoomSettingDialog(bean);
            }
        });

        // Needs recyclerView from initView, otherwise this throws a NullPointerException.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_team_project_mannagement;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    /**
     * Retrying from the error view restarts at page one and plays the header animation.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        currentPage=1;
        getMyCooperations(true);
    }




    /**
     * 获取我的群文档
     */
    private void getMyCooperations(boolean showLoading) {
        // Without a selected group there is no group id to query, so the indicators stop and the
        // error view shows instead of a request being sent.
        if(chooseMyGroup==null){
            dissMissLoading();
            showMyLoadingError();
            return;
        }

        if(showLoading) {
            if (mRefreshLayout != null) {
                // Plays only the header animation without firing onRefresh, so it does not start a
                // second request alongside this one.
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        String userId=HZconfig.getInstance().user.getUserId();
        // Each call issues a new request for the current page and attaches a fresh observer, with
        // this fragment as the lifecycle owner.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getMyCooperations(userId,currentPage,dataSize,"",chooseMyGroup.getID()).observe(this, new Observer<BaseBean<MyCooperationBean>>() {
            @Override
            public void onChanged(BaseBean<MyCooperationBean> bean) {
                // Both the refresh and the load-more indicators are finished, because any load
                // path can have started this call.
                dissMissLoading();
                if(bean!=null&&bean.getContent()!=null&&bean.getContent().getList()!=null) {
                    // Page one replaces the list, and later pages append to it, so currentPage
                    // must already hold the requested page when the response arrives.
                    if (currentPage == 1) {
                        adapter.setData(bean.getContent().getList());
                    } else {
                        adapter.addData(bean.getContent().getList());
                    }

                    if(adapter.getItemCount()==0){
                        showMyLoadingNoData();
                    }

                    // With dataSize 20, a full page of 20 keeps load-more on, while a page of 7
                    // turns it off because the server has nothing after it.
                    if(bean.getContent().getList().size()<dataSize){
                        mRefreshLayout.setEnableLoadMore(false);
                    }else{
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }else{
                    // A failed page is rolled back. For example, if page 3 fails, currentPage
                    // returns to 2, so the next load-more asks for page 3 again. A failure on page
                    // one stays at 1.
                    if(currentPage>1) currentPage--;
                    showMyLoadingError();
                }

            }
        });
    }

    /**
     * Finishes both indicators, because the caller does not track which gesture started the load.
     * The null check covers calls made before initView has found the layout.
     */
    private void dissMissLoading(){
        if(mRefreshLayout!=null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        dismissMyLoading();
    }

    /**
     * The sheet always lists the settings entry at position 0. The delete entry is added at
     * position 1 only when the current user's id equals the document's charge man id.
     */
    private void showDisscussBotoomSettingDialog(final MyCooperationBean.ContentEntity bean){
        List<BottomDialogListModel> bottomDialogListModels=new ArrayList<>();


        final BottomDialogListModel projectDocumentSetting=new BottomDialogListModel();
        projectDocumentSetting.setItemName("协同文档设置");
        projectDocumentSetting.setItemImg(R.drawable.team_project_set);

        final BottomDialogListModel downloadProjectDocument = new BottomDialogListModel();
        downloadProjectDocument.setItemImg(R.drawable.team_document_download);
        downloadProjectDocument.setItemName("下载文档");

        final BottomDialogListModel shareProjectDocument=new BottomDialogListModel();
        shareProjectDocument.setItemName("分享协同文档");
        shareProjectDocument.setItemImg(R.drawable.team_discuss_share);

        final BottomDialogListModel deleteProjectDocument=new BottomDialogListModel();
        deleteProjectDocument.setItemName("删除协同文档");
        deleteProjectDocument.setItemImg(R.drawable.team_project_delete);

        bottomDialogListModels.add(projectDocumentSetting);
        if(bean.getChargeMan()!=null&&bean.getChargeMan().getUserId()!=null&&TextUtils.equals(HZconfig.getInstance().user.getUserId(),bean.getChargeMan().getUserId())){
            bottomDialogListModels.add(deleteProjectDocument);
        }

        final BottomListDilog bottomListDilog=new BottomListDilog(getActivity(), bottomDialogListModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if(true){
                    // The positions match the list built above: 0 is settings and 1 is delete.
                    switch(position){
                        case 0:
                            // Opens the settings screen with this row and the id of the currently
                            // selected group.
                            ProjectDocSettingsActivity.startActivity(mActivity,bean,chooseMyGroup.getID());
                            break;
                        case 1:
                            // The ownership check runs again at click time before the confirmation
                            // dialog is shown.
                            if(bean.getChargeMan()!=null&&bean.getChargeMan().getUserId()!=null&&TextUtils.equals(HZconfig.getInstance().user.getUserId(),bean.getChargeMan().getUserId())){
                                showDelDialog(bean);
                            }else{
                                Toast.makeText(getActivity(),getActivity().getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }else{
                    switch(position){
                        case 0:
                            ProjectDocSettingsActivity.startActivity(mActivity,bean,chooseMyGroup.getID());
                            break;
                        case 1:
                            Toast.makeText(mActivity,"敬请期待",Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            if(bean.getChargeMan()!=null&&bean.getChargeMan().getUserId()!=null&&TextUtils.equals(HZconfig.getInstance().user.getUserId(),bean.getChargeMan().getUserId())){
                                Toast.makeText(mActivity,"敬请期待",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(),getActivity().getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 3:
                            if(bean.getChargeMan()!=null&&bean.getChargeMan().getUserId()!=null&&TextUtils.equals(HZconfig.getInstance().user.getUserId(),bean.getChargeMan().getUserId())){
                                showDelDialog(bean);
                            }else{
                                Toast.makeText(getActivity(),getActivity().getString(R.string.str_no_permission),Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        });
        bottomListDilog.show();

    }


    private void showDelDialog(final MyCooperationBean.ContentEntity bean){
        // Only the right-hand button is overridden, and it starts the delete; the left button gets
        // no handling here.
        new TeamDialog(mActivity,null,"确定删除该协同文档？","取消","确定"){
            @Override
            public void buttonRight() {
                toDelDoc(bean);
            }
        };
    }
    private void toDelDoc(final MyCooperationBean.ContentEntity beanContent) {

        // The request body is a JSON object holding the document id as projectId and the current
        // user's id as userId.
        Gson gson = new Gson();
        Map<String,String> map=new HashMap<>();
        map.put("projectId",beanContent.getId());
        map.put("userId", HZconfig.getInstance().user.getUserId());

        String route = gson.toJson(map);
        // Sent as a JSON body declared as UTF-8.
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),route);

        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTeamDoc(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A null response or a null content field gets the same failure toast as a
                // response whose success flag is false.
                if(booleanBaseBean!=null&&booleanBaseBean.getContent()!=null){
                    if (booleanBaseBean.isSuccess()) {
                        if(adapter.getLists()!=null){
                            // Removes the row by equals from the adapter's own list and redraws
                            // the whole list. If that leaves it empty, the no-data view appears.
                            adapter.getLists().remove(beanContent);
                            adapter.notifyDataSetChanged();
                        }
                        if(adapter.getItemCount()==0){
                            showMyLoadingNoData();
                        }
                        Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();

                }

        }});
    }
}
