/*
 * Shows team projects as rows with a one-letter badge and the project name. The badge color
 * depends on the pin state, the status and whether the end time has passed. Each bind parses the
 * end time with the adapter's SimpleDateFormat and compares it with the current clock. setData
 * replaces the list and addData appends to it; taps on the content area or the more icon go to the
 * OnItemClickListener.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

public class TeamMannagementAdapter extends RecyclerView.Adapter<TeamMannagementAdapter.TeamMannagementViewHolder> {

    private List<TeamPageProjectBean> mLists;
    private final Context mContext;
    /**
     * Parses end times. A string that does not match this pattern throws, and the project then
     * counts as not expired.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public TeamMannagementAdapter(Context context) {
        this.mContext = context;
        mLists = new ArrayList<>();
    }

    @Override
    public TeamMannagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_mannagement, parent, false);
        return new TeamMannagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamMannagementViewHolder mHolder, int position) {
        final TeamPageProjectBean bean = mLists.get(position);
        // The badge text is the first character of the trimmed name, upper-cased; for example "
        // beta " becomes B. A blank name gives an empty badge, and the name must not be null.
        mHolder.tvStatus.setText((bean.getName().trim().length() <= 0) ? "" : (("" + bean.getName().trim().charAt(0)).toUpperCase()));
        mHolder.tvTitle.setText(bean.getName());

        // Stays false when the end time is null or cannot be parsed, because the empty catch block
        // leaves it unchanged.
        boolean expired=false;
        try {
            String end=bean.getEndTime();
            //把结束时间字符串转换成long类型时间戳
            if (end != null) {
                long tsEnd = sdf.parse(end).getTime();
                //获取当前时间戳
                long tsCurrent = (System.currentTimeMillis());
                // An end time equal to the current millisecond still counts as not expired.
                if (tsEnd < tsCurrent) {
                   expired=true;
                } else {
                    expired=false;
                }
            }
        } catch (Exception e) {
        }

        // Pinned projects get the red badge whatever their status. Unpinned ones get red only when
        // the status is 0 and the end time has passed.
        if (bean.isBTop()) {
            mHolder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_red));
            mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else if(bean.getStatus()==0&&expired){
            mHolder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_red));
            mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            // The remaining status-0 projects are blue. Any other status is gray, with a lighter
            // title color.
            if (bean.getStatus() == 0) {
                mHolder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_blue));
                mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            } else {
                mHolder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_team_project_status_gray));
                mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
        }

        // The click targets are the content area and the more icon, not the whole item view. The
        // listener field is read at click time.
        mHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        mHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public class TeamMannagementViewHolder extends RecyclerView.ViewHolder {

        TextView tvStatus;
        TextView tvTitle;
        View llContent;
        public ImageView ivMore;

        public TeamMannagementViewHolder(View itemView) {
            super(itemView);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    public void setData(List<TeamPageProjectBean> lists) {
        mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Ignores null input and creates the list if needed before appending, then rebinds every row.
     */
    public void addData(List<TeamPageProjectBean> list) {
        if (list != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            }
            mLists.addAll(list);
            notifyDataSetChanged();
        }
    }
   OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TeamPageProjectBean bean);

        void onItemMoreClick(TeamPageProjectBean bean);
    }
}
