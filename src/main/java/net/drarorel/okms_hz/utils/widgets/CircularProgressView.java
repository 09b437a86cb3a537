package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download list's circular progress view, under the widgets package for layouts that name it
 * here.
 */
public class CircularProgressView extends net.drarorel.okms_hz.mine.download.ui.CircularProgressView {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
