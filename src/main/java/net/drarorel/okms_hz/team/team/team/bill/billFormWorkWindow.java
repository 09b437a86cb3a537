/*
 * Puts a draggable image overlay on screen through WindowManager, and tapping the image opens
 * billManagerFormListActivity. showFloatingWindowView inflates the view, builds its layout params
 * and attaches it, and dismiss detaches it. Both methods work on mWindowManager, mShowView and
 * mFloatParams, which the touch listener also changes while the overlay is dragged. When the
 * finger lifts, the overlay slides sideways to whichever screen edge its centre is nearer.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.drarorel.okms_hz.R;

public class billFormWorkWindow extends RelativeLayout {

    private Context mContext;
    private WindowManager mWindowManager;
    private View mShowView;
    private WindowManager.LayoutParams mFloatParams;

    private ImageView mImgView;


    public billFormWorkWindow(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * The overlay that gets attached is the inflated mShowView, not this RelativeLayout itself.
     */
    public void showFloatingWindowView() {
        mShowView = LayoutInflater.from(mContext).inflate(R.layout.bill_formwork_floating_view, null);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mFloatParams = getParams();

        // The click listener is set before addView, so it is already in place when the overlay
        // appears.
        init();

        mShowView.setOnTouchListener(new FloatViewMoveListener());
        mWindowManager.addView(mShowView, mFloatParams);
    }

    private void init() {
        mImgView = (ImageView) mShowView.findViewById(R.id.floating_bill_work_img);
        mImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, billManagerFormListActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void dismiss() {
        // removeView throws for a view that is not attached, so these guards make calls before
        // show, or repeated calls, do nothing.
        if (mWindowManager != null && mShowView != null && mShowView.getParent() != null) {
            mWindowManager.removeView(mShowView);
        }
    }

    private WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_SYSTEM_ALERT below that; both need
        // the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input stays with the app underneath. Not touch-modal, so touches
        // outside the overlay reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so the
        // overlay starts 100 px in and 400 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 100;
        params.y = 400;

        return params;
    }

    private class FloatViewMoveListener implements OnTouchListener {
        private int startX;
        private int startY;
        private long startTime;
        /**
         * Target x for the snap animation: 0 for the left edge, or display width minus view width
         * for the right edge.
         */
        private int finalMoveX;
        boolean isMove;
        int statusBarHeight;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getX and getY are the finger's offset inside the view. Keeping that offset
                    // while dragging stops the view from jumping under the finger.
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    startTime = System.currentTimeMillis();
                    //获取手机状态栏高度
                    int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        // If the resource is not found, the value from an earlier touch is kept,
                        // or 0 on the first touch.
                        statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
                    }
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with a raw x of 500 and a down offset of 40, the window's left
                    // edge moves to 460.
                    mFloatParams.x = (int) (event.getRawX() - startX);
                    mFloatParams.y = (int) (event.getRawY() - startY - statusBarHeight);
                    mWindowManager.updateViewLayout(mShowView, mFloatParams);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A press longer than 100 ms counts as a move, whatever distance was covered.
                    isMove = (System.currentTimeMillis() - startTime) > 100;
                    //finalMoveX是x的终点值
                    if (mFloatParams.x + mShowView.getMeasuredWidth() / 2 >= mWindowManager.getDefaultDisplay().getWidth() / 2) {
                        //回弹到靠近右边的地方
                        finalMoveX = mWindowManager.getDefaultDisplay().getWidth() - mShowView.getMeasuredWidth();
                    } else {
                        //回弹到靠近左边的地方
                        finalMoveX = 0;
                    }
                    // 为动画设置值
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(mFloatParams.x, finalMoveX).setDuration(Math.abs(mFloatParams.x - finalMoveX));
                    //添加动画监听事件
                    valueAnimator.addUpdateListener((ValueAnimator animation) -> {
                        //为悬浮窗x轴重新赋值
                        mFloatParams.x = (int) animation.getAnimatedValue();
                        mWindowManager.updateViewLayout(mShowView, mFloatParams);
                    });
                    //开始执行动画
                    valueAnimator.start();
                    // Returns true, marking the up event as consumed, only when the press lasted
                    // more than 100 ms.
                    return isMove;
                default:
                    break;
            }
            return false;
        }
    }
}
