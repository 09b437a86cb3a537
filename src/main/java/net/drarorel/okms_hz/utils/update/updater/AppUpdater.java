/*
 * Downloads an APK with OkHttp into the app's cache directory and then opens the package installer
 * for it. start calls onStart and onDownloading(true) on the calling thread. It then enqueues the
 * request on OkHttp's threads and copies the response body to the file. Every later callback is
 * posted to the main looper through mHandler. After a successful copy come onDownloading(false),
 * onFinish and install, in that order.
 */
package net.drarorel.okms_hz.utils.update.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.drarorel.okms_hz.utils.update.updater.callback.UpdateCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the AppUpdater library: downloads the new APK into the app's cache folder, reports progress to the UpdateCallback and
 * then opens the installer for it.
 */
public class AppUpdater {
    /**
     * Must equal the authority of a FileProvider declared for this app whose paths cover the cache
     * directory, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER = "net.drarorel.okms_hz.dev.fileprovider";
    private final Context mContext;
    private final String mUrl;
    private final String mFilename;
    private final boolean mVibrate;
    private UpdateCallback mCallback;
    private Call mCall;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AppUpdater(Context context, Builder builder) {
        // Holding the application context keeps the updater from keeping an activity alive; it is
        // also why install adds FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mUrl = builder.url;
        mFilename = builder.filename;
        mVibrate = builder.vibrate;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        mCallback = callback;
        return this;
    }

    public void start() {
        if (mCallback != null) {
            mCallback.onStart(mUrl);
            mCallback.onDownloading(true);
        }
        // A fixed name in the cache directory, so each download overwrites the previous file.
        final File file = new File(mContext.getCacheDir(), mFilename != null ? mFilename : "AppUpdater.apk");
        // The url must be set through the builder, because the request is built from it here.
        mCall = new OkHttpClient().newCall(new Request.Builder().url(mUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports onCancel instead of onError.
                if (call.isCanceled()) {
                    post(() -> {
                        if (mCallback != null) mCallback.onCancel();
                    });
                } else {
                    post(() -> {
                        if (mCallback != null) mCallback.onError(e);
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The failed response is closed before throwing; the catch below turns the
                        // IOException into onError.
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    long progress = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress += len;
                            // contentLength is -1 when the server sends no length. Then percent
                            // stays -1, equal to the starting lastPercent, so isChange is always
                            // false and total is passed as -1.
                            int percent = total > 0 ? (int) (progress * 100 / total) : -1;
                            // True when the whole percent moves: for a 200000-byte file read in
                            // full 8192-byte chunks, the first chunk gives 4% and the second 8%.
                            final boolean isChange = percent != lastPercent;
                            lastPercent = percent;
                            final long current = progress;
                            post(() -> {
                                if (mCallback != null) mCallback.onProgress(current, total, isChange);
                            });
                        }
                    }
                    // Posted after the streams are closed, so the file is complete before onFinish
                    // and the installer see it.
                    post(() -> {
                        if (mCallback != null) {
                            mCallback.onDownloading(false);
                            mCallback.onFinish(file);
                        }
                        install(file);
                    });
                } catch (final Exception e) {
                    post(() -> {
                        if (mCallback != null) mCallback.onError(e);
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0, file URIs cannot be handed to other apps, so a content URI with a
            // temporary read grant is used.
            uri = FileProvider.getUriForFile(mContext, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions get a file URI, so the cached file is made readable by all for the
            // installer to open.
            file.setReadable(true, false);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public static class Builder {
        private String url;
        private String filename;
        private boolean vibrate;

        /** The APK's download url. */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        /** Vibrate when the download notice shows; this updater shows no notice. */
        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }
}
