/*
 * Binds each stage task to an item row in a drag-enabled multi-item list. The row title shows the
 * task name, and the task status picks the colour of a type marker and of the title text. The
 * ItemDrag flags let rows built by this manager be dragged, moved and dropped into another
 * RecyclerView.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.item.ItemDrag;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;

public class TaskDargManager extends BaseViewHolderManager<StageTaskBean.StagesEntity.TasksVOSEntity> implements ItemDrag {
    private Context mContext;

    public TaskDargManager(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, StageTaskBean.StagesEntity.TasksVOSEntity model) {
        TextView tvTitle=getView(holder,R.id.tv_title);
        View viewType=getView(holder,R.id.view_type);
        View contentView=getView(holder,R.id.ll_content);
        // Appending an empty string turns the name into text, so a null name appears as the word
        // null.
        tvTitle.setText(model.getName()+"");
        // Status 0 gets the blue marker and status 1 the red one, both with black title text.
        if(model.getStatus()==0){
            viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_blue_bg));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        }else if(model.getStatus()==1){
            viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_red_bg));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        }else{
            viewType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_gray_bg));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        }

        // Holders are reused, so the white content background is set on every bind instead of
        // being left over from an earlier row.
        contentView.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_white_bg));

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_project_task;
    }

    @Override
    public boolean isCanChangeRecycler() {
        return true;
    }

    @Override
    public boolean isCanDrag() {
        return true;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }
}
