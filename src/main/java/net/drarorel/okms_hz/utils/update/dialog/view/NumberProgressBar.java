/*
 * Draws a thin horizontal bar split into a reached part, a percentage label and an unreached part.
 * setMax and setProgress store their values and request a redraw. onMeasure makes the height the
 * taller of bar and text. onDraw lays out the three pieces from left to right inside the padding.
 */
package net.drarorel.okms_hz.utils.update.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written after the reached part.
 */
public class NumberProgressBar extends View {
    /**
     * setMax keeps this above zero, so the divisions by it in onDraw are defined.
     */
    private int mMax = 100;
    private int mProgress;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp(2);
        mTextOffset = dp(3);
        mReachedPaint.setColor(Color.parseColor("#5E86F1"));
        mUnreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#5E86F1"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax using the max at the time of the call: 150 with max 100 stores 100.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger of bar height and text height, plus vertical padding; resolveSize caps it
        // under an AT_MOST spec and replaces it under an EXACTLY spec.
        int height = (int) Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent, truncated: progress 1 of max 3 shows "33%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached part's travel leaves out the label and its two gaps. With 300 px of width, a
        // 30 px label and 9 px gaps, 50% ends 126 px in and 100% ends 252 px in.
        float reachedEnd = getPaddingLeft() + (width - textWidth - mTextOffset * 2) * mProgress / mMax;
        canvas.drawRect(getPaddingLeft(), centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        float textStart = reachedEnd + mTextOffset;
        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs on the
        // bar's centre line.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At full progress the unreached part would start exactly at the right padding edge, so it
        // is skipped.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, getWidth() - getPaddingRight(),
                    centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
