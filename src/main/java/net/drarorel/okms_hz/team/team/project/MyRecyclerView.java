/*
 * RecyclerView whose touch handling can be turned off: after setDrag(true), onTouchEvent consumes
 * every event without scrolling until setDrag(false).
 */
package net.drarorel.okms_hz.team.team.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean isDrag = false;
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isDrag){
            return true;
        }
        return super.onTouchEvent(e);
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }
}
