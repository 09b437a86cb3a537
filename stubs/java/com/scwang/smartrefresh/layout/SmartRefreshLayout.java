// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from
// what the app calls: a ViewGroup around one content view. Pulling the content down past its top, or
// autoRefresh(), shows a spinner strip above it and calls the refresh listener; pulling up past its end,
// or scrolling a list to its end, shows one below it and calls the load-more listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Keeps one state (idle, pulling down or up, refreshing, loading) and one offset that moves every
 * child. A released pull, autoRefresh or a list scrolled to its end starts a refresh or a load,
 * whose listener call is posted to the main thread; finishRefresh or finishLoadMore returns the
 * offset to 0. Unlike the library, which lays out header and footer views around the content, this
 * stub lays every child at the top left and moves them all together. It paints its own arc, or a
 * rule, in the strip left bare.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final int barHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private boolean noMoreData;
    private int state = IDLE;
    private float offset;
    private float downX;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            loadMoreAtEnd();
        }
    };
    /** A RecyclerView tells its scrolls itself, also where the window's scroll notice comes late. */
    private final RecyclerView.OnScrollListener listWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            loadMoreAtEnd();
        }
    };
    private RecyclerView watchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByCaller = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A load-more listener turns loading on unless the caller has set it itself.
        if (!loadMoreSetByCaller) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /**
     * Unlike the library, which starts an auto refresh only from the idle state and only while
     * refresh is enabled, this stub also starts one during a pull and ignores
     * setEnableRefresh(false); the strip appears at once rather than sliding in.
     */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE && state != PULL_DOWN && state != PULL_UP) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    /**
     * Uses the same state check as autoRefresh here, so it too ignores setEnableRefresh(false) and
     * starts during a pull.
     */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (state != IDLE && state != PULL_DOWN && state != PULL_UP) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    /**
     * The content snaps back at once; the library instead closes the header with an animation
     * after a short minimum display time.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            settle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        noMoreData = true;
        return this;
    }

    /**
     * As with finishRefresh, the footer strip vanishes at once rather than animating closed.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            settle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    // ---- states ----

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    /** A list scrolled to its end asks for the next page. */
    private void loadMoreAtEnd() {
        View target = scrollTarget();
        if (state == IDLE && canLoadMore() && target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void watchList() {
        View target = scrollTarget();
        if (target == watchedList) {
            return;
        }
        if (watchedList != null) {
            watchedList.removeOnScrollListener(listWatcher);
            watchedList = null;
        }
        if (target instanceof RecyclerView) {
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(listWatcher);
        }
    }

    private void startRefresh(boolean notify) {
        state = REFRESHING;
        setOffset(barHeight);
        if (notify) {
            // Like a pull, the listener runs once the strip is shown, after the current call returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == REFRESHING && refreshListener != null) {
                        refreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            });
        }
    }

    private void startLoadMore() {
        state = LOADING;
        setOffset(-barHeight);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void settle() {
        state = IDLE;
        setOffset(0);
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    // ---- touch ----

    /** The view whose scrolling decides whether a pull refreshes: the content or its first scrolling descendant. */
    private View scrollTarget() {
        return getChildCount() > 0 ? findScrollable(getChildAt(0)) : null;
    }

    private static View findScrollable(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts a pull when the finger moves vertically past the content's edge. */
    private boolean beginPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View target = scrollTarget();
        if (dy > 0 && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            state = PULL_DOWN;
            downY = ev.getY();
            return true;
        }
        // With no more data the footer can still be pulled to show so, but loads nothing.
        if (dy < 0 && enableLoadMore && (target == null || !target.canScrollVertically(1))) {
            state = PULL_UP;
            downY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A pull past the content's edge is still seen here; the parents are told as usual.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return beginPull(ev);
            default:
                return state == PULL_DOWN || state == PULL_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    beginPull(ev);
                }
                float pulled = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    setOffset(Math.max(0, Math.min(pulled, barHeight * 2)));
                } else if (state == PULL_UP) {
                    setOffset(Math.min(0, Math.max(pulled, -barHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    if (offset >= barHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh(true);
                    } else {
                        settle();
                    }
                } else if (state == PULL_UP) {
                    if (-offset >= barHeight && canLoadMore() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        settle();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        watchList();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (watchedList != null) {
            watchedList.removeOnScrollListener(listWatcher);
            watchedList = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(
                resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setTranslationY(offset);
        if (isAttachedToWindow()) {
            watchList();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        float centerY = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        float radius = Math.min(Math.abs(offset), barHeight) / 4;
        float centerX = getWidth() / 2f;
        if (offset < 0 && noMoreData) {
            // Nothing more to load: a short rule instead of a spinner.
            canvas.drawLine(centerX - barHeight / 2f, centerY, centerX + barHeight / 2f, centerY, paint);
            return;
        }
        arc.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        boolean busy = state == REFRESHING || state == LOADING;
        float start = busy ? (SystemClock.uptimeMillis() / 3) % 360 : 0;
        float sweep = busy ? 270 : 300 * Math.min(1f, Math.abs(offset) / barHeight);
        canvas.drawArc(arc, start, sweep, false, paint);
        if (busy) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
