/*
 * Turns each ContentBean of a list into one row: onCreateViewHolder inflates the row layout and
 * caches its three TextViews in the holder, and onBindViewHolder copies the bean at that position
 * into them.
 */
package net.drarorel.okms_hz.mine.set.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.set.ProductLogBean;

/**
 * One row per release of the product log: version, date and the release text. Holds the caller's
 * list, which the caller refills and then notifies.
 */
public class ProductLogAdapter extends RecyclerView.Adapter<ProductLogAdapter.ProductLogViewHolder> {

    private Context mContext;
    /**
     * The list is not copied, so replacing the caller's list object instead of refilling it leaves
     * the adapter showing the old one.
     */
    private List<ProductLogBean.ContentBean> mList;

    public ProductLogAdapter(Context context, List<ProductLogBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ProductLogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the adding to RecyclerView; attaching here would make that later add
        // throw.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_log, viewGroup, false);
        return new ProductLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductLogViewHolder holder, int i) {
        // A null field in a bean shows as empty text, since TextView treats a null CharSequence as
        // empty.
        ProductLogBean.ContentBean bean = mList.get(i);
        holder.version.setText(bean.getVersion());
        holder.time.setText(bean.getTime());
        holder.desc.setText(bean.getDesc());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can be set before the data arrives.
        return mList == null ? 0 : mList.size();
    }

    class ProductLogViewHolder extends RecyclerView.ViewHolder {
        private TextView version, time, desc;

        ProductLogViewHolder(View itemView) {
            super(itemView);
            version = itemView.findViewById(R.id.tv_product_log_version);
            time = itemView.findViewById(R.id.tv_product_log_time);
            desc = itemView.findViewById(R.id.tv_product_log_desc);
        }
    }
}
