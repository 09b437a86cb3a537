/*
 * Base activity that lays content out under the status bar and, by default, asks for dark
 * status-bar icons at creation. onCreate calls setImmersiveBar after super.onCreate. On API 21 and
 * up it sets decor-view flags; below that it hides the title and goes fullscreen. When
 * isUserLightMode returns true, setLightStatusBar picks one of three ROM-specific routines via
 * RomUtils.getLightStatusBarAvailableRomType. The two reflection routines swallow every exception
 * and report only a boolean, so where the hidden fields are absent the window is left unchanged.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.drarorel.okms_hz.base.base.BaseActivity;
import net.drarorel.okms_hz.utils.RomUtils;

public class BaseImmersiveActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImmersiveBar();




    }

    private void setImmersiveBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect only from API 23; on 21 and 22 only the
            // fullscreen layout part applies.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // requestWindowFeature must run before any content is added to the window, so
            // subclasses must call setContentView only after this super.onCreate has returned.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isUserLightMode()){
            BaseImmersiveActivity.setLightStatusBar(this,true);
        }
    }


    /** 子类可以重写 来定义状态栏黑色字体还是白色*/
    protected boolean isUserLightMode(){
        return true;
    }

    @SuppressWarnings("all")
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // Below API 19 nothing happens. A ROM type that matches none of the three constants also
        // falls through the switch with no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            switch (RomUtils.getLightStatusBarAvailableRomType()) {
                case RomUtils.MIUI://小米
                    MIUISetStatusBarLightMode(activity, dark);
                    break;
                case RomUtils.FLYME://魅族
                    setFlymeLightStatusBar(activity, dark);
                    break;
                case RomUtils.ANDROID_NATIVE://原生 Android
                    setAndroidNativeLightStatusBar(activity, dark);
                    break;
            }
        }
    }


    /**
     * Sets the window's extra flags through reflection. The mask argument is darkModeFlag in both
     * calls, so only that bit changes: (flag, flag) sets it and (0, flag) clears it. Returns true
     * once setExtraFlags has been invoked, even when the later system-flag step is skipped.
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();

        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;

                // On API 23 and up, when RomUtils.isMiUIV7OrAbove is also true, the standard
                // decor-view flags are set as well, the same way setAndroidNativeLightStatusBar
                // does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //MIUI V7 及以上同时设置系统标志
                    if (RomUtils.isMiUIV7OrAbove()){
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Flips one bit in a hidden int field of the window's LayoutParams. The params are then
     * written back with setAttributes, which is what makes the window apply the change.
     */
    private static boolean setFlymeLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets the bit and AND with its complement clears it, leaving the field's
                    // other bits as they were. Example: value 0b0100 with bit 0b0001 becomes
                    // 0b0101, and clearing gives 0b0100 again.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // setSystemUiVisibility replaces all decor flags at once. The false branch therefore drops
        // LIGHT_STATUS_BAR by writing only layout-fullscreen and layout-stable.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


}
