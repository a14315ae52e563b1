/*
 * Checks helpers that BaseAppCompat gives its subclasses, with a StudioVideoActivity set up fresh
 * before each test as the host: bitmap scaling and square cropping, background work through
 * doBackGround, and the loading dialog. The dialog test idles the main looper after each call, so
 * work queued on it has run before the dialog is checked.
 */
package com.alrotix.photovideo.withmusic;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alrotix.libs.asyntask.IDoBackGround;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alrotix.photovideo.withmusic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatTest {
    private BaseAppCompat activity;

    @Before
    public void openHost() {
        // StudioVideoActivity is the concrete BaseAppCompat here; setupActivity takes it through
        // create, start and resume before any helper is called.
        activity = Robolectric.setupActivity(StudioVideoActivity.class);
    }

    @Test
    public void scalesToTheLongerSideAndCropsTheTopLeftSquare() {
        // The longer side becomes the target and the other keeps the ratio: for 200x400 the factor
        // is 100/400 = 0.25, so the width becomes 50; a square input goes to 100x100.
        assertSize(50, 100, activity.scaleBitmap(bitmap(200, 400), 100));
        assertSize(100, 25, activity.scaleBitmap(bitmap(400, 100), 100));
        assertSize(100, 100, activity.scaleBitmap(bitmap(300, 300), 100));

        // The crop keeps the shorter side (30 of 40x30), and the marked pixel still at (0,0) shows
        // that the square starts at the top-left corner.
        Bitmap wide = bitmap(40, 30);
        wide.setPixel(0, 0, 0xFF00FF00);
        Bitmap square = activity.getSquareBitmap(wide);
        assertSize(30, 30, square);
        assertEquals(0xFF00FF00, square.getPixel(0, 0));
        assertSize(30, 30, activity.getSquareBitmap(bitmap(30, 40)));
    }

    @Test
    public void backgroundWorkRunsOffTheMainThreadThenCompletesOnIt() throws Exception {
        final Thread main = Looper.getMainLooper().getThread();
        // Slot 0 records the thread that runs onDoBackGround and slot 1 the one that runs
        // onCompleted; an array lets the anonymous class write them.
        final Thread[] threads = new Thread[2];
        activity.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                threads[0] = Thread.currentThread();
            }

            @Override
            public void onCompleted() {
                threads[1] = Thread.currentThread();
            }
        });
        // Polls until onCompleted has run; threads[0] is only read after that, since the
        // background step is expected to finish before completion.
        waitFor(() -> threads[1] != null);
        assertNotSame(main, threads[0]);
        assertSame(main, threads[1]);
    }

    @Test
    public void loadingDialogShowsAndHides() {
        activity.showLoading("Making");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
