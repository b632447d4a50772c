/*
 * Reads the ads_enabled boolean resource through the given context on every call, with nothing
 * cached, so each call gets the resource's current value.
 */
package com.velvofen.allgodswallpaper.classes;

import android.content.Context;

import com.velvofen.allgodswallpaper.R;

/**
 * Tells whether the screens manage their ads, from the app's own setting R.bool.ads_enabled.
 */
public class AdPolicyChecker {
    private final Context context;

    public AdPolicyChecker(Context context) {
        this.context = context;
    }

    public boolean isAdsEnabled() {
        return context.getResources().getBoolean(R.bool.ads_enabled);
    }
}
