// Stand-in for Google's mobile ads SDK (not served here): no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports completion to the listener at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
