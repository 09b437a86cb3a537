/*
 * Blocks an insertion when any of its characters is a surrogate, as most emoji are, or is
 * categorized as an other-symbol. All other input is accepted unchanged.
 */
package net.drarorel.okms_hz.team.groups.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {

    //屏蔽表情
   public EmojiInputFilter(){};

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dest_start, int dest_end) {

        for (int i = start;i<end;i++){

            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // An empty result drops the whole inserted span, not only the offending character,
                // so pasting "ab😀" inserts nothing.
                return "";
            }

        }


        return null;
    }


}
