/*
 * Pinch zoom and pan for a single content child. onInterceptTouchEvent watches a gesture until a
 * second finger lands or a drag on zoomed content passes the touch slop, and then claims the rest
 * of it. After that, onTouchEvent pans through panBy, and the ScaleGestureDetector calls onScale
 * to resize every child. The two touch methods share scale, isDragging and lastX/lastY, and both
 * feed every event they see to the detector.
 */
package net.drarorel.okms_hz.find.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its content (the page list) be pinched between 1x and 3x. While zoomed, a drag pans the
 * enlarged content; vertical movement past the panned edge scrolls the content itself. The
 * listener hears the scroll offset and scale after every change, and when a pan or pinch starts
 * and ends.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Scale is kept within these bounds. At MIN_SCALE the pan range width*(scale-1) is 0, so the
     * layout cannot scroll.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Applied as scaleX/scaleY to every child, pivoting on the top-left corner. For example, width
     * 1000 at scale 2 allows scrollX from 0 to 1000.
     */
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    /**
     * The system distance a finger must move before a drag on zoomed content is claimed.
     */
    private int touchSlop;
    /**
     * Becomes true in startDrag and false again on up or cancel. It is also the value
     * onInterceptTouchEvent returns, so true takes the gesture away from the child.
     */
    private boolean isDragging;
    /**
     * The last finger position. panBy moves by the difference from it.
     */
    private float lastX, lastY;
    private ZoomLayoutDataListener zoomLayoutDataListener;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface ZoomLayoutDataListener {
        void onScrollDataChanged(int scrollX, int scrollY, float scale);

        void onParentScroll();

        void onParentScorllEnd();
    }

    public void setZoomLayoutDataListener(ZoomLayoutDataListener zoomLayoutDataListener) {
        this.zoomLayoutDataListener = zoomLayoutDataListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed here and in onTouchEvent, so it sees the pinch both before and after
        // this layout claims the gesture.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Each new gesture starts unclaimed.
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always starts a pinch here, never in the content.
                startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                // Unzoomed drags stay with the content, so the list scrolls as usual.
                if (!isDragging && scale > MIN_SCALE
                        && (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop)) {
                    // Resetting to the current point makes the first pan start here, so the
                    // content does not jump by the slop distance.
                    lastX = ev.getX();
                    lastY = ev.getY();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        // Once this returns true, the framework sends the child a cancel and routes later events
        // to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and while more than one finger is down, so
                // pinch movement does not also scroll.
                if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
                    // The delta is last minus current, so scrolling follows the finger. For
                    // example, lastX 300 and x 280 give dx 20, which moves the view 20 further
                    // right into the enlarged content.
                    panBy(lastX - ev.getX(), lastY - ev.getY());
                }
                // The position is updated even during a pinch, so a pan resumes from where the
                // fingers are and does not jump.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carries on from the finger that stays down.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(index);
                lastY = ev.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end is reported only for gestures that startDrag had announced.
                if (isDragging && zoomLayoutDataListener != null) {
                    zoomLayoutDataListener.onParentScorllEnd();
                }
                isDragging = false;
                break;
            default:
                break;
        }
        // Returns true for every event, so this layout keeps the whole gesture once it has it.
        return true;
    }

    private void startDrag() {
        // This guard makes onParentScroll fire at most once per gesture, even when both a drag and
        // a pinch start it.
        if (!isDragging) {
            isDragging = true;
            if (zoomLayoutDataListener != null) {
                zoomLayoutDataListener.onParentScroll();
            }
        }
    }

    private void panBy(float dx, float dy) {
        // The pan range is the extra size the scale adds. For example, width 1000 at scale 1.5
        // gives maxX 500.
        int maxX = (int) (getWidth() * (scale - 1));
        int maxY = (int) (getHeight() * (scale - 1));
        int newX = clamp((int) (getScrollX() + dx), 0, maxX);
        // newY is kept unclamped so the overshoot past 0 or maxY can be measured. For example, an
        // overshoot of 30 at scale 1.5 scrolls the content by 20.
        int newY = (int) (getScrollY() + dy);
        int clampedY = clamp(newY, 0, maxY);
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && newY != clampedY) {
            // Movement past the top or bottom of the panned area scrolls the content, in its own
            // unscaled pixels.
            content.scrollBy(0, (int) ((newY - clampedY) / scale));
        }
        scrollTo(newX, clampedY);
        notifyChanged();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The result is clamped to the range. For example, scale 2.8 times a factor of 1.2 gives
        // 3.36, which is clamped to 3.0.
        float newScale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
        // At a bound the scale does not change, so nothing is scrolled and the listener is not
        // notified.
        if (newScale == scale) return true;
        // Keeps the content point under the fingers' focus where it is.
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // The focus point is converted to content coordinates and rescaled. For example, scroll 0,
        // focus 100 and scale 1 to 2 give (0+100)*2/1-100 = 100, which keeps the point under the
        // finger in place.
        int scrollX = (int) ((getScrollX() + focusX) * newScale / scale - focusX);
        int scrollY = (int) ((getScrollY() + focusY) * newScale / scale - focusY);
        scale = newScale;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A top-left pivot makes the scaled child grow only right and down, which matches a
            // scroll range that starts at 0.
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // The new offset is clamped to the new range. Back at scale 1 the range is 0, so the
        // scroll returns to the origin.
        scrollTo(clamp(scrollX, 0, (int) (getWidth() * (scale - 1))), clamp(scrollY, 0, (int) (getHeight() * (scale - 1))));
        notifyChanged();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch also claims the gesture and tells the listener. Returning true lets the detector
        // go on with the pinch.
        startDrag();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void notifyChanged() {
        if (zoomLayoutDataListener != null) {
            zoomLayoutDataListener.onScrollDataChanged(getScrollX(), getScrollY(), scale);
        }
    }

    /**
     * When max is below min, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
