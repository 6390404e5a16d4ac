/*
 * Stand-in for Google Mobile Ads, which is not served here and needs Google's ad servers: no ad server
 * exists here, so ads are local placeholders.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
