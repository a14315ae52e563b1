/*
 * Replacement for com.universalvideoview (UniversalVideoView), which no registry serves: the
 * platform's VideoView with the one call it adds here.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops playback and lets the player go. */
    public void closePlayer() {
        stopPlayback();
    }
}
