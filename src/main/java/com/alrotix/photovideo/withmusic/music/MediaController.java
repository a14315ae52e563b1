package com.alrotix.photovideo.withmusic.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;

/**
 * The shared player of the song picker's previews. The last song played stays readable after
 * the player is released, so the screen that opened the picker can read the chosen song.
 */
public class MediaController {
    private static final String TAG = MediaController.class.getSimpleName();
    private static MediaController instance;
    private MediaPlayer audioPlayer;
    private SongDetail playingSongDetail;
    private boolean isPaused = true;

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public void setPlaylist(ArrayList<SongDetail> allSongsList, SongDetail current, int type, int id) {
        playAudio(current);
    }

    /**
     * Resumes the paused song, or starts the given one from its beginning.
     */
    public boolean playAudio(SongDetail songDetail) {
        if (songDetail == null) {
            return false;
        }
        if (audioPlayer != null && isPlayingAudio(songDetail)) {
            audioPlayer.start();
            isPaused = false;
            return true;
        }
        releasePlayer();
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(songDetail.getPath());
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + songDetail.getPath(), e);
            releasePlayer();
            return false;
        }
        playingSongDetail = songDetail;
        isPaused = false;
        return true;
    }

    public boolean pauseAudio(SongDetail songDetail) {
        if (audioPlayer == null || !isPlayingAudio(songDetail)) {
            return false;
        }
        audioPlayer.pause();
        isPaused = true;
        return true;
    }

    /**
     * True when no song is playing.
     */
    public boolean isAudioPaused() {
        return isPaused;
    }

    public boolean isPlayingAudio(SongDetail songDetail) {
        return playingSongDetail != null && songDetail != null && playingSongDetail.getId() == songDetail.getId();
    }

    public SongDetail getPlayingSongDetail() {
        return playingSongDetail;
    }

    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        releasePlayer();
    }

    private void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        isPaused = true;
    }
}
