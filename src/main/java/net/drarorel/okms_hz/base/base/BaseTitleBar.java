/*
 * Lays out four children in a RelativeLayout, all built in code. The left text is pinned to the
 * top left and the action row to the top right. A centered block holds the spinner and the title,
 * and a one-pixel divider sits below that block. The three top children share one 48dp height.
 * addAction turns each Action into a view and tags the view with it, so removeAction can find the
 * view later by identity.
 */
package net.drarorel.okms_hz.base.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back image on the left, the title in the middle (with an optional progress
 * spinner), actions on the right and a divider line at the bottom. Built in code.
 */
public class BaseTitleBar extends RelativeLayout {

    /** The left (back) item: its image is the text's left drawable. */
    public final TextView mLeftText;
    private final TextView mTitleText;
    private final ProgressBar mProgressBar;
    private final LinearLayout mRightLayout;
    private final View mDivider;
    /**
     * Colour given to text actions created after it is set; action views already added keep
     * theirs.
     */
    private int mActionTextColor = Color.parseColor("#333333");

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 48dp in pixels; at density 2.0 this is 96.
        int height = dp(48);

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(ALIGN_PARENT_TOP);
        addView(mLeftText, leftParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(ALIGN_PARENT_TOP);
        addView(mRightLayout, rightParams);

        LinearLayout centerLayout = new LinearLayout(context);
        // The divider is placed BELOW this id, so the block needs a unique one; generateViewId
        // needs API 17.
        centerLayout.setId(generateViewId());
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER);
        // Hidden until setProgressBarVisible(true).
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        centerLayout.addView(mProgressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mTitleText = new TextView(context);
        mTitleText.setSingleLine(true);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setTextColor(Color.parseColor("#333333"));
        centerLayout.addView(mTitleText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        centerParams.addRule(CENTER_HORIZONTAL);
        centerParams.addRule(ALIGN_PARENT_TOP);
        // Side margins equal to the bar height keep the centered title, which ends in an ellipsis
        // when too long, clear of a left item or right row no wider than 48dp.
        centerParams.leftMargin = height;
        centerParams.rightMargin = height;
        addView(centerLayout, centerParams);

        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Height 1 is in pixels, not dp, so the line is one pixel thick on every screen.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(BELOW, centerLayout.getId());
        addView(mDivider, dividerParams);
    }

    /**
     * Converts dp to pixels and truncates: 12dp at density 1.5 gives 18, and 0.5dp at density 1
     * gives 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setTitleSize(float size) {
        // TextView.setTextSize(float) also takes scaled pixels, so 18 here matches the default set
        // in the constructor.
        mTitleText.setTextSize(size);
    }

    public void setLeftImageResource(int resId) {
        // resId 0 clears the image; the other three sides stay empty.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setProgressBarVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /**
     * Adds the action at the right end and returns its view.
     */
    public View addAction(final Action action) {
        View view;
        // A null or empty text selects an image view: ImageAction always lands here, and a
        // TextAction with empty text becomes an image view with resource 0, which shows nothing.
        if (TextUtils.isEmpty(action.getText())) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(action.getDrawable());
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(mActionTextColor);
            view = text;
        }
        // getPadding is in dp: the default 12 becomes 24px on each side at density 2.0.
        int padding = dp(action.getPadding());
        view.setPadding(padding, 0, padding, 0);
        // The tag holds the Action itself, which removeAction matches by reference.
        view.setTag(action);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Each new action goes after the earlier ones, so the first one added ends up farthest
        // from the right edge.
        mRightLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAction(Action action) {
        // The loop runs backwards so removing a child does not shift the ones still to check; an
        // Action added twice loses both views.
        for (int i = mRightLayout.getChildCount() - 1; i >= 0; i--) {
            View view = mRightLayout.getChildAt(i);
            if (view.getTag() == action) {
                mRightLayout.removeViewAt(i);
            }
        }
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    /**
     * A title bar action: a text, or an image when the text is empty.
     */
    public interface Action {
        String getText();

        int getDrawable();

        int getPadding();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int mDrawable;
        /**
         * Default 12dp, like TextAction's fixed padding; set it before addAction, which reads it
         * only once.
         */
        private int mPadding = 12;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }

        /**
         * Horizontal padding in dp.
         */
        public void setPadding(int padding) {
            mPadding = padding;
        }

        @Override
        public int getPadding() {
            return mPadding;
        }
    }

    /**
     * Padding is fixed at 12dp and the drawable at 0, so a text action never shows an image.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getPadding() {
            return 12;
        }
    }
}
