/*
 * Static helpers that read the app's version name, keep a one-time first-run flag in
 * SharedPreferences, and load the "product_log" asset as text.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AppUpdateUtil {
    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) throws Exception{
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests only the basic package info; a lookup failure propagates to the caller
        // through the declared Exception.
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }


    /**
     * 判断是否第一次安装本程序
     */
    public static boolean isFirstRun(Context context) {
        // The "First" key defaults to true, so the first call returns true and saves false with a
        // synchronous commit; every later call returns false, including later calls in the same
        // run.
        SharedPreferences pref = context.getSharedPreferences("FirstRun",
                Context.MODE_PRIVATE);
        Boolean b = pref.getBoolean("First", true);
        Log.e("isfirstRun", b + "");
        if (b) {
            pref.edit().putBoolean("First", false).commit();
            return true;
        } else {
            return false;
        }
    }
    //获取assets目录下product_log里的内容
    public static String readAssetsProductLog(Context context) {
        String result = null;
        // Treats available() as the full file size and fills the buffer with a single read. The
        // bytes are decoded with the platform default charset. The method returns null if opening
        // or reading throws an IOException.
        try (InputStream in = context.getAssets().open("product_log")) {

            //获取文件的字节数
            int length = in.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
