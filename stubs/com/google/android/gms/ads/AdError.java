/*
 * Stand-in for Google Mobile Ads, which is not served here and needs Google's ad servers: no ad server
 * exists here, so ads are local placeholders.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
