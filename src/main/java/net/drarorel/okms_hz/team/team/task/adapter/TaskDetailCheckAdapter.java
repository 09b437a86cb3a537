/*
 * Recycler adapter for a task's checkpoints, where each row shows the checkpoint text and a status
 * icon. Rows with status 1 get a different icon, light grey text and strikethrough. Delete, edit
 * and status-icon taps go to one OnItemClickListener along with the row's TaskCheckPointBean. The
 * adapter never changes the beans itself, so callers update the list and call setData. The
 * isMannger flag, fixed at construction, decides whether the edit and delete icons show and
 * whether status taps are reported.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.TaskCheckPointBean;

public class TaskDetailCheckAdapter extends RecyclerView.Adapter<TaskDetailCheckAdapter.CheckHolder> {
    OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<TaskCheckPointBean> dataList;
    /**
     * Stays false with the one-argument constructor, which hides edit and delete and ignores
     * status taps.
     */
    private boolean isMannger;

    public TaskDetailCheckAdapter(Context mcontext) {
        this.mContext = mcontext;
        dataList = new ArrayList<>();
    }

    public TaskDetailCheckAdapter(Context mcontext,boolean isMannger) {
        this.mContext = mcontext;
        dataList = new ArrayList<>();
        this.isMannger=isMannger;
    }

    @Override
    public CheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_check, parent, false);
        CheckHolder holder = new CheckHolder(mContext, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CheckHolder holder, int position) {
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Replaces the list and rebinds every row.
     */
    public void setData(List<TaskCheckPointBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class CheckHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private TextView lblName;
        private ImageView imgHead;
        private ImageView ivEdit;
        private ImageView ivDel;

        public CheckHolder(Context mContext, View itemView) {
            super(itemView);
            mitemView = itemView;
            this.mContext = mContext;
            imgHead = (ImageView) itemView.findViewById(R.id.img_view);
            lblName = (TextView) itemView.findViewById(R.id.tv_name);
            ivEdit = (ImageView)itemView.findViewById(R.id.iv_edit);
            ivDel = (ImageView)itemView.findViewById(R.id.iv_del);

        }

        public void setData(int position) {
            final TaskCheckPointBean bean = dataList.get(position);
            // The empty-string prefix turns a null content into the text "null" instead of passing
            // null to setText.
            lblName.setText(""+bean.getContent());
            // Only status 1 gets the struck-through style, and any other value, including 0, gets
            // the normal style.
            if(bean.getStatus()==1){
                imgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_task_uncheck));
                lblName.setTextColor(mContext.getResources().getColor(R.color.dDDDDDD));
                // The strike flag is ORed in here and masked out in the else branch, because a
                // recycled TextView keeps the paint flags of its previous row.
                lblName.setPaintFlags(lblName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                imgHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_item_uncheck));
                lblName.setTextColor(mContext.getResources().getColor(R.color.d666666));
                lblName.setPaintFlags(lblName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            mitemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Listeners are set again on every bind so they capture this row's bean, not the bean
            // a recycled holder showed before.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemDel(bean);
                    }
                }
            });
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemEdit(bean);
                    }
                }
            });
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // For non-managers, tapping the status icon does nothing even when a listener is
                  // set.
                  if(isMannger&&onItemClickListener!=null){
                      onItemClickListener.onItemChange(bean);
                  }
                }

            });
            // Visibility is set on every bind so recycled rows match the current flag.
            if(isMannger){
                ivDel.setVisibility(View.VISIBLE);
                ivEdit.setVisibility(View.VISIBLE);
            }else {
                ivEdit.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Every callback gets the bean of the tapped row, and the adapter's list is left unchanged.
     */
    public interface OnItemClickListener {
        void onItemDel(TaskCheckPointBean bean);
        void onItemEdit(TaskCheckPointBean bean);
        void onItemChange(TaskCheckPointBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
