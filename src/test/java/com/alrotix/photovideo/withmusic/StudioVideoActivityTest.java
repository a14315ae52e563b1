/*
 * Puts two videos and a subfolder into the app's video folder. It checks that the studio screen
 * and the select screens opened by the home screen's merge and cutter buttons list only the two
 * files, by name in order. It also checks that tapping a row opens the preview with that file's
 * full path.
 */
package com.alrotix.photovideo.withmusic;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudioVideoActivityTest {
    private File second;

    @Before
    public void putVideos() throws Exception {
        File folder = new File(FileUtil.getVideoFolder());
        new File(folder, "a.mp4").createNewFile();
        second = new File(folder, "b.mp4");
        second.createNewFile();
        // The folder c must not appear in any list, which is why assertNames expects a count of 2.
        new File(folder, "c").mkdir();
    }

    @Test
    public void listsTheVideosAndTapOpensThePreview() {
        StudioVideoActivity activity = Robolectric.setupActivity(StudioVideoActivity.class);
        ListView list = activity.findViewById(R.id.lvVideos);
        assertNames(list);

        ListAdapter adapter = list.getAdapter();
        // Position 1 is b.mp4, so the started preview must carry the absolute path of second.
        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), started.getStringExtra(Config.SENT_PATH));
    }

    @Test
    public void mergeAndCutterShowTheListUnderTheirTitles() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(main.getString(R.string.merge_activity_name), openFromHome(main, R.id.btnVideoMerge));
        assertEquals(main.getString(R.string.cutter_activity_name), openFromHome(main, R.id.btnVideoCutter));
    }

    /**
     * Starts SelectMyVideoActivity with the very intent the home button sent. Whatever that button
     * put in it decides the toolbar title returned here.
     */
    private String openFromHome(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectMyVideoActivity.class, intent).setup().get();
        assertNames((ListView) select.findViewById(R.id.lvVideos));
        return ((TextView) select.findViewById(R.id.mMainToolbar).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void assertNames(ListView list) {
        // Items are bare file names, with a.mp4 ahead of b.mp4.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.mp4", list.getAdapter().getItem(0));
        assertEquals("b.mp4", list.getAdapter().getItem(1));
    }
}
