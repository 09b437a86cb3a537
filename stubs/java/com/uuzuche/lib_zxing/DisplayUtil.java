/*
 * Stand-in for zxing-library's DisplayUtil (com.uuzuche.lib_zxing): the screen figures that
 * ZXingLibrary.initDisplayOpinion records, and dp to px.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float density;

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
