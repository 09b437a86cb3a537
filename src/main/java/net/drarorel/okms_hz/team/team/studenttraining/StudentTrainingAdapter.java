/*
 * Binds a list of training tasks to rows showing title, leader name, update time, phase name and
 * the leader's avatar. A "more" icon is visible and clickable only when the leader's user id
 * equals the logged-in user's id from HZconfig. Taps on a row or its "more" icon are passed, with
 * the bound position, to an optional OnItemClickListener. The constructor keeps the caller's list
 * itself, so later changes to it show only after the caller notifies the adapter.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TrainTaskBean;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

public class StudentTrainingAdapter extends RecyclerView.Adapter<StudentTrainingAdapter.StudentTrainingViewHolder> {
    private final Context mContext;
    private List<TrainTaskBean> mList;
    /**
     * Built once from 25dp in pixels and reused for every avatar load instead of per bind.
     */
    private CornerTransform transformation;
    /**
     * Null means taps are ignored; set through setOnItemClickListener at any time, since each
     * click reads the current value.
     */
    OnItemClickListener onItemClickListener;

    /**
     * The list may be null, in which case getItemCount reports zero rows.
     */
    public StudentTrainingAdapter(Context context, List<TrainTaskBean> list) {
        mContext = context;
        mList = list;
        transformation = new CornerTransform(context, ScreenUtils.dp2px(context, 25.0F));
    }

    @Override
    public StudentTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_student_training, parent, false);
        return new StudentTrainingViewHolder(view);
    }


    @Override
    public void onBindViewHolder(StudentTrainingViewHolder holder, final int position) {
        // A null field clears the text from the holder's previous bind; a missing avatar shows the
        // layout's placeholder.
        TrainTaskBean obj = mList.get(position);
        // A null element skips every view update, so the row keeps the previous bind's content
        // while its listeners are still replaced below.
        if (obj != null) {
            if (obj.getName() != null) {
                holder.tvTitle.setText(obj.getName());
            } else {
                holder.tvTitle.setText("");
            }
            if (obj.getLeader()!=null&&obj.getLeader().getRealName()!=null) {
                holder.tvName.setText(obj.getLeader().getRealName());
            } else {
                holder.tvName.setText("");
            }
            if (obj.getUpdatedTime() != null) {
                holder.tvTime.setText(obj.getUpdatedTime());
            } else {
                holder.tvTime.setText("");
            }
            if (obj.getPhaseName() != null) {
                holder.tvStatus.setText(obj.getPhaseName());
            } else {
                holder.tvStatus.setText("");
            }
            if (obj.getLeader() != null && obj.getLeader().getLogo() != null) {
                Glide.with(mContext).load(obj.getLeader().getLogo()).asBitmap().transform(transformation).into(holder.ivIcon);
            } else {
                // Cancels any load still pending for this recycled view, so a late avatar from an
                // earlier row cannot replace the placeholder.
                Glide.clear(holder.ivIcon);
                holder.ivIcon.setImageResource(R.drawable.ph_image);
            }
            // If the leader or the leader's id is null, ivMore is hidden as for another
            // user's task.
            if (obj.getLeader() != null && obj.getLeader().getUserId() != null) {
                // Uses equals on the leader's id, so the user's id is not dereferenced here and
                // may be null.
                if (obj.getLeader().getUserId().equals(HZconfig.getInstance().user.getUserId())) {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setClickable(true);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned
                    // whether or not it shows.
                    holder.ivMore.setVisibility(View.INVISIBLE);
                    holder.ivMore.setClickable(false);
                }
            } else {
                holder.ivMore.setVisibility(View.INVISIBLE);
                holder.ivMore.setClickable(false);
            }
        }
        // The listeners capture the position passed to this bind, so callers get the index as of
        // the last bind of this row.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onTrainItemClick(position);
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) onItemClickListener.onTrainItemMoreClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onTrainItemClick(int position);

        void onTrainItemMoreClick(int position);
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse them instead of
     * searching again.
     */
    public class StudentTrainingViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivStatus;
        private TextView tvStatus;
        private ImageView ivMore;
        private ImageView ivIcon;
        private LinearLayout llContent;

        public StudentTrainingViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
