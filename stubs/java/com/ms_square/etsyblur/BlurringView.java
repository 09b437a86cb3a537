// Stand-in for etsyblur (com.ms_square.etsyblur.BlurringView), written from what the app calls: draws
// a blurred picture of another view (blurredView) under a light veil. The blur is a scaled-down copy
// of the view drawn back at full size with filtering.
package com.ms_square.etsyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private static final int DOWN_SCALE = 8;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private Bitmap blurred;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view whose picture is blurred behind this one. */
    public void blurredView(View view) {
        blurredView = view;
        blurred = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurred == null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            int w = Math.max(1, blurredView.getWidth() / DOWN_SCALE);
            int h = Math.max(1, blurredView.getHeight() / DOWN_SCALE);
            blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas small = new Canvas(blurred);
            small.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
            blurredView.draw(small);
        }
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        canvas.drawColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blurredView = null;
        blurred = null;
    }
}
