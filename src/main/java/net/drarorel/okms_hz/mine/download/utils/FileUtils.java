/*
 * Resolves the public Downloads directory as the save folder, creating it when absent, and offers
 * existence checks and file deletion by path.
 */
package net.drarorel.okms_hz.mine.download.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static String getAppDir() {
        String APP_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
        return APP_DIR;
    }

    public static String getFileDir() {
        // The trailing slash lets callers append a file name directly.
        String fileDir = getAppDir() + "/";
        return mkdirs(fileDir);
    }

    private static String mkdirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public static boolean exists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns false for a missing path or a directory; otherwise the result of File.delete.
     */
    public static boolean delFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

}
