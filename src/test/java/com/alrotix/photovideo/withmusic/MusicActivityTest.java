/*
 * Drives the song picker under Robolectric. setUp clears the shared MediaController player, puts
 * three audio files into MediaStoreStandIn, starts MusicActivity and runs the main looper until
 * the list shows all three rows. The tests then click rows, the bottom bar's play button, apply
 * and back. assertPlaying checks the player singleton, its pause flag and the bottom bar's
 * selected state together.
 */
package com.alrotix.photovideo.withmusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.photovideo.withmusic.music.MediaController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<MusicActivity> controller;
    private MusicActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // MediaController is a singleton that outlives each test's activity, so the song and pause
        // state left by an earlier test are cleared first.
        MediaController.getInstance().cleanupPlayer(RuntimeEnvironment.getApplication(), true, true);
        MediaStoreStandIn.register();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The durations are milliseconds as text: 185000 ms shows as 3:05 and 59999 ms as 0:59. A
        // non-numeric one such as "unknown" leaves only the artist in the row.
        MediaStoreStandIn.addAudio(resolver, folder.newFile("b.mp3"), "Bells", "Anna", "185000");
        MediaStoreStandIn.addAudio(resolver, folder.newFile("a.mp3"), "Autumn", "Ben", "59999");
        MediaStoreStandIn.addAudio(resolver, folder.newFile("c.mp3"), "Clouds", "Cleo", "unknown");
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recycler_allSongs);
        // The rows appear only after loading finishes, so the looper is run until all three exist.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins a row's song name and its artist/duration line with a space, giving for example "Bells
     * 3:05 | Anna".
     */
    private String row(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.inflate_allsong_textsongname)).getText() + " "
                + ((TextView) list.getChildAt(position).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText();
    }

    private void assertPlaying(String title, boolean playing) {
        assertEquals(title, MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(!playing, MediaController.getInstance().isAudioPaused());
        assertEquals(playing, activity.findViewById(R.id.bottombar_play).isSelected());
    }

    @Test
    public void listsSongsAndTapsPlayPauseAndResumeThem() {
        // The files were added as b, a, c but are listed Autumn, Bells, Clouds. 59999 ms gives
        // 0:59, so a partial second is cut off rather than rounded up.
        assertEquals("Autumn 0:59 | Ben", row(0));
        assertEquals("Bells 3:05 | Anna", row(1));
        assertEquals("Clouds Cleo", row(2));
        list.getChildAt(1).performClick();
        assertPlaying("Bells", true);
        assertEquals("Bells Anna", text(R.id.txt_playesongname) + " " + text(R.id.txt_songartistname));
        // A second click on the row that is already playing pauses it instead of starting it
        // again.
        list.getChildAt(1).performClick();
        assertPlaying("Bells", false);
        activity.findViewById(R.id.bottombar_play).performClick();
        assertPlaying("Bells", true);
        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesTheSongAndBackCancels() {
        list.getChildAt(0).performClick();
        // Driving onPause must pause the song, which the player's pause flag and the bar's
        // unselected button both show.
        controller.pause();
        assertPlaying("Autumn", false);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
