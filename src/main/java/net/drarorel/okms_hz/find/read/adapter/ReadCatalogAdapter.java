/*
 * Shows a list of catalog titles in a RecyclerView, one row per entry, indented by the entry's
 * level and drawn in the highlight color when its title equals the string given to setCheckPos. A
 * tap sends the entry's pdfPage, or its Id when pdfPage is null, to the listener's onItemScrollTo,
 * then sends its title to onCheck. setCheckPos redraws every row at once. setListener triggers no
 * redraw, so a click handler is attached only to rows bound after the listener is set.
 */
package net.drarorel.okms_hz.find.read.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfoDetail;
import net.drarorel.okms_hz.utils.ScreenUtils;

/**
 * <p>
 * 文件描述：文档目录adapter
 */
public class ReadCatalogAdapter extends RecyclerView.Adapter<ReadCatalogAdapter.ReadCatalogViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, not copied, and the adapter sends no change notice when the caller edits
     * it.
     */
    private List<ReadPagerInfoDetail.CatalogTitle> mList;
    private itemClickListener listener;
    /**
     * Holds a title string, not an index; rows are matched by text equality.
     */
    private String checkPos;

    public ReadCatalogAdapter(Context context, List<ReadPagerInfoDetail.CatalogTitle> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public ReadCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the list without
        // adding it, since RecyclerView attaches it itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_read_catalog
                , parent, false);
        return new ReadCatalogViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ReadCatalogViewHolder holder, int position) {
        final ReadPagerInfoDetail.CatalogTitle catalogTitle = mList.get(position);
        // A null title clears the text explicitly, so a recycled row never shows the previous
        // item's title.
        if (catalogTitle.getCataTitle() != null) {
            holder.title.setText(catalogTitle.getCataTitle());
        } else {
            holder.title.setText(null);
        }
        // Left padding is level times the value dp2PxInt returns for 10; if that value is 30,
        // level 2 gives 60 px. Right padding uses the value for 5, and top and bottom are 0.
        if (catalogTitle.getLevel() > 0) {
            holder.title.setPadding(catalogTitle.getLevel() * ScreenUtils.dp2PxInt(mContext, 10),
                    0, ScreenUtils.dp2PxInt(mContext, 5), 0);
        } else {
            // Level 0 or below restores the padding read from the layout, undoing any indent a
            // recycled holder kept from an earlier row.
            holder.title.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
        }
        // With a null checkPos no row is highlighted. If several rows share the selected title,
        // every one of them is colored.
        if (checkPos != null && TextUtils.equals(checkPos, catalogTitle.getCataTitle())) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.d333333));
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both targets go through the same String callback, so the receiver cannot
                    // tell a pdfPage value from an Id.
                    if (catalogTitle.getPdfPage() != null) {
                        listener.onItemScrollTo(catalogTitle.getPdfPage());
                    } else {
                        listener.onItemScrollTo(catalogTitle.getId());
                    }

                    listener.onCheck(catalogTitle.getCataTitle());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reaches mList.get on null.
        return mList == null ? 0 : mList.size();
    }

    public void setListener(itemClickListener listener) {
        this.listener = listener;
    }

    public void setCheckPos(String checkPos) {
        this.checkPos = checkPos;
        // Every row is rebound, so the previously highlighted row goes back to the normal color.
        notifyDataSetChanged();
    }

    class ReadCatalogViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private final int padLeft;
        private final int padTop;
        private final int padRight;
        private final int padBottom;

        public ReadCatalogViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_read_catalog_title);
            // Read once, right after inflation and before any bind changes it, so these are the
            // layout's own values that later binds restore.
            padLeft = title.getPaddingLeft();
            padTop = title.getPaddingTop();
            padRight = title.getPaddingRight();
            padBottom = title.getPaddingBottom();
        }
    }

    public interface itemClickListener {
        void onItemScrollTo(String id);

        void onCheck(String title);
    }
}
