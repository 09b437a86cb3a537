/*
 * Converts between dp, sp and pixels using display metrics, reads the display size in pixels, and
 * shows or hides the soft keyboard for a view.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Unit conversions, screen size and the soft keyboard.
 */
public class ScreenUtils {

    /** dp to px with the system display metrics. */
    public static float dip2px(float dp) {
        // Needs no context, because it uses the system resources; dp2px does the same with a given
        // context's metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2PxInt(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 is 4.5
        // px, which becomes 5.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float px2sp(Context context, float px) {
        // The inverse of sp2px: it divides by scaledDensity, which includes the user's font scale.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels of the display area in the current orientation, taken from the context's
        // resources.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Focuses the edit text and shows the keyboard for it. */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested first because the input method shows only for the focused view;
        // SHOW_IMPLICIT marks the request as not one the user asked for directly.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInputKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Needs a view attached to a window, because its window token names the window; a null
            // view or a missing service does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
