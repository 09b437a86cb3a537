/*
 * Download manager screen that shows in-progress tasks and finished files in one RecyclerView
 * through TaskItemAdapter. loadData reads both lists from DownloadLoader on a background thread
 * and hands them to showDownloadList on the UI thread; the adapter is built on the first result,
 * and later results only replace its data. The title bar action enters a selection mode where rows
 * can be chosen, all toggled, or deleted, and deletion removes files and records off the UI thread
 * before reloading. A FileEvent on the EventBus triggers a reload after 200 ms, and the adapter's
 * listener starts or pauses every task.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.mine.download.bean.FileBean;
import net.drarorel.okms_hz.mine.download.bean.FileEvent;
import net.drarorel.okms_hz.mine.download.bean.TasksManagerModel;
import net.drarorel.okms_hz.mine.download.utils.DaoLitepal;
import net.drarorel.okms_hz.mine.download.utils.DownloadLoader;
import net.drarorel.okms_hz.mine.download.utils.TasksManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManagerFragment extends MyBaseFragment {
    /**
     * Cached after the first lookup in getMyLoadingView.
     */
    private RelativeLayout loadingView;
    private TaskItemAdapter mAdapter;
    /**
     * Created lazily by getHandler and dropped in onDestroyView together with its pending
     * callbacks.
     */
    private Handler mHandler;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.ll_tittle_choose)
    LinearLayout llTittleChoose;
    private Unbinder mUnBinder;

    @Override
    protected int initLayout() {
        return R.layout.fragment_download_manager;
    }

    @Override
    protected ViewGroup getMyLoadingView() {
        // The loading container is looked up in rootView only once and then reused.
        if (loadingView == null)
            loadingView = rootView.findViewById(R.id.loading_view);
        return loadingView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Called from onActivityCreated, from the delete worker thread and from the FileEvent handler;
     * each call starts a new thread.
     */
    public void loadData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are read on the worker thread, and only the UI update is posted back
                // to the main thread.
                final List<TasksManagerModel> data = DownloadLoader.getInstance().getDownloadingList();
                final List<FileBean> fileList = DownloadLoader.getInstance().getDownloadList();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are unbound once the screen is gone; drop the result then.
                        if (recyclerView == null) {
                            return;
                        }
                        showDownloadList(data, fileList);
                    }
                });
            }
        }).start();

    }


    private void showDownloadList(List<TasksManagerModel> data, List<FileBean> fileList) {
        // On the first result the adapter is created and its listener wired; later results only
        // replace its data and refresh the list.
        if (mAdapter == null) {
            mAdapter = new TaskItemAdapter(mActivity);
            mAdapter.setModels(data);
            mAdapter.setFileList(fileList);

            // Uses the base fragment's context field, while initView builds its layout manager
            // from mActivity.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
           mAdapter.setOnDownloadListener(new TaskItemAdapter.OnDownloadListener() {
               @Override
               public void onAllCheckChange(boolean isChecked) {
                   // Keeps the tvChoose label in step with the adapter; the click handler below
                   // compares against these exact strings, so they must stay identical.
                   if (isChecked){
                       tvChoose.setText("全不选");
                   }else {
                       tvChoose.setText("全选");
                   }
               }

               @Override
               public void onClickDownLoadAll(boolean isAllStart) {
                    // true starts every task and false pauses them all.
                    if (isAllStart){
                        startAllTask();
                    }else {
                        stopAllTask();
                    }
               }
           });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setModels(data);
            mAdapter.setFileList(fileList);
            mAdapter.notifyDataSetChanged();
        }
        // When there are no tasks and no files, the base class's no-data view is shown.
        if (mAdapter.getItemCount()==0){
            showMyLoadingNoData();
        }
    }


    @Override
    protected void initView(View rootView) {
        // Binding has to come before any use of the view fields; the Unbinder is kept so
        // onDestroyView can release it.
        mUnBinder = ButterKnife.bind(this, rootView);
        // All the header, selection and delete wiring below is set up only when the host is a
        // MyBaseActivity.
        if (mActivity instanceof MyBaseActivity) {
            MyBaseActivity activity = (MyBaseActivity) mActivity;
            activity.baseHeader.setTitle("我的下载");
            BaseTitleBar.ImageAction imageAction = new BaseTitleBar.ImageAction(R.drawable.icon_my_download_choose) {

                @Override
                public void performAction(View view) {
                    // Selection mode is refused until loadData has filled the adapter with at
                    // least one row, since the data arrives asynchronously.
                    if (mAdapter == null || mAdapter.getItemCount() == 0) {
                        return;
                    }
                    // The base header is swapped for the selection bar, and clearing all choices
                    // makes each selection session start empty.
                    activity.baseHeader.setVisibility(View.GONE);
                    llTittleChoose.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                    mAdapter.setChoose(true);
                    mAdapter.setAllNotChoose();
                }
            };
            // Cancel undoes exactly what the header action did: it restores the header, hides the
            // selection bar and delete button, and clears the choices.
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.baseHeader.setVisibility(View.VISIBLE);
                    llTittleChoose.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mAdapter.setChoose(false);
                    mAdapter.setAllNotChoose();
                }
            });

            tvChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text itself serves as the all-selected state.
                    if (tvChoose.getText().equals("全选")) {
                        tvChoose.setText("全不选");
                        mAdapter.setAllChoose();
                    } else {
                        tvChoose.setText("全选");
                        mAdapter.setAllNotChoose();
                    }
                }
            });
            activity.baseHeader.addAction(imageAction);

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion runs on a new thread because it removes files and talks to the
                    // downloader.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<TasksManagerModel> tasksManagerModelList = mAdapter.getModels();
                            if (tasksManagerModelList != null && tasksManagerModelList.size() > 0) {
                                for (int i = 0; i < tasksManagerModelList.size(); i++) {
                                    if (tasksManagerModelList.get(i).getChoose()) {
                                        // For each chosen task, the partial ".temp" file and the
                                        // target file are deleted, the task id is paused, the
                                        // downloader's stored data for that id and path is
                                        // cleared, and then the model's own record is deleted.
                                        String tempPath = tasksManagerModelList.get(i).getPath() + ".temp";
                                        String path = tasksManagerModelList.get(i).getPath();
                                        new File(tempPath).delete();
                                        new File(path).delete();
                                        FileDownloader.getImpl().pause(tasksManagerModelList.get(i).getTid());
                                        FileDownloader.getImpl().clear(tasksManagerModelList.get(i).getTid(), tasksManagerModelList.get(i).getPath());
                                        tasksManagerModelList.get(i).delete();
                                    }

                                }
                            }

                            List<FileBean> fileList = mAdapter.getFileList();
                            if (fileList != null && fileList.size() > 0) {
                                for (int i = 0; i < fileList.size(); i++) {
                                    FileBean fileBean = fileList.get(i);
                                    if (fileBean.getChoose()) {
                                        // Chosen finished files are removed through DaoLitepal.
                                        DaoLitepal.deleteFile(fileBean);
                                    }
                                }
                            }
                            // Called from this worker thread; loadData posts its UI work back to
                            // the main thread itself.
                            loadData();
                        }
                    }).start();
                }
            });

        }
    }

    @Override
    protected void initData(Context context) {
        // Registered here and unregistered in onDestroyView, and the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removing callbacks cancels a delayed reload that may still be pending from
        // roadDownloadMusic.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Unbinding sets the view fields to null, and loadData's null check on recyclerView relies
        // on that.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Delivered on the main thread; each event schedules its own reload 200 ms later, so a burst
     * of events causes a burst of reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roadDownloadMusic(FileEvent fileEvent) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 200);

    }

    /**
     * Posts a refresh to the UI thread; any exception thrown while posting is caught and ignored.
     */
    public void postNotifyDataChanged() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * A no-argument Handler attaches to the calling thread's looper; its first caller here is the
     * main-thread subscriber.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * 开启全部任务
     */
    private void startAllTask() {
        // For each model, a fresh task is built with forced re-download and 100 progress callbacks
        // and then registered; list index i is treated as the adapter position, so a visible row
        // at that position gets the new task id before the task starts.
        final List<TasksManagerModel> modelList = TasksManager.getInstance().getModelList();
        for (int i = 0; i < modelList.size(); i++) {
            final TasksManagerModel model = modelList.get(i);
            final BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                    .setPath(model.getPath())
                    .setCallbackProgressTimes(100)
                    .setForceReDownload(true)
                    .setListener(TaskItemAdapter.taskDownloadListener);
            TasksManager.getInstance().addTaskForViewHolder(task);
            RecyclerView.ViewHolder childViewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (childViewHolder != null && childViewHolder instanceof TaskItemAdapter.TaskItemViewHolder) {
                TaskItemAdapter.TaskItemViewHolder newHolder = (TaskItemAdapter.TaskItemViewHolder) childViewHolder;
                newHolder.id = task.getId();
                TasksManager.getInstance().updateViewHolder(newHolder.id, newHolder);
            }
            task.start();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 停止全部任务
     */
    private void stopAllTask() {
        // Every task is paused and its stored data cleared, then all rows are redrawn.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().clearAllTaskData();
        mAdapter.notifyDataSetChanged();
    }


}
