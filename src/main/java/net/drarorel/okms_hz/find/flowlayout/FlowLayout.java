/*
 * onMeasure and onLayout run the same line-breaking walk over the visible children. They skip GONE
 * views and stop adding lines at the limit, so the frames onLayout assigns match the size
 * onMeasure reported. Only onMeasure records isOverFlow, and setLimit triggers a new measure so
 * that flag is refreshed.
 */
package net.drarorel.okms_hz.find.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child no longer fits. While
 * the limit is on, only the first LIMIT_LINE_COUNT lines are shown and isOverFlow tells whether
 * more lines were left out.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The number of lines shown while isLimit is true.
     */
    private static final int LIMIT_LINE_COUNT = 3;

    /**
     * The limit is on by default.
     */
    private boolean isLimit = true;
    /**
     * Written only by onMeasure, so the value describes the last measure pass.
     */
    private boolean isOverFlow = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // The space a line's margin boxes may fill, inside the padding.
        int maxLineWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // Starts at 1 because the first child opens line one.
        int lineCount = 1;
        boolean overFlow = false;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            // No used space is passed, so a child may measure up to the layout's full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child that is wider than the line from leaving an empty line
            // before it. For example, maxLineWidth 300 with 200 already used and a 150-wide child
            // gives 350 > 300, so the child wraps. When the width mode is UNSPECIFIED, everything
            // stays on one line.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth && modeWidth != MeasureSpec.UNSPECIFIED) {
                // When a child needs a new line and the limit is already reached, the walk stops
                // there, so that child and the rest are neither measured nor counted in the size.
                if (isLimit && lineCount >= LIMIT_LINE_COUNT) {
                    overFlow = true;
                    break;
                }
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineCount++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // A finished line is only added when the next one opens, so the current line is added
        // here, including after the break.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        isOverFlow = overFlow;

        // In EXACTLY mode the given size is used; in other modes the size is the content plus
        // padding.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the actual laid-out width, not the measure spec.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 1;
        // Once set, it stays true, so every child after the limit is hidden.
        boolean hidden = false;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // After the limit is hit, no further lines are counted.
            if (!hidden && lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                if (isLimit && lineCount >= LIMIT_LINE_COUNT) {
                    hidden = true;
                } else {
                    lineCount++;
                    top += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // Children past the line limit get an empty frame, so nothing of them is drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The x is the left padding plus the width already used on the line plus this child's
            // left margin; the margin boxes sit side by side.
            int lc = left + lineWidth + lp.leftMargin;
            int tc = top + lp.topMargin;
            child.layout(lc, tc, lc + child.getMeasuredWidth(), tc + child.getMeasuredHeight());
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * True when the last measure left lines out because of the limit.
     */
    public boolean isOverFlow() {
        return isOverFlow;
    }

    public boolean isLimit() {
        return isLimit;
    }

    /**
     * Only a real change triggers a new measure and layout, which also refreshes isOverFlow.
     */
    public void setLimit(boolean limit) {
        if (isLimit != limit) {
            isLimit = limit;
            requestLayout();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams. These overrides
        // make sure each child has that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, ViewGroup converts the params through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
