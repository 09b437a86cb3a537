/*
 * Plays a chat video file, first downloading it into the public Downloads folder when no local
 * file of the same name exists. onCreate reads the file bean from the "fileContenBean" extra and
 * derives a local name from its URL with parseName. It then either plays the existing file or
 * calls startDownload. startDownload enqueues a DownloadManager request, records the file through
 * MyFileDaoManage and registers DownloadObserver on the downloads content URI. Each change then
 * runs queryDownloadStatus, which updates the progress text and bar and, on success, plays the
 * downloaded path. mFileName, mRequestId and filePath carry state between these steps.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.study.fileselectlibrary.db.FileOpenInfo;
import com.study.fileselectlibrary.db.MyFileDaoManage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;
import java.text.DecimalFormat;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.utils.widgets.media.AndroidMediaController;
import net.drarorel.okms_hz.utils.widgets.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ImVideoActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback, QbSdk.PreInitCallback, ValueCallback<String> {

    private IjkVideoView videoView;
    PostAndGetFileModel.ContentBean contentBean;
    String mFileUrl;
    private String filePath;
    private ImageButton mPlayButton;
    private TbsVideo mTbsVideo;
    private long mRequestId;
    private ProgressBar progressBar_download;
    private TextView tv_download;
    private String mFileName;
    private DownloadObserver mDownloadObserver;
    private DownloadManager mDownloadManager;
    private AndroidMediaController mMediaController;
    private TbsReaderView mTbsReaderView;
    private RelativeLayout rl_tbsView;
    private TextView tv_title;
    private ImageButton mBackButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects it. Together
        // with the flags, this gives a full-screen activity with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_im_video);


        //xml布局代码中 videoview 使其背景为透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // This argument-less helper binds the views and loads the native player libraries, so it
        // must run before any playback call below.
        findViewById();

        PostAndGetFileModel.ContentBean contentBean = (PostAndGetFileModel.ContentBean) getIntent().getSerializableExtra("fileContenBean");
        this.contentBean = contentBean;
        if (contentBean !=null){
            mFileUrl=contentBean.getFileurl();
            Log.e("ImVideo", "mFileUrl:"+mFileUrl);
        }




        // mFileName must be set before isLocalExist runs, because getLocalFile builds its path
        // from it.
        this.mFileName = parseName(mFileUrl);
        Log.d("ImVideo", "mFileName:" + mFileName);

        if (!isLocalExist()) {
            // A URL with no "http" anywhere in it gets a toast and no download; the activity stays
            // open showing its progress views.
            if (!mFileUrl.contains("http")) {

                Toast.makeText(ImVideoActivity.this, "文件地址错误", Toast.LENGTH_SHORT).show();
                return;
            }

            startDownload();


        }else {
            // No download runs on this path, so the progress views are hidden and
            // mDownloadObserver stays null, leaving onDestroy nothing to unregister.
            this.filePath = getLocalFile().getPath();
            Log.d("ImVideo", "filePath:" + filePath);
            progressBar_download.setVisibility(View.GONE);
            tv_download.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }

                videoView.setVideoPath(filePath);
                videoView.setTag(filePath);
                videoView.start();

            }
        }




    }

    private void findViewById() {

        videoView = (IjkVideoView) findViewById(R.id.im_video_view);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mPlayButton = (ImageButton) findViewById(R.id.ibt_im_play_video);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                    // The button replays from filePath, which stays null until a local file is
                    // found or a download succeeds.
                    videoView.setVideoPath(filePath);
                    videoView.setTag(filePath);
                    videoView.start();
                    mPlayButton.setVisibility(View.GONE);
                } else {
                    Log.d("why", "错了");
                }
            }
        });
        tv_download = findViewById(R.id.tv_download);
        tv_title=findViewById(R.id.title);
        progressBar_download = findViewById(R.id.progressBar_download);

        mBackButton = (ImageButton) findViewById(R.id.im_video_back);
        //添加监听器
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束这个Activity，退回主界面
                ImVideoActivity.this.finish();
            }
        });

    }

    private void startDownload() {
        mDownloadObserver = new DownloadObserver(new Handler());
        // With notifyForDescendants true, the observer fires for changes to any download row under
        // this URI, not just this request; queryDownloadStatus narrows to mRequestId.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Characters outside 0–255 are percent-encoded before parsing, because Uri.parse does not
        // encode them itself.
        String fileUrl = toUtf8String(mFileUrl);


        Log.e("loadingFile", "fileUrl:" + fileUrl+",,,333333");
        try {
            // 创建下载任务
            DownloadManager.Request request = new DownloadManager.Request(Uri
                    .parse(fileUrl));
            // 指定下载路径和下载文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
            request.allowScanningByMediaScanner();

            // No system notification is shown, so the on-screen bar and text are the only progress
            // display.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            // 将下载请求加入下载队列
            mRequestId = mDownloadManager.enqueue(request);
            Log.e("loadingFile", "mFileName:" + mFileName+",,,444444");

            // The catch below covers both enqueue and this record insert. If the insert fails, the
            // failure toast appears even though the download is already queued.
            MyFileDaoManage impl = MyFileDaoManage.getInstance(this);

            FileOpenInfo fileOpenInfo = new FileOpenInfo(Long.valueOf(contentBean.getId()), contentBean.getFilename(), false, getLocalFile().getPath(), contentBean.getFileurl(), 0,false,
                    Long.valueOf(contentBean.getFilesize()), false, contentBean.getFilesize()+"", contentBean.getCreatetime());


            impl.insert(fileOpenInfo);


        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(ImVideoActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 继承ContentObserver,下载过程中会回调该类的onChange()方法,通过这个回调来刷新进度条。
     */
    private class DownloadObserver extends ContentObserver {

        /**
         * The Handler is created on the main thread in startDownload, so onChange runs there and
         * can update views directly.
         */
        private DownloadObserver(Handler handler) {
            super(handler);
        }

        /**
         * The selfChange and uri arguments are ignored; every notification triggers a full status
         * query.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            queryDownloadStatus();
        }
    }


    /**
     * Keeps each char in 0–255 unchanged and writes every other char as its UTF-8 bytes in
     * upper-case %XX form. Example: U+4E2D has bytes E4 B8 AD and becomes "%E4%B8%AD".
     */
    private String toUtf8String(String s) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps, for example, -28 to 228, which
                    // prints as E4.
                    if (k < 0) {
                        k += 256;
                    }
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            // moveToFirst is false when the manager has no row for mRequestId, and then nothing is
            // updated.
            if (c != null && c.moveToFirst()) {
                // 当前的下载进度
                long downloadSoFar = c.getLong(c .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 文件的总长度
                long sumTotalSize = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // 下载状态
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                tv_download.setText("下载中..."+"("+formatKMGByBytes(downloadSoFar)+"/"+formatKMGByBytes(sumTotalSize)+")");

                //计算进度条
                int progress = (int) ((downloadSoFar * 1.0 / sumTotalSize) * 100);


                progressBar_download.setProgress(progress);

                Log.e("downloadUpdate: ",downloadSoFar+" "+sumTotalSize+" "+status+" "+progress);


                //status是成功时，状态为 8
                if (DownloadManager.STATUS_SUCCESSFUL == status&&tv_download.getVisibility()==View.VISIBLE) {
                    tv_download.setVisibility(View.GONE);

                    tv_download.performClick();

                    Log.e("file",downloadSoFar+" "+sumTotalSize+" "+status+" "+progress);;

                    // Playback starts only if the file now exists at the expected path.
                    if (isLocalExist()) {

                        tv_download.setVisibility(View.GONE);
                        Log.e("file","isloacalExist");;

                        progressBar_download.setVisibility(View.GONE);

                        filePath = getLocalFile().getPath();
                        //此条广播的作用是使文件立即显示在手机上
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(getLocalFile())));

                        videoView.setVisibility(View.VISIBLE);


                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                videoView.stopPlayback();
                            }
                            videoView.setVideoPath(filePath);
                            videoView.setTag(filePath);
                            videoView.start();

                        }
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }


    /**
     * Picks the largest unit the size reaches in steps of 1024 and formats it with "###.00".
     * Example: 1536 gives "1.50KB" and 5242880 gives "5.00MB". Sizes under 1024 print as whole
     * bytes, and zero or negative prints "0B".
     */
    private String formatKMGByBytes(long downloadSummarySize) {
        StringBuffer fileKMGSize = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        if (downloadSummarySize >= 1024 * 1024 * 1024) {
            double i = (downloadSummarySize / (1024.0 * 1024 * 1024));
            fileKMGSize.append(df.format(i)).append("GB");
        } else if (downloadSummarySize >= 1024 * 1024) {
            double i = (downloadSummarySize / (1024.0 * 1024));
            fileKMGSize.append(df.format(i)).append("MB");
        } else if (downloadSummarySize >= 1024) {
            double i = (downloadSummarySize / (1024.0));
            fileKMGSize.append(df.format(i)).append("KB");
        } else if (downloadSummarySize < 1024) {
            if (downloadSummarySize <= 0) {
                fileKMGSize.append("0B");
            } else {
                fileKMGSize.append((int) downloadSummarySize).append("B");
            }

        }
        return fileKMGSize.toString();
    }


    private String parseFormat(String url) {
        return url.substring(url.lastIndexOf(".")+1);
    }

    private String parseName(String url) {
        String fileName = null;
        try {
            if (!url.contains("=")){
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }else {
                fileName = url.substring(url.lastIndexOf("=") + 1);
            }
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            if (".".equals(fileName) || "..".equals(fileName)) {
                fileName = null;
            }

            Log.e("loadingFile","mFilePaseName:"+fileName+",,,22222222");
        } finally {
            // An empty or null result is replaced with the current time in milliseconds, so the
            // file always gets a name. Any exception thrown above still propagates after this
            // block.
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    private boolean isLocalExist() {
        File localFile = getLocalFile();

        return localFile.exists();
    }

    private File getLocalFile() {
        // Both the existence check and the download destination use this path, so the two must
        // stay in step.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        Log.e("test", integer+",,,"+o+",,,"+o1);

    }

    @Override
    public void onCoreInitFinished() {
        Log.e("test", "onCoreInitFinished");

    }

    @Override
    public void onViewInitFinished(boolean b) {
        Log.e("test", "onViewInitFinished,isX5Core ="+b);

        //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

    }

    @Override
    public void onReceiveValue(String val) {
        Log.e("test", "onReceiveValue,val ="+val);

        // Closes the activity only when the reader reports its dialog closed; every other value is
        // just logged.
        if(val.equals("TbsReaderDialogClosed")){
            ImVideoActivity.this.finish();
        }
        //TbsReaderDialogClosed这些值是sdk内部定义好的。

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The player is released when the activity stops, not when it is destroyed, so playback
        // ends as soon as the screen is no longer visible.
        if (videoView!=null) {  //停止播放并释放播放器
            videoView.stopPlayback();
            videoView.release(true);
        }

        // Pairs with native_profileBegin in findViewById.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops queryDownloadStatus from touching this destroyed activity's views.
        // The request itself stays queued in DownloadManager.
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadObserver = null;
        }
        super.onDestroy();
    }
}
