/*
 * Maps a file name to a drawable resource id for its icon by testing substrings in a fixed order,
 * with a generic icon when nothing matches and 0 for a null name.
 */
package com.study.fileselectlibrary.utils;

import com.study.fileselectlibrary.R;

public class FileIcon {
    public static int selectFileIcon(String fileName) {
        // Stays 0 only when the name is null, so callers get no icon id in that case.
        int fileType = 0;//文件类型
        if (fileName != null) {
            // The tests use contains rather than endsWith, and the first match wins: "a.docx" gets
            // the word icon, "b.doc.zip" does too, and ".xlsx" hits ".xls".
            if (fileName.contains(".doc")) {
                fileType = R.drawable.okms_word;
            } else if (fileName.contains(".ppt")) {
                fileType = R.drawable.okms_ppt;
            } else if (fileName.contains(".pdf") || fileName.contains(".PDF")) {
                fileType = R.drawable.okms_pdf;
            } else if (fileName.contains(".caj")) {
                fileType = R.drawable.okms_caj;
            } else if (fileName.contains(".txt")) {
                fileType = R.drawable.okms_txt;
            } else if (fileName.contains(".xls")) {
                fileType = R.drawable.okms_xls;
            } else if (fileName.contains(".mp3")) {
                fileType = R.drawable.okms_mp3;
            } else if (fileName.contains(".mp4")) {
                fileType = R.drawable.okms_mp4;
            } else if (fileName.contains(".zip") || fileName.contains(".rar")) {
                fileType = R.drawable.okms_zip;
            } else if (fileName.contains(".wps")) {
                fileType = R.drawable.okms_word;
            } else if (fileName.contains(".png") || fileName.contains(".jpg")) {
                fileType = R.drawable.okms_png;
            } else if (fileName.contains(".gif")) {
                fileType = R.drawable.okms_gif;
            } else {
                fileType = R.drawable.okms_other;
            }

        }
        return fileType;
    }
}
