/*
 * Shows a row of tab items over a ViewPager, with a track view laid over the bottom of the row.
 * setAdapter builds the items from the adapter, adds the track, styles the current page's item and
 * registers this view as the pager's listener. onMeasure sizes every item to the visible width
 * divided by the number meant to fit. onLayout and onPageScrolled slide the track under the
 * current page. onPageSelected moves the highlight and scrolls the strip to centre the chosen
 * item. mItemWidth and mCurrentPosition are shared by these paths.
 */
package net.drarorel.okms_hz.utils.widgets.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager: the adapter's item views in a row (visibleNum of them across the
 * width, all of them by default), the selected one highlighted, and the adapter's track view
 * following the pager under the selected item. Tapping an item selects its page.
 */
public class TrackIndicatorView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final FrameLayout mContainer;
    private final LinearLayout mItemLayout;
    private BaseIndicatorAdapter mAdapter;
    private ViewPager mViewPager;
    private View mTrackView;
    /**
     * 0 means the track keeps the width from its own layout params.
     */
    private int mTrackWidth;
    /**
     * 0 or less means every item fits across the width.
     */
    private int mVisibleNum;
    /**
     * Computed in onMeasure; while it is 0 the track is not moved.
     */
    private int mItemWidth;
    /**
     * Set from the pager in setAdapter and changed afterwards only by onPageSelected.
     */
    private int mCurrentPosition;

    public TrackIndicatorView(Context context) {
        this(context, null);
    }

    public TrackIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to at least the view's width, so items fill it when they are
        // narrower than the view.
        setFillViewport(true);
        mContainer = new FrameLayout(context);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.addView(mItemLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVisibleNum(int visibleNum) {
        // The item width depends on this value, so a new layout pass recomputes it.
        mVisibleNum = visibleNum;
        requestLayout();
    }

    /** The width of the track view in pixels. */
    public void setBottomTrackWidth(int width) {
        // Kept for a track added later by setAdapter, and applied at once to a track already
        // shown.
        mTrackWidth = width;
        if (mTrackView != null) {
            mTrackView.getLayoutParams().width = width;
            mTrackView.requestLayout();
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setAdapter(ViewPager viewPager, BaseIndicatorAdapter adapter) {
        // Detaches from the previous pager so it no longer drives this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mAdapter = adapter;
        mItemLayout.removeAllViews();
        if (mTrackView != null) {
            mContainer.removeView(mTrackView);
            mTrackView = null;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, mItemLayout);
            // A final copy for the click listener to capture.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // The width of 0 is a placeholder until onMeasure sets the real item width.
            mItemLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTrackView = adapter.getBottomTrackView();
        if (mTrackView != null) {
            ViewGroup.LayoutParams lp = mTrackView.getLayoutParams();
            // The width comes from setBottomTrackWidth when positive, else from the track's own
            // params, else WRAP_CONTENT. BOTTOM gravity places the track at the bottom of the
            // container, over the item row.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    mTrackWidth > 0 ? mTrackWidth : (lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT),
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mContainer.addView(mTrackView, params);
        }
        // Every item is styled as highlighted or restored, so all items start in a consistent
        // state.
        mCurrentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            if (i == mCurrentPosition) {
                adapter.highLightIndicator(mItemLayout.getChildAt(i), i);
            } else {
                adapter.restoreIndicator(mItemLayout.getChildAt(i), i);
            }
        }
        // Registered only after the items exist, so callbacks find them.
        viewPager.addOnPageChangeListener(this);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mItemLayout.getChildCount();
        // The space available to the items excludes padding. For example, 1080 px with 4 items and
        // visibleNum 3 gives 360 px items in a 1440 px strip. With visibleNum 0 the items get 270
        // px each.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (count > 0 && width > 0) {
            int visible = mVisibleNum > 0 ? Math.min(mVisibleNum, count) : count;
            mItemWidth = width / visible;
            for (int i = 0; i < count; i++) {
                View item = mItemLayout.getChildAt(i);
                // Writing the layout param before super.onMeasure makes this same pass measure the
                // new width, with no further requestLayout.
                if (item.getLayoutParams().width != mItemWidth) {
                    item.getLayoutParams().width = mItemWidth;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After layout the track's own width is known, so it can be centred under the current
        // item.
        moveTrack(mCurrentPosition, 0);
    }

    private void moveTrack(int position, float offset) {
        if (mTrackView == null || mItemWidth == 0) {
            return;
        }
        // The track is centred inside the item slot. With 360 px items and a 60 px track, position
        // 1 at offset 0.5 gives 1.5*360 + 150 = 690.
        float left = (position + offset) * mItemWidth + (mItemWidth - mTrackView.getWidth()) / 2f;
        mTrackView.setTranslationX(left);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveTrack(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the adapter's items are ignored.
        if (mAdapter == null || position >= mItemLayout.getChildCount()) {
            return;
        }
        // The old index can exceed the item count when the pager's current page was past the
        // adapter's items at setAdapter.
        if (mCurrentPosition < mItemLayout.getChildCount()) {
            mAdapter.restoreIndicator(mItemLayout.getChildAt(mCurrentPosition), mCurrentPosition);
        }
        mCurrentPosition = position;
        mAdapter.highLightIndicator(mItemLayout.getChildAt(position), position);
        View item = mItemLayout.getChildAt(position);
        // The chosen item is centred: left 720, width 360 and view width 1080 give a scroll x of
        // 360. HorizontalScrollView clamps the target to its scroll range.
        smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
