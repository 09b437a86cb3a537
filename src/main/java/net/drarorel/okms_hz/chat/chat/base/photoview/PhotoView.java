/*
 * Image view for full-size pictures that draws its drawable with FIT_CENTER and turns a click into
 * an OnPhotoTapListener call. onTouchEvent records the point of ACTION_DOWN. The click listener
 * set in the constructor then checks that point against the drawable's on-screen rectangle and
 * reports either the tap as fractions of the picture's width and height or a tap outside the
 * picture. The stored point is reset after each click.
 */
package net.drarorel.okms_hz.chat.chat.base.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 大图查看控件：按比例居中显示图片，点击时回调 OnPhotoTapListener
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    /**
     * -1 means no touch has been seen since the last click.
     */
    private float mLastX = -1;
    private float mLastY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTap();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        // Passing the event on to the superclass is what lets the click listener fire.
        return super.onTouchEvent(event);
    }

    private void handleTap() {
        if (mPhotoTapListener == null) return;
        RectF rect = getDisplayRect();
        // 没有触摸位置（如代码触发点击）时按图片中心处理
        float x = mLastX < 0 ? getWidth() / 2f : mLastX;
        float y = mLastY < 0 ? getHeight() / 2f : mLastY;
        // Reset so a later click without a touch uses the centre instead of an old point.
        mLastX = mLastY = -1;
        // Example: with a display rect at left 0, top 100, 400 wide and 300 high, a tap at 200,250
        // gives onPhotoTap with 0.5, 0.5, and a tap at 200,50 calls onOutsidePhotoTap. With no
        // drawable or a zero-size picture, 0.5, 0.5 is reported.
        if (rect != null && rect.width() > 0 && rect.height() > 0) {
            if (rect.contains(x, y)) {
                mPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            } else {
                mPhotoTapListener.onOutsidePhotoTap();
            }
        } else {
            mPhotoTapListener.onPhotoTap(this, 0.5f, 0.5f);
        }
    }

    /**
     * 图片在控件中的显示区域
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix holds the FIT_CENTER scale and offset inside the padding; the padding
        // offset then puts the rect in the same view coordinates as the touch point.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
