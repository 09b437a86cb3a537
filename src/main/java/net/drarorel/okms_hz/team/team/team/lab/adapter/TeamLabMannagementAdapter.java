/*
 * Shows two project lists as one scrolling RecyclerView. Rows from the first list come first, then
 * rows from the second. The first row of each part carries a section heading, and the last row of
 * a part can carry a load-more footer. setData replaces both lists and their footer flags and
 * redraws everything; onBindViewHolder maps a flat position back to a list and an index, picks the
 * badge colour from the project's pin flag, its status and whether its end time has passed, and
 * sends clicks to the one OnItemClickListener. Click callbacks carry a section number, 1 for the
 * first list and 2 for the second, so the listener knows which part was tapped.
 */
package net.drarorel.okms_hz.team.team.team.lab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

/**
 * 描述：实验室项目管理adapter
 */
public class TeamLabMannagementAdapter extends RecyclerView.Adapter<TeamLabMannagementAdapter.TeamMannagementViewHolder> {

    /**
     * Used to inflate rows and to look up drawables and colours while binding.
     */
    private final Context mContext;
    /**
     * 日期格式化
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public TeamLabMannagementAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Set through setOnItemClickListener and may stay null, so every click handler checks it
     * before calling.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Backing lists for the two sections. getItemCount counts a null list as empty.
     */
    private List<TeamPageProjectBean> mLists1, mLists2;


    /**
     * True when the matching section shows its load-more footer on its last row. Stored as the
     * inverse of the hide flags passed to setData.
     */
    private boolean showMore1, showMore2;

    @Override
    public TeamMannagementViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_mannagement_lab, viewGroup, false);
        return new TeamMannagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamMannagementViewHolder holder, int position) {
        TeamPageProjectBean teamPageProjectBean;
        int from;
        // Positions below mLists1.size() belong to the first section, and the rest are offset into
        // mLists2. For example, with 3 items in mLists1 and 2 in mLists2, position 3 becomes index
        // 0 of mLists2 and gets the archived heading, and position 4 becomes index 1.
        if (mLists1 != null)
            if (position < mLists1.size()) {
                teamPageProjectBean = mLists1.get(position);
                from = 1;

                // The footer visibility is set both ways on every bind because holders are
                // recycled and would otherwise keep a previous row's visibility.
                if (showMore1 && position == mLists1.size() - 1) {
                    holder.llBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.llBottom.setVisibility(View.GONE);
                }
                // Only the first row of a section shows the heading text; every other row hides
                // it, which also clears headings left by recycled holders.
                if (position == 0) {
                    holder.tvTop.setVisibility(View.VISIBLE);
                    holder.tvTop.setText("实施中项目");
                } else {
                    holder.tvTop.setVisibility(View.GONE);
                }
            } else {
                int index = position - mLists1.size();
                teamPageProjectBean = mLists2.get(index);
                from = 2;
                if (showMore2 && index == mLists2.size() - 1) {
                    holder.llBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.llBottom.setVisibility(View.GONE);
                }

                if (index == 0) {
                    holder.tvTop.setVisibility(View.VISIBLE);
                    holder.tvTop.setText("已归档项目");
                } else {
                    holder.tvTop.setVisibility(View.GONE);
                }
            }

        else {
            // With no first list, each position indexes mLists2 directly.
            int index = position;
            teamPageProjectBean = mLists2.get(index);
            from = 2;
            if (showMore2 && index == mLists2.size() - 1) {
                holder.llBottom.setVisibility(View.VISIBLE);
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
            if (index == 0) {
                holder.tvTop.setVisibility(View.VISIBLE);
                holder.tvTop.setText("已归档项目");
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }
        }

        // The badge shows the first character of the trimmed name in upper case, so " lab" gives
        // "L"; a blank name gives an empty badge.
        holder.tvStatus.setText( teamPageProjectBean.getName().trim().length() > 0 ? (teamPageProjectBean.getName().trim().charAt(0) + "").toUpperCase() : "");
        holder.tvTitle.setText(teamPageProjectBean.getName());
        // 1 表示已超过结束时间
        int status = 0;
        // The end time must match the yyyy/MM/dd HH:mm:ss pattern. A null end time, or one that
        // fails to parse, leaves status at 0, so the project is treated as not yet past its end.
        // An end time equal to the current millisecond also counts as not past.
        try {
            String endTime = teamPageProjectBean.getEndTime();
            if (endTime != null) {
                if (sdf.parse(endTime).getTime() >= System.currentTimeMillis()) {
                    status = 0;
                } else {
                    status = 1;
                }
            }
        } catch (Exception e) {
        }

        // Badge colour priority: a pinned project is always red. Otherwise, a project with status
        // 0 whose end time has passed is red, status 0 alone is blue, and any other status is grey
        // with a lighter title colour.
        if (teamPageProjectBean.isBTop()) {
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_red));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {

            if (teamPageProjectBean.getStatus() == 0 && status == 1) {
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_red));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            } else if (teamPageProjectBean.getStatus() == 0) {// 实施中
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_blue));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            } else {// 已归档
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_gray));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }


        }
        // Listeners are reassigned on each bind so a recycled holder reports the bean it now
        // shows, not one bound earlier.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(teamPageProjectBean);
            }
        });

        // Section number passed to the more and load-more callbacks: 1 when the row came from
        // mLists1, 2 when it came from mLists2.
        int finalType = from;
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemMoreClick(teamPageProjectBean, finalType);
            }
        });

        // A footer click reports only which section to extend, not a bean.
        holder.llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onLoadMoreClick(finalType);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists add nothing, so the count is the sum of both sizes; lists of 3 and
        // 2 give 5 rows.
        int listSize = 0;
        if (mLists1 != null && mLists1.size() > 0)
            listSize += mLists1.size();
        if (mLists2 != null && mLists2.size() > 0)
            listSize += mLists2.size();

        return listSize;
    }

    /**
     * The hide flags are stored inverted, so passing false shows the footer. The whole list is
     * redrawn afterwards because both sections may change size.
     */
    public void setData(List<TeamPageProjectBean> mLists, boolean hideMore, List<TeamPageProjectBean> mLists2,boolean hideMore2) {
        this.mLists1 = mLists;
        this.mLists2 = mLists2;
        showMore1 = !hideMore;
        showMore2 = !hideMore2;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so that binding does
     * not search the layout again.
     */
    public class TeamMannagementViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMore;
        TextView tvStatus;
        TextView tvTitle;
        TextView tvTop;
        View llContent, llBottom;

        public TeamMannagementViewHolder(View itemView) {
            super(itemView);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTop = itemView.findViewById(R.id.tv_top);
            llContent = itemView.findViewById(R.id.ll_content);
            llBottom = itemView.findViewById(R.id.ll_bottom);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a tap on a row's body, on its more icon and on a section footer. The int
     * argument is the section number, 1 or 2.
     */
    public interface OnItemClickListener {
        void onItemClick(TeamPageProjectBean teamPageProjectBean);

        void onItemMoreClick(TeamPageProjectBean teamPageProjectBean, int type);

        void onLoadMoreClick(int type);
    }
}
