/*
 * Shows a list of cloud-disk entries in a RecyclerView, one row per MyCloudDiskItem, with a type
 * icon, name, time, size text and a revocation label. onCreateViewHolder inflates a row and the
 * holder looks up its views once. onBindViewHolder fills those views from the item at that
 * position and turns row clicks and long clicks into calls on the OnItemCheckClickLitener. That
 * listener must be set before rows are bound, because handlers are only attached during binding.
 */
package net.drarorel.okms_hz.mine.clouddisk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.clouddisk.model.MyCloudDiskItem;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

public class MyCloudDiskAdapter extends RecyclerView.Adapter<MyCloudDiskAdapter.ColuddiskListViewHolder>{

    private List<MyCloudDiskItem> myCloudDiskItems;
    private Context mContext;

    public  MyCloudDiskAdapter(List<MyCloudDiskItem> myCloudDiskItems,Context context) {
        this.myCloudDiskItems = myCloudDiskItems;

        this.mContext = context;
    }

    /**
     * Swaps the backing list by reference without notifying the RecyclerView, so the caller must
     * trigger a refresh (for example notifyDataSetChanged) for the rows to change.
     */
    public void setNewArrlist(List<MyCloudDiskItem> items){
        this.myCloudDiskItems = items;
    }

    @Override
    public ColuddiskListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_clouddisk_list,parent,false);
        return new ColuddiskListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColuddiskListViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView will not hand it back to the pool
        // for reuse at another position while this flag is set.
        holder.setIsRecyclable(false);
        final MyCloudDiskItem item = myCloudDiskItems.get(position);

        String name = item.getName();
        // Name and time are only written when non-empty, so an empty value leaves whatever text
        // the view already shows.
        if (null != name && !TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        }
        String time = item.getTime();
        if (null != time && !TextUtils.isEmpty(time)){
            holder.timeText.setText(time);
        }
        String size= formatKMGByBytes(item.getSize());
        if (!TextUtils.isEmpty(size)) {
            holder.sizeText.setText(size);
        }

        // Only the value 1 shows the revocation label; any other value hides it with GONE so it
        // takes no space.
        if (item.getIsRevocation() == 1) {
            holder.revocationText.setVisibility(View.VISIBLE);
        }else {
            holder.revocationText.setVisibility(View.GONE);
        }
        // An entry counts as a folder when its type string contains "folder". Folders hide the
        // size with INVISIBLE, which keeps its space in the layout, and always hide the revocation
        // label, overriding the step above.
        if (item.getType().contains("folder")) {
            holder.sizeText.setVisibility(View.INVISIBLE);
            holder.revocationText.setVisibility(View.GONE);
        }
        holder.titleView.setImageResource(FileIconUtils.selectFileIcon(item.getType()));

        // Handlers are attached only if a listener exists at bind time. Rows bound before
        // setmOnItemClickLitener stay without handlers until they are bound again.
        if (mOnItemClickLitener != null ){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null ){
                        mOnItemClickLitener.onFolderClick(v,item);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickLitener != null ){
                        mOnItemClickLitener.onItemLongClick(item);
                    }
                    // Returning true consumes the long press, so no plain click is delivered after
                    // it.
                    return true;
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return myCloudDiskItems.size();
    }

    class ColuddiskListViewHolder extends RecyclerView.ViewHolder {
        private ImageView titleView;
        private TextView nameText, timeText, sizeText , revocationText;
        public ColuddiskListViewHolder(View itemView) {
            super(itemView);
            titleView = (ImageView) itemView.findViewById(R.id.item_clouddisk_img);
            nameText = (TextView) itemView.findViewById(R.id.item_clouddisk_name);
            timeText = (TextView) itemView.findViewById(R.id.item_clouddisk_time);
            sizeText = (TextView) itemView.findViewById(R.id.item_clouddisk_size);
            revocationText = (TextView) itemView.findViewById(R.id.item_clouddisk_ReVocation);
        }
    }

    /**----接口事件-----*/
    private OnItemCheckClickLitener mOnItemClickLitener;
    public void setmOnItemClickLitener(OnItemCheckClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /** 接口**/
    public interface OnItemCheckClickLitener{
        //点击文件夹
        void onFolderClick(View view,MyCloudDiskItem item);
        //点击item的复选框
        void onItemCheckClick(View view,int postion,boolean isCheck);
        //长点击
        void onItemLongClick(MyCloudDiskItem item );
    }

    /**
     * Picks the largest 1024-based unit the size reaches and formats the value with two decimals.
     * For example, 1536 gives 1536/1024 = 1.5, shown as "1.50KB", and 5242880 gives "5.00MB".
     * Below 1024 the byte count is shown as a whole number, such as "512B", and zero or negative
     * sizes give "0B", so every branch appends text.
     */
    private String formatKMGByBytes(long size) {
        StringBuffer sb = new StringBuffer("");
        DecimalFormat df = new DecimalFormat("###.00");
        // The product 1024*1024*1024 is 1073741824, which still fits in an int, and it is widened
        // to long when compared with size.
        if (size >= (1024 * 1024 * 1024)) {// GB
            sb.append(df.format((double) size / (1024 * 1024 * 1024)));
            sb.append("GB");
        } else if (size >= (1024 * 1024)) {
            sb.append(df.format((double) size / (1024 * 1024)));
            sb.append("MB");
        } else if (size >= 1024) {
            sb.append(df.format((double) size / 1024));
            sb.append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                sb.append("0B");
            } else {
                sb.append((int) size);
                sb.append("B");
            }
        }
        return sb.toString();
    }
}
