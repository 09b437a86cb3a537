/*
 * A RecyclerView that skips its own touch handling while a drag flag is set, so the card list
 * cannot be scrolled during a drag.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description： 卡片容器，控制拖动时不允许左右滑动
 */
public class TaskHorizonRecycler extends RecyclerView {

    public boolean isDrag=false;
    public TaskHorizonRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the event unconsumed here, and no scrolling happens until
        // setDrag(false) is called.
        if(isDrag){
            return false;
        }
        return super.onTouchEvent(e);
    }

    public void setDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public boolean getDrag() {
        return isDrag;
    }
}
