/*
 * Robolectric tests that drive the beauty screen with clicks, touches and slider gestures on a
 * synthetic photo, then check the picture that Done hands back to NewHairActivity. Each test
 * begins with open(), which passes the photo through the static Beauty_Activity.bitmapPass before
 * the activity is built, so the screen finds its picture during setup. The helpers click, pickItem
 * and slide each idle the main looper after acting, so posted work has run before the next
 * assertion. done() checks RESULT_OK and finishing, then reads NewHairActivity's private static
 * receivedbitmap by reflection.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The beauty screen, started as NewHairActivity's beauty button starts it: the photo through
 * Beauty_Activity.bitmapPass, request 15; on RESULT_OK NewHairActivity shows the picture Done handed to
 * NewHairActivity.bitmapinformation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Beauty_ActivityTest {
    /**
     * Opaque colour of the lower half; the tests stroke the skin half and use a blue pixel to show
     * that untouched areas come back unchanged.
     */
    private static final int BLUE = 0xFF2040C0;
    private Bitmap photo;
    private Beauty_Activity activity;
    private View container;

    /** A 200x200 photo: noisy skin above y 100, plain blue below. */
    private void open() throws Exception {
        photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // The remainder is non-negative here, so n runs from -10 to 10. For example, x 1
                // and y 1 give 20 % 21 - 10 = 10 and the pixel rgb(220, 170, 140). This texture
                // gives smoothing something to change.
                int n = (x * 7 + y * 13) % 21 - 10;
                photo.setPixel(x, y, y < 100 ? Color.rgb(210 + n, 160 + n, 130 + n) : BLUE);
            }
        }
        // Must come before the activity is built, because the photo reaches the screen only
        // through this static hand-off.
        Beauty_Activity.bitmapPass(photo);
        activity = Robolectric.buildActivity(Beauty_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Beauty_Activity.class)).setup().get();
        container = activity.findViewById(R.id.setImage);
        // Drains posted layout work before the window is drawn and before any test touches the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.draw(activity.getWindow().getDecorView(), null);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickItem(int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // is scrolled into view and the looper idled before it is looked up.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user lifts the finger from the slider at the given fraction of its width. */
    private void slide(float fraction) {
        SeekBar bar = activity.findViewById(R.id.beutybar);
        // Maps the fraction onto the track between the paddings. For example, a 300 wide bar with
        // 16 padding on each side and fraction 0.8 gives 16 + 0.8 * 268 = 230.4.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        // A down and an up at the same point move the thumb there and end tracking, as a lifted
        // finger would.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap done() throws Exception {
        click(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // receivedbitmap is private and static, so it is read with reflection on a null instance.
        Field f = NewHairActivity.class.getDeclaredField("receivedbitmap");
        f.setAccessible(true);
        return (Bitmap) f.get(null);
    }

    @Test
    public void blushStrokeGoesBackToTheEditor() throws Exception {
        open();
        // The container has the photo's width, which lets the stroke coordinates below be compared
        // directly with photo pixels.
        assertEquals(200, container.getWidth());
        StickerPaintActivityTest.stroke(container, 20, 180, 50); // the screen opens on the first blush
        Bitmap result = done();
        assertEquals(200, result.getWidth());
        // The stroke ran along row 50 of the skin half, so that pixel must differ while the blue
        // half stays as it was.
        assertNotEquals(photo.getPixel(100, 50), result.getPixel(100, 50));
        assertEquals(photo.getPixel(100, 150), result.getPixel(100, 150));
    }

    @Test
    public void smoothedPhotoGoesBackToTheEditor() throws Exception {
        open();
        click(R.id.blemishbtn);
        slide(0.8f);
        ImageView shown = activity.findViewById(R.id.back_image);
        // Smoothing finishes asynchronously. The wait ends only when the shown bitmap is no longer
        // the photo and the loading bar is gone.
        TestSupport.waitFor("smoothing", () -> ((BitmapDrawable) shown.getDrawable()).getBitmap() != photo
                && activity.findViewById(R.id.loadbaritem).getVisibility() == View.GONE);
        Bitmap result = done();
        int changed = 0;
        // Samples every third column from 10 to 187 on row 50, 60 samples in all, so more than 30
        // changed means over half of them.
        for (int x = 10; x < 190; x += 3) changed += result.getPixel(x, 50) != photo.getPixel(x, 50) ? 1 : 0;
        assertTrue("skin smoothed: " + changed, changed > 30);
        assertEquals(photo.getPixel(100, 150), result.getPixel(100, 150));
    }

    /** The photo pixel under a pattern stroke of colour rgb at opacity alpha of 255 (the brush dithers by 1). */
    private static void assertBrushed(int rgb, int alpha, int photoPixel, int pixel) {
        // s of 0, 8 and 16 picks blue, green and red, and alpha is not checked. For red with
        // blushfull1, photo red 210 and colour 0xF4 = 244 at alpha 100 give 210 + 34 * 100 / 255 ≈
        // 223.3, within 3.
        for (int s = 0; s <= 16; s += 8) {
            int p = photoPixel >> s & 255, c = rgb >> s & 255;
            assertEquals(Integer.toHexString(pixel), p + (c - p) * alpha / 255f, pixel >> s & 255, 3);
        }
    }

    @Test
    public void blushAndHairPatternsEraseAndNone() throws Exception {
        open();
        StickerPaintActivityTest.stroke(container, 20, 180, 20);
        click(R.id.hairclrbtn);
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        // The hair tab fills the list with one item per haircolorarray entry.
        assertEquals(activity.haircolorarray.length, rv.getAdapter().getItemCount());
        pickItem(3);
        StickerPaintActivityTest.stroke(container, 20, 180, 80);
        Bitmap shown = TestSupport.draw(container, null);
        // Row 20 got the first blush stroke and row 80 the hair pattern picked at position 3. Each
        // shows its colour at alpha 100 over the photo.
        assertBrushed(0xF48FB1, 100, photo.getPixel(100, 20), shown.getPixel(100, 20)); // blushfull1
        assertBrushed(0x8D6E63, 100, photo.getPixel(100, 80), shown.getPixel(100, 80)); // hairfull03

        click(R.id.removebtn); // hides the list: the picture area grows and the container is laid out again
        StickerPaintActivityTest.stroke(container, 20, 180, 80);
        // Alpha 0 expects the bare photo pixel, so the eraser stroke over row 80 removed the hair
        // pattern.
        assertBrushed(0, 0, photo.getPixel(100, 80), TestSupport.draw(container, null).getPixel(100, 80)); // erased

        click(R.id.foundationbtn);
        pickItem(0); // "none"
        StickerPaintActivityTest.stroke(container, 20, 180, 150);
        Bitmap result = done();
        // The none item paints nothing, so row 150 stays blue. Both the erasure and the earlier
        // blush survive into the returned picture.
        assertEquals(photo.getPixel(100, 150), result.getPixel(100, 150));
        assertBrushed(0, 0, photo.getPixel(100, 80), result.getPixel(100, 80));
        assertBrushed(0xF48FB1, 100, photo.getPixel(100, 20), result.getPixel(100, 20));
    }

    @Test
    public void zoomMovesThePictureWithoutPainting() throws Exception {
        open();
        click(R.id.zoombtn);
        // The pinch must scale the container past 1.5 for the drag that follows to mean panning.
        StickerPaintActivityTest.pinch(container, 100, 100, 60, 120);
        assertTrue("zoomed: " + container.getScaleX(), container.getScaleX() > 1.5f);
        float before = container.getTranslationX();
        // In zoom mode a one-finger drag shifts the container instead of painting. Row 20 is
        // checked unpainted in the result below.
        StickerPaintActivityTest.stroke(container, 60, 100, 20);
        assertTrue("moved", container.getTranslationX() > before + 10);

        click(R.id.foundationbtn); // a tab switch gives the touches back to the brush
        pickItem(1);
        StickerPaintActivityTest.stroke(container, 20, 180, 150);
        Bitmap result = done();
        assertEquals(photo.getPixel(100, 20), result.getPixel(100, 20));
        assertBrushed(0xF48FB1, 100, photo.getPixel(100, 150), result.getPixel(100, 150));
    }

    @Test
    public void whiteningBrightensAndOriginalRestores() throws Exception {
        open();
        click(R.id.whitningbtn);
        SeekBar bar = activity.findViewById(R.id.beutybar);
        // The whitening slider has 20 steps, so slide(1f) sets it to its maximum.
        assertEquals(20, bar.getMax());
        slide(1f);
        ImageView shown = activity.findViewById(R.id.back_image);
        TestSupport.waitFor("whitening", () -> ((BitmapDrawable) shown.getDrawable()).getBitmap() != photo
                && activity.findViewById(R.id.loadbaritem).getVisibility() == View.GONE);
        Bitmap white = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int p = photo.getPixel(100, 50), w = white.getPixel(100, 50);
        // Whitening must lift both red and blue of a skin pixel by more than 10.
        assertTrue(Integer.toHexString(w), Color.red(w) > Color.red(p) + 10 && Color.blue(w) > Color.blue(p) + 10);

        click(R.id.original);
        // Original puts back the very photo object that was passed in, not a copy.
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
