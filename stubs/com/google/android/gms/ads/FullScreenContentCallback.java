/*
 * Stand-in for Google Mobile Ads, which is not served here and needs Google's ad servers: no ad server
 * exists here, so ads are local placeholders.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
