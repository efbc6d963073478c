package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's full-screen ad (ads are not rebuilt here). It loads only while the
 * device has a connected network and then reports onAdLoaded on the main thread, after loadAd has
 * returned, else onAdFailedToLoad; show() reports onAdClosed at once, as there is nothing to show.
 */
public class InterstitialAd {

    private final Context context;
    private AdListener listener = new AdListener();
    private boolean loaded;
    private static boolean fill = true;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here; the real class throws in loadAd if this is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (connected && fill) {
                    loaded = true;
                    listener.onAdLoaded();
                } else {
                    // The ad service's codes: 2 for a network error, 3 for no ad to give.
                    listener.onAdFailedToLoad(connected ? 3 : 2);
                }
            }
        });
    }

    /** Whether the ad service has an ad to give; only a test's own call turns it off. */
    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
