// Stand-in for feiyu FloatingView (com.feiyu.floatingview.weight.FloatingView), written from what the
// app calls: a small rounded bubble with one line of text, laid over the activity's content at the
// right edge. It can be dragged up and down; a tap is a click.
package com.feiyu.floatingview.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FloatingView extends FrameLayout {
    private final TextView textView;
    private final int touchSlop;
    private float downY;
    private float startTranslation;
    private boolean moved;

    public FloatingView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(24 * density);
        background.setStroke((int) density, Color.LTGRAY);
        setBackground(background);
        setElevation(4 * density);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxWidth((int) (140 * density));
        textView.setTextColor(Color.DKGRAY);
        int pad = (int) (12 * density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lays the bubble over the activity's content. */
    public void showFloat() {
        if (getParent() != null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        lp.rightMargin = (int) (12 * density);
        lp.bottomMargin = (int) (120 * density);
        content.addView(this, lp);
    }

    public void setDataStr(String text) {
        textView.setText(text);
    }

    public void dismissFloatView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslation = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (moved || Math.abs(dy) > touchSlop) {
                    moved = true;
                    setTranslationY(startTranslation + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
