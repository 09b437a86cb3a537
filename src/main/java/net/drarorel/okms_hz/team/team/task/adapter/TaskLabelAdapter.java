/*
 * Shows a task's labels as rows, each with a color swatch, the label name, a divider and a tick
 * mark. setData replaces the list and redraws it, and getDataList exposes that same list object. A
 * click anywhere on a row hands its bean and position to the registered listener, and the holder
 * draws the divider and tick from the position and the bean's isDel flag.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.TaskLabelBean;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

/**
 * @describe 任务标签列表数据展示
 */
public class TaskLabelAdapter extends RecyclerView.Adapter<TaskLabelAdapter.LabelHolder> {
    private Context mContext;
    private List<TaskLabelBean> dataList;
    /**
     * Package-private and possibly null; each click checks it before calling.
     */
    OnItemClickListener onItemClickListener;
    public TaskLabelAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up at the next bind.
     */
    public List<TaskLabelBean> getDataList() {
        return dataList;
    }

    @Override
    public TaskLabelAdapter.LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_label, parent, false);
        LabelHolder holder = new LabelHolder(mContext, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskLabelAdapter.LabelHolder holder, int position) {
        holder.setData(dataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<TaskLabelBean> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    class LabelHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private CustomTextView tvTag;
        private TextView tvName;
        private View line,checkView;

        public LabelHolder(Context context, View mitemView) {
            super(mitemView);
            this.mitemView = mitemView;
            this.mContext = context;
            tvTag = (CustomTextView) mitemView.findViewById(R.id.tv_tag);
            tvName = (TextView) mitemView.findViewById(R.id.tv_name);
            line = mitemView.findViewById(R.id.line);
            checkView = mitemView.findViewById(R.id.iv_check_tick);
        }

        public void setData(TaskLabelBean data, int position) {
            // Looks up a color resource by name; for example, a label style of 3 resolves
            // color_task_detail_3 in the app's package.
            int colorId = mContext.getResources().
                    getIdentifier("color_task_detail_" + data.getLabelStyle(), "color", mContext.getPackageName());
            // getIdentifier returns 0 when no resource has that name, so unknown styles fall back
            // to bgcolor1.
            if (colorId == 0) {
                colorId = R.color.color_task_detail_bgcolor1;
            }

            tvTag.setSolidColor(mContext.getResources().getColor(colorId));
            tvName.setText(data.getLabelName());
            // Only the last row hides its divider; INVISIBLE rather than GONE keeps the row height
            // the same.
            if (position == dataList.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // The tick is shown for labels whose isDel flag is false and removed from the layout
            // when it is true.
            if (data.isDel()) {
                checkView.setVisibility(View.GONE);
            } else {
                checkView.setVisibility(View.VISIBLE);
            }
            // A fresh listener is set on each bind, capturing this bean and the position it was
            // bound at.
            mitemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLabelDel(data, position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemLabelDel(TaskLabelBean taskLabelBean, int postion);
    }
}
