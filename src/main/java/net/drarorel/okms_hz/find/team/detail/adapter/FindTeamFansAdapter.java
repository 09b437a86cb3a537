/*
 * Lists a team's fans in a RecyclerView, one row per TeamFanBean with a rounded avatar, the real
 * name and a sign view. Rows come in through setData, which swaps in the caller's list, or
 * addData, which appends to the current one, and both redraw every row with notifyDataSetChanged.
 * A fan's publish status drives both the sign and the tap: status 0 hides the sign and a tap only
 * shows a toast, while any other value shows the sign and a tap opens the fan's personal page by
 * user id.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.team.detail.bean.TeamFanBean;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.utils.GlideUtil;

public class FindTeamFansAdapter extends RecyclerView.Adapter<FindTeamFansAdapter.TeamHolder> {
    private Context mContext;
    /**
     * Starts empty. After setData it is the caller's own list object, and it is null if setData
     * was given null, a case both getItemCount and addData allow for.
     */
    private List<TeamFanBean> dataList;
    
    public FindTeamFansAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }
    
    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params be resolved.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_fans, parent, false);
        TeamHolder holder = new TeamHolder(itemView);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        final TeamFanBean fanBean = dataList.get(position);

        // A null logo reaches Glide as an empty string, and home_mine is the image shown when the
        // load fails.
        String imgUrl = "";
        if (fanBean.getLogo() != null) {
            imgUrl = fanBean.getLogo();
        }
            GlideUtil.loadRoundImgWithError(mContext,imgUrl, holder.ivAvatar,R.drawable.home_mine);
        holder.tvName.setText(fanBean.getRealName());
        
        if(fanBean.getPublishStatus() == 0) {
            // INVISIBLE rather than GONE keeps the sign's space in the row layout.
            holder.tvSign.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
        }
        
        // Set again on every bind because holders are reused. The final fanBean lets the listener
        // read this row's bean at tap time.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fanBean.getPublishStatus() == 0)
                    Toast.makeText(mContext, "该学者已取消发布个人主页，暂不支持查看TA的个人信息。", Toast.LENGTH_SHORT).show();
                else
                    PersonalMainPageActivity.startActivity(mContext, fanBean.getUserId());
            }
        });

    }
    
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
    
    class TeamHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView ivAvatar;
        TextView tvName;
        TextView tvSign;
        
        
        public TeamHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSign = itemView.findViewById(R.id.tv_sign);
        }
    }
    
    public void setData(List<TeamFanBean> data) {
        dataList = data;
        notifyDataSetChanged();
    }
    
    /**
     * Recreates the list if setData left it null. Null or empty input changes nothing and skips
     * the redraw.
     */
    public void addData(List<TeamFanBean> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }
    
    OnItemClickListener onItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public interface OnItemClickListener {
        void onItemClick();
    }
}
