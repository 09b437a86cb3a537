/*
 * A LinearLayout the user can drag: a touch move past a 10-pixel threshold lays the view out again
 * by the finger's offset, held at the left edge and clamped between the top and a bottom limit.
 * onMeasure captures the view's size and the usable screen height that onTouchEvent later uses for
 * clamping, and isDrag lets callers tell a drag from a tap.
 */
package net.drarorel.okms_hz.home.integral;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.uuzuche.lib_zxing.DisplayUtil;

import net.drarorel.okms_hz.utils.ScreenUtils;

public class MoveImageView extends LinearLayout {

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private int height;
    private int width;
    private float downX;
    private float downY;
    private boolean isDrag = false;
    float lastX = 0;
    float lastY = 0;

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    /**
     * 测量layout的宽高
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        screenWidth = ScreenUtils.getScreenWidth(context);
        //不要设置为可触摸屏幕边界，将最大高度减去状态栏高度
        screenHeight = ScreenUtils.getScreenHeight(context) - getStatusBarHeight() - DisplayUtil.dip2px(getContext(), 90);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar height dimension by name and returns it in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so normal press and click handling still happens; the method
        // then consumes every event while enabled.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears isDrag and records the touch point in view coordinates
                // as the reference for later moves.
                isDrag = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
            //触摸时
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                float currentX = event.getX();
                float currentY = event.getY();
                //计算偏移量
                float xDistance = currentX - downX;
                float yDistance = currentY - downY;
                // Example: down at y 20 and move to y 35 gives 15, past the threshold, so the view
                // moves 15 pixels down; a move of exactly 10 does not count.
                if (Math.abs(xDistance) > 10 || Math.abs(yDistance) > 10) {
                    Log.e("kid", "Drag");
                    isDrag = true;
                    int l = (int) (getLeft() + xDistance);
                    int r = l + width;
                    int t = (int) (getTop() + yDistance);
                    int b = t + height;
                    //水平方向始终贴靠左边
                    if (l < 0) {
                        l = 0;
                        r = l + width;
                    } else if (r > 0) {
                        r = width;
                        l = r - width;
                    }
                    //判断是否超出上下边界
                    if (t < 0) {
                        t = 0;
                        b = t + height;
                    } else if (b > screenHeight) {
                        t = screenHeight - height;
                        b = t + height;
                    }
                    // Moves the view by setting its bounds directly, without requesting a new
                    // layout pass.
                    this.layout(l, t, r, b);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
        }
        return true;
    }
}
