/*
 * A ViewPager whose swipe paging stays off until setScroll(true) is called. While the flag is
 * false, it neither intercepts touches from its children nor handles them itself.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TaskViewPager extends ViewPager {
    private boolean isScroll;
    public TaskViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag starts out false, so by default touches go straight to the child pages.
        if(isScroll){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isScroll){
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
