/*
 * Shows two task sections in one RecyclerView: the first list, headed as in-progress tasks,
 * followed by the second list, headed as archived tasks. onBindViewHolder maps each adapter
 * position to a section and an index. The first row of a section gets the header, and the last row
 * can get a load-more footer. Taps on the row, on its more button or on the footer go to the
 * OnItemClickListener with the section type, 0 or 1. The more button is visible only when the
 * logged-in user from HZconfig is one of the task's leaders. Nothing is shown until setData
 * supplies the lists.
 */
package net.drarorel.okms_hz.team.team.team.lab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.team.lab.bean.ResearchTaskBean;

public class ResearchTasksAdapter extends RecyclerView.Adapter<ResearchTasksAdapter.TeamMannagementViewHolder> {
    private final Context mContext;
    private List<ResearchTaskBean> mLists1;
    /**
     * getItemCount counts a list only when it is non-null and non-empty, so a null second list
     * never gets bound.
     */
    private List<ResearchTaskBean> mLists2;

    OnItemClickListener onItemClickListener;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * A true value puts the load-more footer under the last row of that section. setData derives
     * each flag by negating its hide argument.
     */
    private boolean showMore1;
    private boolean showMore2;

    public interface OnItemClickListener {
        void onItemClick(ResearchTaskBean bean, int type);

        void onItemMoreClick(ResearchTaskBean bean, int type);

        void onLoadMoreClick(int type);
    }

    public ResearchTasksAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public TeamMannagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_lab_task, parent, false);
        viewHolder = new TeamMannagementViewHolder(view);
        return (TeamMannagementViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(TeamMannagementViewHolder holder, int position) {
        ResearchTaskBean bean;
        int type;
        // Positions below the size of the first list belong to section 0, and the rest are offset
        // by that size. For example, with 3 tasks in the first list and 2 in the second, positions
        // 0–2 map to first-list indexes 0–2. Position 3 maps to second-list index 0 and gets the
        // archived header. Position 4 maps to index 1 and gets the footer if showMore2 is set.
        if (mLists1 != null && position < mLists1.size()) {
            type = 0;
            bean = mLists1.get(position);
            if (showMore1 && position == mLists1.size() - 1) {
                holder.llBottom.setVisibility(View.VISIBLE);
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
            if (position == 0) {
                holder.tvTop.setVisibility(View.VISIBLE);
                holder.tvTop.setText("实施中任务");
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }
        } else {
            type = 1;
            // If the first list is null, every position indexes the second list directly.
            int index = mLists1 == null ? position : position - mLists1.size();
            bean = mLists2.get(index);
            if (showMore2 && index == mLists2.size() - 1) {
                holder.llBottom.setVisibility(View.VISIBLE);
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
            if (index == 0) {
                holder.tvTop.setVisibility(View.VISIBLE);
                holder.tvTop.setText("已归档任务");
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }
        }
        holder.tvTitle.setText(bean.getName());
        try {
            String endTime = bean.getEndTime();
            if (endTime != null) {
                Date date = sdf.parse(endTime);
                long endTimeL = date.getTime();
                long currentTime = System.currentTimeMillis();
                int overdue = 1;
                if (endTimeL < currentTime) {
                    overdue = -1;
                } else if (endTimeL == currentTime) {
                    overdue = 0;
                }
            }
        } catch (Exception ex) {
        }
        // Status 0 gets the blue tag background and a dark title. Any other status gets the gray
        // background and a lighter title.
        if (bean.getStatus() == 0) {
            holder.tvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_blue_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.tvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_project_task_item_type_lab_gray_bg));
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // The listeners capture this bind's bean and section type. A null listener makes every tap
        // a no-op.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean, type);
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean, type);
                }
            }
        });
        // Compares each leader's user id with the logged-in user's id and stops at the first
        // match. A pair is skipped when either id is null. getLeaders() is read without a null
        // check, so each bean needs a leader list; an empty list just leaves the button hidden.
        boolean isOwner = false;
        for (int i = 0; i < bean.getLeaders().size(); i++) {
            if (bean.getLeaders().get(i).getUserId() != null && HZconfig.getInstance().user.getUserId() != null) {
                if (TextUtils.equals(bean.getLeaders().get(i).getUserId(), HZconfig.getInstance().user.getUserId())) {
                    isOwner = true;
                    break;
                }
            }
        }
        if (isOwner) {
            holder.ivMore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so row layouts line up whether
            // or not the user is an owner.
            holder.ivMore.setVisibility(View.INVISIBLE);
        }
        // The footer listener is attached on every row, but the footer can be tapped only where it
        // was made visible above. It reports which section should load more.
        holder.llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLoadMoreClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists add nothing, so both lists empty gives zero rows.
        int count = 0;
        if (mLists1 != null && mLists1.size() > 0) {
            count += mLists1.size();
        }
        if (mLists2 != null && mLists2.size() > 0) {
            count += mLists2.size();
        }
        return count;
    }

    public class TeamMannagementViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMore;
        View tvStatus;
        TextView tvTitle;
        View llContent;
        View llBottom;
        TextView tvTop;

        public TeamMannagementViewHolder(View itemView) {
            super(itemView);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llContent = itemView.findViewById(R.id.ll_content);
            llBottom = itemView.findViewById(R.id.ll_bottom);
            tvTop = (TextView) itemView.findViewById(R.id.tv_top);
        }


    }

    /**
     * The hide flags are inverted into the showMore fields. Both lists are kept by reference, and
     * the whole view is refreshed.
     */
    public void setData(List<ResearchTaskBean> data1, boolean hide1, List<ResearchTaskBean> data2, boolean hide2) {
        this.mLists1 = data1;
        this.mLists2 = data2;
        this.showMore1 = !hide1;
        this.showMore2 = !hide2;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
