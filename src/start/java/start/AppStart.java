package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.AdsServerStandIn;
import standin.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric as its host: the application from the
 * manifest, then its launcher activity (or the launcher entry named by -Dscreen), following the
 * screens it opens. The ads server stand-in serves -Dads (a JSON file; images beside it) and the
 * media store holds the files of -Dmedia. Prints the texts that the screen shows and writes a
 * screenshot to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File ads = new File(System.getProperty("ads", "example/ads.json")).getAbsoluteFile();
        AdsServerStandIn server = new AdsServerStandIn(ads, ads.getParentFile());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.register();
        MediaStoreStandIn.addFolder(app.getContentResolver(), new File(System.getProperty("media", "example/media")));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String screen = System.getProperty("screen", "");
        String name = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (name == null || info.activityInfo.name.endsWith("." + screen)) {
                name = info.activityInfo.name;
            }
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                launcher.setClassName(app, name)).setup().get();
        long time = System.nanoTime();
        for (int round = 0; round < 300; round++) {
            time = runFor(10, time);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && activity.isFinishing()) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(root);
        // Waits on (at most 6 s more) until the screen stays the same for 200 ms: no page change
        // or animation is caught halfway.
        for (int round = 0; round < 30; round++) {
            time = runFor(200, time);
            Bitmap still = draw(root);
            if (still.sameAs(bitmap)) {
                break;
            }
            bitmap = still;
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        File shot = new File(System.getProperty("shot", "target/screen.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
        server.shutdown();
    }

    /**
     * Waits millis and runs the main looper as a device would over the time that passed since
     * time, its clock moved on with it. Returns the time now.
     */
    private static long runFor(long millis, long time) throws InterruptedException {
        Thread.sleep(millis);
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - time));
        return now;
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
