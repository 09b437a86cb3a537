package net.drarorel.okms_hz.team.info.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that always measures to its full content height, so every row is created at once and no
 * rows are recycled.
 */
public class StaticListView extends ListView {
    public StaticListView(Context context) {
        super(context);
    }

    public StaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every item is laid out (for use inside a scroll view)
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits.
        // 536870911 is the largest size that fits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    } 
}
