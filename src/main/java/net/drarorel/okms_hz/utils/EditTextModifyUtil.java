package net.drarorel.okms_hz.utils;

import java.util.regex.Pattern;

/**
 * Input checks for edit texts.
 */
public class EditTextModifyUtil {
    /** The characters the callers' toasts forbid: ' " < > \ / : * ? | ; */
    private static final Pattern SPECIAL = Pattern.compile("['\"<>\\\\/:*?|;]");
    /** 6 to 16 characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z]).{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** Landline: optional area code (0 and 2-3 digits, dash optional), 7-8 digits, optional extension. */
    private static final Pattern LINE_PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean hasSpecialWord(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean isPasswordModify(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean IsLinePhone(String phone) {
        return phone != null && LINE_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean validataPhonNumb(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
