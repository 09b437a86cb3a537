/*
 * Shows consumable-application records in a RecyclerView and opens a detail screen when a row is
 * tapped. Each row is inflated from one layout and filled from one bean in onBindViewHolder. How a
 * row looks and where a tap leads depend on the type field, which only the two-argument setData
 * sets. With type 1, every row shows a check button and goes to the admin detail screen. With any
 * other type, a row shows a coloured status label and goes to an under-review or a result screen,
 * chosen by status. setData replaces the list by reference, addData appends to it, and both redraw
 * every row.
 */
package net.drarorel.okms_hz.team.team.team.lab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;
import net.drarorel.okms_hz.team.team.team.lab.consumabledetail.TeamConsumableDetailAdminActivity;
import net.drarorel.okms_hz.team.team.team.lab.consumabledetail.TeamConsumableDetailMemberResultActivity;
import net.drarorel.okms_hz.team.team.team.lab.consumabledetail.TeamConsumableDetailMemberUnderReviewActivity;

public class ConsumableApplicationAdapter extends RecyclerView.Adapter<ConsumableApplicationAdapter.ConsumableApplicationViewHolder> {
    private final Context mContext;
    /**
     * Starts as an empty list. setData may replace it with null, which getItemCount reports as
     * zero rows; addData then creates a fresh list.
     */
    private List<ConsumableApplicationBean> mLists;
    /**
     * Stays 0 until setData(data, type) is called. Only the value 1 is tested, so every other
     * value gives the status-label layout and routing.
     */
    private int type;

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(TeamPageProjectBean bean);

        void onItemMoreClick(TeamPageProjectBean bean);
    }

    public ConsumableApplicationAdapter(Context mContext) {
        this.mContext = mContext;
        mLists = new ArrayList<>();
    }

    @Override
    public ConsumableApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consumable_application, parent, false);
        viewHolder = new ConsumableApplicationViewHolder(view);
        return (ConsumableApplicationViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(ConsumableApplicationViewHolder holder, int position) {
        // A null title or null total money shows "--", and a set amount is prefixed with the yuan
        // sign, so 12.5 shows "￥12.5". A null name or time shows empty text.
        ConsumableApplicationBean bean = mLists.get(position);
        holder.tvTitle.setText(bean.getApplyTitle() != null ? bean.getApplyTitle() : "--");
        if (bean.getTotolMoney() != null) {
            holder.tvPrice.setText("￥" + bean.getTotolMoney());
        } else {
            holder.tvPrice.setText("--");
        }
        holder.tvName.setText(bean.getApplyUserName() != null ? bean.getApplyUserName() : "");
        holder.tvTime.setText(bean.getCreateTime() != null ? bean.getCreateTime() : "");
        // Type 1 swaps the status label for the check button. A recycled row is always reset to
        // one state or the other, so visibility never carries over from a previous bean.
        if (type == 1) {
            holder.tvCheck.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.tvCheck.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            // Status 0 shows the pending label and status 1 the approved label. Any other value,
            // including negatives, shows the rejected label, each with its own colour resource.
            if (bean.getStatus() == 0) {
                holder.tvStatus.setText("待审核");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_F4A105));
            } else if (bean.getStatus() == 1) {
                holder.tvStatus.setText("同意");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_53C575));
            } else {
                holder.tvStatus.setText("驳回");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_E15E5E));
            }
        }
        // Only the last row hides its divider, using INVISIBLE so the row height stays the same.
        // After addData, the full refresh rebinds the old last row, which then shows its divider
        // again.
        if (position == mLists.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The listener captures the bean of this bind and is replaced on each rebind. A recycled
        // row therefore opens the detail screen for its current bean.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    TeamConsumableDetailAdminActivity.startActivity(mContext, bean.getId());
                } else {
                    // In member mode, status 0 opens the under-review screen and every other
                    // status opens the result screen.
                    if (bean.getStatus() == 0) {
                        TeamConsumableDetailMemberUnderReviewActivity.startActivity(mContext, bean.getId());
                    } else {
                        TeamConsumableDetailMemberResultActivity.startActivity(mContext, bean.getId());
                    }
                }
            }
        });
        // The check button is visible only in type 1. It opens the same admin screen that a row
        // tap opens in that mode.
        holder.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamConsumableDetailAdminActivity.startActivity(mContext, bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public class ConsumableApplicationViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvCheck;
        private TextView tvStatus;
        private View line;
        private View rlContent;

        public ConsumableApplicationViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCheck = (TextView) itemView.findViewById(R.id.tv_check);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            line = itemView.findViewById(R.id.line);
            rlContent = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Leaves type as it was, so a list shown this way keeps the mode set by an earlier
     * two-argument call.
     */
    public void setData(List<ConsumableApplicationBean> data) {
        this.mLists = data;
        notifyDataSetChanged();
    }

    public void setData(List<ConsumableApplicationBean> data, int type) {
        this.mLists = data;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. The items are appended into whatever list object setData stored, so
     * the caller's own list grows as well.
     */
    public void addData(List<ConsumableApplicationBean> list) {
        if (list != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            }
            mLists.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
