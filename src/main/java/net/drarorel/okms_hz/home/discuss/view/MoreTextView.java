package net.drarorel.okms_hz.home.discuss.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Quote text of a discussion opinion: shown in two lines and opened in full by a tap. The rows of
 * the list are recycled, so the open state is kept in the list's map, by the row position given
 * with the text.
 */
public class MoreTextView extends TextView {

    private static final int COLLAPSED_LINES = 2;
    private SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private int position;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = !expandedPositions.get(position, false);
                expandedPositions.put(position, expanded);
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    public void setText(String text, int position, SparseBooleanArray expandedPositions) {
        this.expandedPositions = expandedPositions;
        this.position = position;
        setMaxLines(expandedPositions.get(position, false) ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setText(text);
    }
}
