/*
 * RecyclerView adapter for the expanded reading list, where each row shows the article title twice
 * plus a delete control and an empty area. Tapping either title opens the article through
 * FloatingWindowUtil.jump and closes the host. Delete removes the article from storage and from
 * the rows, and closes the host once no rows remain. Tapping the empty area only closes the host.
 */
package net.drarorel.okms_hz.find.floatview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;

public class FloatingWindowAdapter extends RecyclerView.Adapter<FloatingWindowAdapter.TeamHolder> {
    private List<ArticleBean> dataList;
    /**
     * This must be an Activity, because every click handler casts it to one to call finish or
     * jump.
     */
    private Context mContext;
    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick();
    }

    public FloatingWindowAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_floating_window, parent, false);
        return new TeamHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        holder.tvSign.setText(this.dataList.get(position).getTitle());
        holder.tvTitle.setText(this.dataList.get(position).getTitle());
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatingWindowUtil.jump((Activity)mContext, dataList.get(position).getUrl(),dataList.get(position).getTitle());
                ((Activity)mContext).finish();
            }
        });
        holder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatingWindowUtil.jump((Activity)mContext, dataList.get(position).getUrl(),dataList.get(position).getTitle());
                ((Activity)mContext).finish();
            }
        });
        holder.viewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeArticle matches on the URL and puts a new list into FloatingWindowUtil.
                // The adapter's own list can be the earlier shared instance, so it must also drop
                // the row here.
                FloatingWindowUtil.removeArticle(dataList.get(position).getTitle(), dataList.get(position).getUrl());
                FloatingWindowAdapter.this.dataList.remove(position);
                // Rebinding every row gives each remaining row handlers for its new position.
                FloatingWindowAdapter.this.notifyDataSetChanged();
                // When the list is empty the host closes. The bubble in FloatBaseActivity then
                // stays hidden, because getAllArtcle returns null for an empty list.
                if (FloatingWindowAdapter.this.dataList.size() == 0){
                    ((Activity)mContext).finish();
                }
            }
        });
        holder.viewSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // This accepts null because setData can receive null: getAllArtcle returns null instead of
        // an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This stores the given list reference and does not copy it.
     */
    public void setData(List<ArticleBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class TeamHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvSign;
        View contentView;
        View viewDel;
        View viewSpace;

        public TeamHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSign = (TextView) itemView.findViewById(R.id.tv_sign);
            viewDel = itemView.findViewById(R.id.iv_del);
            viewSpace = itemView.findViewById(R.id.view_space);
        }
    }
}
