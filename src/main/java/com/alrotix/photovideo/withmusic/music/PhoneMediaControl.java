/*
 * Loads every audio track from the external media store on a new thread, sorted by title. It posts
 * the resulting list to MyApplication.applicationHandler for the registered listener. The listener
 * lives in a static field shared by all callers, and it is read when the result is delivered, not
 * when loading starts. The class also formats millisecond durations for display.
 */
package com.alrotix.photovideo.withmusic.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrotix.photovideo.withmusic.MyApplication;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the songs of the device's media store off the main thread and hands them to the
 * registered interface on the main thread.
 */
public class PhoneMediaControl {
    private static PhoneMediaControl mPhoneMediaControl;
    /**
     * One listener serves the whole app; setting it replaces the previous one, and null means
     * results are dropped.
     */
    private static PhoneMediaControlINterface phonemediacontrolinterface;

    public enum SonLoadFor {
        All
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public static PhoneMediaControl getInstance() {
        if (mPhoneMediaControl == null) {
            mPhoneMediaControl = new PhoneMediaControl();
        }
        return mPhoneMediaControl;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface phonemediacontrolinterface) {
        PhoneMediaControl.phonemediacontrolinterface = phonemediacontrolinterface;
    }

    public void loadMusicList(final Context context, long id, SonLoadFor sonLoadFor, String filter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SongDetail> songsList = new ArrayList<>();
                // The column order here fixes the cursor indexes 0 to 4 used below.
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Audio.Media.TITLE);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Indexes match the projection: id, title, artist, duration as text and
                        // file path, in SongDetail's argument order.
                        songsList.add(new SongDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4)));
                    }
                    cursor.close();
                }
                // Posted even when the query returned no cursor, so the listener always gets a
                // list, possibly empty.
                MyApplication.applicationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (phonemediacontrolinterface != null) {
                            phonemediacontrolinterface.loadSongsComplete(songsList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A duration in milliseconds as minutes:seconds, for example 185000 as 3:05.
     */
    public static String getAudioDuration(long millis) {
        // Integer division truncates, so 185999 ms also shows as 3:05. Locale.US keeps the digits
        // ASCII.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
