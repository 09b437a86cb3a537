/*
 * Wraps the LitePal queries for FileBean rows keyed by mid, and removes a download completely: its
 * saved file, its FileBean row and its TasksManagerModel rows.
 */
package net.drarorel.okms_hz.mine.download.utils;

import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;

import org.litepal.LitePal;

import java.io.File;
import java.io.IOException;

/**
 * 封装一些对Litepal数据库操作
 */
public class DaoLitepal {

    public static void saveOrUpdateFile(FileBean fileBean) {
        // Updates the row whose mid matches this bean, or inserts it when none does, so each mid
        // keeps one row.
        fileBean.saveOrUpdate("mid = ?", fileBean.getMid());
    }

    public static FileBean getFileInfo(String fileMeta) {
        return LitePal.where("mid = ? ", fileMeta).findFirst(FileBean.class);
    }

    public static void deleteFile(FileBean fileBean) {
        // Built the same way DownLoadUtil builds save paths, so it points at the file that
        // download wrote.
        String savePath = FileUtils.getFileDir() + fileBean.getTitle() + "=" + fileBean.getMid() + fileBean.getType();
        if (isInFileDir(savePath) && FileUtils.exists(savePath))
            FileUtils.delFile(savePath);
        if (FileUtils.exists(fileBean.getDownloadUrl()))
            FileUtils.delFile(fileBean.getDownloadUrl());
        LitePal.deleteAll(FileBean.class, "mid=?", fileBean.getMid());
        LitePal.deleteAll(TasksManagerModel.class, "mid=?", fileBean.getMid());
    }

    /**
     * True only when the canonical path lies strictly inside the download directory; an
     * IOException counts as outside.
     */
    private static boolean isInFileDir(String path) {
        try {
            String base = new File(FileUtils.getFileDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
