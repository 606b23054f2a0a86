/*
 * Here Builder offers only build(), and it gives an empty request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (not served here). It asks for nothing: no ad is shown and
 * no network is called.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
