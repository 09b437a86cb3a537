/*
 * Lists the replies under one comment, and each row shows the sender's avatar, name and time plus
 * text naming who was replied to. Reply and delete taps go to an OnItemClickListener, which the
 * comment adapter passes upward. A limit flag, switched by setMaxCountLimit, trims the list to its
 * first two entries until the parent lifts it.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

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
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class FindTeamCommentReplyAdapter extends RecyclerView.Adapter<FindTeamCommentReplyAdapter.TeamHolder> {
    private Context mContext;
    private List<LeaveMessageBean.Message.Reply> dataList;
    OnItemClickListener onItemClickListener;
    /**
     * When true, only the first two replies show; the flag is false until setMaxCountLimit is
     * called.
     */
    private boolean islimmit;

    public FindTeamCommentReplyAdapter(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_comment_reply, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        final LeaveMessageBean.Message.Reply message = dataList.get(position);
        String avatarImage = message.getFromAvatarImage() != null ? message.getFromAvatarImage() : "";
        GlideUtil.loadRoundImgWithError(mContext, avatarImage, holder.ivIcon, R.drawable.home_mine);
        holder.tvName.setText(message.getFormRealName() != null ? message.getFormRealName() : "");
        holder.tvTime.setText(message.getCreateTime() != null ? message.getCreateTime() : "");
        // The text is the reply label, the recipient's name, a full-width colon, then the content,
        // and any null part is left empty.
        holder.tvComment.setText("回复"+(message.getToRealName() != null ? message.getToRealName() : "") +"："+ (message.getContent() != null ? message.getContent() : ""));
        if (message.isCanReply()) {
            holder.llReply.setVisibility(View.VISIBLE);
            holder.llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The Reply handed up names this reply's sender as the new recipient. It
                        // is sent with this reply's id and type 1, the type under which addReply
                        // and delMsg search reply ids.
                        LeaveMessageBean.Message.Reply reply = new LeaveMessageBean.Message.Reply();
                        reply.setFormRealName(message.getFormRealName());
                        reply.setFromAvatarImage(message.getFromAvatarImage());
                        reply.setFromUserId(message.getFromUserId());
                        onItemClickListener.onReply(message.getId(),1, reply);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the action's layout space when replying is not allowed.
            holder.llReply.setVisibility(View.INVISIBLE);
        }
        if (message.isCanDelete()) {
            holder.ivDel.setVisibility(View.VISIBLE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Only the id and content go up; the comment adapter adds type 1 for
                        // nested deletes.
                        onItemClickListener.onDel(message.getId(), message.getContent());
                    }
                }
            });
        } else {
            holder.ivDel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with the limit on, 5 replies give 2 rows and 1 reply gives 1 row; a null list
        // gives 0 in either case.
        if(islimmit){
            int itemCount=0;
            if(dataList!=null){
                if(dataList.size()>2)itemCount=2;
                else itemCount=dataList.size();
            }
            return itemCount;
        }
        return dataList != null ? dataList.size() : 0;
    }

    public void setData(List<LeaveMessageBean.Message.Reply> data) {
        // The caller's list is kept by reference, so replies the comment adapter inserts into it
        // show after the next refresh.
        this.dataList = data;
        notifyDataSetChanged();
    }
    public void setMaxCountLimit(boolean isLimit) {
        // Changing the flag alone does not redraw, so the refresh call is needed for the row count
        // to change.
        this.islimmit = isLimit;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onReply(String id, int messageType,LeaveMessageBean.Message.Reply reply);
        void onDel(String id,  String content);
    }

    class TeamHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvName;
        TextView tvTime;
        TextView tvComment;
        View llReply;
        View ivDel;

        public TeamHolder(View itemView) {
            super(itemView);
            ivIcon=itemView.findViewById(R.id.iv_icon);
            tvName=itemView.findViewById(R.id.tv_name);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvComment=itemView.findViewById(R.id.tv_comment);
            llReply=itemView.findViewById(R.id.ll_reply);
            ivDel=itemView.findViewById(R.id.iv_del);
        }
    }
}
