/*
 * Robolectric tests of the splash Laoding_Activity and of List_Activity. The splash must start the
 * list and finish itself both with a network, whether or not an ad comes, and without one, after a
 * delay. The list must show one row per asset picture, open Details_Activity with the tapped
 * position, and finish on the up arrow.
 */
package com.fentefen.dressdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashAndListTest {

    @Test
    public void splashWithNetworkMovesOnWhenTheAdClosesOrNoAdComes() {
        try {
            for (boolean fill : new boolean[] {true, false}) {
                // With fill on, the posted callback reports onAdLoaded; with it off,
                // onAdFailedToLoad. Both paths must reach the list.
                InterstitialAd.setFill(fill);
                Laoding_Activity splash = Robolectric.buildActivity(Laoding_Activity.class).setup().get();
                // Runs the ad callback that loadAd posted to the main looper.
                shadowOf(Looper.getMainLooper()).idle();

                assertEquals(List_Activity.class.getName(),
                        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
                assertTrue(splash.isFinishing());
            }
        } finally {
            // fill is static and lasts beyond this test, so it goes back to its default even if an
            // assert fails.
            InterstitialAd.setFill(true);
        }
    }

    @Test
    public void splashWithoutNetworkMovesOnAfterTheDelayWithNoAd() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // No active network, so isNetworkAvailable is false and any ad load fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Laoding_Activity splash = Robolectric.buildActivity(Laoding_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has started yet; moving on waits for the delay.
        assertNull(shadow.peekNextStartedActivity());

        // Sleeps in real time, up to 5 seconds in 50 ms steps. peek leaves the started intent in
        // the queue.
        for (int waited = 0; shadow.peekNextStartedActivity() == null && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        assertEquals(List_Activity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // The list is started only once.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsOneRowPerPictureAndOpensTheTappedOne() throws Exception {
        List_Activity list = Robolectric.buildActivity(List_Activity.class).setup().get();
        String[] files = list.getAssets().list("imagefolder");
        ListView rows = (ListView) list.findViewById(R.id.childListView);

        assertEquals("Dress Design", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        assertEquals(files.length, rows.getCount());
        for (int i = 0; i < files.length; i++) {
            // Each row's text is the asset's file name, extension included.
            assertEquals(files[i], rows.getItemAtPosition(i).toString());
        }
        // No row view is given, only position 2 and id 2; the opened intent must carry that
        // position.
        rows.performItemClick(null, 2, 2);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Details_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("position", -1));
    }

    @Test
    public void listUpArrowGoesBack() {
        List_Activity list = Robolectric.buildActivity(List_Activity.class).setup().get();
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(list.isFinishing());
    }
}
