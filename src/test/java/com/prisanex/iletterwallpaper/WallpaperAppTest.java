/*
 * End-to-end tests of the app under Robolectric. A server is started once for the class on a
 * temporary folder of three generated images, and the JVM proxy properties send the app's HTTP
 * traffic to it. @Before resets the static ad settings and @After tears down Glide. The helpers
 * build the navigation activity lazily once per test, wait for the Recent grid, and open the first
 * thumbnail's intent in ActivityDisplayImage, so most tests start on a loaded wallpaper screen.
 * waitUntil is the common sync point: it drains the main looper and sleeps until a condition holds
 * or 15 seconds pass.
 */
package com.prisanex.iletterwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prisanex.iletterwallpaper.Classes.Favourite;
import com.prisanex.iletterwallpaper.Fragments.Favourite_Fragment;
import com.prisanex.iletterwallpaper.Fragments.Recent_Fragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wallpaperapi.WallpaperApiServer;

/** Drives the app from its launcher against the wallpaper API replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
    static WallpaperApiServer server;
    /**
     * Base of the URLs the tests expect in intents and favourites; with the proxy properties set,
     * requests to this host reach the local server without a name lookup.
     */
    static final String API = "http://wallpaper-api.example";
    /**
     * Null at the start of each test, because JUnit makes a new instance per test; start() fills
     * it.
     */
    ActivityController<ActivityNavigation> navigation;
    Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        File folder = Files.createTempDirectory("wallpapers").toFile();
        // Each entry is a category folder, a file name and a modification time in seconds; the
        // times give the newest-first order forest (3000), plum (2000), sea (1000).
        String[][] images = {{"nature", "sea", "1000"}, {"nature", "forest", "3000"}, {"letters", "plum", "2000"}};
        for (String[] image : images) {
            File file = new File(new File(folder, image[0]), image[1] + ".png");
            file.getParentFile().mkdirs();
            // A blank 90x160 RGB PNG is enough to decode, share, save and set as a wallpaper.
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", file);
            // setLastModified takes milliseconds, hence the factor of 1000.
            file.setLastModified(Long.parseLong(image[2]) * 1000);
        }
        server = new WallpaperApiServer(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void settings() {
        // The ad settings are public statics, so they are set here to keep one test's changes out
        // of the next; with as_status "No" there is no rewarded dialog unless a test turns it on.
        ActivityNavigation.ad_service = "AdMob";
        ActivityNavigation.as_status = "No";
        ActivityNavigation.backPressed = 1;
        RewardedAd.closedEarly = false;
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton; tearing it down makes the next test build a fresh
        // one.
        Glide.tearDown();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Measured in real time, not looper time, because the work being waited on runs on
        // background threads and in the local server.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs the tasks waiting on the paused main looper, such as network and image
            // callbacks; the sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    ActivityNavigation start() {
        // Built once per test and reused, so open(), shownFragment() and the assertions all see
        // the same activity.
        if (navigation == null) {
            navigation = Robolectric.buildActivity(ActivityNavigation.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return navigation.get();
    }

    RecyclerView recentGrid() throws InterruptedException {
        RecyclerView grid = start().findViewById(R.id.recyclerView_subcat);
        // Three children, one for each generated image, means the Recent request has finished and
        // been bound.
        waitUntil(() -> grid.getChildCount() == 3);
        return grid;
    }

    /** Taps the Recent grid's first item and opens the intent it sends, as the app does. */
    ActivityDisplayImage open() throws InterruptedException {
        // Child 0 is the newest image, nature/forest, so every test that uses open() works on that
        // wallpaper.
        recentGrid().getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // only newer starts.
        Intent intent = shadowOf(start()).getNextStartedActivity();
        ActivityDisplayImage activity = Robolectric.buildActivity(ActivityDisplayImage.class, intent).setup().get();
        // The progress bar going GONE marks a finished large image;
        // actionsAndBackCountWaitForAFailedImage shows it stays visible when loading fails.
        waitUntil(() -> activity.progressbar.getVisibility() == View.GONE);
        return activity;
    }

    Fragment shownFragment() {
        // Fragment transactions are committed asynchronously, so the looper is drained before the
        // container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return start().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String toast() {
        // Drained first so that a toast raised from a waiting callback is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsRecentAndNavigationSwitchesScreens() {
        // The first shownFragment() call builds the activity, whose first onCreate shows Recent.
        assertTrue(shownFragment() instanceof Recent_Fragment);
        BottomNavigationView bottom = start().findViewById(R.id.bottom_navigation);
        // setSelectedItemId goes through the navigation listener, which replaces the fragment;
        // only nav_favourite gives Favourite_Fragment.
        bottom.setSelectedItemId(R.id.nav_favourite);
        assertTrue(shownFragment() instanceof Favourite_Fragment);
        bottom.setSelectedItemId(R.id.nav_recent);
        assertTrue(shownFragment() instanceof Recent_Fragment);
    }

    @Test
    public void recentFillsGridWithThumbnailsNewestFirst() throws InterruptedException {
        RecyclerView grid = recentGrid();
        assertEquals(View.GONE, start().findViewById(R.id.progressbar_recent).getVisibility());
        // Grid children exist before their thumbnails arrive; this waits for the last one.
        waitUntil(() -> ((android.widget.ImageView) grid.getChildAt(2)).getDrawable() != null);
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
            // Each click queues one ActivityDisplayImage intent, read back here for its img_name,
            // the id of the tapped item.
            ids[i] = shadowOf(start()).getNextStartedActivity().getStringExtra("img_name");
        }
        // Newest first by modification time, forest 3000 s, plum 2000 s, sea 1000 s; each id is
        // the category folder and file name without extension.
        assertEquals("nature/forest letters/plum nature/sea", String.join(" ", ids));
    }

    @Test
    public void recentAsksNothingWhenOffline() throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo makes CheckInternetAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        // listRequests counts the list calls the server has received; an unchanged count shows no
        // request went out.
        int before = server.listRequests.get();
        start();
        // A real sleep, so that a request started on another thread would have time to reach the
        // server before the count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.listRequests.get());
        assertEquals(View.GONE, start().findViewById(R.id.progressbar_recent).getVisibility());
        assertEquals("No Internet Connection", toast());
    }

    @Test
    public void recentStopsProgressWhenTheRequestFails() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port with no listener, so
        // connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            View progress = start().findViewById(R.id.progressbar_recent);
            waitUntil(() -> progress.getVisibility() == View.GONE);
            assertEquals("Could not load wallpapers", toast());
        } finally {
            // Restored in finally so later tests in the class still reach the server, even if an
            // assertion here fails.
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    @Test
    public void favouritesShowEmptyTextThenStoredOnesOnResume() {
        ((BottomNavigationView) start().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_favourite);
        // Lets the fragment transaction run before txt_notfound is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start().findViewById(R.id.txt_notfound).getVisibility());
        // Written straight to the database, small URL before large as addToFav expects, as if the
        // favourite had been added on another screen.
        new Favourite(context).addToFav("nature/sea", API + "/thumbs/nature/sea.png", API + "/images/nature/sea.png");
        // Pausing and resuming must make the fragment read the database again; the list is
        // expected to appear without switching tabs.
        navigation.pause().resume();
        RecyclerView list = start().findViewById(R.id.recyclerView_favourite);
        assertEquals(View.GONE, start().findViewById(R.id.txt_notfound).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensLargeImageWithItsExtras() throws InterruptedException {
        ActivityDisplayImage activity = open();
        Intent intent = activity.getIntent();
        assertEquals(ActivityDisplayImage.class.getName(), intent.getComponent().getClassName());
        assertEquals("nature/forest", intent.getStringExtra("img_name"));
        // The server's URLs put small images under thumbs/ and large ones under images/, each as
        // category/name.png.
        assertEquals(API + "/thumbs/nature/forest.png", intent.getStringExtra("small_img"));
        assertEquals(API + "/images/nature/forest.png", intent.getStringExtra("large_img"));
        // open() has already waited for the progress bar, so the wallpaper drawable must be set.
        assertNotNull(activity.img_wallpaper.getDrawable());
    }

    @Test
    public void favouriteToggleStoresRemovesAndSwapsIcon() throws InterruptedException {
        ActivityDisplayImage activity = open();
        Favourite favourite = new Favourite(context);
        // getCreatedFromResId tells which drawable resource the icon was built from, which is how
        // the favourite state is read off the screen.
        assertEquals(R.drawable.icn_unfavourite, shadowOf(activity.img_favourite.getDrawable()).getCreatedFromResId());
        activity.layout_fav.performClick();
        // A fresh Favourite helper opens the same Favourite.db file, so it sees the activity's
        // write.
        assertTrue(favourite.isFavourite("nature/forest"));
        assertEquals(R.drawable.icn_favourite, shadowOf(activity.img_favourite.getDrawable()).getCreatedFromResId());
        // snackbars holds the Snackbar the activity last made; its text view is found by
        // Material's own id.
        assertEquals("Added to Favourite List", ((TextView) activity.snackbars.getView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // A second click on the same view deletes the row and restores icn_unfavourite.
        activity.layout_fav.performClick();
        assertFalse(favourite.isFavourite("nature/forest"));
        assertEquals(R.drawable.icn_unfavourite, shadowOf(activity.img_favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareInsertsPictureAndOpensChooser() throws InterruptedException {
        ActivityDisplayImage activity = open();
        activity.layout_share.performClick();
        // The chooser must wrap an ACTION_SEND whose stream extra is a row of the external images
        // table.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The test takes the next inserted row to get the shared id plus one; a stream registered
        // for that row fails on close, like a full disk, to make the second share fail.
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(shared) + 1);
        shadowOf(context.getContentResolver()).registerOutputStream(next, new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        activity.layout_share.performClick();
        // A failed write must start no chooser and only show a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be shared", toast());
    }

    @Test
    public void saveWritesJpegUnderPicturesAppName() throws Exception {
        ActivityDisplayImage activity = open();
        activity.layout_save.performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
        // The last insert statement is the one this save made.
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        // RELATIVE_PATH and MIME_TYPE are the MediaStore columns that place the file under
        // Pictures/Wallpapers/ and mark it as JPEG.
        assertEquals("Pictures/Wallpapers/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        try (InputStream in = context.getContentResolver().openInputStream(activity.uri)) {
            // Every JPEG file starts with the bytes FF D8, so the stored data must have been
            // written as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertEquals("Wallpaper Save Successfully", toast());
    }

    Bitmap[] setWallpaperFrom(ActivityDisplayImage activity, int choice) {
        // layout_wall opens a sheet whose buttons choose the target; choice is the id of one of
        // them.
        activity.layout_wall.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(choice).performClick();
        assertEquals("Wallpaper Applied", toast());
        assertFalse(sheet.isShowing());
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Index 0 is the lock screen bitmap and index 1 the home (system) bitmap; a target never
        // set stays null.
        return new Bitmap[]{shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK), shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)};
    }

    @Test
    public void setWallpaperOnLockHomeAndBoth() throws Exception {
        ActivityDisplayImage activity = open();
        // Lock only: the home bitmap is still null afterwards.
        Bitmap[] lock = setWallpaperFrom(activity, R.id.lockscreen);
        assertNotNull(lock[0]);
        assertNull(lock[1]);
        Bitmap[] home = setWallpaperFrom(activity, R.id.homescreen);
        // Setting home must keep the same lock bitmap object, showing the lock screen was left
        // alone.
        assertSame(lock[0], home[0]);
        assertNotNull(home[1]);
        Bitmap[] both = setWallpaperFrom(activity, R.id.setboth);
        // Both replaces both slots with new bitmaps.
        assertNotSame(home[0], both[0]);
        assertNotSame(home[1], both[1]);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The applied bitmap is 85% of screen width and 95% of height, truncated: a 1080x1920
        // screen gives 918x1824.
        assertEquals((int) (metrics.widthPixels * 0.85f), both[1].getWidth());
        assertEquals((int) (metrics.heightPixels * 0.95f), both[1].getHeight());
    }

    @Test
    public void previewShowsTheLargeImage() throws InterruptedException {
        ActivityDisplayImage activity = open();
        activity.layout_preview.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPreview.class.getName(), intent.getComponent().getClassName());
        assertEquals(API + "/images/nature/forest.png", intent.getStringExtra("large_img"));
        // Builds the preview from the very intent the button sent, then waits for Glide to draw
        // the large image.
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, intent).setup().get();
        waitUntil(() -> ((android.widget.ImageView) preview.findViewById(R.id.img_preview)).getDrawable() != null);
    }

    @Test
    public void rewardedGateRunsActionOnlyAfterTheReward() throws InterruptedException {
        // Turns on the rewarded gate that @Before turned off.
        ActivityNavigation.as_status = "Yes";
        ActivityDisplayImage activity = open();
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        activity.layout_save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The gate's dialog must explain the ad before anything else happens.
        assertTrue(((TextView) dialog.findViewById(R.id.txttitle)).getText().toString().startsWith("Watch a short video"));
        // Declining closes the dialog and must not save.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(resolver.getInsertStatements().isEmpty());

        // Kept to check that the activity holds a new rewarded ad after one has been shown.
        Object shownAd = activity.rewardedAd;
        // With closedEarly set, accepting still shows an ad, as the log count below proves, but
        // nothing may be saved.
        RewardedAd.closedEarly = true;
        activity.layout_save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(resolver.getInsertStatements().isEmpty());
        RewardedAd.closedEarly = false;
        activity.layout_save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Both accepted attempts logged a rewarded show, yet only the one that earned its reward
        // saved.
        assertEquals(2, ShadowLog.getLogsForTag("AdMob").stream().filter(l -> l.msg.startsWith("rewarded")).count());
        assertEquals(1, resolver.getInsertStatements().size());
        assertNotSame(shownAd, activity.rewardedAd);
    }

    @Test
    public void everyThirdCountedBackPressShowsTheServicesInterstitial() throws InterruptedException {
        // Each pair is the value set in ad_service and the log tag that service's interstitial
        // writes under.
        String[][] services = {{"AdMob", "AdMob"}, {"Facebook", "FacebookAds"}, {"Unity", "UnityAds"}};
        for (String[] service : services) {
            ActivityNavigation.ad_service = service[0];
            // AdMob twice: the first show must request the next interstitial
            for (int press = 1; press <= (service[0].equals("AdMob") ? 6 : 3); press++) {
                // Each pass opens a new display screen from the same navigation activity and
                // presses its back arrow, giving one counted press.
                open().img_back.performClick();
                long shown = ShadowLog.getLogsForTag(service[1]).stream().filter(l -> l.msg.startsWith("interstitial")).count();
                // Integer division gives the expected count: presses 1 and 2 show none, press 3
                // shows one, and AdMob's press 6 shows two.
                assertEquals(service[0] + " press " + press, press / 3, shown);
            }
        }
    }

    @Test
    public void actionsAndBackCountWaitForAFailedImage() throws InterruptedException {
        // gone.png is not among the generated files, so the large image request fails.
        Intent intent = new Intent(context, ActivityDisplayImage.class).putExtra("img_name", "gone")
                .putExtra("large_img", API + "/images/nature/gone.png");
        ActivityDisplayImage activity = Robolectric.buildActivity(ActivityDisplayImage.class, intent).setup().get();
        // Waits for Glide's request on the wallpaper view to stop; after the failure the progress
        // bar must still be shown.
        waitUntil(() -> !new DrawableImageViewTarget(activity.img_wallpaper).getRequest().isRunning());
        assertEquals(View.VISIBLE, activity.progressbar.getVisibility());
        for (View action : new View[]{activity.layout_fav, activity.layout_share, activity.layout_save, activity.layout_wall, activity.layout_preview}) {
            // Cleared each time so the toast read belongs to this click.
            ShadowToast.reset();
            action.performClick();
            assertEquals("Image Loading....", toast());
        }
        // None of the five actions may start an activity or store a favourite while the image is
        // missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new Favourite(context).isFavourite("gone"));
        activity.img_back.performClick();
        // The back press is not counted: backPressed stays at the 1 set in @Before.
        assertEquals(1, ActivityNavigation.backPressed);
    }
}
