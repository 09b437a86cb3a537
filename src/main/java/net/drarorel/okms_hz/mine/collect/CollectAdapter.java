/*
 * Shows the user's collected items in a RecyclerView, with title, author, source, the first token
 * of the post time, a revocation label, a file-type icon and a row of tag chips in a FlowLayout.
 * setData replaces the backing list and addData appends to it, and both refresh all rows.
 * onBindViewHolder fills each recycled holder and resets every field when the value is missing, so
 * stale content from an earlier row is not left behind. Taps and long presses on the title are
 * reported to collectOnItemClickListener by adapter position.
 */
package net.drarorel.okms_hz.mine.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHold> {
    Context mContext;
    /**
     * Starts as an empty list so getItemCount and addData work before any setData call.
     */
    List<CollectListModel> list = new ArrayList<>();
    collectOnItemClickListener listener;

    public CollectAdapter(Context context){
        this.mContext=context;
    }

    /**
     * Clears the previous list object first, unless it is the same object as the new list; after an
     * earlier setData that object is the caller's own list. The new list is then kept by reference,
     * so addData appends into the caller's list.
     */
    public void setData(List<CollectListModel> data){
        if (list != data) {
            list.clear();
        }
        list=data;
        notifyDataSetChanged();
    }

    public void addData(List<CollectListModel> data){
        // A null batch is ignored; otherwise the items go into whatever list is currently held and
        // the whole list is redrawn.
        if (data!=null){
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setListener(collectOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CollectAdapter.CollectViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectAdapter.CollectViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_my_collect_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(CollectAdapter.CollectViewHold hold, final int postion) {
        CollectListModel tempModel = list.get(postion);
        // A null entry returns before anything is set, so the recycled holder keeps the content of
        // the row it showed before.
        if (tempModel==null){
            return;
        }

        /**标题*/
        String title = tempModel.getTitle();
        if (null != title && !TextUtils.isEmpty(title)) {
            hold.tv_title.setText(title);
        } else {
            hold.tv_title.setText("");
        }

        /**作者*/
        String auther = tempModel.getAuthor();
        if (null != auther && !TextUtils.isEmpty(auther)) {
            hold.tv_author.setText(auther);
        } else {
            hold.tv_author.setText("");
        }

        /**来源*/
        String source = tempModel.getSource();
        if (null != source && !TextUtils.isEmpty(source)) {
            hold.tv_source.setText(source);
        } else {
            hold.tv_source.setText("");
        }

        /**时间*/
        String time = tempModel.getPostTime();
        if (null != time && !TextUtils.isEmpty(time)) {
            // Only the part before the first space is shown, so a value "A B" displays "A". A
            // value with no space is shown whole.
            String[] temp = time.split(" ");
            hold.tv_time.setText(temp[0]);
        } else {
            hold.tv_time.setText("");
        }
        if (tempModel.getIsRevocation() == 1) {
            hold.tv_Revocation.setVisibility(View.VISIBLE);
        }else {
            hold.tv_Revocation.setVisibility(View.GONE);
        }

        /**图片选择*/
        String type = tempModel.getSuffix();
        // An empty or missing suffix falls back to the generic icon_team_other drawable instead of
        // calling FileIconUtils.
        if (null != type && !TextUtils.isEmpty(type)) {
            hold.iv_image.setImageResource(FileIconUtils.selectFileIcon(type));
        }else {
            hold.iv_image.setImageResource(R.drawable.icon_team_other);
        }

        /**点击事件**/
        if (listener != null) {
            hold.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCollectClick(postion);
                }
            });

            hold.tv_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onCollectLongClick(postion);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        }




        /**设置流式布局**/
        CollectListModel.TagInfo tagInfo = tempModel.getTagInfo();
        if (tagInfo != null ) {
            List<AllTagsModel.TagsBean> labelList = tagInfo.getTagList();
            if (labelList != null && labelList.size() > 0) {
                hold.flowLayout.setVisibility(View.VISIBLE);
                if (hold.flowLayout != null ) {
                    // Clearing the chips first matters because holders are recycled; without it,
                    // tags from earlier rows would pile up on this one.
                    hold.flowLayout.removeAllViews();
                }
                // Adds one chip per tag, in list order.
                for (AllTagsModel.TagsBean label : labelList) {
                    TextView LabelView = buildLabel(label.getName());
                    hold.flowLayout.addView(LabelView);
                }
            } else {
                hold.flowLayout.setVisibility(View.GONE);
            }
        }else {
            hold.flowLayout.setVisibility(View.GONE);
        }




    }


    /**
     * Inflates the chip layout with no parent, so layout attributes on its root are not applied;
     * the FlowLayout gives default params when the chip is added. Each call creates a new view, so
     * chips are never shared between rows.
     */
    private TextView buildLabel(String label) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View itemView =mInflater.inflate(R.layout.item_collect_flow_layout, null);
        TextView flow_label = itemView.findViewById(R.id.tv_item_flow_collect);
        flow_label.setText(label);
        return flow_label;
    }


    @Override
    public int getItemCount() {
        // Returns the list size; the conditional gives the same result because a size is never
        // negative.
        return list.size()>0?list.size():0;
    }


    class CollectViewHold extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_author;
        TextView tv_source;
        TextView tv_time;
        ImageView iv_image;
        FlowLayout flowLayout;
        TextView tv_Revocation;

        public CollectViewHold(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_collect_title);
            tv_author=itemView.findViewById(R.id.tv_collect_author);
            tv_source=itemView.findViewById(R.id.tv_collect_souce);
            tv_time=itemView.findViewById(R.id.tv_collect_time);
            iv_image=itemView.findViewById(R.id.iv_collect_img);
            flowLayout = (FlowLayout)itemView.findViewById(R.id.flow_collect_tag);
            tv_Revocation = (TextView)itemView.findViewById(R.id.tv_collect_ReVocation);
        }
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound. The caller maps
     * that position back to its own list.
     */
    public interface collectOnItemClickListener{
        void onCollectClick(int postion);
        void onCollectLongClick(int postion);
    }
}
