/*
 * Builds the whole index once, in the constructor: one arrow TextView, then one TextView per
 * string in characterList, stacked vertically and centred horizontally. Each item gets its own
 * click listener that reads the shared characterClickListener field only when tapped, so the
 * listener may be set after construction. Nothing rebuilds the items, so a later change to the
 * list is not shown.
 */
package net.drarorel.okms_hz.contact.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Side index of a contact list: an arrow that goes back to the top, then one entry per initial
 * letter of the list. A tap hands the letter (or the arrow) to the CharacterClickListener.
 */
public class LetterView extends LinearLayout {

    /**
     * Null until setCharacterListener is called; taps before then are ignored.
     */
    private CharacterClickListener characterClickListener;

    /**
     * The arrow is added first, so child 0 is always the arrow and the letters start at child 1.
     */
    public LetterView(Context context, List<String> characterList, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(buildItem(context, "↑", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (characterClickListener != null) {
                    characterClickListener.clickArrow();
                }
            }
        }));
        // A null list still leaves the arrow in place, the same result as an empty list.
        if (characterList == null) {
            return;
        }
        // final lets each anonymous listener capture its own letter; duplicate strings in the list
        // produce duplicate entries.
        for (final String character : characterList) {
            addView(buildItem(context, character, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (characterClickListener != null) {
                        characterClickListener.clickCharacter(character);
                    }
                }
            }));
        }
    }

    private TextView buildItem(Context context, String text, OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 2dp converted to pixels and truncated; e.g. at density 3.0 this gives 6 px top and
        // bottom and 12 px left and right.
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        // Sized in sp so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#5f86f1"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void setCharacterListener(CharacterClickListener characterClickListener) {
        this.characterClickListener = characterClickListener;
    }

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }
}
