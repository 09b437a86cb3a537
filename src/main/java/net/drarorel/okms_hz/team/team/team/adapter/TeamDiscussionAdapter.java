/*
 * Lists team discussions in a RecyclerView, showing each TeamDiscussBean's title, creator, comment
 * count, linked-document count and a status badge. setData replaces the list by reference, while
 * addData appends to it and creates a list first if none exists; both trigger a full rebind. Taps
 * on the row and on the more icon go to the registered OnItemClickListener. Taps on the summary
 * area only show a toast.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bean.TeamDiscussBean;

public class TeamDiscussionAdapter extends RecyclerView.Adapter<TeamDiscussionAdapter.TeamDiscussionViewHolder> {

    /**
     * Backing list. After setData it is the caller's own list, so later addData calls append to
     * that object.
     */
    private List<TeamDiscussBean> mLists;
    private final Context mContext;

    public TeamDiscussionAdapter(Context context) {
        this.mContext = context;
        mLists = new ArrayList<>();
    }

    @Override
    public TeamDiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_discussion, parent, false);
        return new TeamDiscussionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamDiscussionViewHolder mHolder, int position) {
        final TeamDiscussBean discussBean = mLists.get(position);
        mHolder.tvTitle.setText("" + discussBean.getTitle());
        mHolder.tvUserName.setText("" + discussBean.getCreateUserName());
        // A count of zero still shows as 0条; only a negative count blanks the text.
        if (discussBean.getNoteCount() >= 0) {
            mHolder.tvComment.setText(discussBean.getNoteCount() + "条");
        } else {
            mHolder.tvComment.setText("");
        }
        // With no linked documents, the summary block is hidden with INVISIBLE, which keeps its
        // space in the row.
        if (discussBean.getLiteratureCount() > 0) {
            mHolder.llSummary.setVisibility(View.VISIBLE);
            mHolder.tvSummary.setText(discussBean.getLiteratureCount() + "篇");
        } else {
            mHolder.llSummary.setVisibility(View.INVISIBLE);
        }
        // Status 1 and 2 share the green style and differ only in label. Every other status,
        // including unknown values, gets the gray expired style.
        if (discussBean.getStatus() == 1) {
            mHolder.tvType.setText("未开启");
            mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.color_53c575));
            mHolder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.team_discussion_green_bg));
        } else if (discussBean.getStatus() == 2) {
            mHolder.tvType.setText("进行中");
            mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.color_53c575));
            mHolder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.team_discussion_green_bg));
        } else {
            mHolder.tvType.setText("已过期");
            mHolder.tvType.setTextColor(mContext.getResources().getColor(R.color.color_8c8c8c));
            mHolder.tvType.setBackground(mContext.getResources().getDrawable(R.drawable.team_discussion_gray_bg));
        }
        // Listeners are reattached on each bind so a recycled row reports its current bean, and
        // the listener field is read at click time.
        mHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(discussBean);
                }
            }
        });
        mHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(discussBean);
                }
            }
        });
        // The avatar is hidden on every bind, so it never shows whatever the layout's default is.
        mHolder.ivAvatar.setVisibility(View.GONE);
        // Summary taps show a fixed toast and never reach onItemClickListener.
        mHolder.llSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as empty.
        return mLists == null ? 0 : mLists.size();
    }

    public class TeamDiscussionViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvComment;
        TextView tvStatus;
        TextView tvType;
        TextView tvSummary;
        LinearLayout llComment;
        LinearLayout llSummary;
        RelativeLayout rl_item;
        View ivMore;

        public TeamDiscussionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvComment = itemView.findViewById(R.id.tv_comment);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvType = itemView.findViewById(R.id.tv_type);
            tvSummary = itemView.findViewById(R.id.tv_summary);
            llComment = itemView.findViewById(R.id.ll_comment);
            llSummary = itemView.findViewById(R.id.ll_summary);
            rl_item = itemView.findViewById(R.id.rl_team_discuss_item);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }

    public void setData(List<TeamDiscussBean> lists) {
        mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. A null current list is replaced by a new one before appending.
     */
    public void addData(List<TeamDiscussBean> list) {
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

    /**
     * onItemClick fires from the whole row and onItemMoreClick from the more icon.
     */
    public interface OnItemClickListener {
        void onItemClick(TeamDiscussBean bean);

        void onItemMoreClick(TeamDiscussBean bean);
    }
}
