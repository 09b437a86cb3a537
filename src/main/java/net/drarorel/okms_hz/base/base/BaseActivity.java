/*
 * Wraps every screen's content in a vertical layout: a BaseTitleBar on top and, below it, a frame
 * that holds the subclass's views. The three setContentView overloads put their views into that
 * frame. The window content itself is set once, by initRootView, through the superclass.
 * initRootView is guarded, so it can run first from onCreate, getBaseHeader or a setContentView
 * call, whichever comes first.
 */
package net.drarorel.okms_hz.base.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.drarorel.okms_hz.find.floatview.FloatBaseActivity;

/**
 * Screen with a title bar (baseHeader) on top of the content set by setContentView; like every
 * screen of the app, it shows the floating reading window while an article is kept there.
 */
public class BaseActivity extends FloatBaseActivity {

    public BaseTitleBar baseHeader;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getStatusBarColor());
        initRootView();
    }

    private void initRootView() {
        // contentLayout doubles as the built flag: a second call returns at once and keeps the
        // first header.
        if (contentLayout != null) {
            return;
        }
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        baseHeader = new BaseTitleBar(this);
        rootLayout.addView(baseHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The superclass method is used because this class's overloads would put the root into its
        // own child frame.
        super.setContentView(rootLayout);
    }

    public BaseTitleBar getBaseHeader() {
        initRootView();
        return baseHeader;
    }

    @Override
    public void setContentView(int layoutResID) {
        initRootView();
        // Earlier content is removed first, so each call replaces the content instead of stacking
        // it.
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        // A bare view fills the frame, as it does with Activity.setContentView(View).
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initRootView();
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * Colours the status bar.
     */
    protected void setStatusBar(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
