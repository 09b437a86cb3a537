package net.drarorel.okms_hz.utils.widgets.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for ijkplayer's IjkVideoView widget: the chat video screen's view, played by the
 * platform's VideoView.
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Stops playback and frees the player. */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }
}
