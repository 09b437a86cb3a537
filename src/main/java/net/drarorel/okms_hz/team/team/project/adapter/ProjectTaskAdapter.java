/*
 * Renders a project stage's tasks as RecyclerView rows and forwards taps and long presses to an
 * optional listener. Each bind colors a marker view by status: 0 is blue, 1 is red, and any other
 * value is gray with a lighter title. Each bind also resets the row background to white, because a
 * long press turns it gray and holders are reused. The list given to the constructor is held
 * as-is, with no method to replace it, so changes must be made to that list and announced by the
 * caller.
 */
package net.drarorel.okms_hz.team.team.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;

/**
 * 项目任务适配器
 */

public class ProjectTaskAdapter extends RecyclerView.Adapter<ProjectTaskAdapter.TaskViewHolder> {
    private final Context mContext;
    private List<StageTaskBean.StagesEntity.TasksVOSEntity> mLists;
    /**
     * Null until setOnItemClickListener runs; the handlers read it when pressed, not at bind time,
     * so a listener set after binding still receives events.
     */
    OnItemClickListener onItemClickListener;

    public ProjectTaskAdapter(Context context, List<StageTaskBean.StagesEntity.TasksVOSEntity> data) {
        this.mContext = context;
        this.mLists = data;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, final int position) {
        final StageTaskBean.StagesEntity.TasksVOSEntity bean = mLists.get(position);
        // Concatenation with an empty string turns the name into display text.
        holder.tvTitle.setText("" + bean.getName());
        // For example, status 2 reaches the last branch and gets the gray marker and the gray
        // title text.
        if (bean.getStatus() == 0) {
            holder.viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_blue_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        } else if (bean.getStatus() == 1) {
            holder.viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_red_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        } else {
            holder.viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_gray_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        }

        // Reset here because the long press below paints the row gray; without this, a recycled
        // holder would carry that gray onto another task.
        holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_white_bg));
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        // The position is the one captured at bind time and is not re-read on press. The gray
        // highlight applies only when a listener exists, and only then is the long press
        // consumed.
        holder.llContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(bean, view, position);
                    holder.llContent.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_gray_bg));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View viewType;
        View llContent;

        public TaskViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            viewType = itemView.findViewById(R.id.view_type);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    /**
     * Replacing the listener also affects rows already bound, because their handlers look up this
     * field on each press.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(StageTaskBean.StagesEntity.TasksVOSEntity bean);

        void onItemLongClick(StageTaskBean.StagesEntity.TasksVOSEntity bean, View view, int position);
    }

}
