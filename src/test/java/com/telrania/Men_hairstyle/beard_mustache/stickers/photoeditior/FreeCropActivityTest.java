/*
 * Drives the free-crop screen with native graphics, checking the screen's pixels rather than its
 * internal state. Each test first calls start, which builds a two-colour photo, puts it in the
 * static hand-over field, launches the activity and taps once to hide the instruction image. The
 * tests then draw outlines on the crop view with trace and press tool buttons with click. Results
 * are read as pixels, either from the bitmap handed to EraseCropActivity or from what the view
 * shows, with solid reducing each pixel to an opaque colour or zero. The activity and fcv fields
 * are set only by start, so start must run before click or trace.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.FreeCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TestSupport.shown;
import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivityTest.send;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** sBitmap as the BG button sets it: 200x100, red then blue half, drawn 320x160 at y 127 (470 px less the action bar). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {
    /**
     * Assigned by start and used by click and every assertion, so each test gets a fresh activity.
     */
    private FreeCropActivity activity;
    private View fcv;

    /** The colour made opaque where it nearly is (inside a feathered cut-out), else 0. */
    static int solid(int color) {
        // A threshold of 200 out of 255. For example, red at alpha 230 keeps its RGB and compares
        // equal to Color.RED, while any pixel at alpha 150 or less becomes 0. This lets feathered
        // edges and transparent areas compare as empty.
        return Color.alpha(color) > 200 ? color | 0xFF000000 : 0;
    }

    /** One touch, or a closed outline through the given corners. */
    static void trace(View v, float... xy) {
        // The first pair becomes the down event and each later pair becomes a move. The up event
        // repeats the last pair, so a single pair is a tap at one spot. xy must hold an even count
        // of at least two values.
        send(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) send(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        send(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void start(int width, int height) {
        // The photo is filled blue, then the clip limits the red fill to the top-left 100x100
        // square. A 200x100 photo ends up red on the left and blue on the right. A 100x120 photo
        // ends up red in its top 100 rows and blue in its bottom 20.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        // The static field is filled before the activity is built.
        FreeCropActivity.sBitmap = photo;
        activity = Robolectric.buildActivity(FreeCropActivity.class).setup().visible().get();
        fcv = activity.findViewById(R.id.fcv);
        // One tap at (5,5) comes before the check that the instruction image is GONE, so every
        // test starts with it hidden.
        trace(fcv, 5, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.image_instruction).getVisibility());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outlineIsCutOutAndHandedToEraseCrop() {
        start(200, 100);
        // The corners span view x 40..280 and y 140..275. Since the picture is drawn from y 127,
        // that is picture rows 13..148 of 160. Of the cut-out's sample points, (110,75) falls in
        // the red left half, (210,75) in the blue right half, and the two corner pixels lie
        // outside the outline.
        trace(fcv, 40, 140, 280, 140, 280, 275, 40, 275);
        // The flag is set to true first, so the false read after the crop shows that cropping
        // cleared it.
        EraseCropActivity.sStickerMode = true;
        click(R.id.ll_crop);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(EraseCropActivity.sStickerMode);
        Bitmap cut = EraseCropActivity.receivedbitmap;
        assertEquals(320, cut.getWidth());
        assertEquals(Color.RED, solid(cut.getPixel(110, 75)));
        assertEquals(Color.BLUE, solid(cut.getPixel(210, 75)));
        assertEquals(0, solid(cut.getPixel(2, 2)));
        assertEquals(0, solid(cut.getPixel(317, 157)));
    }

    @Test
    public void rotateFlipResetAndBlurTools() {
        start(200, 100);
        click(R.id.ll_rotate);
        // A quarter turn clockwise: 100x200 fitted to 207x414, red on top.
        assertEquals(Color.RED, solid(shown(fcv).getPixel(160, 100)));
        assertEquals(Color.BLUE, solid(shown(fcv).getPixel(160, 300)));
        // After the flip the same two points swap colours, so the shown image is mirrored top to
        // bottom.
        click(R.id.ll_flip);
        assertEquals(Color.BLUE, solid(shown(fcv).getPixel(160, 100)));
        assertEquals(Color.RED, solid(shown(fcv).getPixel(160, 300)));

        // The outline is drawn and then reset, so the crop that follows has no outline: it starts
        // no activity and only shows the toast.
        trace(fcv, 100, 50, 220, 50, 220, 150, 100, 150);
        click(R.id.ll_reset);
        click(R.id.ll_crop);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());

        // With no outline drawn, blur leaves the strength bar hidden. After an outline is drawn,
        // the second press shows the bar.
        click(R.id.ll_blur);
        assertEquals(View.GONE, activity.findViewById(R.id.sb_blur).getVisibility());
        trace(fcv, 100, 50, 220, 50, 220, 150, 100, 150);
        click(R.id.ll_blur);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_blur).getVisibility());
        // Only the outlined part is left, its edge feathered.
        Bitmap shown = shown(fcv);
        // Inside the outline the photo remains. Far below it the pixel is fully transparent. At x
        // 100, on the outline's left edge, alpha lies strictly between 0 and 255.
        assertEquals(Color.BLUE, solid(shown.getPixel(160, 100)));
        assertEquals(0, shown.getPixel(160, 300));
        assertTrue(Color.alpha(shown.getPixel(100, 100)) > 0 && Color.alpha(shown.getPixel(100, 100)) < 255);
    }

    @Test
    public void nearlySquarePortraitKeepsItsShape() {
        start(100, 120); // fitted to the height it is 345 wide, so it is fitted to 320x384: y 15..399
        Bitmap shown = shown(fcv);
        // Row 13 lies above the image's first row at 15, and row 400 lies below its last row at
        // 399. The 20 blue rows scale by 384/120 = 3.2 to 64 rows, so row 398 is blue.
        assertEquals(0, shown.getPixel(160, 13));
        assertEquals(Color.RED, solid(shown.getPixel(160, 16)));
        assertEquals(Color.BLUE, solid(shown.getPixel(160, 398)));
        assertEquals(0, shown.getPixel(160, 400));
    }
}
