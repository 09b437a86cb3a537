/*
 * Wraps HorizontalScrollView so a caller can stop it scrolling during a long-press drag. After
 * setLongDrag(true) every move event is consumed before reaching the parent class, and other
 * events pass through unchanged. It also tracks whether a second finger is down.
 */
package net.drarorel.okms_hz.team.team.project;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private final static int NONE = 0;
    private final static int POINTER = 1;
    /**
     * 记录手指个数
     */
    private int mode = NONE;
    /**
     * 记录多点按下时的手指id
     */
    private int mPointerId;
    /**
     * 为true时消费移动事件，不再滚动
     */
    private boolean isLongDrag;
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongDrag(boolean longDrag) {
        isLongDrag = longDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int actionIndex = e.getActionIndex();
        int pointerId = e.getPointerId(actionIndex);
        // Masking strips the pointer index bits, so a second finger's down or up matches the
        // POINTER cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = POINTER;
                break;
            case MotionEvent.ACTION_MOVE:
//            长按拖动时直接消费移动事件
                 if (isLongDrag){
                    return true;
                 }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any secondary finger lifting resets mode to NONE, even if other extra fingers
                // remain down.
                if (mode == POINTER){
                     mode = NONE;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int actionIndex = e.getActionIndex();
        int action = e.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointerId = e.getPointerId(actionIndex);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
