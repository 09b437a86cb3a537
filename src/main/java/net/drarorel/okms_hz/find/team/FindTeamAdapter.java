/*
 * RecyclerView adapter that shows teams as cards: each row loads the team's card image with
 * rounded corners, shows its name and reports the team id to one optional click listener. The
 * image host depends on whether the stored uid marks a dev account, and this is decided once when
 * the adapter is built. setData replaces the backing list and addData appends to it, and each is
 * followed by a full refresh.
 */
package net.drarorel.okms_hz.find.team;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

public class FindTeamAdapter extends RecyclerView.Adapter<FindTeamAdapter.TeamHolder> {
    private Context mContext;
    private List<CheckInTeam>dataList;
    /**
     * Set only in the constructor, so a uid change after creation does not switch hosts.
     */
    private boolean isDev = false;

    public FindTeamAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
        if (HZconfig.getPre("uid", "").contains("@dev")) {
            isDev = true;
        }
    }

    @NonNull
    @Override
    public TeamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_team_find, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamHolder holder, int position) {
        final CheckInTeam checkInTeam = dataList.get(position);
        // A team without a card path keeps an empty URL rather than a bare host, and Glide is
        // still asked to load it.
        String url = "";
        if (checkInTeam.getCardUrl()!=null){
            url = isDev ? "http://km.dev.example/" + checkInTeam.getCardUrl() : "https://km.example/" + checkInTeam.getCardUrl();
        }
        //处理图片
        CornerTransform transformation = new CornerTransform(mContext, ScreenUtils.dp2px(mContext, 6));
        transformation.setExceptCorner(false,false,false, false);
        Glide.with(mContext).load(url).asBitmap()
                .placeholder(R.drawable.position_cross)
                .error(R.drawable.position_cross)
                .transform(transformation)
                .into(holder.ivHead);

        holder.tvTitle.setText(checkInTeam.getName());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a listener is set do nothing.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(checkInTeam.getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null-safe because setData stores whatever list it gets, including null.
        return dataList == null ? 0 : dataList.size();
    }


    public void setData(List<CheckInTeam> list){
        // Keeps the caller's list object itself, so later addData calls append into that same
        // list.
        dataList = list;
        notifyDataSetChanged();
    }
    public void addData(List<CheckInTeam> list){
        if (dataList == null) dataList = new ArrayList<>();
        // A null page is ignored, and no refresh is triggered.
        if (list != null){
            dataList.addAll(list);
            notifyDataSetChanged();

        }
    }

    class TeamHolder extends RecyclerView.ViewHolder{
        ImageView ivHead;
        TextView tvTitle;
        View contentView;
        public TeamHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }


    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
