/*
 * Drives EraseActivity under Robolectric with native graphics. It feeds the screen a 200x200
 * all-blue picture through the static CropActivity.receivedbit and reads what the screen hands on
 * from BGActivity.receivedbitmap. Each test clicks the screen's buttons, sends touch streams
 * through the window's decor view and then saves. It then checks pixels of the handed picture.
 * Touch points are written in picture pixels and mapped to the window by walking the erase view's
 * parent chain, so they still land right after zoom scales the layout. The main looper is idled
 * after every click and touch, so posted work runs before the next step.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EraseActivity started as the code hands it its input: the picture in CropActivity.receivedbit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {
    /**
     * Kept so the first test can take this same screen through the rest of its lifecycle after
     * saving.
     */
    private ActivityController<EraseActivity> controller;
    private EraseActivity activity;

    @Before
    public void start() {
        // Cleared so the picture save() returns can only come from this test's own save, not one
        // left over from another.
        BGActivity.receivedbitmap = null;
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Set before the activity is built, so it is already in place when setup() creates the
        // screen.
        CropActivity.receivedbit = picture;
        // visible() attaches the views to a window and lays them out, which toWindow and the
        // decor-view dispatch rely on.
        controller = Robolectric.buildActivity(EraseActivity.class).setup().visible();
        activity = controller.get();
    }

    @Test
    public void brushSizedStrokeIsErasedAndHandedToBG() throws Exception {
        click(activity.setstroke);
        activity.strokeWidth.setProgress(90); // brush 100
        click(activity.erase);
        stroke(20, 100, 180, 100);
        Bitmap handed = save();
        // A 100 px brush along row 100 reaches 50 px either side, so 35 px below is cleared while
        // 70 px below stays blue; alpha under 16 leaves room for soft edges.
        assertTrue(Color.alpha(handed.getPixel(100, 100)) < 16);
        assertTrue(Color.alpha(handed.getPixel(100, 135)) < 16);
        assertEquals(Color.BLUE, handed.getPixel(100, 170));
        assertEquals(Color.BLUE, handed.getPixel(10, 10));
        // the picture handed on outlives this screen
        controller.pause().stop().destroy();
        assertFalse(handed.isRecycled());
    }

    @Test
    public void undoTakesBackTheLastStroke() throws Exception {
        click(activity.erase);
        stroke(20, 60, 180, 60);
        stroke(20, 140, 180, 140);
        // The two strokes are 80 px apart; undo must drop only the later one at row 140.
        click(activity.Undo);
        Bitmap handed = save();
        assertTrue(Color.alpha(handed.getPixel(100, 60)) < 16);
        assertEquals(Color.BLUE, handed.getPixel(100, 140));
    }

    @Test
    public void zoomScalesTheLayoutAndErasingFollowsIt() throws Exception {
        click(activity.zoom);
        // The picture centre in window coordinates, so the pinch scales around it.
        float[] focus = toWindow(100, 100);
        pinch(focus[0], focus[1], 60, 120);
        // The pinch span goes from 60 to 120 px, so the layout's scale should double.
        assertEquals(2f, activity.containerLayout.getScaleX(), 0.05f);
        click(activity.erase);
        // stroke maps through the scaled views, so these picture points still fall on row 100
        // after the zoom.
        stroke(70, 100, 130, 100);
        Bitmap handed = save();
        assertTrue(Color.alpha(handed.getPixel(100, 100)) < 16);
        assertEquals(Color.BLUE, handed.getPixel(100, 150));
    }

    @Test
    public void savingWithTheSeekBarShownHandsOnThePictureWithoutCursors() throws Exception {
        click(activity.setstroke);
        // the touch cursor starts on the middle of the picture
        assertEquals(Color.BLUE, save().getPixel(100, 100));
        assertEquals(View.GONE, activity.strokeWidth.getVisibility());
    }

    private Bitmap save() throws Exception {
        click(activity.ok_button);
        // The next screen starts after the click returns, so the test polls until one is recorded
        // before taking it.
        TestSupport.waitFor("BGActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BGActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return BGActivity.receivedbitmap;
    }

    /** A stroke of the erase cursor, which sits offsetDistance above the finger, in picture pixels. */
    private void stroke(float x0, float y0, float x1, float y1) {
        // Every point moves down by offsetDistance so the cursor above the finger lands on the
        // intended picture point.
        float lift = activity.scaleImageView.offsetDistance;
        touch(MotionEvent.ACTION_DOWN, 1, x0, y0 + lift);
        // Ten moves cover the line evenly; for (20, 100) to (180, 100), step 5 is at x 100.
        for (int s = 1; s <= 10; s++) {
            touch(MotionEvent.ACTION_MOVE, 1, x0 + (x1 - x0) * s / 10, y0 + lift + (y1 - y0) * s / 10);
        }
        touch(MotionEvent.ACTION_UP, 1, x1, y1 + lift);
    }

    /** Two fingers, side by side around a window point, moving apart from one span to another. */
    private void pinch(float cx, float cy, float from, float to) {
        touch(MotionEvent.ACTION_DOWN, 1, cx - from / 2, cy);
        // The pointer index shifted into the action marks the second finger, index 1, as the one
        // going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from);
        // Five moves widen the span linearly; 60 to 120 gives 72, 84, 96, 108 and 120.
        for (int s = 1; s <= 5; s++) {
            touch(MotionEvent.ACTION_MOVE, 2, cx, cy, from + (to - from) * s / 5);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, to);
        touch(MotionEvent.ACTION_UP, 1, cx - to / 2, cy);
    }

    /** One finger at a picture point (mapped to the window), or two fingers a span apart around a window point. */
    private void touch(int action, int fingers, float x, float y, float... span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        // With a span the point is the window midpoint and the first finger sits half a span left
        // of it; without one the point is in picture pixels and is mapped first.
        float[] at = span.length == 0 ? toWindow(x, y) : new float[]{x - span[0] / 2, y};
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The second finger sits a full span right of the first, so a midpoint of 100 and a
            // span of 60 put the fingers at 70 and 130.
            coords[i].x = at[0] + (i == 0 ? 0 : span[0]);
            coords[i].y = at[1];
        }
        long now = SystemClock.uptimeMillis();
        // Zero meta state, unit precision, and zero device id, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Dispatching at the decor view lets parents intercept and transform the event as they
        // would a real touch.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        // Runs the work the touch posted to the main thread before the next event or assertion.
        shadowOf(getMainLooper()).idle();
    }

    /** Where a point of the erase view (picture pixels, drawn 1:1 from its corner) shows in the window. */
    private float[] toWindow(float x, float y) {
        float[] p = {x, y};
        // Climbs from the erase view up to the decor view. Each step applies the view's own
        // transform, then adds its position in its parent less its scroll. For example, an
        // untransformed view at left 10 inside a parent at left 5 maps x 0 to 15.
        for (View v = activity.scaleImageView; v != activity.getWindow().getDecorView(); v = (View) v.getParent()) {
            v.getMatrix().mapPoints(p);
            p[0] += v.getLeft() - v.getScrollX();
            p[1] += v.getTop() - v.getScrollY();
        }
        return p;
    }

    private static void click(View view) {
        // performClick calls the listener directly with no touch, and the idle runs whatever it
        // posted.
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
