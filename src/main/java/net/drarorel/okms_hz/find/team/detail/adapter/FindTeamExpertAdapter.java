/*
 * Shows expert cards with an avatar, a name and a description, and opens a personal home page when
 * a card is tapped. Entries of type 0 route to that page by user id; any other type only shows a
 * short toast saying manually added experts cannot be viewed. Data arrives all at once through
 * setData or in pages through addData.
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
import net.drarorel.okms_hz.contact.publish.HomePageRouterActivity;
import net.drarorel.okms_hz.find.team.detail.bean.TeamExpertBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class FindTeamExpertAdapter extends RecyclerView.Adapter<FindTeamExpertAdapter.TeamHolder> {
    private Context mContext;
    private List<TeamExpertBean.ExpertBean> dataList;
    OnItemClickListener onItemClickListener;

    public FindTeamExpertAdapter(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_expert, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        final TeamExpertBean.ExpertBean expertBean = dataList.get(position);
        // Missing fields become empty strings, so a recycled card shows blank text instead of the
        // previous expert's.
        String avatarImage = expertBean.getAvatarImage() != null ? expertBean.getAvatarImage() : "";
        GlideUtil.loadRoundImgWithError(mContext, avatarImage, holder.ivHead, R.drawable.home_mine);
        holder.tvName.setText(expertBean.getName() != null ? expertBean.getName() : "");
        holder.tvIntroduction.setText(expertBean.getDescription() != null ? expertBean.getDescription() : "");
        // The click listener is set on every bind, so it always captures the expert now in this
        // row.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is checked at tap time; the empty string and false passed along are
                // fixed arguments to HomePageRouterActivity's starter.
                if(expertBean.getType() == 0){
                    HomePageRouterActivity.startActivity(mContext,expertBean.getUserId(),"",HomePageRouterActivity.PAGE_ROUTER_PERSONAL,false);
                }else {
                    Toast.makeText(mContext,"手动添加专家不可查看",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setData(List<TeamExpertBean.ExpertBean> data) {
        // The list is kept by reference, so addData appends into the caller's list.
        this.dataList = data;
        notifyDataSetChanged();
    }
    public void addData(List<TeamExpertBean.ExpertBean> data) {
        // A null list left by an earlier setData is replaced with an empty one, so pages can still
        // be appended.
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        // A null or empty page is ignored and causes no refresh.
        if(data!=null&&data.size()>0) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onItemClick();
    }

    class TeamHolder extends RecyclerView.ViewHolder{
        ImageView ivHead;
        TextView tvName;
        TextView tvIntroduction;
        View contentView;

        public TeamHolder(View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.iv_icon);
            tvName=itemView.findViewById(R.id.tv_name);
            tvIntroduction=itemView.findViewById(R.id.tv_introduction);
            contentView=itemView.findViewById(R.id.content_view);
        }
    }
}
