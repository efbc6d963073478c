package com.fentefen.dressdesign;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A pager page: shows its drawable fitted to the page; two fingers zoom it up to MAX_ZOOM times
 * that fit, and one finger pans it while zoomed, never past the picture's edges.
 */
public class TouchImage_Activity extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /** Scale relative to the fitted size. */
    private float zoom = 1f;
    private boolean dragging;
    private float lastX, lastY;

    public TouchImage_Activity(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the new zoom to 1..MAX_ZOOM and turns it back into a step from
                        // the current zoom. For example, zoom 3.5 and a gesture factor of 1.5 give
                        // 5.25, capped to 4, so the step is 4 / 3.5 ≈ 1.14.
                        float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                        zoom *= factor;
                        // Scaling about the focus keeps the point between the fingers still.
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        // Scaling about an off-centre focus can pull an edge inside the page, so
                        // the picture is pushed back.
                        keepInside();
                        return true;
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable d = getDrawable();
        if (d != null) {
            // Fits the whole drawable in the view, centred.
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // Zoom 1 means this fitted size, so any earlier zoom or pan is dropped on a resize.
            zoom = 1f;
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is given every event, including those handled below, so it can follow the
        // fingers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Panning waits for the next single-finger touch, and the pager keeps off a pinch.
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // At the fitted size nothing pans.
                if (dragging && zoom > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                break;
        }
        // Updated on every event, so the first move measures from where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** True while the zoomed picture can still pan that way (negative: towards its left edge). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF shown = shownRect();
        // The half-pixel margin stops rounding from counting as room to pan. A fitted picture is
        // centred, so it reports no room either way and the pager turns.
        return direction < 0 ? shown.left < -0.5f : shown.right > getWidth() + 0.5f;
    }

    private RectF shownRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Centres the picture on an axis where it fits, else keeps its edges on or past the page's. */
    private void keepInside() {
        RectF shown = shownRect();
        // Applied after every scale or pan, so both axes stay within the rule below.
        matrix.postTranslate(shift(shown.left, shown.right, getWidth()),
                shift(shown.top, shown.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // If the picture fits, this centres it. For example, size 1000 with start 100 and end
            // 700 gives (1000 - 100 - 700) / 2 = 100, so the picture moves to 200..800.
            return (size - start - end) / 2;
        }
        // If it is larger, a gap at either edge is closed. For example, size 1000 with start -50
        // and end 950 shifts by 50, so end becomes 1000.
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
