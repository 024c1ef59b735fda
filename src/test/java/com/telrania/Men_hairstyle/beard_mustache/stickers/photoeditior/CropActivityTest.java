/*
 * Robolectric tests of the freehand crop screen. The picture is placed in the static
 * CropActivity.receivedbit, an outline is traced on it with dispatched touch events, and the
 * cut-out is read from EraseCropActivity's static fields once the next screen is started. start()
 * resets each static field these screens share, so every test begins from the same state whatever
 * an earlier test left behind. The tests cover cutting, reset, losing the outline across a stop
 * and restart, and flipping a rotated view.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.SomeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CropActivity started as a previous screen would start it: the picture in CropActivity.receivedbit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private ActivityController<CropActivity> controller;
    private CropActivity activity;

    @Before
    public void start() {
        CropActivity.check = false;
        SomeView.points.clear();
        EraseCropActivity.sStickerMode = true;
        EraseCropActivity.receivedbitmap = null;
        // 200x200 blue with a red top-left quarter
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Red sits in the top-left quarter and blue fills the rest, so a pixel's colour shows
        // where it came from after a cut or a flip.
        picture.eraseColor(Color.BLUE);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // Set before the activity is built, since the screen takes its picture from this static
        // field.
        CropActivity.receivedbit = picture;
        controller = Robolectric.buildActivity(CropActivity.class).setup().visible();
        activity = controller.get();
        // Each test begins with the help view tapped once. The lifecycle test taps it again after
        // the screen resumes.
        click(activity.help);
    }

    @Test
    public void tracedOutlineIsCutOutAndHandedToEraseCrop() throws Exception {
        traceSquare();
        // A closed trace sets check, which crop_button needs before it will cut.
        assertTrue(CropActivity.check);
        click(activity.crop_button);
        Intent next = waitForNext();
        assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
        // The screen's own dialog is the latest one shown while it moves on to EraseCropActivity.
        assertSame(activity.addialogmain, ShadowDialog.getLatestDialog());
        assertFalse(EraseCropActivity.sStickerMode);
        Bitmap cut = EraseCropActivity.receivedbitmap;
        // The cut keeps the full 200 width. Inside the 160 square both colours stay opaque, while
        // the corners at 5 and 195 lie outside the outline and come out transparent.
        assertEquals(200, cut.getWidth());
        assertOpaque(Color.RED, cut, 80, 80);
        assertOpaque(Color.BLUE, cut, 120, 120);
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        assertEquals(0, Color.alpha(cut.getPixel(195, 195)));
        // The cut is also written to a file at CropActivity.newpath.
        assertTrue(new File(CropActivity.newpath).isFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetDropsTheOutlineSoCropRefuses() {
        traceSquare();
        click(activity.resetbtn);
        assertFalse(CropActivity.check);
        assertTrue(SomeView.points.isEmpty());
        click(activity.crop_button);
        assertEquals("Plz select the image to crop", ShadowToast.getTextOfLatestToast());
        // Without an outline, crop only shows the toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void outlineDroppedOnReturnToTheScreenMustBeTracedAgain() {
        traceSquare();
        // A full pause, stop, restart and resume cycle; the screen drops the traced points on its
        // way back.
        controller.pause().stop().restart().start().resume();
        click(activity.help);
        assertTrue(SomeView.points.isEmpty());
        click(activity.crop_button);
        assertEquals("Plz select the image to crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flipMirrorsThePictureAsTheRotatedViewShowsIt() throws Exception {
        traceSquare();
        click(activity.flipbtn);
        assertFalse(CropActivity.check);
        // A flip clears check and mirrors the picture left to right, so the red quarter moves to
        // the top right.
        assertOpaque(Color.RED, CropActivity.receivedbit, 150, 50);
        for (int i = 0; i < 5; i++) {
            click(activity.rotatebtn);
        }
        // five quarter turns leave the view turned by one
        assertEquals(90f, activity.cropView.getRotation() % 360f, 0f);
        click(activity.flipbtn);
        // With the view turned 90 degrees, the flip mirrors the bitmap top to bottom, which moves
        // red from the top right to the bottom right.
        assertOpaque(Color.RED, CropActivity.receivedbit, 150, 150);
        traceSquare();
        click(activity.crop_button);
        waitForNext();
        // The new trace cuts the flipped picture, so red is now at 120,120 and blue at 80,80.
        assertOpaque(Color.RED, EraseCropActivity.receivedbitmap, 120, 120);
        assertOpaque(Color.BLUE, EraseCropActivity.receivedbitmap, 80, 80);
    }

    private static void assertOpaque(int rgb, Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Only the colour channels are compared; alpha just has to be above 200.
        assertEquals(rgb & 0xFFFFFF, pixel & 0xFFFFFF);
        assertTrue(Color.alpha(pixel) > 200);
    }

    /** Draws a closed square, 160 pixels wide, around the middle of the crop view (turned about its middle). */
    private void traceSquare() {
        View view = activity.cropView;
        int[] at = new int[2];
        activity.scaleLayout.getLocationInWindow(at);
        // The centre comes from scaleLayout's window position plus half the crop view's size. half
        // 80 makes a square 160 on a side.
        float cx = at[0] + view.getWidth() / 2f, cy = at[1] + view.getHeight() / 2f, half = 80;
        // The last corner repeats the first, so the path closes.
        float[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}};
        touch(MotionEvent.ACTION_DOWN, cx - half, cy - half);
        for (int c = 1; c < corners.length; c++) {
            for (int s = 1; s <= 10; s++) {
                // Each edge is walked in 10 steps. From corner -1,-1 to 1,-1, step 5 gives 0,-1,
                // the top edge's midpoint at cx, cy - 80. That makes 40 MOVE events in all.
                float x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * s / 10;
                float y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * s / 10;
                touch(MotionEvent.ACTION_MOVE, cx + x * half, cy + y * half);
            }
        }
        // Lifting at the starting corner ends the trace where it began.
        touch(MotionEvent.ACTION_UP, cx - half, cy - half);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // The event is recycled once dispatch returns, since nothing keeps it.
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent waitForNext() throws Exception {
        // peek leaves the intent in place while polling; get then takes it off the list.
        TestSupport.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
