/*
 * Robolectric tests that drive Details_Activity through its buttons, menu and raw touch events,
 * then check the pager's page, the toolbar title, files written under external storage, the
 * wallpaper, the share intent, the page picker, navigation away, and how zoom and pan share a drag
 * with page turns. Each test opens the activity with open, which also runs the main looper, so
 * work posted during startup has finished before any view is read. The touch helpers build
 * MotionEvents through event, whose timestamps come from the time field and rise with each event,
 * so the events within one gesture keep their order.
 */
package com.fentefen.dressdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.example.util.ExtendedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Time of the last built event, in milliseconds. JUnit makes a new instance for each test, so
     * it starts again at zero.
     */
    private long time;

    private static Details_Activity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling the looper
        // afterwards runs what those steps posted.
        Details_Activity details = Robolectric.buildActivity(Details_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static Details_Activity open() {
        return open(new Intent());
    }

    private static ExtendedViewPager pager(Details_Activity details) {
        // Throws ClassCastException if view_pager is not an ExtendedViewPager.
        return (ExtendedViewPager) details.findViewById(R.id.view_pager);
    }

    private static String title(Details_Activity details) {
        return ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void click(Details_Activity details, int id) {
        details.findViewById(id).performClick();
        // Runs whatever the click listener posted, such as a toast, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one file in that folder under external storage, which must end so and hold data. */
    private static File onlyFileIn(String folder, String ending) {
        // listFiles gives null for a missing folder, so the length read then throws and fails the
        // test.
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // Exactly one file, so a second successful save within one test would fail here.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(ending) && files[0].length() > 0);
        return files[0];
    }

    @Test
    public void opensOnTheGivenPageAndTheTitleFollowsThePage() throws Exception {
        Details_Activity first = open();
        // Page i pairs with asset i. Its title is "Dress Design", two spaces, then the file name
        // less ".jpg"; for example "a.jpg" gives "Dress Design  a".
        String[] files = first.getAssets().list("imagefolder");
        assertEquals(0, pager(first).getCurrentItem());
        assertEquals("Dress Design  " + files[0].replace(".jpg", ""), title(first));

        Details_Activity details = open(new Intent().putExtra("position", 2));
        assertEquals(2, pager(details).getCurrentItem());
        assertEquals("Dress Design  " + files[2].replace(".jpg", ""), title(details));
        // No looper idle follows, so the title must change during setCurrentItem itself.
        pager(details).setCurrentItem(3);
        assertEquals("Dress Design  " + files[3].replace(".jpg", ""), title(details));
    }

    @Test
    public void saveWritesAPngInTheAppFolderOrSaysItFailed() throws Exception {
        Details_Activity details = open();
        // A plain file where the folder goes, so nothing can be written in it.
        File blocker = new File(Environment.getExternalStorageDirectory(), "Dress Design");
        // Makes the storage root exist; createNewFile is false if the name is already taken, so
        // the assert also checks that nothing is left from before.
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        click(details, R.id.setwall_down);
        assertEquals("Error saving image", ShadowToast.getTextOfLatestToast());

        // With the blocker gone the save can make the folder. onlyFileIn then also proves that the
        // failed attempt left no file behind.
        assertTrue(blocker.delete());
        click(details, R.id.setwall_down);
        onlyFileIn("Dress Design", ".png");
        assertEquals("Image Saved Succesfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperGivesAScreenSizedBitmap() {
        Details_Activity details = open();
        click(details, R.id.setwall_image);

        // The shadow keeps the bitmap last set for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(details))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics metrics = details.getResources().getDisplayMetrics();
        // The bitmap must match the screen in pixels, not the picture's own size.
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedJpeg() {
        Details_Activity details = open();
        click(details, R.id.share_image);

        // Sharing first writes the picture as a .jpg under "High Heels". The sent stream must be
        // that very file's Uri.
        File saved = onlyFileIn("High Heels", ".jpg");
        // getNextStartedActivity hands back the oldest started intent and removes it from the
        // queue.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void goToPagePickerMovesThePager() {
        Details_Activity details = open();
        click(details, R.id.goto2_image);

        NumberPicker picker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
        assertEquals(0, picker.getMinValue());
        assertEquals(50, picker.getMaxValue());
        // Calls the picker's listener directly with the old and new values, as turning the wheel
        // would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 3);
        assertEquals(3, pager(details).getCurrentItem());
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 3, 50);
        // Value 50 must land on the last page. ViewPager clamps an item past the end to count
        // minus one.
        assertEquals(pager(details).getAdapter().getCount() - 1, pager(details).getCurrentItem());
    }

    @Test
    public void homeAndUpArrowLeaveThePager() {
        Details_Activity details = open();
        click(details, R.id.goto_image);
        Intent home = shadowOf(details).getNextStartedActivity();
        assertEquals(List_Activity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set, so the list activity is reused rather than stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(details.isFinishing());

        Details_Activity other = open();
        // The up arrow arrives as android.R.id.home; true means the activity handled it.
        assertTrue(other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(other.isFinishing());
    }

    @Test
    public void fittedPageTurnsAndZoomedPagePansUpToItsEdgeFirst() {
        ExtendedViewPager pager = pager(open());
        TouchImage_Activity page = shownPage(pager);
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        // A fitted picture fits inside the page, so canScrollHorizontally is false both ways and
        // the pager takes the drag.
        drag(pager, x, y);
        assertEquals(1, pager.getCurrentItem());
        // Returns to page 0 without animation, so the page captured above is on screen again.
        pager.setCurrentItem(0, false);

        // Two fingers spread about the centre.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x - 40, y - 40));
        // The pointer index 1 in the action bits marks the second finger going down.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                x - 40, y - 40, x + 40, y + 40));
        // Moves the fingers apart in 35-pixel steps, to 60, 95, 130, 165 and 200 pixels from the
        // centre on each axis.
        for (int d = 60; d <= 200; d += 35) {
            pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x - d, y - d, x + d, y + d));
        }
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                x - 200, y - 200, x + 200, y + 200));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 200, y - 200));
        assertTrue(page.canScrollHorizontally(1) && page.canScrollHorizontally(-1));

        // The drag is longer than the room left: it pans only up to the picture's right edge,
        // and the next one turns the page.
        assertTrue(rightEdge(page) > pager.getWidth() + 1);
        // The zoomed page can still pan right, so the pager leaves this drag to it and stays on
        // page 0.
        drag(pager, x, y);
        assertEquals(0, pager.getCurrentItem());
        // keepInside stopped the pan once the right edge reached the page's right side, half a
        // pixel either way.
        assertEquals(pager.getWidth(), rightEdge(page), 0.5f);
        // The page can no longer pan that way, so this same drag turns the page.
        drag(pager, x, y);
        assertEquals(1, pager.getCurrentItem());
    }

    private static TouchImage_Activity shownPage(ExtendedViewPager pager) {
        // The loop has no bound; if no child lines up with the scroll, getChildAt returns null and
        // the test fails with NullPointerException.
        for (int i = 0; ; i++) {
            View child = pager.getChildAt(i);
            // The shown child is the one whose left edge sits at the pager's scroll. Pager
            // children need not be in item order, so position decides, not index.
            if (child.getLeft() == pager.getScrollX()) {
                return (TouchImage_Activity) child;
            }
        }
    }

    private static float rightEdge(TouchImage_Activity page) {
        float[] values = new float[9];
        page.getImageMatrix().getValues(values);
        // The page's matrix only ever gets fitting, scaling and translation, so the right edge is
        // the x translation plus the x scale times the width. For example, with translation -300,
        // scale 2 and width 500, it is 700.
        return values[Matrix.MTRANS_X] + values[Matrix.MSCALE_X] * page.getDrawable().getIntrinsicWidth();
    }

    /** A quick one-finger drag of 90 pixels to the left. */
    private void drag(View pager, float x, float y) {
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // Three 30-pixel steps, each 20 ms apart: 1.5 pixels per ms for the velocity the pager
        // works out.
        for (int d = 30; d <= 90; d += 30) {
            pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x - d, y));
        }
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 90, y));
    }

    /** A touch event with one pointer per x, y pair, 20 ms after the one before. */
    private MotionEvent event(int action, float... xy) {
        // Coordinates come in x, y pairs; an odd last value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run from 0 and match each pointer's index, as the pointer index in the action
            // bits expects.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        // Every event has down time 0. The remaining zeros and ones are meta state, buttons, x and
        // y precision, device, edge flags, source and flags.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
