/*
 * Turns cloud-disk items and FileBeans into saved download records and, for new downloads,
 * FileDownloader tasks that write into the public Downloads folder. Both entry points that take a
 * FileBean build the save path as directory + title + "=" + mid + type and refuse paths that
 * resolve outside that folder. The FileBean is saved before the task record, and a task starts
 * only when a task record comes back.
 */
package net.drarorel.okms_hz.mine.download.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import net.drarorel.okms_hz.mine.clouddisk.model.MyCloudDiskItem;
import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;
import net.drarorel.okms_hz.mine.download.ui.TaskItemAdapter;

public class DownLoadUtil {

    public static void downloadFile(MyCloudDiskItem fileBean) {
        // No item or no URL means nothing to fetch; fromType 0 marks beans built here.
        if (fileBean == null || fileBean.getDownloadUrl() == null) return;
        FileBean downloadFileBean = new FileBean();
        downloadFileBean.setType(fileBean.getType());
        downloadFileBean.setMid(fileBean.getId());
        downloadFileBean.setTitle(fileBean.getName());
        downloadFileBean.setDownloadUrl(fileBean.getDownloadUrl());
        downloadFileBean.setTime(fileBean.getTime());
        downloadFileBean.setSize(fileBean.getSize());
        downloadFileBean.setFromType(0);
        addDownloadQueue(downloadFileBean);
    }

    public static void addDownloadQueue(FileBean fileBean) {
        // Example: title "report", mid "42", type ".pdf" gives <Downloads>/report=42.pdf; a title
        // such as "../x" resolves above the folder and the call returns.
        String savePath = FileUtils.getFileDir() + fileBean.getTitle() + "=" + fileBean.getMid() + fileBean.getType();
        if (!isInFileDir(savePath)) return;
        // Saved even if the task record below is refused, so a FileBean row can exist without a
        // task row.
        DaoLitepal.saveOrUpdateFile(fileBean);
        Log.d("getFileDir", "addDownloadQueue: " + savePath);
        // Progress is reported up to 100 times per download to the adapter's shared listener.
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(fileBean.getDownloadUrl())
                .setPath(savePath)
                .setCallbackProgressTimes(100).setListener(TaskItemAdapter.taskDownloadListener);
        TasksManagerModel tasksManagerModel =
                TasksManager.getInstance().addTask(
                        baseDownloadTask.getId(),
                        fileBean.getMid(),
                        fileBean.getTitle(),
                        fileBean.getDownloadUrl(),
                        savePath,
                        fileBean.getType());
        // A null record means no task was registered, so the task is neither tracked nor started.
        if (tasksManagerModel != null) {
            TasksManager.getInstance().addTaskForViewHolder(baseDownloadTask);
            baseDownloadTask.start();
        }
    }

    /**
     * Records a file as already downloaded without fetching it; returns false when the path falls
     * outside the folder or DownloadLoader refuses the record, for example an empty URL or a mid
     * that already has a task row.
     */
    public static boolean addDownloadItem(FileBean fileBean, String tid) {

        String savePath = FileUtils.getFileDir() + fileBean.getTitle() + "=" + fileBean.getMid() + fileBean.getType();
        if (!isInFileDir(savePath)) return false;
        DaoLitepal.saveOrUpdateFile(fileBean);
        TasksManagerModel tasksManagerModel =
                DownloadLoader.getInstance().addModel(tid, fileBean.getMid(), fileBean.getTitle(), fileBean.getDownloadUrl(), savePath, fileBean.getType());
        return tasksManagerModel != null;
    }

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
