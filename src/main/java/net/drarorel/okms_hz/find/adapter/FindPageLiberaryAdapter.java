/*
 * Lists library files as RecyclerView rows and reports taps to a listener by position. Each bind
 * reads one FindlibraryBean and sets the format icon, title, creator, page count, price in points
 * and creation time. In search mode, the search key in the title is shown in red. The adapter does
 * not handle clicks itself; it only forwards the row position to the listener set through
 * setItemClickListener.
 */
package net.drarorel.okms_hz.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.model.FindlibraryBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.TextHighLightUtil;

public class FindPageLiberaryAdapter extends RecyclerView.Adapter<FindPageLiberaryAdapter.FindPageLiberaryViewHolder> {

    private Context mContext;
    private List<FindlibraryBean> findlibraryBeanList;
    private boolean isSearch;//是不是搜索 如果是搜索的就需要关键字高亮
    private String key;

    /**
     * isSearch starts false, so titles are not highlighted until setDate passes true.
     */
    public FindPageLiberaryAdapter(Context mContext, List<FindlibraryBean> list, String searchKey) {
        this.mContext = mContext;
        this.findlibraryBeanList = list;
        this.key = searchKey;
    }

    /**
     * Replaces the list and the search state, then redraws every row.
     */
    public void setDate(List<FindlibraryBean> list, String key, boolean isSearch) {
        this.findlibraryBeanList = list;
        this.key = key;
        this.isSearch = isSearch;
        notifyDataSetChanged();
    }

    @Override
    public FindPageLiberaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FindPageLiberaryViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_find_liberary_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FindPageLiberaryViewHolder liberaryViewHolder, int i) {
        //格式
        String format = findlibraryBeanList.get(i).getFormat();
        // The icon is set only for a non-empty format; FileIconUtils picks the drawable from the
        // format string.
        if (format != null && format.length() > 0) {
            int fileIcon = FileIconUtils.selectFileIcon(format);
            liberaryViewHolder.mImg.setImageResource(fileIcon);
        }
        //标题
        String title = findlibraryBeanList.get(i).getTitle();
        if (title != null && title.length() > 0) {
            if (isSearch) {//如果是搜索的 将关键字高亮显示
                //红色高亮
                liberaryViewHolder.mTitle.setText(TextHighLightUtil.findSearch(0xffff0000, title, key));
            } else {
                liberaryViewHolder.mTitle.setText(title);
            }
        }
        //作者
        String creatorName = findlibraryBeanList.get(i).getCreatorName();
        if (creatorName != null && creatorName.length() > 0) {
            liberaryViewHolder.mCreator.setText(creatorName);
        }
        //页数
        int pages = findlibraryBeanList.get(i).getPageCount();
        // The page count is always shown, e.g. 12 becomes "12页".
        liberaryViewHolder.mPage.setText(pages + "页");
        //花费积分
        String score = findlibraryBeanList.get(i).getPrice() + "积分";
        if (score != null && score.length() > 0) {
            liberaryViewHolder.mPrice.setText(score);
        }
        //创建时间
        String time = findlibraryBeanList.get(i).getCreateTime();
        if (time != null && time.length() > 0) {
            liberaryViewHolder.mTime.setText(time);
        }

        //item点击事件
        if (mListener != null) {
            liberaryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes i, the position this row was bound at.
                    mListener.onItemClick(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return findlibraryBeanList.size();
    }

    class FindPageLiberaryViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;//文件标题
        private TextView mCreator;//作者
        private TextView mPage;//页数
        private TextView mPrice;//花费积分
        private TextView mTime;//创建时间
        private ImageView mImg;//文件格式与图标对应

        public FindPageLiberaryViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_find_liberary_title);
            mCreator = itemView.findViewById(R.id.item_find_liberary_creator);
            mPage = itemView.findViewById(R.id.item_find_liberary_pages);
            mPrice = itemView.findViewById(R.id.item_find_liberary_score);
            mTime = itemView.findViewById(R.id.item_find_liberary_time);
            mImg = itemView.findViewById(R.id.item_find_liberary_img);
        }
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    private onItemClickListener mListener;

    /**
     * Callback that receives the tapped row's index into findlibraryBeanList.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
