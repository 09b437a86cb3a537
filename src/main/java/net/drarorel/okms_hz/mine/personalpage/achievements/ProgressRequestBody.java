/*
 * Wraps another request body so its bytes pass through a counting sink on their way to OkHttp's
 * sink, reporting a running total to an optional listener after each write; media type and length
 * come straight from the wrapped body.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written, on the thread that
 * writes the request.
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The buffer sits outside the counter, so the listener sees flushed chunks rather than
        // each small write; flush pushes the tail through, without which the done call can be
        // missed.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0L;
        private long contentLength = 0L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            if (contentLength == 0) {
                // This contentLength() is the outer body's; 0 means not read yet, and a -1 unknown
                // length is kept, so done stays false.
                contentLength = contentLength();
            }
            // E.g. 10000 bytes arriving as 8192 then 1808 give (8192,10000,false) then
            // (10000,10000,true).
            bytesWritten += byteCount;
            if (progressListener != null) {
                progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        }
    }
}
