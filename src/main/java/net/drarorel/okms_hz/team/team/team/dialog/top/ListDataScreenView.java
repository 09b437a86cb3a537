/*
 * Stacks three children vertically: the tab row, then a frame in which the white menu container
 * lies over the shadow view. The container holds one menu view per adapter position, added in the
 * same order as the tabs, so one position indexes both rows through getChildAt. mCurrentPosition
 * is the only shared state; openMenu and closeMenu keep it in step with which menu child is shown
 * and whether the container and shadow are visible.
 */
package net.drarorel.okms_hz.team.team.team.dialog.top;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Drop-down menu bar. The adapter's tab views sit in a row at the top; tapping a tab (or the view
 * the adapter names in getTabViewClick) opens that position's menu view under the row over a dim
 * shadow, and tapping it again, or the shadow, closes it. The adapter hears both through
 * menuOpen / menuClose.
 */
public class ListDataScreenView extends LinearLayout {

    private final LinearLayout mMenuTabView;
    private final FrameLayout mMenuMiddleView;
    private final View mShadowView;
    private final FrameLayout mMenuContainerView;
    /**
     * Set by setAdapter; closeMenu called before any adapter is set returns early at -1, so it
     * never reaches a null adapter.
     */
    private BaseMenuAdapter mAdapter;
    /** Position of the open menu, -1 while all are closed. */
    private int mCurrentPosition = -1;

    public ListDataScreenView(Context context) {
        this(context, null);
    }

    public ListDataScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListDataScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mMenuTabView = new LinearLayout(context);
        mMenuTabView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMenuTabView);

        mMenuMiddleView = new FrameLayout(context);
        mMenuMiddleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMenuMiddleView);

        mShadowView = new View(context);
        mShadowView.setBackgroundColor(Color.parseColor("#88888888"));
        mShadowView.setVisibility(GONE);
        mShadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Added first, so the menu container added after it draws on top of the shadow.
        mMenuMiddleView.addView(mShadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMenuContainerView = new FrameLayout(context);
        mMenuContainerView.setBackgroundColor(Color.WHITE);
        mMenuContainerView.setVisibility(GONE);
        mMenuMiddleView.addView(mMenuContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(BaseMenuAdapter adapter) {
        // Closes the old adapter's open menu first, so that adapter gets its menuClose before its
        // views are removed.
        closeMenu();
        mAdapter = adapter;
        mMenuTabView.removeAllViews();
        mMenuContainerView.removeAllViews();
        mCurrentPosition = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = adapter.getTabView(i, mMenuTabView);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            mMenuTabView.addView(tabView, params);
            View clickView = adapter.getTabViewClick();
            if (clickView == null) {
                clickView = tabView;
            }
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab closes it; any other tab switches menus, and openMenu
                    // does that without hiding the container.
                    if (mCurrentPosition == position) {
                        closeMenu();
                    } else {
                        openMenu(position);
                    }
                }
            });

            View menuView = adapter.getMenuView(i, mMenuContainerView);
            // Every menu starts hidden; openMenu shows one at a time.
            menuView.setVisibility(GONE);
            mMenuContainerView.addView(menuView);
        }
    }

    private void openMenu(int position) {
        // Switching example: with 0 open and tab 2 tapped, child 0 is hidden and tab 0 gets
        // menuClose, then child 2 is shown and tab 2 gets menuOpen.
        if (mCurrentPosition != -1) {
            mMenuContainerView.getChildAt(mCurrentPosition).setVisibility(GONE);
            mAdapter.menuClose(mMenuTabView.getChildAt(mCurrentPosition));
        }
        mCurrentPosition = position;
        mMenuContainerView.getChildAt(position).setVisibility(VISIBLE);
        mMenuContainerView.setVisibility(VISIBLE);
        mShadowView.setVisibility(VISIBLE);
        mAdapter.menuOpen(mMenuTabView.getChildAt(position));
    }

    public void closeMenu() {
        if (mCurrentPosition == -1) {
            return;
        }
        mMenuContainerView.getChildAt(mCurrentPosition).setVisibility(GONE);
        mMenuContainerView.setVisibility(GONE);
        mShadowView.setVisibility(GONE);
        View tab = mMenuTabView.getChildAt(mCurrentPosition);
        // Cleared before menuClose, so a call back into closeMenu from the adapter hits the early
        // return.
        mCurrentPosition = -1;
        mAdapter.menuClose(tab);
    }
}
