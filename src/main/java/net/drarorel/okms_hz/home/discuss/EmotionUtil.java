package net.drarorel.okms_hz.home.discuss;

/**
 * Emoji check for discussion input, which the discussion server does not accept.
 */
public class EmotionUtil {

    /**
     * True when the text holds a character outside the plain character ranges of the basic plane:
     * emoji are sent as surrogate pairs.
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            if (!isPlainCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlainCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
