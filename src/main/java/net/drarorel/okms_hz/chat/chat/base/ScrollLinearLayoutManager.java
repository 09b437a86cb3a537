/*
 * LinearLayoutManager whose scrolling can be switched off at run time. While the flag is false,
 * both canScroll methods return false and gestures cannot scroll the list; while it is true, the
 * base behaviour for the orientation applies.
 */
package net.drarorel.okms_hz.chat.chat.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭手势滑动的 LinearLayoutManager
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
