/*
 * Shows a paged, pull-to-refresh list of training tasks for the chosen group, filtered by a phase
 * picked from a drop-down. Every reload goes through getData, which triggers the refresh listener.
 * That listener resets pageIndex to 1 and calls getTrainingTask, while load-more raises pageIndex
 * and appends the next page. taskBeanList is shared with the adapter and changed in place, and
 * each change ends with notifyDataSetChanged. EventBus messages start reloads, and the phase list
 * used to turn a chosen state into phaseId is fetched only when the class-targeted message
 * arrives. Tapping an item records a visit and opens its details, and the more button offers edit
 * or delete.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskMainPhaseBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TrainTaskBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 毕业专员-学习空间模块
 */
public class FragmentStudentTraining extends FragmentTeam {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mStateLayout;//筛选
    /**
     * pageIndex is 1-based: refresh sets it to 1, load-more adds one, and an empty response rolls
     * it back. pageSize is fixed at 20 in initView.
     */
    private int pageIndex, pageSize;//分页请求数据参数
    private StudentTrainingAdapter adapter;//列表adapter

    /**
     * The same list instance is handed to the adapter in initView, so it is cleared and appended
     * to rather than replaced; a new list would not reach the adapter.
     */
    private List<TrainTaskBean> taskBeanList = new ArrayList<>();

    private Context mContext;
    private RelativeLayout mainLayout;
    private ImageView mStateImage;//切换阶段
    private TextView mStateTv;
    private StudentTrainingStateTopPopWindow topPopWindow;
    /**
     * Current filter choice: 1 means all phases, 2 to 4 map to specific phase labels, and any
     * other value falls through to the last label. It is passed to the popup so the popup can show
     * the current choice.
     */
    private int state = 1;
    /**
     * Filled only by getPaperPhase and searched by label text to find phaseId.
     */
    private List<TaskMainPhaseBean> phaseBeanList = new ArrayList<>();
    /**
     * Phase key sent with the list request. It is set to empty when state 1 is chosen, and null is
     * turned into empty before sending.
     */
    private String phaseId;

    @Override
    protected int initLayout() {
        return R.layout.fragment_student_training;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the layout managers, intents and color lookups made later.
        this.mContext = context;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded. It is paired with the unregister
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(FragmentStudentTraining.this))
            EventBus.getDefault().register(FragmentStudentTraining.this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(FragmentStudentTraining.this);
    }

