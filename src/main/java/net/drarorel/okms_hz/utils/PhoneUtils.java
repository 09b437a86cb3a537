package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Mobile number check.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number; otherwise shows a toast and returns false.
     */
    public static boolean isPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!MOBILE.matcher(phone.trim()).matches()) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
