package com.alrotix.photovideo.withmusic.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Play/pause control of the song picker. It is selected while a song plays; its drawable shows
 * the two states apart.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Play() {
        setSelected(true);
    }

    public void Pause() {
        setSelected(false);
    }
}
