/*
 * Exercises SetWallpaperActivity under Robolectric through its buttons, toolbar menu and banner:
 * the preview by position, saving and sharing into a media store the test registers, setting the
 * wallpaper through a paused AsyncTask executor, the rating links and the ads switch. Helpers open
 * the activity with or without the position extra and click a button by its index in the buttons
 * container. They also fingerprint a bitmap by its first pixel, which is how each test tells which
 * wallpaper it is looking at.
 */
package com.velvofen.allgodswallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.velvofen.allgodswallpaper.R;
import com.velvofen.allgodswallpaper.classes.AdPolicyChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
    /**
     * Child indexes inside R.id.buttons; click takes the n-th child, so reordering the buttons in
     * the layout breaks these tests.
     */
    private static final int SAVE = 0, SHARE = 1, SET = 2;

    /**
     * A null position leaves the extra out entirely, which tests the activity's default; setup()
     * takes the activity through create, start, post-create, resume and visible.
     */
    private static ActivityController<SetWallpaperActivity> build(Integer position) {
        Intent intent = new Intent();
        if (position != null) {
            intent.putExtra("selectedFramePosition", position);
        }
        return Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup();
    }

    private static SetWallpaperActivity open(Integer position) {
        return build(position).get();
    }

    /**
     * Decodes the drawable afresh and returns pixel (0,0); the tests match this against the
     * screen, the gallery row or the wallpaper, so they rely on the wallpapers differing at that
     * pixel.
     */
    private static int colour(Context context, int wallpaper) {
        return BitmapFactory.decodeResource(context.getResources(), wallpaper).getPixel(0, 0);
    }

    private static int shownColour(SetWallpaperActivity activity) {
        BitmapDrawable shown = (BitmapDrawable) activity.<ImageView>findViewById(R.id.wall_img).getDrawable();
        return shown.getBitmap().getPixel(0, 0);
    }

    /** Clicks one of the screen's three buttons, as their android:onClick binds them. */
    private static void click(SetWallpaperActivity activity, int button) {
        // The click goes to the layout's onClick binding, exactly as a user tap would.
        activity.<ViewGroup>findViewById(R.id.buttons).getChildAt(button).performClick();
        // Runs whatever the click posted to the main thread, such as toasts or hiding the overlay,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by display name only, so every row with that file name is counted; column 0 is the
     * id and column 1 the relative path.
     */
    private static Cursor rows(Context context, String name) {
        return context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                new String[]{MediaStore.Images.Media._ID, MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?", new String[]{name}, null);
    }

    /** The JPEG in uri is the wallpaper's colour, give or take JPEG's rounding. */
    private static void assertJpegOf(Context context, int wallpaper, Uri uri) throws Exception {
        int expected = colour(context, wallpaper);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            int decoded = BitmapFactory.decodeStream(in).getPixel(0, 0);
            // Compares the blue, green and red bytes (shifts 0, 8 and 16) and skips alpha; for
            // example, 0x102030 against 0x112031 passes because no byte differs by more than 2.
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue(Math.abs((expected >> shift & 0xff) - (decoded >> shift & 0xff)) <= 2);
            }
        }
    }

    /**
     * Position 5 must show wall6, which proves the extra is a zero-based index.
     */
    @Test
    public void previewShowsChosenWallpaperUnderAnUpArrowThatCloses() {
        SetWallpaperActivity activity = open(5);
        assertEquals(colour(activity, R.drawable.wall6), shownColour(activity));

        Toolbar toolbar = activity.findViewById(R.id.set_wallpaper_toolbar);
        ActionBar bar = activity.getSupportActionBar();
        // The title flag must be cleared while home-as-up is set, so the toolbar shows only the
        // arrow.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The up arrow is the toolbar's ImageButton child; the loop keeps the last one it finds.
        View up = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        // Pressing up must finish the activity rather than start another one.
        assertTrue(activity.isFinishing());
    }

    /**
     * With no extra the first wallpaper shows; 46 is one past the last index (0..45), so nothing
     * is drawn and the retry toast appears.
     */
    @Test
    public void previewFallsBackToFirstWithoutExtraAndToastsOutOfRange() {
        SetWallpaperActivity first = open(null);
        assertEquals(colour(first, R.drawable.wall1), shownColour(first));

        SetWallpaperActivity bad = open(46);
        assertNull(bad.<ImageView>findViewById(R.id.wall_img).getDrawable());
        assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesOneGalleryRowPerWallpaper() throws Exception {
        // Registers the in-memory media provider under authority "media" before the activity
        // opens, so saves land in rows the test can query.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SetWallpaperActivity activity = open(3);
        click(activity, SAVE);
        // The second save of the same wallpaper must not add a second row, as the count of 1 below
        // shows.
        click(activity, SAVE);

        // Position 3 is saved as Image3.jpg under Pictures/ plus the app name and holds wall4's
        // pixels: the file name uses the zero-based position, while the drawable number is
        // one-based.
        try (Cursor cursor = rows(activity, "Image3.jpg")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Pictures/" + activity.getString(R.string.app_name), cursor.getString(1));
            // Rebuilds the row's content uri as the external images uri plus "/" and the id, which
            // the provider resolves to that row's file.
            Uri row = Uri.parse(MediaStore.Images.Media.getContentUri("external") + "/" + cursor.getLong(0));
            assertJpegOf(activity, R.drawable.wall4, row);
        }
        assertEquals("Saved to Gallery", ShadowToast.getTextOfLatestToast());
        // The loading overlay must be hidden again once the save has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_load).getVisibility());
    }

    @Test
    public void belowSdk29AFailedSaveOrShareHidesTheOverlayAndSaysSo() throws Exception {
        SetWallpaperActivity activity = open(2);
        // A file already holds the folder's name, so the wallpaper's file can't be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to 28 sends the activity down its pre-29 path of writing a file instead
        // of a media store row; finally puts the real value back for later code in the same run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            for (int button : new int[]{SAVE, SHARE}) {
                // Clearing toasts first proves that each button raised its own retry toast.
                ShadowToast.reset();
                click(activity, button);
                // Gives any delayed work up to 500 ms of looper time before checking that the
                // overlay is hidden.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                assertEquals(View.GONE, activity.findViewById(R.id.setting_load).getVisibility());
                assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Shares twice; the second share must send the same uri as the first, and the cursor check
     * below confirms that only one row exists.
     */
    @Test
    public void shareSendsTheGalleryRowAndReusesIt() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SetWallpaperActivity activity = open(7);
        Uri shared = null;
        for (int time = 0; time < 2; time++) {
            click(activity, SHARE);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser title is the exact literal, trailing space included.
            assertEquals("share wallpaper using ", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            // The read grant is what lets the receiving app open the content uri.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The text only has to begin with share_text, so anything the activity appends after
            // it is allowed.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_text)));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            if (shared != null) {
                assertEquals(shared, stream);
            }
            shared = stream;
        }
        try (Cursor cursor = rows(activity, "Image7.jpg")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The shared uri's last path segment is the id of the single Image7.jpg row, tying the
            // stream to the gallery row.
            assertEquals(cursor.getLong(0), Long.parseLong(shared.getLastPathSegment()));
        }
        // Position 7 shares wall8, the same off-by-one between file name and drawable as in
        // saving.
        assertJpegOf(activity, R.drawable.wall8, shared);
    }

    @Test
    public void setAsWallpaperNeedsTenPercentFreeMemory() {
        // The paused executor holds the AsyncTask's work until runAll, so the test can see the
        // overlay while the task is still pending.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        SetWallpaperActivity activity = open(5);
        ActivityManager activityManager = activity.getSystemService(ActivityManager.class);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 1000 bytes in total, 50 available is 5% free and 500 is 50%; the first attempt must
        // be refused and the second accepted, and the test name puts the bar at ten percent.
        memory.totalMem = 1000;

        memory.availMem = 50;
        shadowOf(activityManager).setMemoryInfo(memory);
        click(activity, SET);
        // The overlay appears as soon as the click happens, before any background work runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_load).getVisibility());
        executor.runAll();
        // Idling after runAll delivers the task's result to the main thread, where the toast is
        // raised.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Memory Low! Try clearing cache", ShadowToast.getTextOfLatestToast());
        // The refused attempt must leave no system wallpaper at all.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        memory.availMem = 500;
        shadowOf(activityManager).setMemoryInfo(memory);
        click(activity, SET);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set Wallpaper successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_load).getVisibility());
        // The stored bitmap must match the display's pixel size exactly and still carry wall6's
        // first pixel, for position 5.
        Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals(colour(activity, R.drawable.wall6), wallpaper.getPixel(0, 0));
    }

    @Test
    public void rateOpensStoreElseTheWebPageWhenSomethingResolvesIt() {
        SetWallpaperActivity activity = open(0);
        String id = activity.getPackageName();
        shadowOf(activity).clickMenuItem(R.id.like);
        assertEquals("market://details?id=" + id, shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app: the market start throws, and with nothing to open the page nothing starts.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.like);
        assertNull(shadowOf(activity).getNextStartedActivity());

        String page = "https://play.google.com/store/apps/details?id=" + id;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Once a handler is registered for the web page's VIEW intent, the market attempt still
        // fails and the fallback now starts.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity).clickMenuItem(R.id.like);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuTitlesAreBlackAndPrivacyOpensThePolicy() {
        SetWallpaperActivity activity = open(0);
        // The toolbar menu has exactly the two items like and privacy.
        Menu menu = activity.<Toolbar>findViewById(R.id.set_wallpaper_toolbar).getMenu();
        assertEquals(2, menu.size());
        for (int id : new int[]{R.id.like, R.id.privacy}) {
            Spanned title = (Spanned) menu.findItem(id).getTitle();
            ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
            // Each title must be a Spanned whose first ForegroundColorSpan is black; a plain
            // String title would fail the cast.
            assertEquals(Color.BLACK, spans[0].getForegroundColor());
        }

        shadowOf(activity).clickMenuItem(R.id.privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        // Builds PrivacyPolicy from the intent that was started, to show that the intent opens a
        // screen whose text is privacy_policy_text.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, privacy).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_text),
                policy.<TextView>findViewById(R.id.privacy_text).getText().toString());
    }

    @Test
    public void bannerIsAsWideAsTheScreenAndLivesWithIt() {
        ActivityController<SetWallpaperActivity> controller = build(0);
        SetWallpaperActivity activity = controller.get();
        RelativeLayout banner = activity.findViewById(R.id.banner_ads_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdView ad = (AdView) banner.getChildAt(0);
        assertEquals(activity.getString(R.string.banner_ad_id), ad.getAdUnitId());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The banner's width in dp is the screen width in pixels divided by density, truncated;
        // 1080 px at 2.625 gives 411.
        assertEquals((int) (screen.widthPixels / screen.density), ad.getAdSize().getWidth());
        // Runs the full lifecycle so that the activity's pause, resume and destroy handling of the
        // banner runs without throwing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Implements(AdPolicyChecker.class)
    public static class AdsOff {
        @Implementation
        protected boolean isAdsEnabled() {
            return false;
        }
    }

    @Test
    @Config(shadows = AdsOff.class)
    public void noBannerLoadsWhenAdsAreDisabled() {
        // With ads off the container is hidden and no AdView is ever added to it.
        RelativeLayout banner = open(0).findViewById(R.id.banner_ads_layout);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
