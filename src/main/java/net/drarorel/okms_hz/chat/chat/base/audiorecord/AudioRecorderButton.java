/*
 * Push-to-talk button driven by onTouchEvent. ACTION_DOWN starts a MediaRecorder that writes AAC
 * audio in an MPEG-4 container to a new cache file, and moving the finger switches the label to
 * show whether letting go would cancel. ACTION_UP stops the recorder, then either deletes the file
 * or passes the length in whole seconds and the path to the listener. isRecording becomes true
 * only after the recorder has actually started, and it gates the move, up and cancel branches, so
 * a failed start leaves nothing to stop. ACTION_CANCEL discards the recording.
 */
package net.drarorel.okms_hz.chat.chat.base.audiorecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音时长（秒）和文件路径；
 * 手指移出按钮后松开则取消本次录音。
 */
public class AudioRecorderButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
    /**
     * How many pixels the finger may go above the top edge or below the bottom edge before letting
     * go counts as cancel; there is no such margin sideways.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    /**
     * True only between a successful start and the next release.
     */
    private boolean isRecording = false;
    private boolean wantToCancel = false;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    public interface AudioFinishRecorderListener {
        void onFinish(long seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Events for a second finger match no case and are only consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wantToCancel = false;
                startRecord();
                setText(TEXT_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Example: on a 300 by 120 button, y = -60 or y = 171 means cancel and y = -40
                    // does not; any x outside 0 to 300 cancels.
                    wantToCancel = x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
                    setText(wantToCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRecording) {
                    long seconds = stopRecord();
                    // stopRecord returns 0 only when stop fails, so in that case the file is
                    // removed instead of reported.
                    if (wantToCancel || seconds == 0) {
                        deleteFile();
                    } else if (mListener != null) {
                        mListener.onFinish(seconds, mFilePath);
                    }
                }
                setText(TEXT_NORMAL);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    stopRecord();
                    deleteFile();
                }
                setText(TEXT_NORMAL);
                break;
        }
        // Returning true for every event keeps the rest of the gesture's move and up events coming
        // to this view.
        return true;
    }

    private void startRecord() {
        // Uses external cache and falls back to internal cache when getExternalCacheDir returns
        // null; the millisecond timestamp gives each recording its own name.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".mp3");
        mFilePath = file.getAbsolutePath();
        try {
            file.createNewFile();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            isRecording = true;
        } catch (Exception e) {
            Log.e("AudioRecorderButton", "start record failed", e);
            releaseRecorder();
        }
    }

    /**
     * @return 录音时长，秒（不足一秒按一秒）；停止失败时返回 0
     */
    private long stopRecord() {
        // The elapsed time is read before stop, so the time spent stopping isn't counted.
        long millis = SystemClock.elapsedRealtime() - mStartTime;
        try {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (Exception e) {
            Log.e("AudioRecorderButton", "stop record failed", e);
            releaseRecorder();
            return 0;
        }
        releaseRecorder();
        // Rounds up to whole seconds with a minimum of 1: 2300 ms gives (2300 + 999) / 1000 = 3,
        // and 0 ms gives 1.
        return Math.max(1, (millis + 999) / 1000);
    }

    private void releaseRecorder() {
        // Does nothing to a null recorder, so calling it again only resets isRecording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        isRecording = false;
    }

    private void deleteFile() {
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
    }
}
