/*
 * Replacement for com.universalvideoview (UniversalMediaController), which no registry serves: a
 * bar of playback controls, a play/pause button and a seek bar, that stays in its own place in the
 * layout. The platform's MediaController shows its controls in a floating window of its own, which
 * one made from a layout does not have, so this one shows and hides itself in place.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

public class UniversalMediaController extends MediaController {
    private final ImageButton pauseButton;
    private final SeekBar seekBar;
    private MediaPlayerControl player;

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getDuration() > 0) {
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
            }
            if (isShowing()) {
                postDelayed(this, 1000);
            }
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setImageResource(android.R.drawable.ic_media_play);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        // light on the dark video
        seekBar = new SeekBar(new ContextThemeWrapper(context, R.style.ThemeOverlay_AppCompat_Dark));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(progress);
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.addView(pauseButton);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        this.player = player;
    }

    /** The controls stay in their own place in the layout, wherever the video is. */
    @Override
    public void setAnchorView(View view) {
    }

    /** Shows the controls for timeout ms, or until hide() when it is 0. */
    @Override
    public void show(int timeout) {
        setVisibility(VISIBLE);
        pauseButton.setImageResource(player != null && player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(showProgress);
        post(showProgress);
        removeCallbacks(fadeOut);
        if (timeout != 0) {
            postDelayed(fadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
