/*
 * Shows one activity banner per row as an ImageView built in code and loaded with Glide. Tapping a
 * banner opens an IntergralDialog for that row's model and activity type. The context must be an
 * Activity, since the dialog is built from it.
 */
package net.drarorel.okms_hz.home.integral;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The activity zone list: one banner image a row. A tap shows the activity's dialog, whose button
 * opens what the activity type names.
 */
public class IntegralTotalAdapter extends RecyclerView.Adapter<IntegralTotalAdapter.ViewHolder> {

    private Context mContext;
    private List<IntegralTotalModel> list;

    public IntegralTotalAdapter(Context context, List<IntegralTotalModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // 10 dp in pixels; at a density of 3 this is 30 px.
        int margin = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 0, so the gap between two rows comes only from the lower row's top
        // margin.
        params.setMargins(margin, margin, margin, 0);
        imageView.setLayoutParams(params);
        // With the height set to WRAP_CONTENT, adjustViewBounds keeps the banner's aspect ratio
        // when it fills the row's width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IntegralTotalModel model = list.get(position);
        Glide.with(mContext).load(model.getImageUrl()).into(holder.imageView);
        // The listener is set again on every bind so that a recycled view opens the model it now
        // shows, not the one it held before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException on tap if the adapter was built with a
                // context that is not an Activity.
                new IntergralDialog((Activity) mContext, model.getActivityType(), model, false, false).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no guard here.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The row view is the ImageView itself, since onCreateViewHolder creates no other
            // layout.
            imageView = (ImageView) itemView;
        }
    }
}
