/*
 * Shows a two-part download list in a RecyclerView. Rows for unfinished tasks in models come
 * first, then rows for finished files in fileList, and every position, count and view type is
 * derived from that order. Task rows read their state from TasksManager and the FileDownloader
 * service, start or pause downloads when tapped, and pass themselves to TasksManager along with
 * their task id. Finished rows open their file through OpenFileUtil. A choose mode, switched with
 * setChoose, replaces the row controls with checkboxes whose state is kept on the model objects
 * and reported through OnDownloadListener.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;
import net.drarorel.okms_hz.mine.download.utils.FileDownloadListener;
import net.drarorel.okms_hz.mine.download.utils.FileUtils;
import net.drarorel.okms_hz.mine.download.utils.TasksManager;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;

public final class TaskItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TaskItemAdapter";
    private final Context mContext;
    private List<TasksManagerModel> models;
    private List<FileBean> fileList;
    /**
     * View type codes: getItemViewType returns one of them and onCreateViewHolder picks a layout
     * and holder class from it.
     */
    private int DOWNLOADING = 0;
    private int DOWNLOADED = 1;
    /**
     * Adapter-wide choose mode, read on every bind by both holder types and by updateDownloading.
     */
    private boolean isChoose;
    /**
     * Shared by the download-all button of every task row: each click toggles it, and each bind
     * redraws the button label from it, so all rows show the same label.
     */
    private boolean isAllStart;

    public TaskItemAdapter(Context context) {
        mContext = context;
    }

    public List<TasksManagerModel> getModels() {
        return models;
    }

    public void setModels(List<TasksManagerModel> models) {
        this.models = models;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileBean> fileList) {
        this.fileList = fileList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType falls through to the null return; getItemViewType only produces these
        // two codes.
        if (viewType == DOWNLOADING) {
            return new TaskItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_download_file, parent, false));
        } else if (viewType == DOWNLOADED) {
            return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_download_complete, parent, false));
        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TaskItemViewHolder) {
            ((TaskItemViewHolder) holder).bindData(position);
        } else if (holder instanceof FileViewHolder) {
            // Finished rows are indexed after all task rows, so the task count is subtracted. For
            // example, with 3 models, position 5 maps to fileList index 2. The bounds check leaves
            // the row unbound if the lists changed without a refresh.
            int n = models != null && models.size() > 0 ? models.size() : 0;
            final int p = position - n;
            if (fileList != null && p < fileList.size() && p >= 0) {
                final FileBean item = fileList.get(p);
                ((FileViewHolder) holder).bindData(item, p, fileList.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty models list makes every position a finished-file row.
        if (models != null && models.size() > 0 && position < models.size()) {
            return DOWNLOADING;
        } else {
            return DOWNLOADED;
        }

    }

    @Override
    public int getItemCount() {


        // A null list counts as zero, so both lists may be left unset.
        int count = 0;
        if (models != null && models.size() > 0) {
            count += models.size();
        }
        if (fileList != null && fileList.size() > 0) {
            count += fileList.size();
        }

        return count;
    }

    /**
     * This only sets the flag. Rows change only when they are next bound, so the caller must
     * trigger a refresh.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView titleView;
        private TextView nameText;
        private TextView timeText;
        private TextView sizeText;
        private CheckBox checkBox;
        private LinearLayout llTittle;
        private ImageView ivLogo;
        private TextView tvDownLoadingSize;
        private View rlContentView;

        public FileViewHolder(View itemView) {
            super(itemView);
            titleView = (ImageView) itemView.findViewById(R.id.item_clouddisk_img);
            nameText = (TextView) itemView.findViewById(R.id.item_clouddisk_name);
            timeText = (TextView) itemView.findViewById(R.id.item_clouddisk_time);
            sizeText = (TextView) itemView.findViewById(R.id.item_clouddisk_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_mydownload_check1);
            llTittle = (LinearLayout) itemView.findViewById(R.id.ll_tittle);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvDownLoadingSize = (TextView) itemView.findViewById(R.id.tv_downloading_size);
            rlContentView = itemView.findViewById(R.id.content_view);

        }

        /**
         * The position argument is the index within fileList, not the adapter position, and size
         * is the length of fileList, used for the header count.
         */
        public void bindData(final FileBean item, int position, int size) {

            String title = item.getTitle();
            if (title != null && !TextUtils.isEmpty(title)) {
                nameText.setText(title);
            } else {
                nameText.setText("");
            }
            String time = item.getTime();
            if (time != null && !TextUtils.isEmpty(time)) {
                timeText.setText(time);
            } else {
                timeText.setText("");
            }
            // formatKMGByBytes never returns an empty string, so the size text is always replaced
            // on rebind.
            String sizeStr = formatKMGByBytes(item.getSize());
            if (!TextUtils.isEmpty(sizeStr)) {
                sizeText.setText(sizeStr);
            }
            titleView.setImageResource(FileIconUtils.selectFileIcon(item.getType()));

            // Only the first finished row shows the section header, so a recycled holder must hide
            // it again for later rows.
            if (position == 0) {
                llTittle.setVisibility(View.VISIBLE);
            } else {
                llTittle.setVisibility(View.GONE);
            }
            // The header count is the number of finished files, not the number of adapter rows.
            tvDownLoadingSize.setText("下载成功 (" + size + ")");

            if (isChoose) {
                showChoose(item, position);
            } else {
                showCommon();
            }
            rlContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The built path is only logged; opening uses the item's download URL and
                    // fields instead.
                    String downloadPath = FileUtils.getFileDir() + item.getTitle() + item.getType();
                    Log.d("downloadPath", "downloadPath: " + downloadPath);
                    Log.d("downloadPath", "getTitle: " + item.getTitle());


                    // fromType 0 passes 0 and fromType 2 passes 1 as the second argument to
                    // OpenFileUtil.open; any other fromType makes the tap do nothing.
                    if (item.getFromType() == 0) {
                        OpenFileUtil.open(mContext, 0, item.getType(), item.getDownloadUrl(), item.getMid(), item.getTitle(), "", item.getTime(), item.getSize());
                    }
                    else if (item.getFromType() == 2) {
                        OpenFileUtil.open(mContext, 1, item.getType(), item.getDownloadUrl(), item.getMid(), item.getTitle(), "", item.getTime(), item.getSize());

                    }


                }
            });
        }

        private void showChoose(final FileBean bean, final int pos) {

            checkBox.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);

            // The old listener is cleared before setChecked, otherwise a recycled holder would
            // write the new item's state into the previous item's bean.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(bean.getChoose());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes to fileList at the index captured at bind time, then reports whether
                    // every row in both lists is now checked.
                    fileList.get(pos).setChoose(isChecked);
                    if (onDownloadListener != null) {
                        onDownloadListener.onAllCheckChange(isAllChoose());
                    }
                }
            });

        }

        private void showCommon() {
            checkBox.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);

        }
    }

    public final class TaskItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView timeText;
        private TextView stuatusText;
        private TextView tvDownLoadingSize;
        private TextView downloadAll;
        private CheckBox checkBox;
        private LinearLayout llTittle;
        private ImageView ivStart;
        private ImageView titleView;
        /**
         * Task id used for pause and for TasksManager lookups. It is set from the model on bind
         * and replaced by the new FileDownloader task id when a download is started here.
         */
        public int id;
        private int position1;
        private CircularProgressView cirProgress;

        public TaskItemViewHolder(View itemView) {
            super(itemView);

            titleView = (ImageView) itemView.findViewById(R.id.item_clouddisk_img);
            nameText = (TextView) itemView.findViewById(R.id.item_clouddisk_name);
            timeText = (TextView) itemView.findViewById(R.id.item_clouddisk_time);
            stuatusText = (TextView) itemView.findViewById(R.id.item_clouddisk_stuatus);
            tvDownLoadingSize = (TextView) itemView.findViewById(R.id.tv_downloading_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_mydownload_check2);
            llTittle = (LinearLayout) itemView.findViewById(R.id.ll_tittle);
            ivStart = (ImageView) itemView.findViewById(R.id.iv_start);
            cirProgress = (CircularProgressView) itemView.findViewById(R.id.cir_progress);
            downloadAll = (TextView) itemView.findViewById(R.id.tv_download_all);

        }

        public final void update(int id, int position) {
            this.id = id;
            this.position1 = position;
        }

        /**
         * Marks the task finished in TasksManager and shows a full progress ring.
         */
        public final void updateDownloaded() {
            TasksManager.getInstance().finishTask(id);
            cirProgress.setProgress(100);
            stuatusText.setText("下载完成");
        }

        /**
         * Progress is shown only when both counts are positive. For example, sofar 300 and total
         * 1200 give 0.25, so the ring shows 25.
         */
        public final void updateNotDownloaded(int status, long sofar, long total) {
            if (sofar > 0 && total > 0) {

                final float percent = sofar / (float) total;
                final int progress = (int) (percent * 100);
                cirProgress.setProgress(progress);
            } else {

                cirProgress.setProgress(0);
            }

            // -1 error, -2 paused, 1 pending
            if (status == FileDownloadStatus.error) {
                stuatusText.setText("出错");
            } else if (status == FileDownloadStatus.paused) {
                stuatusText.setText("暂停");
            } else if (status == FileDownloadStatus.pending) {
                // A pending task keeps the progress view and returns early; every other status
                // shows the start button.
                stuatusText.setText("队列中");
                showProgress();
                return;
            } else {
                stuatusText.setText("未下载");
            }
            showStart();
        }

        public final void updateDownloading(int status, final long sofar, long total) {

            // In choose mode the row shows a checkbox, so progress updates are ignored to keep the
            // layout from being switched back.
            if (isChoose) {
                return;
            }

            // A total of zero becomes 1 to avoid dividing by zero; with sofar 0 this gives
            // progress 0.
            if (total == 0) {
                total = 1;
            }
            // The cast truncates, so 512 of 2048 bytes gives 0.25 and progress 25, and 2047 of
            // 2048 gives 99, not 100.
            final float percent = sofar / (float) total;
            int progress = (int) (percent * 100);
            cirProgress.setProgress(progress);

            // 1 pending, 6 started, 2 connected, -2 paused
            if (status == FileDownloadStatus.pending) {
                stuatusText.setText("队列中");
            } else if (status == FileDownloadStatus.started) {
                stuatusText.setText("开始下载");
            } else if (status == FileDownloadStatus.connected) {
                stuatusText.setText("已连接上");
            } else if (status == FileDownloadStatus.paused) {
                stuatusText.setText("暂停");
                showStart();
                return;
            } else {
                // Every status not matched above, including progress, shows the byte counts, for
                // example "1.50MB/3.00MB".
                stuatusText.setText("下载中");
                String downText = formatKMGByBytes(sofar);
                String totalText = formatKMGByBytes(total);
                timeText.setText(downText + "/" + totalText);
            }
            showProgress();

        }


        public int getId() {
            return id;
        }

        public TextView getStuatusText() {
            return stuatusText;
        }

        private void showProgress() {
            timeText.setVisibility(View.VISIBLE);
            ivStart.setVisibility(View.GONE);
            cirProgress.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            stuatusText.setVisibility(View.VISIBLE);
        }

        private void showStart() {
            timeText.setVisibility(View.INVISIBLE);
            stuatusText.setVisibility(View.VISIBLE);
            ivStart.setVisibility(View.VISIBLE);
            cirProgress.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);

        }

        /**
         * Binds the task at this adapter position. It resets every listener because holders are
         * recycled, then sets the visible state from choose mode or from the download service.
         */
        public void bindData(int position) {

            downloadAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    isAllStart = !isAllStart;

                    if (isAllStart) {
                        downloadAll.setText("全部暂停");
                    } else {
                        downloadAll.setText("全部下载");

                    }
                    if (onDownloadListener != null) {
                        onDownloadListener.onClickDownLoadAll(isAllStart);
                    }

                }
            });
            if (isAllStart) {
                downloadAll.setText("全部暂停");
            } else {
                downloadAll.setText("全部下载");

            }
            // The model comes from the adapter's models list, while the start click reads
            // TasksManager's list at the adapter position, so the two lists must be in the same
            // order.
            final TasksManagerModel item = models.get(position);
            update(item.getTid(), getAdapterPosition());
            nameText.setText(item.getName());
            // Passes this holder to TasksManager under the model's task id.
            TasksManager.getInstance().updateViewHolder(id, this);
            titleView.setImageResource(FileIconUtils.selectFileIcon(item.getType()));
            ivStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TasksManagerModel itemModel = TasksManager.getInstance().getModelList().get(getAdapterPosition());

                    // Builds a new download for the model's URL and path. setForceReDownload(true)
                    // makes the library download again even if the target file exists. Progress is
                    // reported through the static shared listener.
                    final BaseDownloadTask task = FileDownloader.getImpl().create(itemModel.getUrl())
                            .setPath(itemModel.getPath())
                            .setCallbackProgressTimes(100)
                            .setForceReDownload(true)
                            .setListener(taskDownloadListener);
                    TasksManager.getInstance().addTaskForViewHolder(task);

                    // The holder's id is switched to the new task's id and registered again before
                    // start, so later pause clicks target this task.
                    TaskItemViewHolder.this.id = task.getId();
                    TasksManager.getInstance().updateViewHolder(id, TaskItemViewHolder.this);
                    task.start();
                    showProgress();
                }
            });

            cirProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the progress ring pauses the task by the holder's current id and
                    // shows the start button at once, without waiting for a callback.
                    FileDownloader.getImpl().pause(getId());
                    showStart();
                }
            });

            if (position == 0) {
                llTittle.setVisibility(View.VISIBLE);
            } else {
                llTittle.setVisibility(View.GONE);
            }
            // The header count is the number of unfinished tasks.
            tvDownLoadingSize.setText("正在下载 (" + models.size() + ")");

            if (isChoose) {
                showChoose(item, position);
            } else {
                // Status can only be queried while the download service is connected; otherwise
                // the row shows a loading label with the start button.
                if (FileDownloader.getImpl().isServiceConnected()) {

                    // The order of checks matters. Connected is tested first, then status 0, then
                    // a missing target and temp file, which resets progress to zero before any
                    // downloaded or progress check can run.
                    int status = TasksManager.getInstance().getStatus(item.getTid(), item.getPath());
                    if (status == FileDownloadStatus.connected) {
                        // connected
                        updateDownloading(status, TasksManager.getInstance().getSoFar(item.getTid()),
                                TasksManager.getInstance().getTotal(item.getTid()));
                    } else if (status == 0) {
                        stuatusText.setText("暂停");
                        showStart();
                    } else if (!new File(item.getPath()).exists() &&
                            !new File(FileDownloadUtils.getTempPath(item.getPath())).exists()) {
                        // the file is not existed
                        updateDownloading(status, 0, 0);
                    } else if (TasksManager.getInstance().isDownloaded(status)) {
                        // the file has been downloaded.
                        updateDownloaded();
                    } else if (status == FileDownloadStatus.progress) {
                        // downloading
                        updateDownloading(status, TasksManager.getInstance().getSoFar(item.getTid()),
                                TasksManager.getInstance().getTotal(item.getTid()));
                    } else {
                        // paused, error or not started
                        updateNotDownloaded(status, TasksManager.getInstance().getSoFar(item.getTid()),
                                TasksManager.getInstance().getTotal(item.getTid()));
                    }
                } else {

                    stuatusText.setText("加载中");
                    showStart();
                }
            }

        }

        /**
         * Hides status, progress and start controls and shows the checkbox bound to the model's
         * choose flag. The listener is cleared first so that setChecked on a recycled row does not
         * fire the previous row's callback.
         */
        private void showChoose(final TasksManagerModel itemModel, final int pos) {

            timeText.setVisibility(View.INVISIBLE);
            stuatusText.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.GONE);
            cirProgress.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);

            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(itemModel.getChoose());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    models.get(pos).setChoose(isChecked);
                    if (onDownloadListener != null) {
                        onDownloadListener.onAllCheckChange(isAllChoose());
                    }
                }
            });

        }

    }

    /**
     * Marks every row in both lists as chosen and rebinds all rows.
     */
    public void setAllChoose() {
        if (models != null && models.size() > 0) {
            for (TasksManagerModel model : models) {
                model.setChoose(true);
            }
        }

        if (fileList != null && fileList.size() > 0) {
            for (FileBean bean : fileList) {
                bean.setChoose(true);
            }
        }

        notifyDataSetChanged();

    }

    public void setAllNotChoose() {
        if (models != null && models.size() > 0) {
            for (TasksManagerModel model : models) {
                model.setChoose(false);
            }
        }

        if (fileList != null && fileList.size() > 0) {
            for (FileBean bean : fileList) {
                bean.setChoose(false);
            }
        }

        notifyDataSetChanged();

    }

    /**
     * Uses binary units with two decimals. For example, 1536 gives 1.5 and "1.50KB", and 1048576
     * gives "1.00MB". Values under 1024 print whole bytes, and zero or negative sizes print "0B".
     */
    private String formatKMGByBytes(long size) {
        StringBuffer sb = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            sb.append(df.format(i));
            sb.append("GB");
            return sb.toString();
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            sb.append(df.format(i));
            sb.append("MB");
            return sb.toString();
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            sb.append(df.format(i));
            sb.append("KB");
            return sb.toString();
        } else if (size < 1024) {
            if (size <= 0) {
                sb.append("0B");
            } else {

                sb.append((int) size);
                sb.append("B");
            }
            return sb.toString();

        }
        return sb.toString();
    }

    /**
     * Callbacks to the host: the new download-all state after each toggle, and whether every row
     * is chosen after each checkbox change.
     */
    public interface OnDownloadListener {
        void onClickDownLoadAll(boolean isAllStart);

        void onAllCheckChange(boolean isCheck);

    }

    OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Returns false at the first unchosen row in either list. Null or empty lists add no rows, so
     * with no rows at all the result is true.
     */
    public boolean isAllChoose() {
        if (models != null && models.size() > 0) {
            int i = 0;
            for (TasksManagerModel model : models) {
                i++;
                Log.e("isAllChoose_Loading", i + "_" + model.getChoose());

                if (!model.getChoose()) {
                    return false;
                }
            }
        }

        if (fileList != null && fileList.size() > 0) {
            int i = 0;
            for (FileBean bean : fileList) {
                i++;
                Log.e("isAllChoose_Complete", i + "_" + bean.getChoose());

                if (!bean.getChoose()) {
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * One static listener instance is shared by every task this adapter creates.
     */
    public static final FileDownloadListener taskDownloadListener = new FileDownloadListener();
}
