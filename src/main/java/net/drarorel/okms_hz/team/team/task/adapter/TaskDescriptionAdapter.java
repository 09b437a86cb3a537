/*
 * Recycler adapter that shows a list of image addresses as square pictures. Tapping any picture
 * starts ShowChatImgActivity with every address and the tapped index, so the viewer opens at that
 * image.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;

public class TaskDescriptionAdapter extends RecyclerView.Adapter<TaskDescriptionAdapter.ViewHolder> {
    private Context mContext;
    private List<String> dataList;

    public TaskDescriptionAdapter(Context mcontext) {
        this.mContext = mcontext;
        dataList = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made through it appear only after a notify call.
     */
    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_description, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String s = dataList.get(position);
        // Glide loads each address straight into the square RatioImageview.
        Glide.with(mContext).load(s).into(holder.mImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callImageShow(mContext,position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Replaces the whole list and refreshes all rows.
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RatioImageview mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout's iv_pic view must be a RatioImageview, or this cast throws
            // ClassCastException.
            mImageView = (RatioImageview) itemView.findViewById(R.id.iv_pic);
        }


    }

    public void callImageShow(Context context, int i) {
        // Copies the list into an array because the Bundle carries a String array. For example,
        // with three addresses, tapping the second sends all three along with index 1.
        String[] imgUrlList = dataList.toArray(new String[dataList.size()]);
        Intent intent = new Intent(context, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones ShowChatImgActivity reads.
        bundle.putStringArray("chatImgArray", imgUrlList);
        bundle.putInt("setSelectIndex", i);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
