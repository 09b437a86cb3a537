package net.drarorel.okms_hz.mine.collect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays the tag labels of a collected item out left to right, wrapping to a new line when the next
 * label no longer fits: the find tab's flow layout, with no line limit.
 */
public class FlowLayout extends net.drarorel.okms_hz.find.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLimit(false);
    }
}
