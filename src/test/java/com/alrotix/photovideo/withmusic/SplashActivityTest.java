/*
 * Checks the start screen. It fetches the ad list from AdsServerStandIn, stores it in
 * MyApplication, finishes and opens MainActivity. When the list file is gone or the server is
 * stopped, it stores an empty list in place of any earlier one.
 */
package com.alrotix.photovideo.withmusic;

import com.alrotix.libs.json.AdsObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.AdsServerStandIn;

import static com.alrotix.photovideo.withmusic.TestSupport.app;
import static com.alrotix.photovideo.withmusic.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Loading runs off the main thread, so the looper is run until the start screen finishes. The
     * screen it opened must be MainActivity before the stored list is read.
     */
    private List<AdsObject> startAndOpenHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return application.getAdsList();
    }

    @Test
    public void loadsTheAdListFromTheServerThenOpensTheHome() throws Exception {
        AdsServerStandIn server = TestSupport.serve(folder.getRoot(), list(app("Collage", "com.example.collage", true),
                app("Player", "com.example.player", false), app("Editor", "com.example.editor", true)));
        List<AdsObject> ads = startAndOpenHome();
        server.shutdown();

        assertEquals(3, ads.size());
        assertEquals("com.example.collage", ads.get(0).getPackagename());
        // url_image is kept as the bare file name from the json, not joined to the image folder.
        assertEquals("Collage.png", ads.get(0).getUrlImage());
        assertTrue(ads.get(0).isapp());
        // isapp is sent as the text "0" or "1" and read as false or true.
        assertFalse(ads.get(1).isapp());
    }

    @Test
    public void givesTheHomeAnEmptyListWhenTheServerFailsOrAnswersNothing() throws Exception {
        AdsServerStandIn server = TestSupport.serve(folder.getRoot(), list(app("Collage", "com.example.collage", true)));
        // With ads.json deleted the server still runs but has no list to give. The old entry set
        // just before proves the stored list is replaced, not kept.
        new File(folder.getRoot(), "ads.json").delete();
        application.setAdsList(TestSupport.ads(list(app("Old", "com.example.old", true))));
        assertTrue(startAndOpenHome().isEmpty());

        // With the server stopped the request itself fails, and again an empty list replaces the
        // old one.
        server.shutdown();
        application.setAdsList(TestSupport.ads(list(app("Old", "com.example.old", true))));
        assertTrue(startAndOpenHome().isEmpty());
    }
}
