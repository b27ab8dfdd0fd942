// Stand-in for the Google Mobile Ads SDK (not served by any registry): an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
