/*
 * Shows a paged list of a training task's advisor comments, opens each one in
 * StudentTeacherAdviceEditActivity, and lets the user delete one. Refresh resets pageIndex to 1,
 * and load-more increments it before the request. The callback in getTeacherAdvice clears the list
 * for page 1 and appends for later pages. A successful delete, or an EventBus message carrying
 * StudentTrainingItemDetailActivity.REFRESH_ADVICE_REFRESH, calls autoRefresh to reload from page
 * 1. EventBus registration happens in initView and is undone in onDestroy.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskTeacherAdviceBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentTrainTeacherAdviceFragment extends MyBaseFragment {

    private String taskId;
    private StudentTeacherAdviceAdapter adviceAdapter;
    /**
     * Created in initData and handed to the adapter there; later loads change this same instance,
     * and the click handlers index into it by adapter position.
     */
    private List<TaskTeacherAdviceBean> adviceBeanList;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView noDateImg;
    /**
     * Page currently being requested or last loaded; it is advanced before the request rather than
     * in the response callback.
     */
    private int pageIndex;//页码
    private int pageSize;//每页条数


    public static StudentTrainTeacherAdviceFragment newInstance(String taskId){
        StudentTrainTeacherAdviceFragment fragment=new StudentTrainTeacherAdviceFragment();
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
        recyclerView=view.findViewById(R.id.student_teacher_advice_recycler);
        refreshLayout=view.findViewById(R.id.student_teacher_advice_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDateImg = view.findViewById(R.id.errorview_image);
    }

    /**
     * Needs the views from initView, and must run before any click or event arrives, since
     * adviceBeanList and adviceAdapter are created only here.
     */
    @Override
    protected void initData(Context mContext) {

        if (getArguments()!=null){
            taskId=getArguments().getString("trainTaskId");
        }
        pageIndex=1;
        pageSize=20;
        adviceBeanList=new ArrayList<>();
        adviceAdapter=new StudentTeacherAdviceAdapter(context,adviceBeanList);
        recyclerView.setAdapter(adviceAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex=1;
                getTeacherAdvice();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves before the request, so getTeacherAdvice reads the new value;
                // with page 1 shown, this requests page 2.
                pageIndex++;
                getTeacherAdvice();
            }
        });
        adviceAdapter.setAdviceItemClickListener(new StudentTeacherAdviceAdapter.OnAdviceItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent=new Intent(context, StudentTeacherAdviceEditActivity.class);
                // The bean is handed over whole, as a Serializable extra under "adviceBean".
                intent.putExtra("adviceBean", (Serializable) adviceBeanList.get(position));
                startActivity(intent);

            }

            @Override
            public void onItemMoreClick(int position) {
                // Only the id is passed on; a null entry at that position opens no dialog.
                if (adviceBeanList.get(position)!=null){
                    showMoreDealBottomDialog(adviceBeanList.get(position).getId());
                }
            }
        });

        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject messageEvent){
        // Runs on the main thread because it calls autoRefresh on a view; any other message string
        // is ignored.
        if (messageEvent != null && messageEvent.msg != null){
            if (TextUtils.equals(messageEvent.msg, StudentTrainingItemDetailActivity.REFRESH_ADVICE_REFRESH)){
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Reads the pageIndex field both when sending and when the reply arrives. Task, page and size
     * go as separate call arguments rather than a JSON body.
     */
    private void getTeacherAdvice(){
        // With no task, the spinners that refresh or load-more started are still stopped.
        if(this.taskId==null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        RetrofitUtils.getInstance().createClass(WHYapis.class).getTeacherAdvice(this.taskId,pageIndex,pageSize).observe(this, new Observer<BaseBean<List<TaskTeacherAdviceBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskTeacherAdviceBean>> listBaseBean) {
                // Stopped first, so a null reply does not leave a spinner running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (listBaseBean==null || listBaseBean.getContent()==null){
                    // A page that did not arrive is asked for again on the next load-more.
                    if (pageIndex>1)
                        pageIndex--;
                    return;
                }
                // Page 1 replaces the list and later pages append; for example, refresh clears and
                // reloads page 1, then a load-more adds page 2 behind it.
                if(pageIndex==1)
                    adviceBeanList.clear();
                adviceBeanList.addAll(listBaseBean.getContent());

                // The empty-state image depends on the whole list, so an empty later page keeps
                // the rows already shown.
                if (adviceBeanList.size()>0){
                    noDateImg.setVisibility(View.GONE);
                }else {
                    noDateImg.setVisibility(View.VISIBLE);
                }
                adviceAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * 底部弹出 删除
     * */
    private void showMoreDealBottomDialog(String id) {
        List<BottomDialogListModel> tempList = new ArrayList<>();
        BottomDialogListModel tempModel = new BottomDialogListModel();
        tempModel.setItemImg(R.drawable.team_project_delete);
        tempModel.setItemName("删除导师意见");
        tempList.add(tempModel);

        BottomListDilog dilog = new BottomListDilog(context, tempList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Position 0 is the only entry, and a null id opens no confirmation. Confirming
                // closes the dialog and calls deleteAdvice, while cancelling only closes it.
                if (position == 0 && id != null){
                    StudentDeleteDialog deleteDialog = new StudentDeleteDialog(context,2);
                    deleteDialog.setOnClickBottomListener(new StudentDeleteDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            deleteDialog.dismiss();
                            deleteAdvice(id);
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

    /**
     * Posts {"id": id} as JSON behind a progress dialog that closes on any reply. Success shows a
     * toast and reloads from page 1 through autoRefresh, a failure only shows a toast, and a null
     * reply just closes the dialog.
     */
    private void deleteAdvice(String id){
        HZconfig.ShowColleagueProgressDialog(context);

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        String paramMap = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramMap);

        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteTeacherAdvice(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> baseBean) {
                HZconfig.MissProgressDialog();
                if (baseBean==null)
                    return;
                if (baseBean.isSuccess()){
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    refreshLayout.autoRefresh();
                }else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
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
        return R.layout.fragment_student_train_teacher_advice;
    }
}
