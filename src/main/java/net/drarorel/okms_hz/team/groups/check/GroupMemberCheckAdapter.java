/*
 * Binds MemberCheckBean applications to rows showing the applicant's name, avatar, reason and
 * date, and picks each row's look from its status. The list belongs to whoever calls setDatas.
 * addDatas appends to that same list, and getDatas returns it so the activity can change a row's
 * status and redraw. Only rows in an undecided status expose a clickable handle area, which
 * reports the row position through OnItemClickListener.handleClick.
 */
package net.drarorel.okms_hz.team.groups.check;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.groups.bean.MemberCheckBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class GroupMemberCheckAdapter extends RecyclerView.Adapter<GroupMemberCheckAdapter.GroupNotificationViewHolder> {

    private final Context mContext;
    /**
     * Null until setDatas is called, and getItemCount treats null as empty. addDatas calls addAll
     * on this same list, so setDatas must first have stored a non-null, modifiable list.
     */
    private List<MemberCheckBean> mDatas;

    public GroupMemberCheckAdapter(Context context) {
        mContext = context;
    }

    @Override
    public GroupNotificationViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_member_check, parent, false);

        return new GroupNotificationViewHolder(v);
    }


    /**
     * Stores the caller's list by reference and redraws every row.
     */
    public void setDatas(List<MemberCheckBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored; otherwise its rows are appended and the whole list is redrawn.
     */
    public void addDatas(List<MemberCheckBean> datas) {
        if (datas != null) {
            this.mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<MemberCheckBean> getDatas() {
        return mDatas;
    }


    @Override
    public void onBindViewHolder(GroupNotificationViewHolder holder, int position) {

        MemberCheckBean item = mDatas.get(position);
        holder.tvName.setText(item.getApplyUser().getRealName());
        holder.tvEvent.setText("申请加入团队");
        holder.tvRemark.setText(item.getReason());

        String logo = item.getApplyUser().getLogo();
        GlideUtil.loadRoundImgWithError(mContext, logo, holder.ivAvatar, R.drawable.home_mine);

        // Shows only the date part of the post time, as cut by handlePostTime.
        holder.tvTime.setText(handlePostTime(item.getPostTime()) + "");

        // Statuses -1 and 1 are the values the activity writes after refuse and accept. These two
        // and 3 show a coloured status label and hide the handle area.
        if (item.getStatus() == -1) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlHandle.setVisibility(View.GONE);
            holder.tvStatus.setText("已拒绝");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.dec2042));
        } else if (item.getStatus() == 1) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlHandle.setVisibility(View.GONE);
            holder.tvStatus.setText("已同意");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_navigation_blue));
        } else if (item.getStatus() == 3) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlHandle.setVisibility(View.GONE);
            holder.tvStatus.setText("免审核");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_navigation_blue));
        } else {
            // Any other status counts as awaiting a decision, so the label is hidden and the
            // handle area shown. Every branch sets all three visibilities because row views are
            // recycled between statuses.
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.rlHandle.setVisibility(View.VISIBLE);
            // The listener is set only in this branch, and it reports the position captured at
            // bind time.
            holder.rlHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.handleClick(position);
                    }
                }
            });
        }
    }

    /**
     * For a value of the form date, "T", time, returns only the date part before the first "T".
     * Null, empty or T-less input comes back unchanged.
     */
    private String handlePostTime(String time) {
        if (time != null && time.length() > 0 && time.contains("T")) {
            String[] split = time.split("T");
            return split[0];
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Finds the row's views once per inflated item so binding only has to set values.
     */
    public class GroupNotificationViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvName;
        private final TextView tvEvent;
        private final TextView tvRemark;
        private final TextView tvStatus;
        private final TextView tvTime;
        private RelativeLayout rlHandle;

        public GroupNotificationViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            rlHandle = (RelativeLayout) itemView.findViewById(R.id.rl_handle);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    OnItemClickListener onItemClickListener;

    /**
     * handleClick fires from an undecided row's handle area with that row's position.
     */
    public interface OnItemClickListener {
        void handleItemClick(int position);

        void handleClick(int position);
    }

    /**
     * Empties the stored list in place without notifying the view, so any redraw is up to the
     * caller.
     */
    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

}
