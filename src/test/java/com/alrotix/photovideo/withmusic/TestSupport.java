package com.alrotix.photovideo.withmusic;

import android.os.Looper;

import com.alrotix.libs.json.AdsObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AdsServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: ad lists as the ads server sends them, and waiting for background work. */
final class TestSupport {

    /** One entry of the ads server's list; its icon and banner are NAME.png. */
    static String app(String name, String packageName, boolean promoted) {
        return "{\"name\":\"" + name + "\",\"icon\":\"http://server.example/ads/Admin/myads/img/" + name
                + ".png\",\"packagename\":\"" + packageName + "\",\"url_image\":\"" + name
                + ".png\",\"isapp\":\"" + (promoted ? "1" : "0") + "\"}";
    }

    static String list(String... apps) {
        return "{\"data\":[" + String.join(",", apps) + "]}";
    }

    /** The list as the start screen hands it to MyApplication. */
    static List<AdsObject> ads(String json) {
        return new ArrayList<AdsObject>(new Gson().fromJson(json, Data.class).getData());
    }

    /** Starts the ads server stand-in with the ad list json, its images taken from folder. */
    static AdsServerStandIn serve(File folder, String json) throws IOException {
        File file = new File(folder, "ads.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        AdsServerStandIn server = new AdsServerStandIn(file, folder);
        server.start();
        return server;
    }

    /** Runs the main looper, as the device would, until done holds (at most 10 s). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }
}
