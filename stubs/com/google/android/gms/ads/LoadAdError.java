/*
 * Stand-in for Google Mobile Ads, which is not served here and needs Google's ad servers: no ad server
 * exists here, so ads are local placeholders.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
