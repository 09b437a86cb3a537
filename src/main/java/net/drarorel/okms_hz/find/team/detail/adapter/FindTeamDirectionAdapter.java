/*
 * Shows a list of plain strings with one text row per entry, and setData replaces the whole list
 * at once.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;

public class FindTeamDirectionAdapter extends RecyclerView.Adapter<FindTeamDirectionAdapter.TeamHolder> {
    private Context mContext;
    private List<String> dataList;
    OnItemClickListener onItemClickListener;

    public FindTeamDirectionAdapter(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_direction, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        // Bind reads the list by position, so a null list relies on getItemCount returning zero
        // rows first.
        holder.tvMsg.setText(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    public void setData(List<String> data) {
        // The passed list is kept by reference, and the whole list is redrawn.
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onItemClick();
    }

    class TeamHolder extends RecyclerView.ViewHolder{
        /**
         * Each holder keeps its text view, so binding does not search the row layout again.
         */
        TextView tvMsg;
        View contentView;

        public TeamHolder(View itemView) {
            super(itemView);
            tvMsg=itemView.findViewById(R.id.tv_msg);
            contentView=itemView.findViewById(R.id.content_view);
        }
    }
}
