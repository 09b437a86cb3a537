/*
 * Reads and writes TasksManagerModel rows, the per-download task records, through LitePal, with a
 * finish flag splitting finished from in-progress downloads. Finished rows are joined to their
 * FileBean rows by mid to build the downloaded list. New rows are keyed by mid: a mid that already
 * has any task row is refused.
 */
package net.drarorel.okms_hz.mine.download.utils;

import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;

import org.litepal.LitePal;

public class DownloadLoader {

    private final static String TAG = "PlayQueueLoader";

    private static DownloadLoader mDownloadLoader;

    private DownloadLoader() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static DownloadLoader getInstance() {

        if (mDownloadLoader == null) {
            mDownloadLoader = new DownloadLoader();
        }

        return mDownloadLoader;
    }

    public List<FileBean> getDownloadList() {
        List<FileBean> list = new ArrayList<>();
        // Rows whose FileBean lookup throws or finds nothing are skipped, so the result can be
        // shorter than the task list.
        List<TasksManagerModel> tasksManagerModelList = LitePal.where("finish = 1").find(TasksManagerModel.class);
        if (tasksManagerModelList != null) {
            for (int i = 0; i < tasksManagerModelList.size(); i++) {
                FileBean fileBean = null;
                try {
                    fileBean = DaoLitepal.getFileInfo(tasksManagerModelList.get(i).getMid());
                } catch (Exception ignored) {
                }
                if (fileBean != null) {
                    list.add(fileBean);
                }
            }
        }
        return list;
    }

    public List<TasksManagerModel> getDownloadingList() {
        return LitePal.where("finish = 0").find(TasksManagerModel.class);
    }

    public List<FileBean> clearDownloadList() {
        // Every task row is deleted, so the reload finds no finished rows and returns an empty
        // list; FileBean rows and files are kept.
        LitePal.deleteAll(TasksManagerModel.class);
        return getDownloadList();
    }

    public boolean isHasFile(String mid) {
        // Matches any row with this mid, finished or not.
        return LitePal.isExist(TasksManagerModel.class, "mid = ?", mid);
    }


    public TasksManagerModel addTask(int tid, String mid, String name, String url, String savePath, String type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return null;
        }

        if (isHasFile(mid)) {
            return null;
        }

        // The stored tid is FileDownloader's id generated from url and savePath; the tid argument
        // only selects the row that saveOrUpdate overwrites, and a new row is inserted when none
        // matches.
        final int id = FileDownloadUtils.generateId(url, savePath);
        TasksManagerModel model = new TasksManagerModel();
        model.setTid(id);
        model.setMid(mid);
        model.setName(name);
        model.setUrl(url);
        model.setPath(savePath);
        model.setFinish(false);
        model.setType(type);
        model.saveOrUpdate("tid = ?", String.valueOf(tid));
        return model;
    }

    public TasksManagerModel addModel(String tid, String mid, String name, String url, String savePath, String type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return null;
        }
        if (isHasFile(mid)) {
            return null;
        }
        final int id = FileDownloadUtils.generateId(url, savePath);
        TasksManagerModel model = new TasksManagerModel();
        model.setTid(id);
        model.setMid(mid);
        model.setName(name);
        model.setUrl(url);
        model.setPath(savePath);
        // Unlike addTask, the row is created finished, so it shows in getDownloadList at once.
        model.setFinish(true);
        model.setType(type);
        model.saveOrUpdate("tid = ?", tid);
        return model;
    }

    public void updateTask(int tid) {
        // Marks the row for this FileDownloader id as finished; an unknown id changes nothing.
        TasksManagerModel tasksManagerModel = LitePal.where("tid = ?", String.valueOf(tid)).findFirst(TasksManagerModel.class);
        if (tasksManagerModel != null) {
            DaoLitepal.getFileInfo(tasksManagerModel.getMid());
            tasksManagerModel.setFinish(true);
            tasksManagerModel.saveOrUpdate("tid = ?", String.valueOf(tid));
        }
    }
}
