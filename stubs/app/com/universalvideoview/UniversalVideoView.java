/*
 * Replacement for com.universalvideoview (UniversalVideoView), which no registry serves: the
 * platform's VideoView with the one call it adds here, handing itself to its controls at once.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controls play and pause this view from the start, not only once its player is open. */
    @Override
    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        controller.setMediaPlayer(this);
    }

    /** Stops playback and lets the player go. */
    public void closePlayer() {
        stopPlayback();
    }
}
