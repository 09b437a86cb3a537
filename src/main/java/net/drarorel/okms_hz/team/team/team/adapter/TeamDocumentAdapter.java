/*
 * Shows cooperation documents (MyCooperationBean.ContentEntity) in a RecyclerView, with title,
 * update time, responsible person's name and a type icon. The list can be replaced with setData,
 * extended with addData, or read back with getLists, which returns the live list. Clicks on the
 * row and on its more icon are forwarded to an OnItemClickListener.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;

public class TeamDocumentAdapter extends RecyclerView.Adapter<TeamDocumentAdapter.TeamDocumentViewHolder> {

    private List<MyCooperationBean.ContentEntity> mLists;
    private final Context mContext;

    public TeamDocumentAdapter(Context context) {
        this.mContext = context;
        mLists = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it appear only after a
     * notify call.
     */
    public List<MyCooperationBean.ContentEntity> getLists() {
        return mLists;
    }

    @Override
    public TeamDocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_document, parent, false);
        return new TeamDocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamDocumentViewHolder mHolder, int position) {
        final MyCooperationBean.ContentEntity bean = mLists.get(position);
        mHolder.tvDate.setText(bean.getUpdateTime());
        // Falls back to an empty name when the charge-man object or its real name is null.
        mHolder.tvUserName.setText(bean.getChargeMan() == null ? "" : bean.getChargeMan().getRealName() == null ? "" : bean.getChargeMan().getRealName());
        mHolder.tvTitle.setText(bean.getName());
        mHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIconByType(bean == null ? 0 : bean.getProjectType())));
        // The avatar view is hidden on every bind, so it never appears in this list.
        mHolder.ivAvatar.setVisibility(View.GONE);
        // Both listeners capture the bound entity and check for a listener at click time, so one
        // registered later still works.
        mHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(bean);
                }
            }
        });
        mHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as empty.
        return mLists == null ? 0 : mLists.size();
    }

    public class TeamDocumentViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvDate;
        RelativeLayout item;
        public ImageView ivIcon;
        public ImageView ivMore;

        public TeamDocumentViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            item = itemView.findViewById(R.id.rl_item_document);
        }
    }

    public void setData(List<MyCooperationBean.ContentEntity> lists) {
        mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends only non-null input, creating the list first if setData left it null, then refreshes
     * every row.
     */
    public void addData(List<MyCooperationBean.ContentEntity> list) {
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
        void onItemClick(MyCooperationBean.ContentEntity bean);

        void onItemMoreClick(MyCooperationBean.ContentEntity bean);
    }
}
