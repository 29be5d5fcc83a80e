/*
 * Runs the app from start to finish as one JUnit test: it serves the video file on loopback,
 * launches the manifest's launcher activity and follows the splash to MainActivity. It then prints
 * the rows, applies the optional search and tap, and saves a PNG of the window. Native graphics
 * mode makes drawing produce real pixels. idleUntil and open are shared with AppTest.
 */
package com.veltavo.channel.go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import youtube.YouTubeDataApiStandIn;

/**
 * The app's start, with Robolectric as its Android host (README): serves the -Dvideos data file
 * through the YouTube Data API stand-in, launches the manifest's launcher activity, lets the splash
 * open MainActivity, prints its rows and writes target/screenshot.png. -Dsearch=TEXT types into the
 * search field and -Dtap=N taps row N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The default path is relative to the working directory.
        YouTubeDataApiStandIn api = new YouTubeDataApiStandIn(Paths.get(System.getProperty("videos", "stubs/videos.tsv")));
        System.setProperty("youtube.api.url", api.url());

        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleUntil(10000, () -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
        // open builds whatever activity class the splash's intent names.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        ListView list = main.findViewById(R.id.list);
        // On timeout nothing stops the run; print then lists whatever rows exist, maybe none.
        idleUntil(5000, () -> list.getCount() > 0);
        print("Rows", list);

        String search = System.getProperty("search");
        if (search != null) {
            ((EditText) main.findViewById(R.id.search)).setText(search);
            // A condition that never holds makes this idle for the whole second, which gives the
            // filter time to publish.
            idleUntil(1000, () -> false);
            print("Rows for \"" + search + "\"", list);
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            // -Dtap must be an integer, or parseInt throws. It indexes the current rows, so after
            // -Dsearch it counts filtered rows.
            list.performItemClick(null, Integer.parseInt(tap), 0);
            Intent watch = shadowOf(main).getNextStartedActivity();
            System.out.println("Tap on row " + tap + " started: " + watch.getAction() + " " + watch.getData());
        }

        View screen = main.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist under the working directory, or opening the file
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        // Reached only if nothing above threw.
        api.stop();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, and the class it names must be an Activity, for the
        // cast to hold.
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Runs the main looper, as a device would, until done holds or millis pass; tells whether it
     * holds.
     */
    static boolean idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        // The condition is checked after every idle, so millis of 0 still gives one idle and one
        // check.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets the server thread and filter threads make progress between idles.
            Thread.sleep(10);
        }
    }

    private static void print(String heading, ListView list) {
        System.out.println(heading + ":");
        for (int i = 0; i < list.getCount(); i++) {
            Videos video = (Videos) list.getItemAtPosition(i);
            // Prints lines such as "  0. Deep Sea (a1)".
            System.out.println("  " + i + ". " + video.getTitle() + " (" + video.getVid() + ")");
        }
    }
}
