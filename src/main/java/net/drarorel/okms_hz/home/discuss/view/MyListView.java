/*
 * Measures the list at the full height of all its rows instead of the height its parent offers.
 */
package net.drarorel.okms_hz.home.discuss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(final Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Shifting by 2 fits the size into the 30 size bits of a MeasureSpec, and AT_MOST lets the
        // list grow as tall as its rows need.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
