/*
 * Drives GalleryActivity through picking photos from two albums, removing picks, the limits on
 * Done, and handing the picks to SortAndEditActivity and from there to MusicActivity for a song.
 * Before each test, five 8x8 single-colour PNGs are written to a temporary folder and added to
 * MediaStoreStandIn under two albums. Storage permissions are then granted and the activity is set
 * up. Helpers read album names, counts and pick badges from the grid's item views. colors()
 * recognises each shown thumbnail by its top-left pixel, so a photo is known by the COLORS entry
 * it was filled with.
 */
package com.alrotix.photovideo.withmusic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.photovideo.withmusic.music.MediaController;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.MediaStoreStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Index i is the photo number, its file name i.png and its colour, so a colour read back names
     * the photo.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    /**
     * The pick order of the first test, as photo indices; it is also the thumbnail order expected
     * in the footer and on the sort screen.
     */
    private static final int[] ORDER = {2, 0, 4};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<File> photos = new ArrayList<>();
    private GalleryActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.register();
        for (int i = 0; i < COLORS.length; i++) {
            File file = folder.newFile(i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Photo 0 gets 10,000,000 ms and photo 4 gets 6,000,000 ms, so index order is also
            // newest-first order. The taps expect position p in an album to hold that album's p-th
            // photo in this order.
            file.setLastModified((10 - i) * 1000000L);
            // Photos 0 to 2 go to "Trip" and 3 to 4 go to "Home", which gives the album counts 3
            // and 2 checked in the first test.
            MediaStoreStandIn.addImage(app.getContentResolver(), file, i < 3 ? "Trip" : "Home");
            photos.add(file);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridView);
    }

    /**
     * Idles before the click so the grid has child views to click, and after it so work queued by
     * the click has run.
     */
    private void tap(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int position, int id) {
        TextView view = grid.getChildAt(position).findViewById(id);
        // A hidden badge reads as "", so an unpicked item shows as an empty slot in badges().
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Joins every grid item's badge with commas. For example, "1,,1" means positions 0 and 2 were
     * each picked once.
     */
    private String badges() {
        String badges = text(0, R.id.tvSelectedItemCount);
        for (int i = 1; i < grid.getChildCount(); i++) {
            badges += "," + text(i, R.id.tvSelectedItemCount);
        }
        return badges;
    }

    private String done() {
        return ((TextView) activity.findViewById(R.id.txtCount)).getText().toString();
    }

    private LinearLayout footer() {
        return activity.findViewById(R.id.llListImageSelect);
    }

    /** The colour of each photo that the row shows, in order (0 while one is not loaded yet). */
    private static List<Integer> colors(LinearLayout row) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // A row child is either a bare ImageView or an item view holding an imgSelect image;
            // both cases are read.
            ImageView image = child instanceof ImageView ? (ImageView) child : child.findViewById(R.id.imgSelect);
            // getCurrent() takes the drawable shown at the moment; anything that is not a
            // GlideBitmapDrawable counts as not loaded and adds 0.
            Drawable drawable = image.getDrawable() == null ? null : image.getDrawable().getCurrent();
            colors.add(drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0);
        }
        return colors;
    }

    private static void assertShows(LinearLayout row, int... photos) throws Exception {
        // Thumbnails can arrive after the row is built, so this polls until no entry is 0 before
        // comparing colours.
        TestSupport.waitFor(() -> !colors(row).contains(0));
        List<Integer> expected = new ArrayList<>();
        for (int photo : photos) {
            expected.add(COLORS[photo]);
        }
        assertEquals(expected, colors(row));
    }

    /** Done, then the photos that the sort screen shows. */
    private LinearLayout sortScreen() throws Exception {
        activity.findViewById(R.id.llBtnNext).performClick();
        // Polls for the recorded start, so it is seen even if it happens after performClick
        // returns.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SortAndEditActivity.class.getName(), next.getComponent().getClassName());
        // The sort screen is built from the exact intent the gallery sent, so it receives the
        // picked paths.
        return Robolectric.buildActivity(SortAndEditActivity.class, next).setup().get().findViewById(R.id.llPhotos);
    }

    @Test
    public void picksPhotosOfTwoAlbumsAndHandsOnCopiesInOrder() throws Exception {
        assertEquals("Trip 3 Home 2", text(0, R.id.tvAlbumName) + " " + text(0, R.id.tvAlbumCount) + " "
                + text(1, R.id.tvAlbumName) + " " + text(1, R.id.tvAlbumCount));
        // tap(0) opens Trip, then tap(2) and tap(0) pick photos 2 and 0 in that order; tapping an
        // item picks it rather than opening it once inside an album.
        tap(0);
        tap(2);
        tap(0);
        assertEquals("1,,1", badges());
        // Back returns to the albums, tap(1) opens Home, and tap(1) picks its second photo, photo
        // 4, which completes ORDER.
        activity.onBackPressed();
        tap(1);
        tap(1);
        assertEquals(3, footer().getChildCount());
        assertEquals("Done(3)", done());
        assertShows(footer(), ORDER);

        LinearLayout sorted = sortScreen();
        assertShows(sorted, ORDER);
        List<String> paths = ((Activity) sorted.getContext()).getIntent().getStringArrayListExtra(GalleryActivity.ARRAY_IMAGE);
        // Each handed-on path must be a copy in .ImagesTMP under external storage, with the same
        // bytes as the picked source, in pick order.
        for (int i = 0; i < 3; i++) {
            File copy = new File(paths.get(i));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "AlroTix/VideoWithMusic/.ImagesTMP"),
                    copy.getParentFile());
            assertArrayEquals(Files.readAllBytes(photos.get(ORDER[i]).toPath()), Files.readAllBytes(copy.toPath()));
        }

        // Deleting the first footer pick (photo 2) leaves 0 and 4. The gallery is still inside
        // Home, so tap(0) adds photo 3, and the sort screen shows 0, 4, 3.
        footer().getChildAt(0).findViewById(R.id.imgeDel).performClick();
        assertShows(footer(), 0, 4);
        tap(0);
        assertShows(sortScreen(), 0, 4, 3);
    }

    @Test
    public void removingAPickLowersItsCountAndBackLeavesTheAlbumFirst() {
        // Opens Trip and picks photo 0, photo 1, then photo 0 again. Removing footer item 1 (photo
        // 1) leaves two picks of photo 0, hence badge "2".
        tap(0);
        tap(0);
        tap(1);
        tap(0);
        footer().getChildAt(1).findViewById(R.id.imgeDel).performClick();
        assertEquals("Done(2)", done());
        assertEquals("2,,", badges());
        footer().getChildAt(0).findViewById(R.id.imgeDel).performClick();
        assertEquals("Done(1)", done());
        assertEquals(1, footer().getChildCount());
        assertEquals("1,,", badges());

        // The first back leaves the album for the "Select album" list; only the second back
        // finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select album", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Home", text(1, R.id.tvAlbumName));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneNeedsAPhotoAndPicksStopAtFifty() {
        // Done with nothing picked shows a toast and starts nothing.
        activity.findViewById(R.id.llBtnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please pick at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Opens Trip and then picks photo 1 fifty times. No new toast appears up to 50; the
        // fifty-first tap shows the limit toast and changes neither the footer, the count nor the
        // badge.
        tap(0);
        for (int i = 0; i < 50; i++) {
            tap(1);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        tap(1);
        assertEquals("You can pick at most 50 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(50, footer().getChildCount());
        assertEquals("Done(50)", done());
        assertEquals(",50,", badges());
    }

    @Test
    public void sortScreenShowsThePhotosAndTheAppliedSong() throws Exception {
        // MediaController is a shared instance, so its player is cleaned up before this flow uses
        // it.
        MediaController.getInstance().cleanupPlayer(activity, true, true);
        ArrayList<String> paths = new ArrayList<>();
        for (int i : ORDER) {
            paths.add(photos.get(i).getPath());
        }
        // Builds the sort screen directly from an intent carrying the ORDER paths, without going
        // through the gallery.
        SortAndEditActivity sort = Robolectric.buildActivity(SortAndEditActivity.class, new Intent(activity,
                SortAndEditActivity.class).putStringArrayListExtra(GalleryActivity.ARRAY_IMAGE, paths)).setup().get();
        assertShows(sort.findViewById(R.id.llPhotos), ORDER);

        sort.findViewById(R.id.btnMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(sort).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), request.intent.getComponent().getClassName());
        // The song is added after the music request but before MusicActivity is created, so that
        // its list finds it.
        MediaStoreStandIn.addAudio(activity.getContentResolver(), folder.newFile("song.mp3"), "Sunrise", "Ola", "120000");
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class, request.intent).setup();
        ListView songs = music.get().findViewById(R.id.recycler_allSongs);
        TestSupport.waitFor(() -> songs.getChildCount() == 1);
        songs.getChildAt(0).performClick();
        music.get().findViewById(R.id.btnApply).performClick();
        // The music screen is taken down before its result is delivered, as happens when it
        // finishes.
        music.pause().stop().destroy();
        TextView song = sort.findViewById(R.id.txtSongName);
        // A cancelled result leaves the song name empty. Only the music screen's own result code
        // and intent set it to "Sunrise".
        shadowOf(sort).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", song.getText().toString());
        shadowOf(sort).receiveResult(request.intent, shadowOf(music.get()).getResultCode(), shadowOf(music.get()).getResultIntent());
        assertEquals("Sunrise", song.getText().toString());
    }
}
