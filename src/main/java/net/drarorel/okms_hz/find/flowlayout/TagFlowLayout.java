/*
 * setAdapter registers the layout as the adapter's listener and then builds the children. Each
 * build removes every view and asks the adapter for one view per item, in order. The tag listeners
 * are read when an event happens, so they can be set before or after setAdapter.
 */
package net.drarorel.okms_hz.find.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose tags come from a TagAdapter. Taps and long presses report the tag's position
 * in the adapter.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * A raw type, so items reach getView unchecked.
     */
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private OnLongClickListener mOnLongClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, View.OnClickListener listener);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The adapter must not be null, because it is called right away. An adapter used in two
        // layouts only notifies the one that set it last.
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Clearing first keeps repeated rebuilds from stacking duplicate tags.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Each view captures its position when it is built. After the data changes, positions
            // stay correct only once notifyDataChanged has rebuilt the views.
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // this refers to the anonymous click listener, which is passed on as the
                        // third argument.
                        mOnTagClickListener.onTagClick(v, position, this);
                    }
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        mOnLongClickListener.onLongClick(v, position);
                        // The long press is consumed only when a listener is set. Returning false
                        // leaves it to the view's default handling.
                        return true;
                    }
                    return false;
                }
            });
            // A tag view without params gets FlowLayout's default MarginLayoutParams through
            // ViewGroup.addView.
            addView(tagView);
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
