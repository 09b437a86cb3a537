/*
 * Turns a chat file entry into a local file, hands it to the reader screen and closes. onCreate
 * derives the local path with getLocalFile. It then opens an existing non-empty file at once, or,
 * for an address starting with http, downloads the file on OkHttp's threads. The download goes to
 * a .tmp sibling that is renamed only after the stream ends, so a failed read leaves no file at
 * the final path. Every view change made from the callbacks goes through runOnUiThread.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.mine.download.ui.XFileReaderActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件下载 / 预览：extra "fileContenBean"（PostAndGetFileModel.ContentBean）。
 * 本地已下载则直接打开，否则先下载到应用的下载目录并显示进度，完成后用文件阅读页打开。
 */
public class LoadingGetAndPostFileActivity extends MyBaseActivity {
    private PostAndGetFileModel.ContentBean contentBean;
    private ProgressBar progressBar_download;
    private TextView tv_download;
    private TextView tv_fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_get_and_post_file);
        progressBar_download = findViewById(R.id.progressBar_download);
        tv_download = findViewById(R.id.tv_download);
        tv_fileName = findViewById(R.id.tv_file_name);

        contentBean = (PostAndGetFileModel.ContentBean) getIntent().getSerializableExtra("fileContenBean");
        // On a bad extra the screen stays open, showing only the toast and the bare layout.
        if (contentBean == null || contentBean.getFileurl() == null) {
            Toast.makeText(this, "文件地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        baseHeader.setTitle(contentBean.getFilename() == null ? "" : contentBean.getFilename());
        tv_fileName.setText(contentBean.getFilename() == null ? "" : contentBean.getFilename());

        File localFile = getLocalFile();
        // A zero-length file counts as absent and is downloaded again.
        if (localFile.exists() && localFile.length() > 0) {
            openFile(localFile);
        } else if (!contentBean.getFileurl().startsWith("http")) {
            Toast.makeText(this, "文件地址错误", Toast.LENGTH_SHORT).show();
        } else {
            startDownload(localFile);
        }
    }

    /**
     * 本地文件名：文件名，缺少后缀时补上文件类型后缀
     */
    private File getLocalFile() {
        String name = contentBean.getFilename();
        if (TextUtils.isEmpty(name)) {
            // Example: with no filename and id "42" the name is "42"; with neither, the current
            // time in milliseconds is used, so each visit downloads afresh.
            name = contentBean.getId() != null ? contentBean.getId() : String.valueOf(System.currentTimeMillis());
        }
        // A slash would turn the name into a path through subfolders, so it becomes an underscore.
        name = name.replace("/", "_");
        String suffix = contentBean.getFileTypeString();
        // The suffix is added only when it starts with a dot and the name does not already end
        // with it, ignoring case: "report" with ".PDF" becomes "report.PDF", while "a.pdf" stays
        // as it is.
        if (suffix != null && suffix.startsWith(".") && !name.toLowerCase().endsWith(suffix.toLowerCase())) {
            name += suffix;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so app-internal
            // storage is used instead.
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private void startDownload(File localFile) {
        progressBar_download.setVisibility(View.VISIBLE);
        tv_download.setVisibility(View.VISIBLE);
        tv_download.setText("下载中...");
        File tempFile = new File(localFile.getPath() + ".tmp");
        HZconfig.getInstance().getOkHttp().newCall(HZconfig.getInstance().getRequest(contentBean.getFileurl())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    tv_download.setText("下载失败");
                    Toast.makeText(LoadingGetAndPostFileActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed before reporting because its body is not read here;
                // calling onFailure directly shows the same messages as a network error.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                long total = response.body().contentLength();
                long sum = 0;
                try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(tempFile)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        // A length of -1 (unknown) or 0 skips progress updates and the division by
                        // zero; 4096 of 8192 bytes gives 50, and the product is taken in long
                        // before dividing.
                        if (total > 0) {
                            int progress = (int) (sum * 100 / total);
                            // progress is a new local on each pass, so the lambda can capture it;
                            // each buffer read queues one UI post.
                            runOnUiThread(() -> progressBar_download.setProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    tempFile.delete();
                    onFailure(call, e);
                    return;
                }
                tempFile.renameTo(localFile);
                runOnUiThread(() -> {
                    progressBar_download.setVisibility(View.GONE);
                    tv_download.setVisibility(View.GONE);
                    openFile(localFile);
                });
            }
        });
    }

    private void openFile(File file) {
        // Stops an open from running after the user has left during the download.
        if (isFinishing()) return;
        XFileReaderActivity.openActivity(this, file.getPath(), contentBean.getFilename());
        // The screen closes after the hand-off, so pressing back in the reader skips it.
        finish();
    }
}
