package net.drarorel.okms_hz.mine.download.utils;

import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;
import net.drarorel.okms_hz.mine.download.ui.TaskItemAdapter;

/**
 * Keeps the running FileDownloader tasks by id, so a list row can be tied to its task (the task's
 * tag is the row's holder), and hands the task rows to DownloadLoader.
 */
public class TasksManager {

    private static TasksManager instance;
    private final SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    private TasksManager() {
    }

    public static TasksManager getInstance() {
        if (instance == null) {
            instance = new TasksManager();
        }
        return instance;
    }

    public void addTaskForViewHolder(BaseDownloadTask task) {
        taskSparseArray.put(task.getId(), task);
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Ties the running task with this id, if any, to the holder that shows it.
     */
    public void updateViewHolder(int id, TaskItemAdapter.TaskItemViewHolder holder) {
        BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }
        task.setTag(holder);
    }

    /**
     * The unfinished tasks, in the same order as the download list shows them.
     */
    public List<TasksManagerModel> getModelList() {
        return DownloadLoader.getInstance().getDownloadingList();
    }

    /**
     * Stores a new task row; null when the url or path is empty or the mid already has a task.
     */
    public TasksManagerModel addTask(int id, String mid, String name, String url, String path, String type) {
        return DownloadLoader.getInstance().addTask(id, mid, name, url, path, type);
    }

    public void finishTask(int id) {
        DownloadLoader.getInstance().updateTask(id);
    }

    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }
}
