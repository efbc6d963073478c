package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (ads are not rebuilt here): empty unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
