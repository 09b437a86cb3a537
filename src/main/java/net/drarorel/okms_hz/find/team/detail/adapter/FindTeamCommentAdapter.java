/*
 * Shows top-level comments in a list, and each comment has its own nested reply list run by a
 * FindTeamCommentReplyAdapter that is built again on every bind. Reply and delete taps from both
 * levels go to one OnItemClickListener, with message type 0 for a top-level comment and 1 for a
 * nested reply. The adapter edits its list in place as comments and replies are added or removed.
 * It remembers by id which comments had their replies expanded, so that choice survives rebinding.
 * The total it reports is a server total plus the comments added locally since the last setData.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class FindTeamCommentAdapter extends RecyclerView.Adapter<FindTeamCommentAdapter.TeamHolder> {
    private Context mContext;
    private List<LeaveMessageBean.Message> dataList;
    OnItemClickListener onItemClickListener;
    private int total;
    /**
     * Ids of comments whose full reply list the user has opened. Entries are only ever added, so
     * an expanded comment stays expanded for the adapter's lifetime. The lookup tests whether a
     * key is present, not the stored value.
     */
    private HashMap<String,Boolean> mapMoreReply =new HashMap<>();
    //新增数量
    private int addCount=0;
    /**
     * When true, getItemCount caps the list at five rows; the one-argument constructor leaves it
     * false.
     */
    private boolean isShort;

    public FindTeamCommentAdapter(Context mContext, boolean isShort) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
        this.isShort = isShort;
    }
