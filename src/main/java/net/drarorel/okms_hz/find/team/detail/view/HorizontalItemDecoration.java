package net.drarorel.okms_hz.find.team.detail.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space between the items of a horizontal list: every item but the first is shifted right
 * by space pixels.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
