// Stand-in for MultiItem (com.freelib.multiitem): the scroll reckoning of a drag, which a drag
// listener may change; ItemDragHelper asks it while an item is held.
package com.freelib.multiitem.helper;

public abstract class DragScrollCalculator {

    /** The share of a list's length, at each end, where a held item scrolls the list. */
    public float getMoveLimit() {
        return 0.15f;
    }

    /**
     * Which way the list of lists scrolls: -1 back, 1 forward, 0 not.
     *
     * @param distance the finger's distance from the list's left edge
     * @param width    the list's width
     */
    protected int calcScrollHorizontalDirect(int distance, int width) {
        float edge = width * getMoveLimit();
        if (distance < edge) {
            return -1;
        }
        if (distance > width - edge) {
            return 1;
        }
        return 0;
    }

    /**
     * Pixels a list scrolls for one move of the finger.
     *
     * @param distanceY      how deep the finger is in the list's end zone, from -1 (top) to 1 (bottom)
     * @param pixelsPerSecond the fastest scroll
     */
    protected int calcScrollDistance(float distanceY, int pixelsPerSecond) {
        return (int) (distanceY * pixelsPerSecond / 60);
    }
}
