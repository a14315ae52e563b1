/*
 * Checks MainActivity's home screen. This covers the promoted-app carousel and the app strip built
 * from the ads list on MyApplication, the carousel's timed sliding, and the intents that buttons
 * and menu items start. It also covers the storage-permission dialogs and the exit dialog. start()
 * sets the list before building the activity, so the screen is created with that list, then idles
 * the main looper so queued setup work has run. Store links are checked by the data string of the
 * intent each click records.
 */
package com.alrotix.photovideo.withmusic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static com.alrotix.photovideo.withmusic.TestSupport.app;
import static com.alrotix.photovideo.withmusic.TestSupport.list;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This app's own package; the tests expect entries with it to be left out of both the carousel
     * and the strip.
     */
    private static final String SELF = "com.alrotix.photovideo.withmusic";
    private static final String STORE = "market://details?id=";

    private MainActivity start(String json) {
        ((MyApplication) RuntimeEnvironment.getApplication()).setAdsList(TestSupport.ads(json));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private String clickAndGetUri(MainActivity home, View view) {
        view.performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each call returns the
        // start caused by this click.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTheOtherPromotedAppInTheCarouselAndTheOtherAppsInTheStrip() {
        // Two entries are marked true, one of them SELF, and one is marked false. The carousel is
        // expected to hold only Collage, as one page with no indicator, while the strip holds both
        // non-self entries.
        MainActivity home = start(list(app("Collage", "com.example.collage", true), app("Self", SELF, true),
                app("Player", "com.example.player", false)));

        ViewPager carousel = home.findViewById(R.id.viewpagerImage);
        assertEquals(1, carousel.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.includeMain).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.indicator).getVisibility());
        assertEquals(STORE + "com.example.collage", clickAndGetUri(home, carousel.getChildAt(0)));

        RecyclerView strip = home.findViewById(R.id.recycler_ads);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The strip's order is not asserted, so the two store links are compared as a set.
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            pages.add(clickAndGetUri(home, strip.getChildAt(i)));
        }
        assertEquals(new HashSet<>(asList(STORE + "com.example.collage", STORE + "com.example.player")), pages);
    }

    @Test
    public void theCarouselSlidesEveryFiveSecondsUntilTheHomeCloses() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setAdsList(TestSupport.ads(list(
                app("Collage", "com.example.collage", true), app("Editor", "com.example.editor", true))));
        // Two carousel pages: 5 s of looper time moves it to item 1. After destroy, a further 5 s
        // leaves it at 1, so sliding stops with the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager carousel = controller.get().findViewById(R.id.viewpagerImage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, carousel.getCurrentItem());

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, carousel.getCurrentItem());
    }

    @Test
    public void hidesTheCarouselWithoutAnotherPromotedApp() {
        MainActivity home = start(list(app("Self", SELF, true), app("Player", "com.example.player", false)));
        assertEquals(View.GONE, home.findViewById(R.id.includeMain).getVisibility());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_ads)).getAdapter().getItemCount());

        // An empty list also hides the carousel.
        assertEquals(View.GONE, start(list()).findViewById(R.id.includeMain).getVisibility());
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        MainActivity home = start(list());
        // Buttons and screens pair by index. Merge and cutter both open SelectMyVideoActivity and
        // differ only by Config.ISMERGE. The opposite default values make a missing extra fail
        // either check.
        int[] buttons = {R.id.btnPhotoVideo, R.id.btnMyStudio, R.id.btnVideoMerge, R.id.btnVideoCutter};
        Class<?>[] screens = {GalleryActivity.class, StudioVideoActivity.class, SelectMyVideoActivity.class, SelectMyVideoActivity.class};
        Intent[] intents = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            intents[i] = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
        }
        assertTrue(intents[2].getBooleanExtra(Config.ISMERGE, false));
        assertFalse(intents[3].getBooleanExtra(Config.ISMERGE, true));
        assertEquals(STORE + SELF, clickAndGetUri(home, home.findViewById(R.id.btnRate)));
        assertTrue(clickAndGetUri(home, home.findViewById(R.id.btnMore)).contains("/developer?id="));

        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a share intent whose text ends with this app's package.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(SELF));
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals(STORE + SELF, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void storagePermissionCreatesTheFoldersOrWarns() throws Exception {
        final File videos = new File(Environment.getExternalStorageDirectory(), Config.PATH_FOLDER + Config.PATH_VIDEO);
        // With the rationale flag set, the home first shows a MaterialDialog, and its positive
        // button requests READ_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity home = start(list());
        MaterialDialog rationale = (MaterialDialog) ShadowDialog.getLatestDialog();
        rationale.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denial gives the storage warning dialog and creates no folder; a grant creates the
        // videos folder, which is polled because it can appear after the call returns.
        home.onRequestPermissionsResult(222, permission, new int[]{PackageManager.PERMISSION_DENIED});
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.request_permission_storage), warning.getContentView().getText().toString());
        assertFalse(videos.exists());

        home.onRequestPermissionsResult(222, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(videos::isDirectory);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity home = start(list());
        // The negative button dismisses the exit dialog and keeps the screen open; only the
        // positive one finishes it.
        home.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app), exit.getContentView().getText().toString());
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }
}
