/*
 * Reserves and paints gaps to the right of and below the items of a RecyclerView. The Builder
 * gathers the sizes, a colour resource and the last-row flag, and the constructor resolves the
 * colour once. getItemOffsets works out from an item's adapter position whether it ends a column
 * or a row, using spanCount to read the layout manager. onDraw asks the layout manager again for
 * each visible child's offsets and fills those strips with the paint.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the items of a list or grid, painted in one colour: horSize pixels between
 * columns, verSize pixels between rows, and after the last row too when showLastDivider is set.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int horSize;
    private final int verSize;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Builder builder) {
        horSize = builder.horSize;
        verSize = builder.verSize;
        showLastDivider = builder.showLastDivider;
        // The colour is read once, with the builder's context, so later builder changes do not
        // reach this decoration.
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
    }

    /**
     * A grid gives its span count. A horizontal linear list gives Integer.MAX_VALUE as a marker
     * meaning all items share one row. Anything else, including a vertical list, counts as a
     * single column.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, so outRect is left as
        // RecyclerView passed it.
        if (position < 0) {
            return;
        }
        int count = state.getItemCount();
        int spanCount = spanCount(parent);
        // With 3 spans, position 2 gives (2+1)%3 == 0, so it ends its row and gets no right gap.
        // In a horizontal list only the final item lacks one.
        boolean lastColumn = spanCount == Integer.MAX_VALUE ? position == count - 1 : (position + 1) % spanCount == 0;
        // With 7 items and 3 spans the remainder is 1, so only position 6 is in the last row. With
        // 6 items the remainder is 0, so positions 3 to 5 are. A single-column list marks only its
        // final item. A horizontal list marks every item.
        boolean lastRow = spanCount == Integer.MAX_VALUE
                || position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        // Left and top are always 0, so each gap belongs to the item before it.
        outRect.set(0, 0, lastColumn ? 0 : horSize, lastRow && !showLastDivider ? 0 : verSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            parent.getLayoutManager().calculateItemDecorationsForChild(child, offsets);
            if (offsets.right > 0) {
                // The right strip runs down past the child's bottom by the bottom gap, filling the
                // corner where the two gaps meet.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.bottom > 0) {
                // The bottom strip reaches past the child's right edge by the right gap, so the
                // grid of gaps has no holes.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horSize;
        private int verSize;
        /**
         * With the transparent default, the gaps take space but show nothing until color is set.
         */
        private int colorRes = android.R.color.transparent;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder horSize(int horSize) {
            this.horSize = horSize;
            return this;
        }

        public Builder verSize(int verSize) {
            this.verSize = verSize;
            return this;
        }

        /** The colour resource of the gaps. */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder showLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
