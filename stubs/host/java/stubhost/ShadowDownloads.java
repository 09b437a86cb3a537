package stubhost;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the phone's download service, which a JVM has not: DownloadManager.enqueue fetches the
 * URL over the network (the address setting points it at the stand-in server) into the request's
 * destination file, then reports the download done (or failed) in its query, tells the downloads'
 * observers (content://downloads/my_downloads) and sends ACTION_DOWNLOAD_COMPLETE to the app.
 * Robolectric's ShadowDownloadManager keeps the requests and answers the queries.
 */
@Implements(DownloadManager.class)
public class ShadowDownloads extends ShadowDownloadManager {
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest r = Shadow.extract(request);
        Application app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            long size = -1;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
                for (android.util.Pair<String, String> h : r.getRequestHeaders()) c.addRequestProperty(h.first, h.second);
                File to = new File(r.getDestination().getPath());
                to.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream()) {
                    size = Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long done = size;
            main.post(() -> {
                r.setStatus(done >= 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
                if (done >= 0) {
                    r.setTotalSize(done);
                    r.setBytesSoFar(done);
                }
                app.getContentResolver().notifyChange(Uri.withAppendedPath(DOWNLOADS, String.valueOf(id)), null);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
            });
        }, "download-" + id).start();
        return id;
    }
}
