/*
 * Holds a RecyclerView adapter skeleton for a grid of images, whose holder wraps one ImageView
 * found by the meeting note grid item id.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.drarorel.okms_hz.R;

class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ViewHold> {
    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {

    }

    /**
     * With a count of zero, RecyclerView never calls onCreateViewHolder or onBindViewHolder on
     * this adapter.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHold extends RecyclerView.ViewHolder {
ImageView imageView;
        public ViewHold(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_meetingNote_grid);
        }
    }
}
