/*
 * Orders strings by their first character, case-insensitively, with A to Z before every other
 * character; empty strings sort last.
 */
package net.drarorel.okms_hz.contact.widget;

import java.util.Comparator;

public class ContactComparator implements Comparator<String> {
    @Override
    public int compare(String s, String t1) {
        if (s.isEmpty() || t1.isEmpty()) {
            return s.isEmpty() ? (t1.isEmpty() ? 0 : 1) : -1;
        }
        String t = "";
        // A one-character string's hashCode equals that character's code, so 65 to 90 is 'A' to
        // 'Z'; for example, "b" uppercases to "B", giving 66.
        int sCode = (t + s.charAt(0)).toUpperCase().hashCode();
        int tCode = (t + t1.charAt(0)).toUpperCase().hashCode();

        boolean sFlag = sCode < 65 || sCode > 90;
        boolean tFlag = tCode < 65 || tCode > 90;

        if (sFlag && !tFlag) {
            return 1;
        } else if (!sFlag && tFlag) {
            return -1;
        }
        return sCode - tCode;
    }
}
