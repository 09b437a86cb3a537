// Stand-in for FlycoTabLayoutZ (com.flyco.tablayout.SlidingScaleTabLayout), written from what the app
// calls: a horizontal strip of tab titles taken from a ViewPager's adapter. Tapping a tab turns the
// pager to it; the selected tab is drawn larger and bold with a line under it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingScaleTabLayout extends HorizontalScrollView {
    private static final float SELECTED_SP = 17;
    private static final float NORMAL_SP = 14;

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int indicatorWidth;
    private ViewPager viewPager;
    private int current;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        indicatorWidth = (int) (20 * density);
        indicatorPaint.setColor(Color.parseColor("#5E86F1"));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter titles. */
    private void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_SP : NORMAL_SP);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight,
                center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }
}
