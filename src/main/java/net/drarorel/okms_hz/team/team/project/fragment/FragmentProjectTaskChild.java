/*
 * Shows one stage of a project's task board as a page with the stage title, an "n/total" page
 * indicator and the stage's task list, plus buttons to add a task, rename the stage or delete it.
 * The stage data, the selected project and the drag listener are static fields set by newInstance,
 * and each page picks its stage from getStages() by currentIndex. Edit actions need the stage's
 * canManage flag and are refused when FragmentProjectVerticalTask.isBan(chooseProject) is true. A
 * long press hands the task to the host through onDragTouchListener. The host then calls
 * updateTaskBeanList or deleteTaskBeanFromList, and each reorder or insert is reported to the
 * server by addMoveStage. initData writes to views found in initView, so initView must run first.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.MyRecyclerView;
import net.drarorel.okms_hz.team.team.project.ProductProjectEditActivity;
import net.drarorel.okms_hz.team.team.project.adapter.ProjectTaskAdapter;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.project.vertical.FragmentProjectVerticalTask;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class FragmentProjectTaskChild extends MyBaseFragment {

    public static final String CURRENT_INDEX = "current_index";
    public static final String CURRENT_TASK = "current_task";
    public static final String PAGE_SIZE = "page_size";

    /**
     * Static, so it is shared by every instance of this class; each newInstance call replaces it,
     * and all pages read their stage from the bean passed last.
     */
    public static StageTaskBean currentTaskStage = null;
    /**
     * Holds the list returned by the current stage's getTasksVOS and is passed to the adapter, so
     * reordering or removing entries here changes what the adapter shows.
     */
    private List<StageTaskBean.StagesEntity.TasksVOSEntity> mLists;
    private TextView tvCurrentPage;

    private MyRecyclerView recyclerView;
    private ProjectTaskAdapter adapter;

    private LinearLayout rootLinear;

    /**
     * Index of this page's stage in currentTaskStage.getStages(), read from the arguments; it also
     * drives the 1-based page number.
     */
    private int currentIndex;
    private TextView tvTitle;
    /**
     * Copied from the stage's isCanManage in initData; until then it is false, so the add and menu
     * actions show the no-permission toast.
     */
    private boolean canManage;

    /**
     * Static like currentTaskStage, so it is shared by all pages and overwritten by every
     * newInstance call.
     */
    public static TeamPageProjectBean chooseProject;
    private View mView;

    /**
     * Only the index and pageSize go into the arguments Bundle. The stage bean, project and
     * listener are written to static fields, so they are not restored from the arguments and apply
     * to every instance.
     */
    public static FragmentProjectTaskChild newInstance(int currentIndex, String pageSize, StageTaskBean currentTaskStage,
                                                       TeamPageProjectBean chooseProject, onDragTouchListener onDragTouch) {
        FragmentProjectTaskChild fragment = new FragmentProjectTaskChild();
        Bundle args = new Bundle();
        args.putInt(CURRENT_INDEX, currentIndex);
        args.putString(PAGE_SIZE, pageSize);
        fragment.currentTaskStage = currentTaskStage;
        fragment.chooseProject = chooseProject;
        fragment.dragTouchListener = onDragTouch;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the shared stage bean, which is whatever the most recent newInstance call stored.
     */
    public static StageTaskBean getCurrentTaskStage() {
        return currentTaskStage;
    }

    /**
     * Static, so the listener from the most recent newInstance call receives long presses from
     * every page.
     */
    private static onDragTouchListener dragTouchListener;

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_task_child;
    }

    @Override
    protected void initView(View view) {
        // Finds the views and wires the buttons. It does not bind any data; initData fills the
        // title, page indicator and list later.
        tvTitle = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tvCurrentPage = view.findViewById(R.id.tv_current_page);
        rootLinear = view.findViewById(R.id.task_child_root);
        view.findViewById(R.id.ll_add_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no stage data means nothing happens, then the permission
                // check, then the project ban check; only then is the editor opened in mode 0.
                if (currentTaskStage == null)
                    return;
                if (!canManage) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean ban = FragmentProjectVerticalTask.isBan(chooseProject);
                if (ban) {
                    Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                //新增任务
                ProductProjectEditActivity.startActivity(mActivity, currentTaskStage, currentIndex, 0);
            }
        });
        view.findViewById(R.id.iv_task_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ban check happens here; permission is checked separately for each menu
                // entry after the user picks it.
                boolean ban = FragmentProjectVerticalTask.isBan(chooseProject);
                if (ban) {
                    Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showBottomDialog();
            }
        });

        // 设置fragment显示宽度
        ViewGroup.LayoutParams params = rootLinear.getLayoutParams();
        // The page root is made 80 pixels narrower than the default display width in pixels. For
        // example, a 1080 px wide display gives a 1000 px wide page.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        params.width = width - 80;
        rootLinear.setLayoutParams(params);
        mView = view;
    }

    /**
     * 显示弹窗
     */
    private void showBottomDialog() {
        // The list order sets the positions handled in the switch below: entry 0 is rename stage
        // and entry 1 is delete stage.
        List<BottomDialogListModel> strings = new ArrayList<>();
        BottomDialogListModel bottomDialogListModel = new BottomDialogListModel();
        bottomDialogListModel.setItemImg(R.drawable.project_task_editor);
        bottomDialogListModel.setItemName("编辑阶段名称");
        BottomDialogListModel bottomDialogListModel2 = new BottomDialogListModel();
        bottomDialogListModel2.setItemImg(R.drawable.team_project_delete);
        bottomDialogListModel2.setItemName("删除阶段");
        strings.add(bottomDialogListModel);
        strings.add(bottomDialogListModel2);
        BottomListDilog bottomListDilog = new BottomListDilog(context, strings,
                new BottomListDilog.onItemViewClickListener() {
                    @Override
                    public void onItemViewClick(int position) {
                        switch (position) {
                            case 0:
                                if (!canManage) {
                                    Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                // Passes the current stage name to the editor, which is opened in
                                // mode 1, so the rename screen can start from it.
                                String stageName = currentTaskStage.getStages().get(currentIndex).getName();
                                //编辑阶段
                                ProductProjectEditActivity.startActivity(mActivity,currentTaskStage,currentIndex,1,stageName);
                                break;
                            case 1:
                                if (!canManage) {
                                    Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                showDelStageDialog();
                                break;
                        }
                    }
                });
        bottomListDilog.show();
    }
    /**
     * 删除阶段
     */
    private void showDelStageDialog() {
        // Anonymous TeamDialog subclass; delStage runs only from buttonRight, the confirm button.
        new TeamDialog(mActivity, "确定删除该阶段？", "删除阶段后，其下所有任务将全部进入回收站", "取消", "确定") {
            @Override
            public void buttonRight() {
                delStage();
            }
        };
    }

    /**
     * 删除阶段接口调用
     */
    private void delStage(){
        // Without stage data there is nothing to delete, so no request is sent.
        if (currentTaskStage==null||currentTaskStage.getStages()==null||currentTaskStage.getStages().size()==0){
            return;
        }
        Gson gson = new Gson();
        Map<String ,Object> paraMap = new HashMap<>();
        // The JSON body carries the stage's name and id from the current page plus the project id
        // taken from the stage bean. It is serialized with Gson and sent as UTF-8 JSON.
        paraMap.put("name",currentTaskStage.getStages().get(currentIndex).getName());
        paraMap.put("id",currentTaskStage.getStages().get(currentIndex).getId());
        paraMap.put("projectId",currentTaskStage.getId());
        String json = gson.toJson(paraMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The response is observed with this fragment as lifecycle owner, so the callback is tied
        // to the fragment's lifecycle.
        RetrofitUtils.getInstance().createClass(LYDapis.class).delStage(body).observe(this,new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // Only a content of TRUE counts as success; a null response or null content is
                // treated as failure. In both cases a non-blank server message replaces the
                // default toast text.
                if (booleanBaseBean!=null&&booleanBaseBean.getContent()!=null&&booleanBaseBean.getContent()){
                    String message = "删除成功";
                    if (booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0){
                        message = booleanBaseBean.getMessage();
                    }
                    Toast.makeText(FragmentProjectTaskChild.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Event 7001 "RefreshProjectTask" asks listeners to reload; this page does not
                    // remove the stage from its own data.
                    EventBus.getDefault().post(new HZeventBusObject(7001,"RefreshProjectTask",0));
                }else{
                    String message = "删除失败";
                    if (booleanBaseBean!=null&&booleanBaseBean.getMessage()!=null&&booleanBaseBean.getMessage().trim().length()>0){
                        message = booleanBaseBean.getMessage();
                    }
                    Toast.makeText(FragmentProjectTaskChild.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData(Context mContext) {
        if (getArguments() != null) {
            // Page numbers are 1-based: currentIndex 2 with pageSize "5" gives content "3/5". "3"
            // gets color_5E86F1, "/5" gets d333333, and the 1.1x size span covers "3/", because
            // its end is currentPage.length() + 1.
            currentIndex = getArguments().getInt(CURRENT_INDEX, 0);
            String pageSize = getArguments().getString(PAGE_SIZE, "");
            String currentPage = currentIndex + 1 + "";

            if ((currentPage + pageSize).trim().length() != 0) {
                String content = currentPage + "/" + pageSize;
                SpannableStringBuilder SpannableString = new SpannableStringBuilder(content);
                SpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_5E86F1)),
                        0, currentPage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.d333333)),
                        currentPage.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString.setSpan(new RelativeSizeSpan(1.1f), 0, currentPage.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCurrentPage.setText(SpannableString);
            }
        }

        // Without a stage bean the title and list stay empty and no adapter is set.
        if (currentTaskStage == null)
            return;

        //把阶段中所有任务取出来
        if (mLists == null) {
            // The list is taken from the stage only the first time; later initData calls keep the
            // existing list and any reordering made to it.
            mLists = new ArrayList<>();
            mLists = currentTaskStage.getStages().get(currentIndex).getTasksVOS();
        }
        // The permission flag is refreshed from the stage on every initData call, even when the
        // task list is kept.
        canManage = currentTaskStage.getStages().get(currentIndex).isCanManage();

        tvTitle.setText(currentTaskStage.getStages().get(currentIndex).getName());

        // A new adapter is built on each call over the same mLists, and the item listeners are
        // re-attached to it.
        adapter = new ProjectTaskAdapter(getContext(), mLists);
        adapter.setOnItemClickListener(new ProjectTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StageTaskBean.StagesEntity.TasksVOSEntity data) {
                // Access code passed to TaskDetailActivity: 1 when the stage is manageable, 0 when
                // not, and 2 when the project is banned, which overrides the other two. The stage
                // label has the form "bean name/stage name".
                int canManage = 0;
                //点击item，跳转任务详情
                String stageName = currentTaskStage.getName() + "/" + currentTaskStage.getStages().get(currentIndex).getName();
                canManage = currentTaskStage.getStages().get(currentIndex).isCanManage() ? 1 : 0;
                boolean ban = FragmentProjectVerticalTask.isBan(chooseProject);
                if (ban)
                    canManage = 2;
                TaskDetailActivity.startActivity(mContext, stageName, canManage, data, currentIndex);
            }
            //长按item
            @Override
            public void onItemLongClick(StageTaskBean.StagesEntity.TasksVOSEntity data, View view, int position) {
                // Reports the task, its item view, this stage's index, its adapter position and
                // the first visible position so the host can place the drag. Drag mode is switched
                // on even when no listener is set; updateTaskBeanList and notifyRecycler switch it
                // off.
                if (dragTouchListener != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        dragTouchListener.onDragTouch(data, view, currentIndex, position, linearLayoutManager.findFirstVisibleItemPosition());
                    }
                }
                recyclerView.setDrag(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * Applies a drop on this stage. A task already here, matched by id, is moved to position by
     * adjacent swaps: moving index 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3) and gives [A,C,D,B].
     * A task from elsewhere is appended at the end and position is ignored. The new order is
     * always sent to the server. Returns true only when the task was newly added.
     */
    public boolean updateTaskBeanList(StageTaskBean.StagesEntity.TasksVOSEntity data, int position) {
        recyclerView.setDrag(false);
        boolean exists = false;
        int oldIndex = 0;
        for (int i = 0; i < mLists.size(); i++) {
            // Every task in mLists needs a non-null id here, and when the task exists, position
            // must be a valid index into mLists or the swaps go out of bounds.
            if (mLists.get(i).getId().equals(data.getId())) {
                oldIndex = i;
                exists = true;
                break;
            }
        }

        if (exists) {
            if (oldIndex < position) {
                for (int i = oldIndex; i < position-0; i++) {
                    Collections.swap(mLists, i, i + 1);
                }
            } else {
                for (int i = oldIndex; i > position; i--) {
                    Collections.swap(mLists, i, i - 1);
                }
            }
            // The move animation is signalled first, then notifyDataSetChanged below rebinds every
            // row.
            adapter.notifyItemMoved(oldIndex, position);
        } else {
            mLists.add(data);
        }
        addMoveStage(data);
        adapter.notifyDataSetChanged();
        return !exists;
    }

    /**
     * Ends drag mode and rebinds the rows without changing the list.
     */
    public void notifyRecycler() {
        recyclerView.setDrag(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取任务列表大小
     */
    public int getTasksListSize() {
        // Valid only after initData has loaded a stage; before that mLists is null.
        return mLists.size();
    }

    /**
     * Removes only the first task whose id matches. When nothing matches, the list is unchanged
     * but the rows are still rebound. No server request is made here.
     */
    public void deleteTaskBeanFromList(StageTaskBean.StagesEntity.TasksVOSEntity data) {
        for (int i = 0; i < mLists.size(); i++) {
            if (mLists.get(i).getId().equals(data.getId())) {
                mLists.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * ItemTouchHelper callback that allows dragging in all four directions, disables swiping and
     * starts drags on long press. It keeps mLists in the displayed order with the same
     * adjacent-swap method as updateTaskBeanList.
     */
    ItemTouchHelper mItemHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.e("hsjkkk", "getMovementFlags()");
            int dragFlags;
            int swipeFlags;
            //设置拖拽方向，上下左右和侧滑方向
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            Log.e("hsjkkk", "onMove()");
            int recyclerViewFromPosition = source.getAdapterPosition(); //得到拖动ViewHolder的position
            int recyclerViewToPosition = target.getAdapterPosition();  //得到目标ViewHolder的position
            if (recyclerViewFromPosition < recyclerViewToPosition) {
                //如果拖拽的ViewHolder，position小于目标ViewHolder的position，就把这个区间里的全部下沉
                for (int i = recyclerViewFromPosition; i < recyclerViewToPosition; i++) {
                    Collections.swap(mLists, i, i + 1);
                }
            } else {
                //如果拖拽的ViewHolder，position大于目标ViewHolder的position，就把这个区间里的全部上升
                for (int i = recyclerViewFromPosition; i > recyclerViewToPosition; i--) {
                    Collections.swap(mLists, i, i - 1);
                }
            }
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
            // item at its new position.
            adapter.notifyItemMoved(recyclerViewFromPosition, recyclerViewToPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder source, int i) {
            // Only logs; swipe flags are 0, so no swipe action is defined.
            Log.e("hsjkkk", "拖拽完成 方向" + i);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // Any non-idle state, dragging or swiping, paints the item opaque light grey
            // (0xFFCCCCCC).
            Log.e("hsjkkk", "onSelectedChanged()");
            //在手指操作的时候会回调这个方法
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                //手指拖拽的时候改变背景色
                viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the interaction ends and sets a fully transparent background, which
            // replaces whatever background the item had before the drag.
            Log.e("hsjkkk", "clearView()");
            //重置操作
            viewHolder.itemView.setBackgroundColor(0x00000000);
        }

        //是否可以被拖拽
        @Override
        public boolean isLongPressDragEnabled() {

            Log.e("hsjkkk", "isLongPressDragEnabled()");
            // With true, a long press starts a drag on any RecyclerView this helper is attached
            // to.
            return true;
        }
    });

    /**
     * @param itemViews 该参数表示被长安的或者指定的item
     * @param top       该参数表示item所在的位置
     */
    public interface onDragTouchListener {
        /**
         * index is the stage index of the page that raised the event; top receives the adapter
         * position and firstPosition the first visible adapter position.
         */
        void onDragTouch(StageTaskBean.StagesEntity.TasksVOSEntity data, View itemViews, int index, int top, int firstPosition);
    }

    /**
     * 阶段或任务拖动 接口调用
     */
    private void addMoveStage(StageTaskBean.StagesEntity.TasksVOSEntity data){
        // Called after the local list has changed, so sortedTaskIds holds the full new order of
        // this stage. The task's own stageId and stageName describe where it came from, and
        // toStageId and toStageName describe this page's stage. On failure only a toast is shown
        // and the local order is not reverted; a null response or null content is ignored.
        Map<String,Object> datas = new HashMap<>();
        datas.put("id",data.getId());
        datas.put("name",data.getName());
        datas.put("projectId",data.getProjectId());
        datas.put("stageId",data.getStageId());
        datas.put("stageName",data.getStageName());
        datas.put("toStageId",currentTaskStage.getStages().get(currentIndex).getId());
        datas.put("toStageName",currentTaskStage.getStages().get(currentIndex).getName());
        List<String> tasksId = new ArrayList<>();
        for(StageTaskBean.StagesEntity.TasksVOSEntity data2:mLists){
            tasksId.add(data2.getId());
        }
        datas.put("sortedTaskIds",tasksId);

        Gson gson = new Gson();
        String json=gson.toJson(datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).moveProjectTask(body).observe(this,new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean==null)
                    return;
                if (booleanBaseBean.getContent()==null)
                    return;
                if (booleanBaseBean.getContent()){
                    Log.d("addMoveStage", "onChanged: 移动成功");
                }else{
                    Toast.makeText(context, "移动失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
