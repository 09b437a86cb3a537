/*
 * Shows a list of short texts as one line and rolls the next text up into view on a timer.
 * setListNotices rebuilds one single-line TextView per text and starts rolling only when there are
 * two or more. Each row's click listener reports its own index to the listener set through
 * setOnItemClickListener.
 */
package net.drarorel.okms_hz.find.team.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line notice that rolls upward through its texts, one every few seconds. A tap reports the
 * index of the text shown.
 */
public class NotificationView extends ViewFlipper {

    /**
     * Milliseconds each text stays in view before the next one rolls in.
     */
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Slide time in milliseconds; it is well under FLIP_INTERVAL, so one slide ends before the
     * next begins.
     */
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener mOnItemClickListener;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The incoming text moves from one view height below (y = 1, relative to itself) up to its
        // place (y = 0).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // The outgoing text moves from its place (y = 0) to one height above (y = -1), so the line
        // appears to scroll upward.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the texts and starts rolling when there is more than one.
     */
    public void setListNotices(List<String> notices) {
        // Rolling is stopped before the texts are replaced, so a list of zero or one text does not
        // keep the timer running.
        stopFlipping();
        removeAllViews();
        // A null list leaves the view empty and still.
        if (notices == null) return;
        for (int i = 0; i < notices.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Copies the loop index into a final local so that each anonymous listener keeps its
            // own row's index.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With a single text there is nothing to roll, so that text stays fixed.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
