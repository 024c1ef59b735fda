package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.FreeCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo comes in FreeCropActivity.sBitmap as NewHairActivity's BG button sets it: 200x100, left half red, right
 * half blue. On the 320x470 test screen (display height less the 56 px action bar: 414) it is drawn 320x160 at y 127.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {
    private FreeCropActivity activity;
    private View fcv;

    static Bitmap halves(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(b).drawRect(0, 0, w / 2f, h, paint);
        return b;
    }

    /** The colour made opaque where it is nearly so (inside a feathered cut-out), else 0. */
    static int solid(int color) {
        return Color.alpha(color) > 200 ? color | 0xFF000000 : 0;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A closed outline through the given corners, in view coordinates. */
    static void trace(View v, float... xy) {
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void start() {
        FreeCropActivity.sBitmap = halves(200, 100, Color.RED, Color.BLUE);
        activity = Robolectric.buildActivity(FreeCropActivity.class).setup().visible().get();
        fcv = activity.findViewById(R.id.fcv);
        touch(fcv, MotionEvent.ACTION_DOWN, 5, 5);
        touch(fcv, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.image_instruction).getVisibility());
    }

    private int shown(int x, int y) throws Exception {
        return solid(TestSupport.draw(fcv, null).getPixel(x, y));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outlineIsCutOutAndHandedToEraseCrop() {
        start();
        trace(fcv, 40, 140, 280, 140, 280, 275, 40, 275);
        EraseCropActivity.sStickerMode = true;
        click(R.id.ll_crop);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(!EraseCropActivity.sStickerMode);
        Bitmap cut = EraseCropActivity.receivedbitmap;
        assertEquals(320, cut.getWidth());
        assertEquals(Color.RED, solid(cut.getPixel(110, 75)));
        assertEquals(Color.BLUE, solid(cut.getPixel(210, 75)));
        assertEquals(0, solid(cut.getPixel(2, 2)));
        assertEquals(0, solid(cut.getPixel(317, 157)));
    }

    @Test
    public void rotateFlipResetAndBlurTools() throws Exception {
        start();
        click(R.id.ll_rotate);
        // Turned a quarter clockwise: 100x200 fitted to 207x414, the red half on top.
        assertEquals(Color.RED, shown(160, 100));
        assertEquals(Color.BLUE, shown(160, 300));
        click(R.id.ll_flip);
        assertEquals(Color.BLUE, shown(160, 100));
        assertEquals(Color.RED, shown(160, 300));

        trace(fcv, 100, 50, 220, 50, 220, 150, 100, 150);
        click(R.id.ll_reset);
        click(R.id.ll_crop);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());

        click(R.id.ll_blur);
        assertEquals(View.GONE, activity.findViewById(R.id.sb_blur).getVisibility());
        trace(fcv, 100, 50, 220, 50, 220, 150, 100, 150);
        click(R.id.ll_blur);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sb_blur).getVisibility());
        // Only the outlined part is left, its edge feathered.
        assertEquals(Color.BLUE, shown(160, 100));
        assertEquals(0, shown(160, 300));
        int edge = Color.alpha(TestSupport.draw(fcv, null).getPixel(100, 100));
        assertTrue(edge > 0 && edge < 255);
    }
}
