/*
 * Expandable list that measures itself to the full height of all its rows, so it can sit inside
 * another scrolling list instead of scrolling on its own.
 */
package net.drarorel.okms_hz.home.discuss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that shows all its rows when nested in another list (see MyListView).
 */
public class MyExpandableLV extends ExpandableListView {

    public MyExpandableLV(Context context) {
        super(context);
    }

    public MyExpandableLV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits; with
        // AT_MOST the list measures every row instead of one screen's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
