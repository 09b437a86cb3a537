package net.drarorel.okms_hz.utils.update.updater.callback;

import java.io.File;

/**
 * Progress of an APK download; called on the main thread.
 */
public interface UpdateCallback {
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
