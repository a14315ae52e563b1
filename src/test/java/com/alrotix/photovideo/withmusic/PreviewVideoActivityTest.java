/*
 * Checks the screen that plays a finished video. Before each test an empty clip.mp4 is put in the
 * app's video folder, and each test opens PreviewVideoActivity with that path under
 * Config.SENT_PATH. Clicks are read back as the next intent the activity started. The tests cover
 * playback, sharing to Facebook or its store page, sharing through the chooser, the rate dialog,
 * the promoted-app image, and keeping the position across pause and resume.
 */
package com.alrotix.photovideo.withmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static com.alrotix.photovideo.withmusic.TestSupport.ads;
import static com.alrotix.photovideo.withmusic.TestSupport.app;
import static com.alrotix.photovideo.withmusic.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {
    /**
     * The app's own package. It is the expected FileProvider authority prefix and the store id
     * that the rate button opens.
     */
    private static final String SELF = "com.alrotix.photovideo.withmusic";
    private String path;

    @Before
    public void putVideo() throws Exception {
        // Only the file's path and name are checked, so an empty file is enough.
        File video = new File(FileUtil.getVideoFolder(), "clip.mp4");
        video.createNewFile();
        path = video.getAbsolutePath();
    }

    private ActivityController<PreviewVideoActivity> preview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class);
        intent.putExtra(Config.SENT_PATH, path);
        return Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup();
    }

    private static VideoView video(PreviewVideoActivity activity) {
        return activity.findViewById(R.id.videoView);
    }

    private static Intent clicked(PreviewVideoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric's getNextStartedActivity takes the intent off its queue and gives null when
        // the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The shared video must go out as a content URI from the app's own provider, not as a file
     * path. Its path still ends in the file's name.
     */
    private void assertStreamsTheVideo(Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(SELF + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/clip.mp4"));
    }

    @Test
    public void playsTheVideo() {
        VideoView view = video(preview().get());
        assertEquals(path, shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    @Test
    public void sharesToFacebookOrItsStorePageAndToAnyApp() throws Exception {
        PreviewVideoActivity activity = preview().get();
        // No Facebook package is known to the package manager yet, so the click falls back to the
        // store page for Config.FACE.
        Intent market = clicked(activity, R.id.btnShareFace);
        assertEquals(Uri.parse("market://details?id=" + Config.FACE), market.getData());

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName facebook = new ComponentName(Config.FACE, Config.FACE + ".ShareActivity");
        pm.addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        // An activity in Config.FACE that accepts ACTION_SEND for any type makes Facebook look
        // installed. The same button then sends straight to that component.
        pm.addIntentFilterForActivity(facebook, filter);
        Intent send = clicked(activity, R.id.btnShareFace);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(facebook, send.getComponent());
        assertStreamsTheVideo(send);

        Intent chooser = clicked(activity, R.id.btnShareMore);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which is read from EXTRA_INTENT and must carry
        // the same stream.
        assertStreamsTheVideo((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void rateDialogShowsUntilItsRateButtonWasUsed() {
        PreviewVideoActivity activity = preview().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is the one that opens the app's own store page and closes the dialog.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + SELF), shadowOf(activity).getNextStartedActivity().getData());

        preview();
        // Once the rate button has been used, a second preview shows no dialog, so only the first
        // one was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adImageShowsTheLastPromotedOtherApp() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // Of music (promoted), collage (not promoted) and self (promoted but this app), only music
        // qualifies. The image therefore opens its store page.
        application.setAdsList(ads(list(app("music", "com.example.music", true),
                app("collage", "com.example.collage", false), app("self", SELF, true))));
        PreviewVideoActivity activity = preview().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeMain).getVisibility());
        Intent store = clicked(activity, R.id.imgAds);
        assertEquals(Uri.parse("market://details?id=com.example.music"), store.getData());

        // Nothing is left but a non-promoted app and this app itself. The ad area is hidden, and
        // clicking the image starts nothing.
        application.setAdsList(ads(list(app("collage", "com.example.collage", false), app("self", SELF, true))));
        activity = preview().get();
        assertEquals(View.GONE, activity.findViewById(R.id.includeMain).getVisibility());
        activity.findViewById(R.id.imgAds).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseAndResumeKeepThePosition() {
        ActivityController<PreviewVideoActivity> controller = preview();
        VideoView view = video(controller.get());
        // The position is set before pausing. After resume it must be 4200 ms again, with playback
        // restarted.
        view.seekTo(4200);
        controller.pause();
        assertFalse(view.isPlaying());
        controller.resume();
        assertEquals(4200, view.getCurrentPosition());
        assertTrue(view.isPlaying());
    }
}
