/*
 * Image view that always measures itself as a square, setting its height equal to the width the
 * parent offers.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class RatioImageview extends AppCompatImageView {
    public RatioImageview(Context context) {
        super(context);
    }

    public RatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the width spec is read, and the mode and the height spec are
        // ignored, so a width of 300 gives a 300 by 300 view.
        int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = Math.round(mWidth * 1);
        setMeasuredDimension(mWidth,mHeight);
    }
}
