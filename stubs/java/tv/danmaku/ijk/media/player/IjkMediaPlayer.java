// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): there is no native decoder here.
// The player keeps the calls' states and a playback clock and answers with the callbacks (prepared,
// size, seek done, completion at the end) without decoding or drawing a frame; the length and size
// come from the platform's metadata reader when it knows them.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Nothing native to load; the loader is not called. */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    /** No native profiler runs. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * Callbacks always run on the main looper, whichever thread made the player, where ijkplayer
     * uses the creating thread's looper when that thread has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    /** Position while paused; while playing, the clock time the position 0 stands for. */
    private long position;
    private long clockStart;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = duration;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a path with no scheme that names no existing file fails, with
                // MEDIA_ERROR_UNKNOWN and extra 0; any URL or existing file prepares, unlike
                // ijkplayer, which opens the stream and reports any source it cannot read.
                if (path == null || (!path.contains("://") && !new File(path).isFile())) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                readMetadata();
                prepared = true;
                if (videoWidth > 0 && videoHeight > 0 && onVideoSizeChangedListener != null) {
                    // The sample aspect ratio is always given as 1:1, where ijkplayer passes the
                    // stream's own.
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Unknown length and size: the clock runs on without an end.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        clockStart = SystemClock.uptimeMillis() - position;
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(complete);
        if (playing && duration > 0) {
            handler.postDelayed(complete, Math.max(0, duration - getCurrentPosition()));
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void stop() {
        pause();
        position = 0;
        prepared = false;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = false;
        playing = false;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
    }

    @Override
    public void seekTo(long msec) {
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (playing) {
            clockStart = SystemClock.uptimeMillis() - target;
            scheduleEnd();
        } else {
            position = target;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = SystemClock.uptimeMillis() - clockStart;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /** No frames are drawn, so the display is not kept. */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
