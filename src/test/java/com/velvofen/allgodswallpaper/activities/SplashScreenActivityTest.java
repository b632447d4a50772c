/*
 * Starts the app from its manifest launch intent and checks the splash screen: its name label,
 * portrait lock, keep-screen-on flag, that back is ignored, and that MainActivity opens exactly
 * 300 ms after the entry ad is dismissed. In the first test the ad loads, shows and is dismissed
 * during setup. The second test installs LateAd through @Config; LateAd captures the load callback
 * and never answers, so the splash must give up at 8 s by itself. It must then ignore the ad's
 * late load and failure.
 */
package com.velvofen.allgodswallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvofen.allgodswallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /** The app's start: the launcher from the manifest, its entry ad, then MainActivity. */
    @Test
    public void launcherShowsEntryAdThenOpensMain300msAfterDismissal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves the launcher from the manifest, so the test fails if another activity becomes
        // the launch target.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashScreenActivity.class, launcher);

        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The app name must be the first child of the first child of the content view, which pins
        // the layout's nesting.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(context.getString(R.string.app_name), name.getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The entry ad has loaded, shown and been dismissed; back is ignored meanwhile.
        splash.onBackPressed();
        // Back was pressed, yet the splash must not be finishing.
        assertFalse(splash.isFinishing());
        // After 299 ms nothing has started, and the next 1 ms starts MainActivity, which pins the
        // delay to exactly 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash started must be enough to build MainActivity with its grid.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(next.findViewById(R.id.wallpaper_grid));
    }

    /** Holds the entry ad's load back until the test answers it. */
    @Implements(InterstitialAd.class)
    public static class LateAd {
        /**
         * Static so the test can reach the callback that the activity handed to load.
         */
        static InterstitialAdLoadCallback pending;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
            // Only stores the callback, so no answer arrives until the test calls it.
            pending = callback;
        }
    }

    @Test
    @Config(shadows = LateAd.class)
    public void after8sWithoutAdMainOpensOnceWhateverTheAdDoesLater() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 7000 ms starts nothing and the next 1000 ms starts MainActivity, so the timeout falls
        // after 7 s and no later than 8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A late load and then a failure must each start nothing, even after a further 300 ms that
        // would cover the post-dismissal delay.
        LateAd.pending.onAdLoaded(new InterstitialAd());
        LateAd.pending.onAdFailedToLoad(new LoadAdError());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
