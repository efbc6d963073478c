package com.fentefen.dressdesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash screen: shows an interstitial, then moves on to List_Activity when the ad closes or fails
 * to load.
 */
public class Laoding_Activity extends Activity {
    private InterstitialAd mInterstitial;
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        AdRequest request = new AdRequest.Builder().build();
        mInterstitial.loadAd(request);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onAdClosed() {

                Intent i = new Intent(Laoding_Activity.this, List_Activity.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Without network the splash delay moves on instead.
                if (JsonUtils.isNetworkAvailable(Laoding_Activity.this)) {
                    onAdClosed();
                }
            }
        });
        // Without network no ad will close, so move on after the splash delay
        Thread splashThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // 20 sleeps of 100 ms give a delay of about 2 seconds.
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // In finally, so it also runs if the thread is interrupted. With a network,
                    // leaving this screen is left to onAdClosed and onAdFailedToLoad.
                    if (!JsonUtils.isNetworkAvailable(Laoding_Activity.this)) {
                        Intent i = new Intent(Laoding_Activity.this, List_Activity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };
        splashThread.start();
    }
}
