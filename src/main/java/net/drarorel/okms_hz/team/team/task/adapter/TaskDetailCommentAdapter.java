/*
 * Recycler adapter for task comments, where each row shows the commenter's avatar, name, post time
 * and text. When a comment has knowledge items, the row also shows a nested list built from
 * TaskDetailDocAdapter. With isOmit set, only the first two comments are counted as rows. For
 * managers, a delete icon forwards that comment to OnItemClickListener. The divider is hidden
 * under the row at the list's last index.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.task.bean.TaskCommentBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class TaskDetailCommentAdapter extends RecyclerView.Adapter<TaskDetailCommentAdapter.CommentHolder> {
    private Context mContext;
    private List<TaskCommentBean> dataList;
    private boolean isOmit;//是否省略多余评论
    private boolean isMannger;//是否为管理员
    OnItemClickListener onItemClickListener;
    /**
     * Leaves isMannger false, so this constructor gives rows without a delete icon.
     */
    public TaskDetailCommentAdapter(Context mcontext,boolean isOmit) {
        this.mContext = mcontext;
        this.isOmit=isOmit;
        dataList = new ArrayList<>();
    }
public TaskDetailCommentAdapter(Context mcontext,boolean isOmit,boolean isMannger) {
        this.mContext = mcontext;
        this.isOmit=false;
        dataList = new ArrayList<>();
        this.isMannger=isMannger;
    }
    /**
     * Returns the live list, which may hold more comments than are shown when isOmit is set.
     */
    public List<TaskCommentBean> getDataList(){
        return dataList;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_task_comment, parent, false);
        CommentHolder holder = new CommentHolder(mContext, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        // With isOmit, five comments give 2 rows, one comment gives 1 row, and a null list gives 0
        // in either mode.
        if (isOmit) {
            //如果只显示两条数据
            return dataList == null ? 0 : dataList.size()<=2?dataList.size():2;
        } else {
            return dataList == null ? 0 : dataList.size();
        }

    }

    public void setData(List<TaskCommentBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private TextView lblName;
        private ImageView imgHead;
        private ImageView ivDel;
        private TextView lblTime;
        private TextView lblComment;
        private RecyclerView recyclerView;
        private View line;

        public CommentHolder(Context mContext, View itemView) {
            super(itemView);
            mitemView = itemView;
            this.mContext = mContext;
            imgHead = (ImageView) itemView.findViewById(R.id.img_view);
            lblName = (TextView) itemView.findViewById(R.id.tv_name);
            lblTime = (TextView) itemView.findViewById(R.id.tv_time);
            lblComment = (TextView) itemView.findViewById(R.id.tv_comment);
            line = itemView.findViewById(R.id.divider_line);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            ivDel=(ImageView)itemView.findViewById(R.id.iv_delete);
        }

        public void setData(int position) {
            final TaskCommentBean bean = dataList.get(position);
            // The empty-string prefixes show null fields as the text "null" instead of failing.
            lblName.setText("" + bean.getUserRealName());
            lblTime.setText("" + bean.getPostTime());
            lblComment.setText(""+bean.getContent());
            // The nested list does not scroll itself, so the outer list handles scrolling. It gets
            // a new LinearLayoutManager on every bind.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A null logo is passed as an empty string because URLDecoder.decode would throw on
            // null.
            GlideUtil.loadRoundImgWithError(mContext, bean.getUserLogo() == null ? "" : URLDecoder.decode(bean.getUserLogo()), imgHead, R.drawable.home_mine);
            if (bean.getKnowledgeList() != null) {
                recyclerView.setVisibility(View.VISIBLE);
                // A new nested adapter is made on each bind with its one-argument constructor, so
                // attached documents show no delete icon. An empty but non-null list still makes
                // the nested view visible with zero rows.
                TaskDetailDocAdapter adapter = new TaskDetailDocAdapter(mContext);
                recyclerView.setAdapter(adapter);
                adapter.setData(bean.getKnowledgeList());
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            // Compares against the full list size, so with five comments the divider is hidden
            // only on the row at index 4.
            if (position == dataList.size()-1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // Reset on every bind so recycled rows match the manager flag.
            if(isMannger){
                ivDel.setVisibility(View.VISIBLE);
            }else {
                ivDel.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is hidden, and it captures this row's
            // comment.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemDel(bean);
                    }
                }
            });
        }
    }

    /**
     * 监听接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the comment whose delete icon was tapped, and removing it from the list is up
         * to the caller.
         */
        void onItemDel(TaskCommentBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
