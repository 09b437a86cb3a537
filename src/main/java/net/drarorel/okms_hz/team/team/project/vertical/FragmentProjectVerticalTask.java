/*
 * Loads a project's stages and their tasks from the server and flattens them into a two-level list
 * (stage rows at level 0, task rows at level 1) for a draggable RecyclerView. It also routes taps
 * to the edit and task-detail screens and deletes stages. Data flows from initData, which reads
 * the project from the arguments, through getStageAndTask, which fetches the data, into
 * handleData, which rebuilds the id lookup maps and the list and scrolls back to the stage index
 * held in currentIndex. Any "RefreshProjectTask" event, including the one delStage posts after a
 * successful delete, triggers the same reload. Editing is allowed only when isBan is false and,
 * for stage actions, when the stage reports canManage.
 */
package net.drarorel.okms_hz.team.team.project.vertical;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.ProductProjectEditActivity;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *项目任务阶段和任务
 */
public class FragmentProjectVerticalTask extends MyBaseFragment {

    /**
     * Holds the whole response content (a project-level bean with its own id, name and stages
     * list), not a single stage. It is replaced only when a response carries a non-null stages
     * list.
     */
    private StageTaskBean currentStage;
    private RecyclerView recyclerView;
    private ProJectTaskDargEditAdapter adapter;
    private TeamPageProjectBean chooseProject;
    /**
     * Stage lookup by id, cleared and refilled on every handleData; if two stages share an id, the
     * later one wins.
     */
    private HashMap<String,  StageTaskBean.StagesEntity> stageHashMap = new HashMap<>();
    /**
     * Task lookup by id, cleared and refilled together with stageHashMap in handleData.
     */
    private HashMap<String, StageTaskBean.StagesEntity.TasksVOSEntity> taskHashMap = new HashMap<>();
    /**
     * Separate list holding the same stage-level beans given to the adapter; the onMove callback
     * of mItemHelper reorders this list.
     */
    private List<TaskDargBean> taskDargBeans;
    /**
     * Index of the stage to scroll to after a reload. It is reset to 0 in initData and on error
     * refresh, and set by refresh events, task taps and the stage bottom dialog.
     */
    private int currentIndex;


