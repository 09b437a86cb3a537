/*
 * Sends one file as an OkHttp request body and reports progress as it streams. writeTo copies the
 * file into the sink 2048 bytes at a time, and after each chunk it posts the whole-number
 * percentage to the main thread whenever that number has changed. On a read or write failure it
 * posts onError and rethrows. After the whole file is written it posts onFinish. The length is
 * read from the file both for contentLength and for the percentage.
 */
package net.drarorel.okms_hz.home.discuss.set;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Upload body of one file that reports the percentage written, then the end or an error, to its
 * callbacks on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Chunk size in bytes; progress is checked once per chunk.
     */
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        // Length of the file on disk, sent as the Content-Length.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        // Callbacks are posted through the main looper, so listeners can touch views even though
        // writeTo runs on OkHttp's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            // Starts at -1 so the first chunk always reports, even at 0%.
            int lastPercentage = -1;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Computed in long arithmetic so 100 * uploaded cannot overflow. Example: a
                // 5000-byte file reports 40, then 81, then 100. The zero check avoids a division
                // by zero if the file was empty when its length was read.
                int percentage = fileLength == 0 ? 100 : (int) (100 * uploaded / fileLength);
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    handler.post(() -> mListener.onProgressUpdate(percentage));
                }
            }
        } catch (IOException e) {
            // Posts onError and then rethrows, so OkHttp still fails the call.
            handler.post(mListener::onError);
            throw e;
        }
        // Runs only when the whole file was written without an exception.
        handler.post(mListener::onFinish);
    }
}
