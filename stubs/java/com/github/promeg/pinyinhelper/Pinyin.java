/*
 * Stand-in for TinyPinyin (com.github.promeg:tinypinyin), which turns Chinese names into pinyin
 * for sorting and grouping contacts. Its dictionary is not here, so each common Chinese
 * character (GB2312 level 1, which the Chinese collator orders by pinyin) becomes the upper-case
 * initial of its reading, found by collating it against the first character of each initial;
 * any other character stays as it is.
 */
package com.github.promeg.pinyinhelper;

import java.text.Collator;
import java.util.Locale;

public final class Pinyin {
    /** The first level-1 character of each initial (no syllable starts with I, U or V). */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** The last level-1 character; rarer characters collate after it, not by reading. */
    private static final String LAST = "座";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private Pinyin() {
    }

    /**
     * Whether c is a CJK unified ideograph of the basic block (or the ideographic zero).
     */
    public static boolean isChinese(char c) {
        return (c >= '\u4E00' && c <= '\u9FA5') || c == '\u3007';
    }

    private static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        String s = String.valueOf(c);
        if (COLLATOR.compare(s, LAST) > 0) {
            return s;
        }
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (COLLATOR.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(INITIALS.charAt(i));
            }
        }
        return s;
    }

    /**
     * Each character of str converted and joined with separator; null gives null.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(toPinyin(str.charAt(i)));
        }
        return result.toString();
    }
}
