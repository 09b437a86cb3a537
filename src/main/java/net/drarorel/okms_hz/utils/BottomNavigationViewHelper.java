/*
 * Uses reflection to switch off the shifting mode on a support-library BottomNavigationView so
 * that its items keep a uniform size and label. It then re-applies each item's checked state so
 * the items refresh under the new setting.
 */
package net.drarorel.okms_hz.utils;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {


    /**
     * item多于三个就设置为大小和字体一样的
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the menu view is the first child; a different child makes this cast throw
        // ClassCastException, which is not caught here.
        BottomNavigationMenuView mMenuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // mShiftingMode is a private library field; if it is absent, the exception is caught
            // and printed and the view stays unchanged.
            Field shiftingMode = mMenuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(mMenuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < mMenuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) mMenuView.getChildAt(i);
                // Setting each item's current checked state again lets it refresh with shifting
                // off.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