    /**
     * Delivered on the main thread because the handlers end up touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        //确认消息发给本类后再刷新
        if (event != null && event.msg != null && TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT")) {
            if (event.obj != null && event.obj instanceof String) {
                // Only a message whose payload is this class's name reloads both the task list and
                // the phase list; the second message below reloads the task list only.
                if (TextUtils.equals(getClass().getName(), (String) event.obj)) {
                    getData();
                    getPaperPhase();
                }
            }
        }
        if (event != null && event.msg != null && TextUtils.equals(event.msg, "refresh_student_training_task")) {
            getData();
        }

    }

    @Override
    protected void initView(View mainView) {
        //刷新控件
        mSmartRefreshLayout = mainView.findViewById(R.id.smr_find_lesson);
        //内容控件
        mRecyclerView = mainView.findViewById(R.id.rv_find_lesson);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        //设置布局
        mRecyclerView.setLayoutManager(layoutManager);
        //设置adapter
        adapter = new StudentTrainingAdapter(mContext, taskBeanList);
        mRecyclerView.setAdapter(adapter);
        //下拉刷新接口
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts from page 1; getTrainingTask then clears the list on a usable
                // response.
                pageIndex = 1;
                // chooseMyGroup is inherited; when it is null, getTrainingTask shows the error
                // view instead of requesting.
                getTrainingTask(chooseMyGroup);
            }
        });
        //上拉加载接口
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; getTrainingTask lowers it again if the response or
                // its content is null.
                pageIndex = pageIndex + 1;
                getTrainingTask(chooseMyGroup);
            }
        });
        //筛选状态
        mStateLayout = mainView.findViewById(R.id.student_train_main_state_layout);
        //分页
        pageIndex = 1;
        pageSize = 20;
        //设置适配器点击事件
        setAdapterListener();
        mStateTv = mainView.findViewById(R.id.bill_manager_main_state_tv);
        mainLayout = mainView.findViewById(R.id.student_train_main_layout);
        mStateImage = mainView.findViewById(R.id.bill_manager_main_state_img);
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click and seeded with the current state.
                topPopWindow = new StudentTrainingStateTopPopWindow(mContext, state);
                topPopWindow.setStateSelectListener(new StudentTrainingStateTopPopWindow.stateSelectListener() {
                    @Override
                    public void selectListener(int state1) {
                        state = state1;
                        // Each branch picks the first phase whose value contains the label. If
                        // phaseBeanList is empty or nothing matches, phaseId keeps its previous
                        // value.
                        if (state != 1) {
                            if (state == 2) {
                                mStateTv.setText("开题");
                                for (int i = 0; i < phaseBeanList.size(); i++) {
                                    if (phaseBeanList.get(i).getValue().contains("开题")) {
                                        phaseId = phaseBeanList.get(i).getKey();
                                        break;
                                    }
                                }
                            } else if (state == 3) {
                                mStateTv.setText("中期");
                                for (int i = 0; i < phaseBeanList.size(); i++) {
                                    if (phaseBeanList.get(i).getValue().contains("中期")) {
                                        phaseId = phaseBeanList.get(i).getKey();
                                        break;
                                    }
                                }
                            } else if (state == 4) {
                                mStateTv.setText("论文撰写");
                                for (int i = 0; i < phaseBeanList.size(); i++) {
                                    if (phaseBeanList.get(i).getValue().contains("论文撰写")) {
                                        phaseId = phaseBeanList.get(i).getKey();
                                        break;
                                    }
                                }
                            } else {
                                mStateTv.setText("答辩");
                                for (int i = 0; i < phaseBeanList.size(); i++) {
                                    if (phaseBeanList.get(i).getValue().contains("答辩")) {
                                        phaseId = phaseBeanList.get(i).getKey();
                                        break;
                                    }
                                }
                            }
                        } else {
                            mStateTv.setText("全部");
                            phaseId = "";
                        }
                        // Reruns the request with the new phaseId through the refresh listener.
                        getData();
                    }
                });
                topPopWindow.showAsDropDown(mainLayout, 0, 0, Gravity.TOP);
                // While the popup is open, the arrow points up and the bar turns white; the
                // dismiss listener below restores both.
                mStateImage.setImageResource(R.drawable.icon_billmanage_state_up);
                mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStateImage.setImageResource(R.drawable.icon_billmanage_state_down);
                        mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    }
                });
            }
        });
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new StudentTrainingAdapter.OnItemClickListener() {
            @Override
            public void onTrainItemClick(int pos) {
                // get(pos) expects pos to lie inside taskBeanList; null entries are ignored.
                if (taskBeanList.get(pos) != null) {
                    //更新任务访问时间
                    updateTaskTime(taskBeanList.get(pos).getId());
                    Intent intent = new Intent(mContext, StudentTrainingItemDetailActivity.class);
                    intent.putExtra("trainTaskId", taskBeanList.get(pos).getId());
                    intent.putExtra("trainTaskName", taskBeanList.get(pos).getName());
                    startActivity(intent);
                }

            }

            @Override
            public void onTrainItemMoreClick(int pos) {
                // The sheet remembers pos, so its actions work on the row that was tapped.
                if (taskBeanList.get(pos) != null) showBottomDialog(pos);
            }
        });
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        getData();
    }

    private void getData() {
        // Hides the loading or error overlay first. autoRefresh plays the refresh animation and
        // calls the onRefresh listener, which restarts paging at 1.
        dismissMyLoading();
        mSmartRefreshLayout.autoRefresh();//自动刷新数据
    }

    private void showBottomDialog(int pos) {
        // The order of modelList fixes listPos in the callback: 0 is edit, 1 is delete.
        List<BottomDialogListModel> modelList = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemImg(R.drawable.icon_student_train_task_editor);
        model1.setItemName("编辑学习空间");
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.team_project_delete);
        model2.setItemName("删除学习空间");
        modelList.add(model1);
        modelList.add(model2);
        new BottomListDilog(context, modelList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int listPos) {
                switch (listPos) {
                    case 0:
                        //编辑
                        Intent intent = new Intent(mContext, StudentTrainingCreateActivity.class);
                        intent.putExtra("groupId", chooseMyGroup.getID());
                        // The whole task bean goes to the create screen as a Serializable extra,
                        // along with the group id.
                        intent.putExtra("taskBean", (Serializable) taskBeanList.get(pos));
                        startActivity(intent);
                        break;
                    case 1:
                        //删除学习空间
                        deleteTrainingTask(taskBeanList.get(pos).getId());
                        break;
                }
            }
        }).show();
    }


    /**
     * @param bean 当前选择的群组
     */
    private void getTrainingTask(MyGroupsBean bean) {
        // With no group there is nothing to load, so the error view is shown and both animations
        // are stopped; otherwise the gesture that led here would keep spinning.
        if (bean == null) {
            showMyLoadingError();
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
            return;
        }
        if (phaseId == null) {
            phaseId = "";
        }
        // Observed with this fragment as lifecycle owner, so callbacks follow the fragment's
        // lifecycle.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getTrainingTask(bean.getID(), pageIndex, pageSize, phaseId).observe(FragmentStudentTraining.this, new Observer<BaseBean<List<TrainTaskBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<TrainTaskBean>> result) {
                //刷新后关闭刷新
                mSmartRefreshLayout.finishRefresh();
                //结束加载更多
                mSmartRefreshLayout.finishLoadMore();
                dismissMyLoading();
                if (result == null) {
                    // Example: load-more raised pageIndex from 2 to 3, and a null result sets it
                    // back to 2, so the next load-more asks for page 3 again. Page 1 is never
                    // lowered.
                    if (pageIndex > 1) pageIndex = pageIndex - 1;
                    return;
                }
                if (result.getContent() == null) {
                    if (pageIndex > 1) pageIndex = pageIndex - 1;
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {//代表下拉刷新
                    taskBeanList.clear();
                }
                taskBeanList.addAll(result.getContent());

                // The no-data view appears only when the whole list is empty, e.g. a first page
                // with zero items. An empty later page leaves the list as it was.
                if (taskBeanList.size() == 0) {
                    showMyLoadingNoData();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除任务
     *
     * @param id 任务id
     */
    private void deleteTrainingTask(final String id) {
        // An empty id sends no request and shows no dialog.
        if (id.isEmpty()) {
            return;
        }
        // The request body is the JSON object {"id": id}, posted as UTF-8 JSON.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String params = new Gson().toJson(map);
        HZconfig.ShowColleagueProgressDialog(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteTrainingTask(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> result) {
                // The progress dialog closes first on every callback, including a null result.
                HZconfig.MissProgressDialog();
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // A successful delete reloads from page 1 through getData; a failure is only
                    // logged.
                    getData();
                } else {
                    Log.d("deleteTrainingTask", "onChanged: " + result.getMessage());
                }
            }
        });
    }

    /**
     * 更新学习空间访问时间
     *
     * @param taskId 任务id
     */
    private void updateTaskTime(String taskId) {
        // Uses the same {"id": ...} body shape as the delete request. The result is only logged
        // and never changes the UI.
        Map<String, String> map = new HashMap<>();
        map.put("id", taskId);
        String params = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateTrainingTaskTime(body).observe(FragmentStudentTraining.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    Log.d("studentStudy", "updateTaskTime success");
                }
            }
        });
    }

    /**
     * 获取阶段列表
     */
    private void getPaperPhase() {
        RetrofitUtils.getInstance().createClass(WHYapis.class).getMainPhase().observe(FragmentStudentTraining.this, new Observer<BaseBean<List<TaskMainPhaseBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<TaskMainPhaseBean>> result) {
               if(result == null){
                   return;
               }
               // The old phase list is replaced only when content is present; a null result or
               // null content keeps the previous entries.
               if(result.getContent() != null){
                   phaseBeanList.clear();
                   phaseBeanList.addAll(result.getContent());
               }
            }
        });
    }
}
