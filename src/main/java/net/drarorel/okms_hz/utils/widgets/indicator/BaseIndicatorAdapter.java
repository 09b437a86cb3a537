package net.drarorel.okms_hz.utils.widgets.indicator;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a TrackIndicatorView: one view per page, how a view looks when its page
 * is selected or not, and the track view under the selected item. Text sizes are in dp.
 */
public abstract class BaseIndicatorAdapter {
    private int originTextColor = Color.parseColor("#666666");
    private int changeTextColor = Color.parseColor("#333333");
    private float originTextSize = 15;
    private float changeTextSize = 16;

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);

    /** Styles the view of the selected page. */
    public abstract void highLightIndicator(View view, int position);

    /** Styles the view of a page that is no longer selected. */
    public abstract void restoreIndicator(View view, int position);

    /** The view that moves under the selected item, or null for none. */
    public abstract View getBottomTrackView();

    public int getOriginTextColor() {
        return originTextColor;
    }

    public int getChangeTextColor() {
        return changeTextColor;
    }

    public float getOriginTextSize() {
        return originTextSize;
    }

    public float getChangeTextSize() {
        return changeTextSize;
    }
}
