/*
 * Gives a text view a rounded-rectangle background of one solid colour on demand: each
 * setSolidColor call builds a new GradientDrawable with a 4 dp corner radius and installs it as
 * the background.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Label text view whose background is a rounded rectangle of a solid colour.
 */
public class CustomTextView extends AppCompatTextView {
    private static final float CORNER_RADIUS_DP = 4;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The dp radius becomes pixels through the current display density; at density 2.0 the 4
        // dp corners are 8 px.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics()));
        drawable.setColor(color);
        // Each call replaces the whole background, including one set in XML or by an earlier call.
        setBackground(drawable);
    }
}
