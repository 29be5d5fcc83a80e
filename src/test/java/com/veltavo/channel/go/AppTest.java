/*
 * Robolectric tests that write a four-line video file, serve it through YouTubeDataApiStandIn on
 * loopback and point the app's youtube.api.url at it before each test. They check the splash
 * screen, filtering by channel, case-insensitive search and its reset, tapping a filtered row, a
 * failed request and PrefClass persistence. AsyncTask work runs inline, and idleUntil from Start
 * drives the main looper wherever results arrive later.
 */
package com.veltavo.channel.go;

import static com.veltavo.channel.go.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;

import youtube.YouTubeDataApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private YouTubeDataApiStandIn api;

    @Before
    public void serveVideos() throws Exception {
        // Three lines belong to YOUR_CHANNEL_ID (a1, a2, a3) and one to OTHER (b1). The list tests
        // expect the app's channel id to match the first three, so b1 never appears.
        Path videos = Files.createTempFile("videos", ".tsv");
        Files.write(videos, ("YOUR_CHANNEL_ID\ta1\tDeep Sea\n"
                + "OTHER\tb1\tSea Shanty\n"
                + "YOUR_CHANNEL_ID\ta2\tDesert Lions\n"
                + "YOUR_CHANNEL_ID\ta3\tsea turtles\n").getBytes("UTF-8"));
        api = new YouTubeDataApiStandIn(videos);
        // Set before any activity is built, because the request reads the property when it runs.
        System.setProperty("youtube.api.url", api.url());
        // The list's request runs at once, so its rows are there after one idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void splashKeepsFavoritRowsLoadsAdAndOpensMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared so that the isLoaded check below proves the splash itself loaded an ad.
        GetMyAd.ad = null;
        // The insert below needs the favorit table in funtube, so this first launch must create
        // it.
        Robolectric.buildActivity(MyScreenSplash.class).setup();
        SQLiteDatabase db = app.openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        db.execSQL("insert into favorit(title, link) values (?, ?)", new Object[] {"Deep Sea", "a1"});
        db.close();

        // A second launch, made after the insert, must keep the existing row; the count of 1 below
        // checks that.
        MyScreenSplash splash = Robolectric.buildActivity(MyScreenSplash.class).setup().get();
        assertTrue(new GetMyAd().getAd().isLoaded());
        // Waits up to ten seconds for the splash to finish and queue its next activity.
        assertTrue(idleUntil(10000, () -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        db = app.openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        try (Cursor rows = db.rawQuery("select title from favorit", null)) {
            assertEquals(1, rows.getCount());
        }
        db.close();
    }

    @Test
    public void listShowsOnlyTheChannelsVideos() throws Exception {
        ListView list = main().findViewById(R.id.list);
        // Three of the four lines match the channel, in file order.
        assertEquals(3, list.getCount());
        assertEquals("Deep Sea", title(list, 0));
        assertEquals("Desert Lions", title(list, 1));
        assertEquals("sea turtles", title(list, 2));
        assertFalse(((MyAdapter) list.getAdapter()).search);
    }

    @Test
    public void searchNarrowsCaseInsensitivelyAndEmptyFieldRestores() throws Exception {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.list);
        EditText search = main.findViewById(R.id.search);

        // "SEA" matches "Deep Sea" and "sea turtles" but not "Desert Lions". The loop waits
        // because the filter publishes its result later.
        search.setText("SEA");
        assertTrue(idleUntil(5000, () -> list.getCount() == 2));
        assertTrue(((MyAdapter) list.getAdapter()).search);
        assertEquals("Deep Sea", title(list, 0));
        assertEquals("sea turtles", title(list, 1));

        search.setText("");
        // No wait is needed here: clearing the field swaps adapters at once, with no filtering.
        assertEquals(3, list.getCount());
        assertFalse(((MyAdapter) list.getAdapter()).search);
    }

    @Test
    public void tapAfterSearchOpensThatRowsVideo() throws Exception {
        MainActivity main = main();
        ListView list = main.findViewById(R.id.list);
        ((EditText) main.findViewById(R.id.search)).setText("turtles");
        assertTrue(idleUntil(5000, () -> list.getCount() == 1));

        // A null view is enough for the click. Position 0 is the only filtered row, a3.
        list.performItemClick(null, 0, 0);
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=a3", watch.getDataString());
    }

    @Test
    public void failedRequestLeavesListEmpty() throws Exception {
        // Stopped before the activity is built, so the connection fails and doInBackground returns
        // null.
        api.stop();
        assertEquals(0, ((ListView) main().findViewById(R.id.list)).getCount());
    }

    @Test
    public void prefClassKeepsSettingsApartAndHasDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        // Building PrefClass with a context comes before its static accessors. Defaults: file
        // index 1 and both rating flags false.
        new PrefClass(app);
        assertEquals(1, PrefClass.getFileIndex());
        assertFalse(PrefClass.isRateus());
        assertFalse(PrefClass.iswantRateus());

        PrefClass.setFileIndex(4);
        PrefClass.Rated(true);
        PrefClass.wantRate(true);
        PrefClass.ShowingAds(false);
        // A fresh instance reads back the values written above, which shows they were stored.
        new PrefClass(app);
        assertEquals(4, PrefClass.getFileIndex());
        assertTrue(PrefClass.isRateus());
        assertTrue(PrefClass.iswantRateus());
        assertFalse(PrefClass.IsShowingAds());

        // The PrefClass from the other package is built and written separately, and reads back its
        // own true.
        new com.torsarex.national.geographic.documentaries.PrefClass(app);
        com.torsarex.national.geographic.documentaries.PrefClass.ShowingAds(true);
        com.torsarex.national.geographic.documentaries.PrefClass.wantRate(false);
        assertTrue(com.torsarex.national.geographic.documentaries.PrefClass.IsShowingAds());
    }

    private static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A zero wait still idles once, which delivers the onPostExecute that setup posted.
        idleUntil(0, () -> true);
        return main;
    }

    private static String title(ListView list, int row) {
        // Each row is a Videos object, so the cast holds for either adapter.
        return ((Videos) list.getItemAtPosition(row)).getTitle();
    }
}
