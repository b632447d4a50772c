// Stand-in for Google's mobile ads SDK (not served here): the state that initialization reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
