/*
 * Each callback first resolves the row holder through checkCurrentHolder and updates it only on a
 * match. The pending, started, connected and progress states go to updateDownloading. Error and
 * paused go to updateNotDownloaded and also drop the task from TasksManager's running set. Byte
 * counts come from the task's large-file getters, which return long, rather than the int
 * parameters, so files past the int range still report correct numbers.
 */
package net.drarorel.okms_hz.mine.download.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import net.drarorel.okms_hz.mine.download.bean.FileEvent;
import net.drarorel.okms_hz.mine.download.ui.TaskItemAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared listener of every download task: passes each state to the row that shows the task (the
 * task's tag, while its id still matches the row's), marks a finished task as done and posts a
 * FileEvent so the download list reloads.
 */
public class FileDownloadListener extends FileDownloadSampleListener {

    /**
     * Returns null when the tag is not a holder (never tied, or null), or when the holder now
     * shows a different task id.
     */
    private TaskItemAdapter.TaskItemViewHolder checkCurrentHolder(BaseDownloadTask task) {
        Object tag = task.getTag();
        if (!(tag instanceof TaskItemAdapter.TaskItemViewHolder)) {
            return null;
        }
        TaskItemAdapter.TaskItemViewHolder holder = (TaskItemAdapter.TaskItemViewHolder) tag;
        // Without this check, a holder rebound to another task would draw this task's progress on
        // another file's row.
        if (holder.getId() != task.getId()) {
            return null;
        }
        return holder;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateDownloading(FileDownloadStatus.pending, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
    }

    @Override
    protected void started(BaseDownloadTask task) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateDownloading(FileDownloadStatus.started, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateDownloading(FileDownloadStatus.connected, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateDownloading(FileDownloadStatus.progress, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
        // Removed after an error, so a later TasksManager.updateViewHolder for this id does
        // nothing until the task is added again.
        TasksManager.getInstance().removeTaskForViewHolder(task.getId());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        if (holder != null) {
            holder.updateNotDownloaded(FileDownloadStatus.paused, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
        }
        TasksManager.getInstance().removeTaskForViewHolder(task.getId());
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
        // With no matching holder, the row is marked finished through TasksManager, so the finish
        // is saved even when no row shows this task; with a holder, that step is left to
        // updateDownloaded.
        if (holder != null) {
            holder.updateDownloaded();
        } else {
            TasksManager.getInstance().finishTask(task.getId());
        }
        TasksManager.getInstance().removeTaskForViewHolder(task.getId());
        // Posted on every completion, whether or not a holder matched, so listeners can reload the
        // list.
        EventBus.getDefault().post(new FileEvent());
    }
}
