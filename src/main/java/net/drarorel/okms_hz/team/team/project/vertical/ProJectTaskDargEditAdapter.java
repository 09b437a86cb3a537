/*
 * Drives a two-level list of groups and their tasks that can be expanded, collapsed and reordered
 * by dragging. setDataList() builds a flat display list of copied rows, each carrying the index of
 * its group, and every later change keeps that flat list and the group list in step before
 * notifying the RecyclerView. onItemMove() is driven by a drag helper: it swaps rows within a
 * group, swaps groups, or, when a task lands on a group header, opens ProJectChoosePopupWindow and
 * moves the task to the group picked there. Taps on tasks and on a header's add and more icons are
 * passed out by id.
 */
package net.drarorel.okms_hz.team.team.project.vertical;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.drarorel.okms_hz.R;

public class ProJectTaskDargEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Group list; each group owns its child tasks and its expanded flag.
     */
    private List<TaskDargBean> mDataList;
    /**
     * Flat list of rows currently shown, built from copies made by getTaskDargBean(); headers have
     * level 0, tasks level 1.
     */
    public List<TaskDargBean> mStateList;
    private Context mContext;
    OnItemClickListener onItemClickListener;
    /**
     * Kept so a second popup is not opened while one is still showing.
     */
    private ProJectChoosePopupWindow handlePopupWindow;

    public ProJectTaskDargEditAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<TaskDargBean> dataList) {
        mDataList = dataList;
        initState();
    }

    /**
     * Starts with every group expanded, so each header is followed by all its tasks. Example: G0
     * with [a, b] and G1 with [c] gives [G0, a, b, G1, c] with head indexes [0, 0, 0, 1, 1].
     */
    private void initState() {
        mStateList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            mStateList.add(getTaskDargBean(mDataList.get(i), i));
            mDataList.get(i).setExpand(true);
            if (mDataList.get(i).getChildList() != null) {
                for (int j = 0; j < mDataList.get(i).getChildList().size(); j++) {
                    mStateList.add(getTaskDargBean(mDataList.get(i).getChildList().get(j), i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are layout ids from getItemViewType(); any other type yields null.
        if (viewType == R.layout.item_project_edit_drag) {
            View itemHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_project_edit_drag, parent, false);
            return new MyDragBoyViewHolder(itemHeaderView);
        } else if (viewType == R.layout.item_project_edit_drag_head) {
            View itemHeaderView = LayoutInflater.from(mContext).inflate(R.layout.item_project_edit_drag_head, parent, false);
            return new MyDragHeadViewHolder(itemHeaderView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyDragHeadViewHolder) {
            MyDragHeadViewHolder mHolder = (MyDragHeadViewHolder) holder;
            mHolder.tvTag.setText(mStateList.get(position).getName());
            mHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleExpand((MyDragHeadViewHolder) holder);
                }
            });
            // The expanded flag lives on the group, found through the row's head index.
            int headIndex = mStateList.get(position).getHeadIndex();
            boolean isExpand = mDataList.get(headIndex).isExpand();
            setIvClose(mHolder.ivLgo, isExpand);
            mHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a header collapses every group whenever any is open, so only
                    // header rows remain; returning false does not mark the event as handled.
                    if (isOpen()) {
                        closeAllExpand();
                    }
                    return false;
                }
            });
            mHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens, not when bound, because rows
                        // shift as groups open and close.
                        onItemClickListener.onAddTaskClick(mStateList.get(mHolder.getLayoutPosition()).getId());
                    }
                }
            });
            mHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMoreTaskClick(mStateList.get(mHolder.getLayoutPosition()).getId());
                    }
                }
            });
            // Shows the group's task count in brackets, e.g. "(3)".
            int size = mDataList.get(headIndex).getChildList().size();
            mHolder.tvNum.setText("("+size+")");
        } else if (holder instanceof MyDragBoyViewHolder) {
            MyDragBoyViewHolder mHolder = (MyDragBoyViewHolder) holder;
            mHolder.tvTag.setText(mStateList.get(position).getName());
            mHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            mHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onTaskClick(mStateList.get(mHolder.getLayoutPosition()).getId());
                    }
                }
            });
        }
    }

    /**
     * True if at least one group is expanded; false for an empty list.
     */
    private boolean isOpen() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isExpand()) return true;
        }
        return false;
    }

    /**
     * True only if no group is collapsed; true for an empty list.
     */
    private boolean isAllOpen() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (!mDataList.get(i).isExpand()) return false;
        }
        return true;
    }

    /**
     * Expands each collapsed group, inserting its tasks right after the row at i, whose group is
     * the one being expanded.
     */
    private void openAllExpand() {
        for (int i = 0; i < mStateList.size(); i++) {
            if (!mDataList.get(mStateList.get(i).getHeadIndex()).isExpand()) {
                mDataList.get(mStateList.get(i).getHeadIndex()).setExpand(true);
                openExpand(i, mDataList.get(mStateList.get(i).getHeadIndex()).getChildList(), mStateList.get(i).getHeadIndex());
            }
        }
    }

    /**
     * Walks backwards so removing a task row does not shift rows still to be checked, leaving only
     * header rows, then marks every group collapsed.
     */
    private void closeAllExpand() {
        for (int i = mStateList.size() - 1; i >= 0; i--) {
            if (mStateList.get(i).getLevel() == 1) {
                mStateList.remove(i);
            } else {
                mStateList.get(i).getLevel();
            }
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isExpand()) {
                mDataList.get(i).setExpand(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one group: removes or inserts its task rows right after the header, flips the
     * group's flag, and passes the new state to setIvClose().
     */
    private void handleExpand(MyDragHeadViewHolder holder) {
        int position = holder.getLayoutPosition();
        int headIndex = mStateList.get(position).getHeadIndex();
        boolean isExpand = mDataList.get(headIndex).isExpand();
        if (isExpand) {
            closeExpand(position, mDataList.get(headIndex).getChildList());
            mDataList.get(headIndex).setExpand(false);
        } else {
            openExpand(position, mDataList.get(headIndex).getChildList(), headIndex);
            mDataList.get(headIndex).setExpand(true);
        }
        boolean openFlag = !isExpand;
        setIvClose(holder.ivLgo, openFlag);
    }

    private void setIvClose(ImageView ivLgo, boolean open) {
    }

    /**
     * Inserts copies tagged with the group index right after the header; e.g. a header at 3 with
     * two tasks gets them at 4 and 5, then notifyItemRangeInserted(4, 2).
     */
    private void openExpand(int position, List<TaskDargBean> childList, int headIndex) {
        if (childList == null || childList.size() == 0) {
            return;
        }
        for (int i = 0; i < childList.size(); i++) {
            mStateList.add(position + 1 + i, getTaskDargBean(childList.get(i), headIndex));
        }
        notifyItemRangeInserted(position + 1, childList.size());
    }

    /**
     * Removes the row after the header once per task, relying on the group's tasks sitting right
     * after it while expanded.
     */
    private void closeExpand(int position, List<TaskDargBean> childList) {
        if (childList == null || childList.size() == 0) {
            return;
        }
        for (int i = 0; i < childList.size(); i++) {
            if (position + 1 < mStateList.size()) {
                mStateList.remove(position + 1);
            }
        }
        notifyItemRangeRemoved(position + 1, childList.size());
    }

    static class MyDragHeadViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;
        private View llItem;
        private ImageView ivLgo;
        private ImageView ivAdd;
        private ImageView ivMore;
        private TextView tvNum;

        public MyDragHeadViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            llItem = itemView.findViewById(R.id.ll_item);
            ivLgo = (ImageView) itemView.findViewById(R.id.iv_logo);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_task_more);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }


    static class MyDragBoyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;
        private View llItem;

        public MyDragBoyViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            llItem = itemView.findViewById(R.id.ll_item);
        }
    }

    @Override
    public int getItemCount() {
        // Empty until setDataList() has run.
        return mStateList == null ? 0 : mStateList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Headers and tasks use different layouts; the layout id is the view type.
        if (mStateList.get(pos).getLevel() == 0) {
            return R.layout.item_project_edit_drag_head;
        } else {
            return R.layout.item_project_edit_drag;
        }
    }

    /**
     * Returns 1 when the drag is handed to the popup or refused as a move into another group, and
     * 0 otherwise, including completed moves and refused ones.
     */
    public int onItemMove(int startPos, int endPos) {
        Log.e("onItemMove", "++++++++++++++++++++++++++++++++++++");
        Log.e("onItemMove", "startPos_" + startPos + "_endPos_" + endPos);
        if (startPos == RecyclerView.NO_POSITION) {
            return 0;//不可移动
        }
        if (mStateList.get(startPos).getLevel() == 1) { //拖动子项
            // A task cannot be dropped on row 0, which is a header.
            if (endPos == 0) {
                return 0;//不可移动
            }
            // A task dropped on a header opens the group chooser instead of moving in place.
            if (mStateList.get(endPos).getLevel() == 0) {//移动的当前项是ItemHead

                showChoosePopwindow(mStateList.get(startPos), startPos);

                return 1;
            }

            int headIndex = mStateList.get(startPos).getHeadIndex();
            int toHeadIndex = mStateList.get(endPos).getHeadIndex();
            // Dragging a task directly into another group's rows is refused.
            if (headIndex != toHeadIndex) {//跨分组移动
                return 1;
            }

            Log.e("onItemMove", "3__headIndex__" + headIndex + "__Start_" + mStateList.get(startPos).getName());
            List<TaskDargBean> childList = mDataList.get(headIndex).getChildList();
            String startId = mStateList.get(startPos).getId();
            String endId = mStateList.get(endPos).getId();
            int rightStartPos = 0;
            int rightEndPos = 0;
            // Finds both tasks in the group's own list by id, since flat positions include the
            // header. Example: header at 0, a at 1, b at 2; dragging 1 to 2 gives indexes 0 and 1,
            // so a and b swap in both lists.
            for (int i = 0; i < childList.size(); i++) {
                String itemId = childList.get(i).getId();
                if (TextUtils.equals(startId, itemId)) {
                    rightStartPos = i;
                }
                if (TextUtils.equals(endId, itemId)) {
                    rightEndPos = i;
                }
            }
            if (rightStartPos != rightEndPos) {
                Collections.swap(mDataList.get(headIndex).getChildList(), rightStartPos, rightEndPos);
                Log.e("mDataLis", headIndex + "___" + mDataList.get(headIndex).getName() + "_" + rightStartPos + "_" + rightEndPos);
            }
            Collections.swap(mStateList, startPos, endPos);
            notifyItemMoved(startPos, endPos);
        } else if (mStateList.get(startPos).getLevel() == 0) { //拖动一级item
            // Flat positions are used directly as group indexes; after a header long press
            // collapses every group, the flat list holds only headers, so the two match.
            Collections.swap(mDataList, startPos, endPos);
            Collections.swap(mStateList, startPos, endPos);
            notifyItemMoved(startPos, endPos);

            // After the swap, each group's tasks and header row get their new group index so later
            // lookups find the right group.
            for (int i = 0; i < mDataList.get(startPos).getChildList().size(); i++) {
                mDataList.get(startPos).getChildList().get(i).setHeadIndex(startPos);
            }
            mStateList.get(startPos).setHeadIndex(startPos);
            for (int i = 0; i < mDataList.get(endPos).getChildList().size(); i++) {
                mDataList.get(endPos).getChildList().get(i).setHeadIndex(endPos);
            }
            mStateList.get(endPos).setHeadIndex(endPos);

        }
        return 0;
    }

    private void showChoosePopwindow(TaskDargBean bean, int startPos) {
        // A popup already on screen is left alone.
        if (handlePopupWindow != null && handlePopupWindow.isShowing()) {
            return;
        }
        handlePopupWindow = new ProJectChoosePopupWindow((Activity) mContext, bean, mDataList, startPos);
        //设置顶级视图，底部显示
        handlePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
        handlePopupWindow.setOnItemClickListener(new ProJectChoosePopupWindow.OnItemClickListener() {
            @Override
            public void onItemViewClick(TaskDargBean task, int pos, int startPos) {
                // On a pick, the row leaves the flat list and its task is removed from its old
                // group by id.
                mStateList.remove(startPos);

                List<TaskDargBean> childList = mDataList.get(task.getHeadIndex()).getChildList();
                for (int j = 0; j < childList.size(); j++) {
                    if (TextUtils.equals(childList.get(j).getId(), task.getId())) {
                        mDataList.get(task.getHeadIndex()).getChildList().remove(j);
                        break;
                    }
                }
                notifyItemRemoved(startPos);

                // The moved task gets a fresh copy tagged with the target group and goes to the
                // front of that group's tasks.
                TaskDargBean taskDargBean = getTaskDargBean(task, pos);
                mDataList.get(pos).getChildList().add(0, taskDargBean);
                // Only an expanded target group shows the task, inserted right after that group's
                // header row.
                if (mDataList.get(pos).isExpand()) {
                    for (int j = 0; j < mStateList.size(); j++) {
                        if (mStateList.get(j).getLevel() == 0 && mStateList.get(j).getHeadIndex() == pos) {
                            mStateList.add(j + 1, taskDargBean);
                            notifyItemInserted(j + 1);
                            break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Copies name, level and id, and sets the group index; the expanded flag and child list are
     * not copied.
     */
    private TaskDargBean getTaskDargBean(TaskDargBean dargBean, int headIndex) {
        TaskDargBean bean = new TaskDargBean();
        bean.setName(dargBean.getName());
        bean.setLevel(dargBean.getLevel());
        bean.setHeadIndex(headIndex);
        bean.setId(dargBean.getId());
        return bean;
    }

    //点击监听
    public interface OnItemClickListener {

        void onTaskClick(String taskId);

        void onAddTaskClick(String stringId);

        void onMoreTaskClick(String stringId);
    }

}