public FindTeamCommentAdapter(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_comment, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        final LeaveMessageBean.Message message = dataList.get(position);
        // Null fields become empty strings, so a recycled holder's text is overwritten rather than
        // left over from an earlier row.
        String avatarImage = message.getAvatarImage() != null ? message.getAvatarImage() : "";
        GlideUtil.loadRoundImgWithError(mContext, avatarImage, holder.ivIcon, R.drawable.home_mine);
        holder.tvName.setText(message.getRealName() != null ? message.getRealName() : "");
        holder.tvTime.setText(message.getCreateTime() != null ? message.getCreateTime() : "");
        holder.tvComment.setText(message.getContent() != null ? message.getContent() : "");
        // The listener is set again on every bind, so a recycled holder always replies to the
        // comment it now shows. The Reply handed up carries this comment's author name, avatar and
        // user id, and is sent with the comment id and type 0.
        if (message.isCanReply()) {
            holder.llReply.setVisibility(View.VISIBLE);
            holder.llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        LeaveMessageBean.Message.Reply reply = new LeaveMessageBean.Message.Reply();
                        reply.setFormRealName(message.getRealName());
                        reply.setFromAvatarImage(message.getAvatarImage());
                        reply.setFromUserId(message.getFromUserId());
                        onItemClickListener.onReply(message.getId(),0, reply);
                    }
                }
            });
        } else {
            holder.llReply.setVisibility(View.INVISIBLE);
        }
        if (message.isCanDelete()) {
            holder.ivDel.setVisibility(View.VISIBLE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A delete of a top-level comment reports type 0, which is the branch
                        // delMsg takes for the outer list.
                        onItemClickListener.onDel(message.getId(), message.getContent(),0);
                    }
                }
            });
        } else {
            holder.ivDel.setVisibility(View.INVISIBLE);
        }

        if(message.getReplyList()!=null&&message.getReplyList().size()>0){
            // A new reply adapter is made on each bind, so its limit flag is set again below from
            // mapMoreReply instead of being kept by the holder.
            FindTeamCommentReplyAdapter replyAdapter=new FindTeamCommentReplyAdapter(mContext);
            replyAdapter.setOnItemClickListener(new FindTeamCommentReplyAdapter.OnItemClickListener() {
                @Override
                public void onReply(String id, int type, LeaveMessageBean.Message.Reply reply) {
                    onItemClickListener.onReply(id,type,reply);
                }

                @Override
                public void onDel(String id,  String content) {
                    if (onItemClickListener != null) {
                        // Nested deletes are re-tagged as type 1, the value delMsg uses to search
                        // reply lists instead of the top-level list.
                        onItemClickListener.onDel(id, content,1);
                    }
                }
            });
            replyAdapter.setData(message.getReplyList());
            holder.llCommentReply.setVisibility(View.VISIBLE);
            holder.rvReply.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rvReply.setAdapter(replyAdapter);


            //回复查看更多
            holder.llReplyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing the id keeps the expanded state across later binds of this comment,
                    // which would otherwise start collapsed.
                    mapMoreReply.put(message.getId(),true);
                    holder.llReplyMore.setVisibility(View.GONE);
                    replyAdapter.setMaxCountLimit(false);
                }
            });
            // Example: a comment with 5 replies that has not been expanded shows 2 replies and the
            // more link; after the tap all 5 show and the link stays gone. With exactly 2 replies
            // the link is hidden because nothing is cut off.
            if(mapMoreReply.get(message.getId())!=null){
                replyAdapter.setMaxCountLimit(false);
                holder.llReplyMore.setVisibility(View.GONE);
            }else {
                replyAdapter.setMaxCountLimit(true);
                holder.llReplyMore.setVisibility(message.getReplyList().size()>2?View.VISIBLE:View.GONE);
            }
        }else {
            // Hiding the whole reply block stops a recycled holder from showing another comment's
            // replies.
            holder.llCommentReply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // In short mode at most five comments show, so 8 loaded gives 5 rows. Otherwise the full
        // size is used, and a null list counts as 0.
        if(isShort){
            if(dataList==null)return 0;
            if(dataList.size()>5)return 5;
        }
        return dataList != null ? dataList.size() : 0;
    }

    public void setData(List<LeaveMessageBean.Message> data) {
        // The list is kept by reference, not copied, so later add and delete calls also change the
        // caller's list; addCount restarts at 0.
        this.dataList = data;
        notifyDataSetChanged();
        addCount =0;
    }
    public void addData(List<LeaveMessageBean.Message> data) {
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        // A null or empty page changes nothing and causes no refresh.
        if(data!=null&&data.size()>0) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }
    public void addComment(LeaveMessageBean.Message data) {
        if(dataList==null){
            dataList=new ArrayList<>();
        }
          // New comments go to the top and raise addCount by one, so getTotal grows with each
          // local post; for example, a total of 10 plus two posts gives 12.
          dataList.add(0,data);
        addCount++;
        notifyDataSetChanged();
    }
    public void addReply(LeaveMessageBean.Message.Reply data) {
        if(dataList==null){
            dataList=new ArrayList<>();
        }

        //最外层
        if(data.getMessageType()==0){
            // A reply to a top-level comment is put first in that comment's reply list, and the
            // list is created if it is missing. Only the first comment whose id matches gets the
            // reply.
            for(int a=0;a<dataList.size();a++){
                if(TextUtils.equals(dataList.get(a).getId(), data.getMessageId())){
                    if(dataList.get(a).getReplyList()==null){
                        dataList.get(a).setReplyList(new ArrayList<>());
                    }
                    dataList.get(a).getReplyList().add(0,data);
                    break;
                }
            }
        }
        //回复楼中楼
        if(data.getMessageType()==1){
            // For a reply to a reply, messageId is matched against reply ids, and the new reply
            // goes first in the reply list of the comment that holds the match. Comments with no
            // reply list get an empty one on the way.
            for(int a=0;a<dataList.size();a++){
                if(dataList.get(a).getReplyList()==null){
                    dataList.get(a).setReplyList(new ArrayList<>());
                }
                for(int b=0;b<dataList.get(a).getReplyList().size();b++){
                    if(TextUtils.equals(dataList.get(a).getReplyList().get(b).getId(), data.getMessageId())){
                        dataList.get(a).getReplyList().add(0,data);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
    public void setData(List<LeaveMessageBean.Message> data,int total) {
        this.dataList = data;
        notifyDataSetChanged();
        this.total=total;
        addCount =0;
    }

    /**
     * For type 0, removes the first comment whose id matches; for any other type, removes a reply
     * with that id from each comment's reply list. The view refreshes even when nothing matched,
     * and deleting does not lower addCount or total.
     */
    public void delMsg(String id, int messageType) {
        if(dataList!=null){
            //最外层
            if(messageType==0){
                for(int a=0;a<dataList.size();a++){
                    if(TextUtils.equals(dataList.get(a).getId(), id)){
                        dataList.remove(a);
                        break;
                    }
                }
            }else {//楼中楼
                for(int b=0;b<dataList.size();b++){
                    if(dataList.get(b).getReplyList()!=null){
                        for(int a=0;a<dataList.get(b).getReplyList().size();a++){
                            if(TextUtils.equals(dataList.get(b).getReplyList().get(a).getId(), id)){
                                dataList.get(b).getReplyList().remove(a);
                                break;
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onReply(String id, int messageType ,LeaveMessageBean.Message.Reply reply);
        void onDel(String id, String content, int messageType);
    }

    /**
     * Server total plus locally added comments; deletes and replies do not change it.
     */
    public int getTotal() {
        return total+addCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    class TeamHolder extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvName;
        TextView tvTime;
        TextView tvComment;
        View llReply;
        View ivDel;
        RecyclerView rvReply;
        View llReplyMore;
        View llCommentReply;

        public TeamHolder(View itemView) {
            super(itemView);
            ivIcon=itemView.findViewById(R.id.iv_icon);
            tvName=itemView.findViewById(R.id.tv_name);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvComment=itemView.findViewById(R.id.tv_comment);
            llReply=itemView.findViewById(R.id.ll_reply);
            ivDel=itemView.findViewById(R.id.iv_del);
            rvReply=itemView.findViewById(R.id.recycler_reply);
            llReplyMore=itemView.findViewById(R.id.ll_reply_more);
            llCommentReply=itemView.findViewById(R.id.ll_comment_reply);
        }
    }
}
