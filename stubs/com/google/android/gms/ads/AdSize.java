// Stand-in for Google's mobile ads SDK (not served here): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width asked for, at the standard banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK picks the height to suit the device; this class always gives 50.
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }
}
