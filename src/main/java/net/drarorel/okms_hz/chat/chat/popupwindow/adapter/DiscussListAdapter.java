/*
 * RecyclerView adapter that turns each DiscussListModel, or a subclass, into a row inflated from
 * item_discuss_list with the title, the newest note, the order time and a badge for new notes.
 * Tapping a row opens the discussion through JumpDiscussActivity.open with the model's ids,
 * creator, status, creator name and title. The list is held by reference, and a null list shows no
 * rows.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.bean.DiscussListModel;
import net.drarorel.okms_hz.home.discuss.JumpDiscussActivity;

/**
 * 研讨列表：标题、最新意见、时间、新意见数，点击进入研讨
 */
public class DiscussListAdapter extends RecyclerView.Adapter<DiscussListAdapter.DiscussViewHolder> {

    /**
     * The wildcard lets callers pass lists of any subclass; the adapter only reads from it.
     */
    private List<? extends DiscussListModel> mList;
    private Context mContext;

    public DiscussListAdapter(List<? extends DiscussListModel> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public DiscussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_list, parent, false);
        return new DiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussViewHolder holder, int position) {
        DiscussListModel model = mList.get(position);
        holder.tvTitle.setText(model.getTitle() == null ? "" : model.getTitle());
        DiscussListModel.NewestNoteBean note = model.getNewestNote();
        // Only content is checked here; the preview is the author, a full-width colon, then the
        // content.
        if (note != null && note.getContent() != null) {
            holder.tvContent.setText(note.getAuthor() + "：" + note.getContent());
        } else {
            holder.tvContent.setText("");
        }
        holder.tvTime.setText(model.getOrderTime() == null ? "" : model.getOrderTime());
        if (model.getNewCount() > 0) {
            holder.tvNum.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into text, so setText gets a CharSequence and
            // not the int overload that reads a resource id.
            holder.tvNum.setText("" + model.getNewCount());
        } else {
            // GONE rather than INVISIBLE, so a recycled row that had a badge drops it and frees
            // its space.
            holder.tvNum.setVisibility(View.GONE);
        }
        // The listener is set on every bind and captures this position's model, so a recycled view
        // opens the item it now shows; the last argument is always an empty string.
        holder.itemView.setOnClickListener(v -> JumpDiscussActivity.open(mContext, model.getLiteratureId(), model.getId(),
                model.getCreateUserId(), "" + model.getStatus(), model.getCreatrRealName(), model.getTitle(), ""));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class DiscussViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvNum;

        DiscussViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_discuss_list_title);
            tvContent = itemView.findViewById(R.id.item_discuss_list_content);
            tvTime = itemView.findViewById(R.id.item_discuss_list_time);
            tvNum = itemView.findViewById(R.id.item_discuss_list_num);
        }
    }
}
