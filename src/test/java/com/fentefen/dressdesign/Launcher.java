package com.fentefen.dressdesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone's launcher does, with Robolectric as its host: opens the launcher
 * activity, runs the main looper, opens each activity the app asks for and prints each screen.
 * Not a test (surefire's patterns skip it): run it with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Laoding_Activity is the launcher entry, named as it stands.
        Class<? extends Activity> screen = Laoding_Activity.class;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Stops once a screen, after idling, has started nothing further.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            System.out.println("Screen " + screen.getSimpleName() + ": "
                    + (toolbar != null ? toolbar.getTitle() : activity.getTitle()));
            ListView list = (ListView) activity.findViewById(R.id.childListView);
            // Only screens with childListView print rows.
            for (int i = 0; list != null && i < list.getCount(); i++) {
                System.out.println("  row " + i + ": " + list.getItemAtPosition(i));
            }
            // Runs the work posted so far, such as the stub ad's load result, before asking what
            // was started.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                // The next intent must name its component. A class that is not an Activity throws
                // here.
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        }
    }
}
