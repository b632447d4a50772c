// Stand-in for Google's mobile ads SDK (not served here): a request carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
