/*
 * Builds a SpannableString of the text with a colour span on each match of the key. A null text
 * becomes empty, and a null or empty key gives no spans.
 */
package net.drarorel.okms_hz.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a key in a text.
 */
public class TextHighLightUtil {

    public static SpannableString findSearch(int color, String text, String key) {
        String content = text == null ? "" : text;
        SpannableString spannable = new SpannableString(content);
        if (key == null || key.length() == 0) {
            return spannable;
        }
        int index = content.indexOf(key);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: key "aa" in "aaaa"
            // gives spans at 0–2 and 2–4.
            index = content.indexOf(key, index + key.length());
        }
        return spannable;
    }
}
