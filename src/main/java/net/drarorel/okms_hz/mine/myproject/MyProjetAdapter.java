/*
 * Binds project rows for the flat list. Each row shows a badge with the name's first letter, the
 * title, a color from the status and end time, and the owning team's name. Row and "more" taps go
 * to the listener registered by the screen. setData swaps in the list it is given and redraws.
 * setTeamNameHashMap swaps the team lookup that the team label and the screen's filter read.
 */
package net.drarorel.okms_hz.mine.myproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;

/**
 * 我的项目列表的adapter of RecyclerView
 */
public class MyProjetAdapter extends RecyclerView.Adapter<MyProjetAdapter.MyProjectViewHolder> {

    private final Context mContext;
    /**
     * setData keeps the passed list itself, not a copy.
     */
    private List<SearchProjectModel> mLists;
    /**
     * Maps a team id to its name; it starts empty and is replaced as a whole by
     * setTeamNameHashMap.
     */
    private HashMap<String, String> mTeamNameHashMap;


    public MyProjetAdapter(Context mContext) {
        this.mContext = mContext;
        mLists = new ArrayList<>();
        mTeamNameHashMap = new HashMap<>();
    }

    public HashMap<String, String> getTeamNameHashMap() {
        return mTeamNameHashMap;
    }

    /**
     * Redraws so rows already bound pick up the new team labels.
     */
    public void setTeamNameHashMap(HashMap<String, String> mTeamNameHashMap) {
        this.mTeamNameHashMap = mTeamNameHashMap;
        notifyDataSetChanged();
    }

    @Override
    public MyProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_team_my_project, parent, false);
        return new MyProjectViewHolder(view);
    }

    /**
     * One formatter is reused for every bind; end times must match this pattern exactly or the row
     * counts as not overdue.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    public void onBindViewHolder(MyProjectViewHolder holder, int position) {
        final SearchProjectModel bean = mLists.get(position);
        // Badge is the upper-cased first character of the trimmed name, e.g. " alpha" gives "A"; a
        // blank name gives an empty badge.
        holder.tvStatus.setText(bean.getName().trim().length() > 0 ? (bean.getName().trim().charAt(0) + "").toUpperCase() : "");
        holder.tvTitle.setText(bean.getName());
        boolean isBehind = false;
        // A null or unparsable end time leaves isBehind false. Otherwise the row is overdue when
        // the end time is earlier than now.
        try {
            String date = bean.getEndTime();
            if (date != null) {
                Date past = sdf.parse(date);
                if (past.getTime() < System.currentTimeMillis()) {
                    isBehind = true;
                }
            }
        } catch (Exception e) {
            // 结束时间无法解析时按未逾期处理
        }
        // Status 0 with a past end time gets a red badge, status 0 otherwise blue. Any other
        // status gets a gray badge and a lighter title.
        if (bean.getStatus() == 0 && isBehind) {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_red));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else if (bean.getStatus() == 0) {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_blue));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_gray));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // The listeners are set again on each bind so they capture this position's project, not
        // one from a recycled view.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean);
                }
            }
        });
        String teamName = null;
        // The label is written in both branches so a recycled row never keeps another project's
        // team.
        if (mTeamNameHashMap != null && mTeamNameHashMap.containsKey(bean.getSourceId())) {
            teamName = "团队：" + mTeamNameHashMap.get(bean.getSourceId());
        }
        if (teamName != null) {
            holder.tvProjet.setText(teamName);
        } else {
            holder.tvProjet.setText("");
        }

        // The last row hides its divider.
        if (position == mLists.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public void setData(List<SearchProjectModel> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list last passed to setData, since that list is held by reference.
     */
    public void addData(List<SearchProjectModel> lists) {
        if (lists != null) {
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * 定义带标题的项目ViewHolder
     */
    public class MyProjectViewHolder extends RecyclerView.ViewHolder {
        View ivMore;
        TextView tvTitle, tvStatus, tvProjet;
        View llContent;
        View line;

        public MyProjectViewHolder(View itemView) {
            super(itemView);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvProjet = (TextView) itemView.findViewById(R.id.tv_projet);
            llContent = itemView.findViewById(R.id.ll_content);
            line = itemView.findViewById(R.id.line);
        }
    }


    /*item click*/
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void onItemClick(SearchProjectModel  bean);

        void onItemMoreClick(SearchProjectModel  bean);
    }

}