    public static FragmentProjectVerticalTask newInstance(TeamPageProjectBean bean) {
        FragmentProjectVerticalTask fragmentProjectVerticalTask = new FragmentProjectVerticalTask();
        Bundle bundle = new Bundle();
        // The key "TeamPageProject" must match the key initData reads back.
        bundle.putSerializable("TeamPageProject",bean);
        fragmentProjectVerticalTask.setArguments(bundle);
        return fragmentProjectVerticalTask;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_vertical_task;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times while the fragment is alive, and EventBus throws if the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the subscription while the fragment is stopped, so
        // refresh events still reload the data in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        recyclerView= view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.ll_add).setOnClickListener(v -> {
            //判断该项目是否禁用
            if (chooseProject==null || isBan(chooseProject)) {
                Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            // Passes the number of loaded stages, or 0 when no response has set currentStage yet.
            ProductProjectEditActivity.startActivity(mActivity, chooseProject,currentStage!=null&&currentStage.getStages()!=null?currentStage.getStages().size():0);

        });
    }

    @Override
    protected void initData(Context mContext) {
       chooseProject = (TeamPageProjectBean) getArguments().getSerializable("TeamPageProject");
        adapter =new ProJectTaskDargEditAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Drag moves are forwarded to the adapter under a class-wide lock; any exception thrown by
        // the adapter is turned into a return value of 0.
        new ItemTouchHelper(new ItemDragHelperCallBack(new ItemDragHelperCallBack.OnItemDragListener() {

            @Override
            public int onItemMove(int fromPosition, int toPosition) {
                try {
                    synchronized (FragmentProjectVerticalTask.class) {
                        return adapter.onItemMove(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    return 0;
                }
            }

        })).attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new ProJectTaskDargEditAdapter.OnItemClickListener() {

            @Override
            public void onAddTaskClick(String stageId) {
                //判断该项目是否禁用
                if (isBan(chooseProject)) {
                    Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unknown or unmanageable stages are ignored without any toast.
                if(stageHashMap==null||stageHashMap.get(stageId)==null||!stageHashMap.get(stageId).isCanManage()) {
                    return;
                }
                if (currentStage!=null){
                    // This local variable shadows the field, so adding a task does not change the
                    // scroll target used by the next reload.
                    int currentIndex=-1;
                    for (int i = 0; i < currentStage.getStages().size(); i++) {
                        if (TextUtils.equals( currentStage.getStages().get(i).getId(),stageId)){
                            currentIndex=i;
                            break;
                        }
                    }

                    if (currentIndex!=-1) {
                        ProductProjectEditActivity.startActivity(mActivity, currentStage,currentIndex ,0);

                    }

                }
            }

            @Override
            public void onMoreTaskClick(String stageId) {
                //判断该项目是否禁用
                if (isBan(chooseProject)) {
                    Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showBottomDialog(stageId);
            }

            @Override
            public void onTaskClick(String taskId) {
                // Searches every stage and task linearly for the tapped id; the match sets the
                // field currentIndex to the owning stage.
                if (currentStage!=null
                        &&currentStage.getStages()!=null
                        &&currentStage.getStages().size()>0){
                   for (int i = 0; i < currentStage.getStages().size(); i++) {
                       if (currentStage.getStages().get(i)!=null
                               &&currentStage.getStages().get(i).getTasksVOS()!=null
                               &&currentStage.getStages().get(i).getTasksVOS().size()>0){
                                for (int j=0;j<currentStage.getStages().get(i).getTasksVOS().size();j++){
                                    if (currentStage.getStages().get(i).getTasksVOS().get(j)!=null
                                            &&currentStage.getStages().get(i).getTasksVOS().get(j).getId()!=null
                                            &&TextUtils.equals(currentStage.getStages().get(i).getTasksVOS().get(j).getId(), taskId)){
                                        currentIndex=i;
                                        String stageName=currentStage.getName()+"/"+currentStage.getStages().get(i).getName();
                                        // Edit mode passed to the detail screen: 1 if the stage is
                                        // manageable, otherwise 0, and 2 whenever the project is
                                        // banned. For example, a manageable stage in an archived
                                        // project yields 2.
                                        int isChange=currentStage.getStages().get(i).isCanManage()? 1:0;
                                        if (isBan(chooseProject)){
                                            isChange=2;
                                        }
                                        StageTaskBean.StagesEntity.TasksVOSEntity voSEntity= currentStage.getStages().get(i).getTasksVOS().get(j);
                                        TaskDetailActivity.startActivity(mContext, stageName,isChange,voSEntity,currentIndex);
                                        // This break leaves only the inner task loop; the outer
                                        // loop keeps scanning the remaining stages.
                                        break;
                                    }
                                }

                       }
                   }
                }
            }

        });
        // The first load scrolls relative to the first stage.
        currentIndex=0;
        if (chooseProject!=null){
            getStageAndTask();
        }else {
            showMyLoadingError();
        }

    }

    private void getStageAndTask() {
        showMyLoading();
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getStageAndTask(chooseProject.getId(), chooseProject.getSourceId())
                .observe((LifecycleOwner) mActivity, new Observer<BaseBean<StageTaskBean>>() {
                    @Override
                    public void onChanged(BaseBean<StageTaskBean> baseBean) {
                        dismissMyLoading();
                        if (baseBean!=null
                                &&baseBean.getContent()!=null){
                            // When content is present but stages is null, the loading view is
                            // dismissed but neither new data nor the error view is shown, and the
                            // previous list stays on screen.
                            if (baseBean.getContent().getStages()!=null) {
                                currentStage=baseBean.getContent();
                                handleData(baseBean.getContent().getStages());
                            }
                        }else {
                            showMyLoadingError();
                        }
                    }
                });
    }

    /**
     * Rebuilds both maps and one parent bean per stage with its task children, hands the list to
     * the adapter and computes the scroll position for currentIndex.
     */
    private void handleData(List<StageTaskBean.StagesEntity> stages) {
        stageHashMap.clear();
        taskHashMap.clear();
        List<TaskDargBean> dargBeans = new ArrayList<>();
        int currentPostion=0;
        for (int i = 0; i < stages.size(); i++) {
            StageTaskBean.StagesEntity entity = stages.get(i);
            stageHashMap.put(entity.getId(), entity);
            TaskDargBean bean = new TaskDargBean();
            bean.setLevel(0);
            bean.setId(entity.getId());
            bean.setName(entity.getName());
            List<TaskDargBean> tasks = new ArrayList<>();
            if (entity.getTasksVOS() != null) {
                for (int j = 0; j < entity.getTasksVOS().size(); j++) {
                    StageTaskBean.StagesEntity.TasksVOSEntity task = entity.getTasksVOS().get(j);
                    // A task that appears in several stages keeps only its last entry in
                    // taskHashMap.
                    taskHashMap.put(task.getId(), task);
                    TaskDargBean taskDargBean = new TaskDargBean();
                    taskDargBean.setLevel(1);
                    taskDargBean.setId(task.getId());
                    taskDargBean.setName(task.getName());
                    tasks.add(taskDargBean);
                }
            }
            bean.setChildList(tasks);
            dargBeans.add(bean);

            // Counts one row per stage plus one per task for stages 0 through currentIndex.
            // Example: with currentIndex 1, stage 0 having 2 tasks and stage 1 having 3 tasks, the
            // count is 3 + 4 = 7.
            if (i<=currentIndex) {
                currentPostion+=tasks.size()+1;

            }
        }

        adapter.setDataList(dargBeans);
        if (taskDargBeans==null){
            taskDargBeans=new ArrayList<>();
        }
        taskDargBeans.clear();
        taskDargBeans.addAll(dargBeans);
        // Scrolls only when the count is above 0 and below the adapter's item count, so a count
        // equal to the item count causes no scroll.
        if (currentPostion>0&&currentPostion<adapter.getItemCount()){

            int finalCurrentStageIndex = currentPostion;
            // The scroll is posted so that it runs after the RecyclerView handles the new data
            // set.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(finalCurrentStageIndex);
                }
            });

        }

    }

    /**
     * Delivered on the main thread, so the reload and its UI updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject messages) {
        if (null != messages && messages.msg!=null){
            if (TextUtils.equals(messages.msg,"RefreshProjectTask")){
                if (messages.obj!=null
                        &&messages.obj instanceof Integer){
                    // An Integer payload sets the next scroll target; any other payload keeps the
                    // previous index.
                    currentIndex=((int) messages.obj);
                }
                getStageAndTask();
            }

        }

    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();

        // Reloads with the current chooseProject, then sets the scroll target back to the first
        // stage.
        getStageAndTask();
        currentIndex=0;
    }

    /**
     * 排序
     */
    ItemTouchHelper mItemHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        /**
         * 设置滑动类型标记
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.e("hsjkkk","getMovementFlags()");
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // With a LinearLayoutManager, drags may go in all four directions; any other
                // layout manager allows only vertical drags. Swiping is disabled in both cases.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        /**
         * 设置拖动监听
         * @param recyclerView
         * @param source  拖动的viewholder
         * @param target  目标位置
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            Log.e("hsjkkk","onMove()");
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Moves the item by adjacent swaps. For example, moving from 1 to 4 swaps (1,2), (2,3)
            // and (3,4), leaving the dragged bean at index 4 and shifting the beans in between up
            // by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(taskDargBeans, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(taskDargBeans, i, i - 1);
                }
            }

            // Tells the adapter about the move so that the rows animate; the adapter's own data is
            // not touched here.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;

        }

        /**
         * 滑动监听，这里只打印日志
         * @param viewHolder
         * @param i
         */
        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
            // Only logs, because the swipe flags are 0.
            Log.e("hsjkkk","拖拽完成 方向" + i);
        }


        /**
         * 选中的监听，这里允许拖拽选中时选中的背景色
         * @param viewHolder
         * @param actionState
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            Log.e("hsjkkk","onSelectedChanged()");
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Highlights the picked-up row for as long as a drag or swipe is active.
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
        }


        /**
         * 清除视图，释放时恢复透明背景色
         * @param recyclerView
         * @param viewHolder
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Log.e("hsjkkk","clearView()");
            // 0 is a fully transparent color, which clears the highlight once the row is released.
            viewHolder.itemView.setBackgroundColor(0);
        }


        /**
         * 是否支持长按拖动
         * @return true，则长按一个item拖动
         */
        @Override
        public boolean isLongPressDragEnabled() {
            Log.e("hsjkkk","isLongPressDragEnabled()");
            // Any row can be dragged after a long press.
            return true;
        }
    });

    /**
     * Offers the edit and delete actions only for manageable stages. It also stores the stage's
     * index in currentIndex, so the next reload scrolls back to this stage.
     */
    private void showBottomDialog(String stageId) {
        StageTaskBean.StagesEntity currentStage1=getCurrentStage(stageId);
        if (currentStage1!=null&&currentStage1.isCanManage()){
            currentIndex=getCurrentIndex(stageId);

            List<BottomDialogListModel> dialogListModels=new ArrayList<>();
           BottomDialogListModel editorDialog=new BottomDialogListModel();
           editorDialog.setItemImg(R.drawable.project_task_editor);
           editorDialog.setItemName("编辑阶段名称");
            BottomDialogListModel delDialog=new BottomDialogListModel();
            delDialog.setItemImg(R.drawable.team_project_delete);
            delDialog.setItemName("删除阶段");
            dialogListModels.add(editorDialog);
            dialogListModels.add(delDialog);
            new BottomListDilog(context, dialogListModels, new BottomListDilog.onItemViewClickListener() {
                @Override
                public void onItemViewClick(int position) {
                    // Position 0 is the edit entry and 1 the delete entry, matching the order in
                    // which the two models were added.
                    switch (position){
                        case 0:
                            //编辑
                            String stageName=currentStage1.getName();
                           // Passes the full response bean (the currentStage field), not the
                           // tapped stage, together with its index and the stage's current name.
                           ProductProjectEditActivity.startActivity(mActivity, currentStage,currentIndex,1,stageName);

                            break;
                        case 1:
                            //删除
                            showDelStageDialog(currentStage1);
                            break;
                    }
                }

            }).show();
        }
    }

    private void showDelStageDialog(StageTaskBean.StagesEntity entity) {
        new TeamDialog(mActivity, "确定删除该阶段？", "删除阶段后，其下所有任务将全部进入回收站", "取消", "确定") {
            @Override
            public void buttonRight() {
                // Runs when the user presses the right-hand button of the confirmation dialog.
                delStage(entity);
            }
        };
    }

    /**
     * Sends the stage's name and id together with the project id taken from the loaded response.
     * Nothing is sent if either value is null.
     */
    private void delStage(StageTaskBean.StagesEntity entity) {
        if (entity!=null&&currentStage!=null){
            Gson gson=new Gson();
           Map<String,Object> param=new HashMap<>();
            param.put("name",entity.getName());
            param.put("id",entity.getId());
            param.put("projectId",currentStage.getId());
           String paramJson= gson.toJson(param);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramJson);
            RetrofitUtils.getInstance().createClass(LYDapis.class)
                    .delStage(requestBody)
                    .observe(this, new Observer<BaseBean<Boolean>>() {
                        @Override
                        public void onChanged(BaseBean<Boolean> baseBean) {
                            if (baseBean!=null
                                    &&baseBean.getContent()!=null
                                    &&baseBean.getContent()){
                                Toast.makeText(getActivity(),
                                        baseBean.getMessage()!=null&&baseBean.getMessage().trim().length()>0?baseBean.getMessage():"删除成功", Toast.LENGTH_SHORT)
                                        .show();
                                // The payload 0 makes the subscriber above reload the data and
                                // scroll back to the first stage.
                                EventBus.getDefault().post(new HZeventBusObject(7001,"RefreshProjectTask",0));
                            }else {
                                Toast.makeText(getActivity(),
                                        baseBean!=null&&baseBean.getMessage()!=null&&baseBean.getMessage().trim().length()>0?baseBean.getMessage():"删除失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }

    }

    /**
     * Returns the stage's position in the loaded list, or -1 when the id is not in stageHashMap or
     * not in the list. It relies on currentStage being set, since the same response fills both.
     */
    private int  getCurrentIndex(String id) {
        if (stageHashMap!=null&&stageHashMap.get(id)!=null){
            StageTaskBean.StagesEntity stagesEntity=stageHashMap.get(id);
            for (int i = 0; i < currentStage.getStages().size(); i++) {
                if (TextUtils.equals(currentStage.getStages().get(i).getId(),id)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the mapped stage or null, with no lookup in the list itself.
     */
    private StageTaskBean.StagesEntity getCurrentStage(String id) {
        if (stageHashMap!=null&&stageHashMap.get(id)!=null){
           return stageHashMap.get(id);
        }
        return null;
    }
    /**
     * A null project counts as banned, as does a project that is deleted or archived; every edit
     * entry point checks this.
     */
    public static boolean isBan(TeamPageProjectBean chooseProject) {
        if (chooseProject == null) {
            return true;
        }
        return chooseProject.isDeleteStatus() || chooseProject.isArchivesStatus();
    }
}
