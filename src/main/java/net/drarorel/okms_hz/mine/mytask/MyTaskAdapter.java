/*
 * Binds tasks to RecyclerView rows, showing the title, a status badge and a team label looked up
 * in an id-to-name map. The activity both sets that map and reads it back to filter and group
 * tasks, so the map is shared state. Taps on a row and on its "more" view go to one listener,
 * together with the bound task.
 */
package net.drarorel.okms_hz.mine.mytask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;

public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.MyTaskViewHolder> {
    OnItemClickListener onItemClickListener;
    private List<MyTaskBean> mLists;
    private final Context mContext;
    /**
     * Starts empty; keys are team ids and values are team names.
     */
    private HashMap<String, String> mTeamNameHashMap;

    public MyTaskAdapter(Context mContext) {
        this.mContext = mContext;
        mLists = new ArrayList<>();
        mTeamNameHashMap = new HashMap<>();
    }

    public HashMap<String, String> getTeamNameHashMap() {
        return mTeamNameHashMap;
    }

    /**
     * Replaces the map reference and rebinds all rows so that team labels update.
     */
    public void setTeamNameHashMap(HashMap<String, String> mTeamNameHashMap) {
        this.mTeamNameHashMap = mTeamNameHashMap;
        this.notifyDataSetChanged();
    }

    @Override
    public MyTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_team_my_task, parent, false);
        MyTaskViewHolder holder = new MyTaskViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyTaskViewHolder holder, int position) {
        MyTaskBean myTaskBean = mLists.get(position);
        holder.tvTitle.setText(myTaskBean.getName());
        // Status 0 gets a blue badge and status 1 a red one; any other value, for example 2, gets
        // a gray badge and a light gray title.
        if (myTaskBean.getStatus() == 0) {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_blue_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        } else if (myTaskBean.getStatus() == 1) {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_red_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        } else {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_gray_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        }

        // Listeners are set again on every bind and capture this row's task, so a recycled holder
        // reports its current item.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(myTaskBean);
                }
            }
        });

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(myTaskBean);
                }
            }
        });
        String teamName = null;
        if (mTeamNameHashMap != null && mTeamNameHashMap.containsKey(myTaskBean.getTeamId())) {
            teamName = "团队：" + mTeamNameHashMap.get(myTaskBean.getTeamId());
        }
        // Empty text is set explicitly so a recycled row does not keep an earlier team label.
        if (teamName != null) {
            holder.tvProjet.setText(teamName);
        } else {
            holder.tvProjet.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    /**
     * 设置任务列表
     * @param lists
     */
    public void setData(List<MyTaskBean> lists) {
        // Keeps the given list itself rather than a copy; the activity passes allData, so this
        // adapter and the activity work on the same list.
        this.mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; a null argument does nothing.
     */
    public void addData(List<MyTaskBean> lists) {
        if (lists != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            }
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    public class MyTaskViewHolder extends RecyclerView.ViewHolder {
        View ivMore, llContent;
        View tvStatus;
        TextView tvTitle, tvProjet;

        public MyTaskViewHolder(View itemView) {
            super(itemView);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvProjet = itemView.findViewById(R.id.tv_projet);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MyTaskBean myTaskBean);

        void onItemMoreClick(MyTaskBean myTaskBean);
    }
}
