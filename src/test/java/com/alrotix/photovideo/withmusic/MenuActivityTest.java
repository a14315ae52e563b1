/*
 * Checks MenuActivity against an ads list served by AdsServerStandIn from a temporary folder. It
 * covers promoted apps in the slider, the grid, the drawer list and the icon row, the icon row's
 * built-in entries, and the screen when the server is down or the list file is gone. start()
 * serves a four-app list and can then shut the server or delete ads.json. It grants storage
 * permissions, builds the activity and stops the slider's auto cycle so slides move only when a
 * test moves them. It then waits until the icon row has an adapter. Items are read by binding
 * fresh view holders, so no layout pass is needed.
 */
package com.alrotix.photovideo.withmusic;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrotix.photovideo.withmusic.activities.MenuActivity;
import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdsServerStandIn;

import static com.alrotix.photovideo.withmusic.TestSupport.app;
import static com.alrotix.photovideo.withmusic.TestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private static final String STORE = "market://details?id=";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdsServerStandIn server;
    private MenuActivity menu;

    private void start(boolean serverUp, boolean listServed) throws Exception {
        // Three of the four apps are marked true and Player is not; serve leaves ads.json in the
        // folder, as the delete below asserts.
        server = TestSupport.serve(folder.getRoot(), list(app("Collage", "com.example.collage", true),
                app("Player", "com.example.player", false), app("Editor", "com.example.editor", true),
                app("Camera", "com.example.camera", true)));
        // Shutting down at once gives a server that is down; deleting ads.json keeps it up but
        // without the list.
        if (!serverUp) {
            server.shutdown();
        }
        if (!listServed) {
            assertTrue(new File(folder.getRoot(), "ads.json").delete());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((SliderLayout) menu.findViewById(R.id.slider)).stopAutoCycle();
        // The icon row gets its adapter later than setup returns, so this polls for it.
        TestSupport.waitFor(() -> ((RecyclerView) menu.findViewById(R.id.recyclerView)).getAdapter() != null);
    }

    @After
    public void stopServer() throws Exception {
        // Shuts the server again after each test, including when start() already shut it.
        server.shutdown();
    }

    /** Binds item position of the list's adapter, as the list shows it, and returns its view. */
    private View item(int listId, int position) {
        RecyclerView list = menu.findViewById(listId);
        // Creates a holder of view type 0 and binds the position into it, the same steps the list
        // takes to show an item.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Runs the drawer's animation frames, as drawing the screen would. */
    private void settle(DrawerLayout drawer) {
        // Sixty 17 ms steps cover about a second. computeScroll moves the drawer on each step, as
        // drawing would, because nothing draws here.
        for (int i = 0; i < 60; i++) {
            shadowOf(menu.getMainLooper()).idleFor(Duration.ofMillis(17));
            drawer.computeScroll();
        }
    }

    private String clickAndGetUri(View view) {
        view.performClick();
        return shadowOf(menu).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsThePromotedAppsInTheSliderTheDrawerAndTheIconRow() throws Exception {
        start(true, true);
        assertEquals(View.GONE, menu.findViewById(R.id.imageBannerGone).getVisibility());

        // Four built-in entries come first, then the apps marked true in list order, without
        // Player; position 6 is therefore Camera.
        String[] icons = {"Search", "Share", "More app", "Your application", "Collage", "Editor", "Camera"};
        assertEquals(icons.length, ((RecyclerView) menu.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], ((TextView) item(R.id.recyclerView, i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(STORE + "com.example.camera", clickAndGetUri(item(R.id.recyclerView, 6)));

        // The grid holds the three apps marked true; the drawer list also has three rows, with
        // Camera expected first.
        assertEquals(3, ((RecyclerView) menu.findViewById(R.id.recyclerViewGrid)).getAdapter().getItemCount());
        assertEquals(STORE + "com.example.collage", clickAndGetUri(item(R.id.recyclerViewGrid, 0).findViewById(R.id.btnInstall_v2)));
        ListView drawerList = menu.findViewById(R.id.lvApps_v2);
        assertEquals(3, drawerList.getCount());
        View row = drawerList.getAdapter().getView(0, null, drawerList);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(STORE + "com.example.camera", clickAndGetUri(row.findViewById(R.id.btnInstall)));
    }

    @Test
    public void theShownSlideOpensItsOwnAppAlsoAfterTheSliderWentRound() throws Exception {
        start(true, true);
        SliderLayout slider = menu.findViewById(R.id.slider);
        List<String> shown = new ArrayList<>();
        // Each step moves one slide on and checks that a click opens the package named by the
        // slide. For example, "Camera" leads to com.example.camera.
        for (int i = 0; i < 5; i++) {
            slider.moveNextPosition(false);
            String name = slider.getCurrentSlider().getDescription();
            shown.add(name);
            menu.onSliderClick(slider.getCurrentSlider());
            assertEquals(STORE + "com.example." + name.toLowerCase(), shadowOf(menu).getNextStartedActivity().getDataString());
        }
        // The five names must form a run of the repeating Collage, Editor, Camera cycle, so the
        // order holds across the wrap-around.
        assertTrue(String.join(" ", shown), "Collage Editor Camera Collage Editor Camera Collage Editor Camera"
                .contains(String.join(" ", shown)));
    }

    @Test
    public void withTheServerDownOrAnsweringAnErrorTheIconRowHoldsTheBuiltInsAlone() throws Exception {
        // false keeps the server down; true keeps it up without ads.json. Either way, only the
        // four built-ins remain and the banner placeholder shows.
        for (boolean serverUp : new boolean[]{false, true}) {
            start(serverUp, false);
            assertEquals(4, ((RecyclerView) menu.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.imageBannerGone).getVisibility());
        }
    }

    @Test
    public void buttonsBuiltInsAndBackDoTheirJobs() throws Exception {
        start(true, true);
        int[] buttons = {R.id.btnPhotoVideo, R.id.btnMyVideo};
        Class<?>[] screens = {GalleryActivity.class, StudioVideoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(STORE + menu.getPackageName(), clickAndGetUri(menu.findViewById(R.id.btnVote)));
        assertTrue(clickAndGetUri(menu.findViewById(R.id.btnMoreApp)).contains("/developer?id="));
        // Icon positions 0 and 2 open the developer page, position 1 a share chooser, and position
        // 3 the drawer, as does the gift icon.
        assertTrue(clickAndGetUri(item(R.id.recyclerView, 0)).contains("/developer?id="));
        item(R.id.recyclerView, 1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
        assertTrue(clickAndGetUri(item(R.id.recyclerView, 2)).contains("/developer?id="));

        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        item(R.id.recyclerView, 3).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // Back while the drawer is open closes the drawer rather than leaving the screen.
        menu.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        menu.findViewById(R.id.imvGift).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The drawer closes without animation, so the next back reaches the exit dialog, whose
        // positive button finishes the screen.
        drawer.closeDrawer(GravityCompat.END, false);

        menu.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(menu.isFinishing());
    }
}
