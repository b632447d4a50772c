/*
 * Shows a portrait splash screen, initializes Mobile Ads, then tries to load and show an entry
 * interstitial before opening MainActivity and finishing. The waitingForAd flag is shared by an
 * 8-second timeout, the load-failure path and the show callbacks. Once the ad shows or the flow
 * gives up, the flag is cleared so the timeout and failure paths do nothing. After the ad is
 * dismissed, MainActivity opens 300 ms later. Back presses are ignored throughout.
 */
package com.velvofen.allgodswallpaper.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velvofen.allgodswallpaper.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * True from the start of loading until the ad shows or navigation happens. The timeout and
     * the ad callbacks navigate only while it is still true.
     */
    private boolean waitingForAd = false;


    /**
     * Does nothing once the ad has shown or navigation has happened. Clears the flag first so the
     * timeout cannot start MainActivity a second time.
     */
    private void openMainAfterAdFailure() {
        if (!waitingForAd) return;
        waitingForAd = false;
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        Log.e("msg", "ad_failed_intent");
        finish();
    }

    /**
     * Does not check the flag, because it is reached only from the dismissal callback. By then
     * onAdShowedFullScreenContent has already cleared the flag, so the timeout cannot also
     * navigate.
     */
    private void openMainAfterAd() {
        waitingForAd = false;
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        Log.e("msg", "ads_success_intent");
        finish();
    }

    private void setUpWindowAndTimeout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash_screen);
        // The timeout is posted before loading begins. loadSplashAd sets the flag synchronously
        // right after, so the flag is true whenever the 8 seconds elapse without the ad showing or
        // failing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingForAd) {
                    openMainAfterAdFailure();
                }
            }
        }, 8000);
        loadSplashAd();
    }

    /**
     * The empty override swallows back presses, so the splash cannot be left before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    private void loadSplashAd() {
        Log.e("msg2", "");
        waitingForAd = true;
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_Ad_id_entry), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // An ad that arrives after the timeout or a failure has already navigated is
                // dropped without showing.
                if (!waitingForAd) return;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Waits 300 ms after dismissal before starting MainActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openMainAfterAd();
                            }
                        },300);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        openMainAfterAdFailure();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Clears the flag while the ad is on screen, so the 8-second timeout does
                        // not navigate underneath it.
                        waitingForAd = false;
                    }
                });
                interstitialAd.show(SplashScreenActivity.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                openMainAfterAdFailure();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The completion listener is empty, and setUpWindowAndTimeout starts loading without
        // waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        setUpWindowAndTimeout();
    }
}
