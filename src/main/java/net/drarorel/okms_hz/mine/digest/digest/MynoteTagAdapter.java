/*
 * Shows tags as a horizontal row of chips with at most one selected at a time. A tap reports the
 * tag to the listener with isCancel true when that chip was already selected, which also clears
 * the selection, or false when it selects a new chip. Every tap redraws all chips so the selected
 * style moves. setData swaps in a new list and clears the selection.
 */
package net.drarorel.okms_hz.mine.digest.digest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.collect.AllTagsModel;

public class MynoteTagAdapter extends RecyclerView.Adapter<MynoteTagAdapter.TagHolder> {

    OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<AllTagsModel.TagsBean> dataList;
    /**
     * Position of the selected chip, or -1 when none is selected.
     */
    private int clickPos = -1;

    public MynoteTagAdapter(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_note_title, parent, false);
        TagHolder tagHolder = new TagHolder(view);
        return tagHolder;
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, final int position) {
        final AllTagsModel.TagsBean tagsBean = dataList.get(position);

        holder.tvTag.setText(tagsBean.getName());
        // The selected chip gets the pressed background and white text, every other chip the
        // normal background and dark text.
        if (position == clickPos) {
            //选中
            holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.tablayout_item_pressed_note));
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            //常态
            holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.tablayout_item_normal_note));
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.d333333));
        }
        //条目点击事件
        holder.mitemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the selection.
                if (onItemClickListener != null) {
                    // The listener is told before clickPos changes. Tapping chip 2 reports false
                    // and selects it; tapping chip 2 again reports true and sets clickPos back to
                    // -1.
                    if (clickPos == position) {
                        onItemClickListener.onItemClick(tagsBean,true);
                        clickPos = -1;
                    } else {
                        onItemClickListener.onItemClick(tagsBean,false);
                        clickPos = position;
                    }
                    // Redrawing every chip also refreshes the positions the click handlers
                    // captured.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can store when the tag response has none, counts as zero
        // chips.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<AllTagsModel.TagsBean> list) {
        // The caller's list object itself is kept, and the old selection is dropped since
        // positions may now mean other tags.
        this.dataList=list;
        clickPos=-1;
        notifyDataSetChanged();
    }

    class TagHolder extends RecyclerView.ViewHolder {

        private View mitemView;

        private TextView tvTag;

        public TagHolder(final View itemView) {
            super(itemView);
            this.mitemView = itemView;

            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * isCancel is true when the tap turned off the chip that was selected.
     */
    public interface OnItemClickListener {
        void onItemClick(AllTagsModel.TagsBean bean,boolean isCancel);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
