/*
 * Extends the platform MediaController and only passes its constructor arguments through, so all
 * controls and behaviour are the platform's.
 */
package net.drarorel.okms_hz.utils.widgets.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * Stand-in for ijkplayer's AndroidMediaController widget: playback controls for IjkVideoView.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context) {
        super(context);
    }

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
