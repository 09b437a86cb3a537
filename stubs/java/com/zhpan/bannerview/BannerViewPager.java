// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview.BannerViewPager), written from what the app
// calls: a ViewPager whose pages are inflated and bound by the holders a HolderCreator makes, turning
// every interval when looping, with a row of dots for the current page. A non-zero page style lets
// the neighbouring pages show by the reveal width at each side.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    /** Pages the looping pager offers for each real page, so it can turn on for a long time. */
    private static final int LOOP_ROUNDS = 500;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager pager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int pageStyle;
    private int pageMargin;
    private int revealWidth;
    private int roundCorner;
    private boolean looping;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density), Gravity.BOTTOM);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(int radius) {
        this.roundCorner = radius;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** 0 centres the dots, 1 puts them at the start, 2 at the end. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        indicator.gravity = gravity;
        indicator.invalidate();
        return this;
    }

    /** The pager turns with its own smooth-scroll speed; the duration is not kept. */
    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        // Unlike the library, where this sets how long each page turn takes, this stub ignores the
        // argument and returns at once.
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    /** Shows the pages of the list, and starts turning them when auto play is on. */
    public void create(List<T> list) {
        stopLoop();
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        int side = pageStyle != 0 ? revealWidth + pageMargin : 0;
        pager.setClipToPadding(side == 0);
        pager.setPadding(side, 0, side, 0);
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new Pages());
        pager.setCurrentItem(isLooping() ? data.size() * (LOOP_ROUNDS / 2) : 0, false);
        indicator.invalidate();
        if (autoPlay) {
            startLoop();
        }
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    private int realPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    public void startLoop() {
        looping = true;
        handler.removeCallbacks(turnPage);
        if (autoPlay && isLooping()) {
            handler.postDelayed(turnPage, interval);
        }
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages hold still under a finger.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && looping) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(view, data.get(real), real, data.size());
            if (roundCorner > 0) {
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), roundCorner);
                    }
                });
                view.setClipToOutline(true);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The row of dots, the current page's in the checked colour. */
    private class Indicator extends View {
        int normalColor = Color.LTGRAY;
        int checkedColor = Color.WHITE;
        int gravity;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = data.size();
            if (count == 0) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            float radius = 3 * density;
            float gap = 8 * density;
            float total = count * radius * 2 + (count - 1) * gap;
            float margin = 12 * density;
            float left = gravity == 1 ? margin : gravity == 2 ? getWidth() - margin - total : (getWidth() - total) / 2;
            int checked = realPosition(pager.getCurrentItem());
            for (int i = 0; i < count; i++) {
                paint.setColor(i == checked ? checkedColor : normalColor);
                canvas.drawCircle(left + radius + i * (radius * 2 + gap), getHeight() / 2f, radius, paint);
            }
        }
    }
}
