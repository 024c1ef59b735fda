package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.StickerPaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker paint screen, started as NewHairActivity's paint button starts it: the sticker in the static
 * sBitmap, request 1111; on RESULT_OK NewHairActivity reads the painted sticker back from sBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPaintActivityTest {
    private static final int GREY = 0xFF808080;
    private StickerPaintActivity activity;
    private View paint;

    /** Opens the screen on a 120x120 sticker (left half opaque grey hair, right half transparent) and shows it. */
    private void open() throws Exception {
        Bitmap sticker = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The left 60 columns are opaque grey. The right half keeps the zeroed pixels of a new
        // ARGB_8888 bitmap, which are fully transparent.
        for (int x = 0; x < 60; x++) for (int y = 0; y < 120; y++) sticker.setPixel(x, y, GREY);
        StickerPaintActivity.sBitmap = sticker;
        activity = Robolectric.buildActivity(StickerPaintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerPaintActivity.class)).setup().get();
        paint = activity.findViewById(R.id.sticker_paint_view);
        // Pending main-looper work runs first, so the initial draw shows the sticker as laid out.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.draw(activity.getWindow().getDecorView(), null); // the screen as the user first sees it
    }

    private int colour(int res) {
        return ContextCompat.getColor(activity, res);
    }

    private void pickColour(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_hair_colors);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a point of the view (its own coordinates) lies in its parent, through its zoom and shift. */
    static float[] inParent(View v, float x, float y) {
        float[] p = {x, y};
        // getMatrix applies the view's scale and translation about its pivot. Adding left and top
        // then gives parent coordinates.
        v.getMatrix().mapPoints(p);
        return new float[]{p[0] + v.getLeft(), p[1] + v.getTop()};
    }

    /** Sends one event with fingers at the given parent coordinates to the view's parent, as the window would. */
    static void touch(View v, int action, float[]... fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
        }
        // Fixed down and event times of 0, precision 1 and no edge flags. Only the pointers and
        // the action vary.
        MotionEvent e = MotionEvent.obtain(0, 0, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        ((ViewGroup) v.getParent()).dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger from (x0,y) to (x1,y) of the view, moving in a straight line on screen. */
    static void stroke(View v, float x0, float x1, float y) {
        float[] a = inParent(v, x0, y), b = inParent(v, x1, y);
        touch(v, MotionEvent.ACTION_DOWN, a);
        // Ten evenly spaced moves, ending exactly at the end point.
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, new float[]{a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10});
        }
        touch(v, MotionEvent.ACTION_UP, b);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two fingers around (cx,cy) of the view, spread on screen from d0 apart to d1 apart. */
    static void pinch(View v, float cx, float cy, float d0, float d1) {
        float[] c = inParent(v, cx, cy);
        touch(v, MotionEvent.ACTION_DOWN, new float[]{c[0] - d0 / 2, c[1]});
        // The second finger has pointer index 1, which is encoded into the action's index bits.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(v, pointerDown, new float[]{c[0] - d0 / 2, c[1]}, new float[]{c[0] + d0 / 2, c[1]});
        for (int i = 1; i <= 10; i++) {
            float d = d0 + (d1 - d0) * i / 10;
            touch(v, MotionEvent.ACTION_MOVE, new float[]{c[0] - d / 2, c[1]}, new float[]{c[0] + d / 2, c[1]});
        }
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(v, pointerUp, new float[]{c[0] - d1 / 2, c[1]}, new float[]{c[0] + d1 / 2, c[1]});
        // The final UP carries only the finger still down.
        touch(v, MotionEvent.ACTION_UP, new float[]{c[0] - d1 / 2, c[1]});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() throws Exception {
        return TestSupport.draw(paint, null);
    }

    @Test
    public void paintedStickerGoesBackWithResultOk() throws Exception {
        open();
        RecyclerView rv = activity.findViewById(R.id.rv_hair_colors);
        assertEquals(activity.getResources().getStringArray(R.array.hair_color_names).length, rv.getAdapter().getItemCount());
        pickColour(1); // Brown
        // The stroke at y 30 crosses both halves. The grey half takes the colour and the
        // transparent half must stay clear.
        stroke(paint, 5, 115, 30);
        click(R.id.ll_done);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap result = StickerPaintActivity.sBitmap;
        assertEquals(120, result.getWidth());
        assertEquals(colour(R.color.colorBrown), result.getPixel(30, 30)); // painted hair
        assertEquals(0, Color.alpha(result.getPixel(90, 30)));            // paint stays inside the sticker
        assertEquals(GREY, result.getPixel(30, 90));                      // hair not touched
    }

    @Test
    public void undoRedoAndColourModes() throws Exception {
        open();
        stroke(paint, 5, 55, 20); // "Default" colour 0 paints nothing (x 15: clear of the brush ring left at x 55)
        assertEquals(GREY, shown().getPixel(15, 20));
        click(R.id.ll_undo);

        pickColour(1);
        stroke(paint, 5, 55, 20);
        stroke(paint, 5, 55, 50);
        click(R.id.ll_undo);
        assertEquals(colour(R.color.colorBrown), shown().getPixel(15, 20));
        assertEquals(GREY, shown().getPixel(15, 50));
        click(R.id.ll_undo);
        // Undo with empty history must leave the picture unchanged.
        click(R.id.ll_undo); // nothing left: no effect
        assertEquals(GREY, shown().getPixel(15, 20));
        click(R.id.ll_redo);
        assertEquals(colour(R.color.colorBrown), shown().getPixel(15, 20));
        click(R.id.ll_redo);
        assertEquals(colour(R.color.colorBrown), shown().getPixel(15, 50));

        // single mode: all single-mode strokes take the brush colour now picked
        pickColour(2);
        // Picking a colour in single mode recolours strokes already drawn, with no new stroke.
        assertEquals(colour(R.color.colorCoffee), shown().getPixel(15, 20));
        // multi mode: each stroke keeps the colour it was drawn in (strokes are 50 px wide and overlap
        // by SCREEN, so the lines are 32 px apart)
        click(R.id.ll_multi_mode);
        pickColour(3);
        stroke(paint, 5, 55, 80);
        pickColour(4);
        stroke(paint, 5, 55, 112);
        Bitmap b = shown();
        assertEquals(colour(R.color.colorMocha), b.getPixel(15, 80));
        assertEquals(colour(R.color.colorPeanut), b.getPixel(15, 112));
        assertEquals(colour(R.color.colorCoffee), b.getPixel(15, 20));
        // back in single mode after a multi-mode stroke, the single-mode strokes take the brush colour again
        click(R.id.ll_single_mode);
        pickColour(1);
        assertEquals(colour(R.color.colorBrown), shown().getPixel(15, 20));
    }

    @Test
    public void twoFingersZoomWithoutPainting() throws Exception {
        open();
        pickColour(1);
        pinch(paint, 60, 60, 40, 80);
        // A 40 to 80 pinch is about 2x. The bounds leave slack and cap the scale at 3.
        assertTrue("zoomed in: " + paint.getScaleX(), paint.getScaleX() > 1.5f && paint.getScaleX() <= 3f);
        click(R.id.ll_done);
        Bitmap result = StickerPaintActivity.sBitmap;
        // No pixel along the pinch line at y 60 changes, so two fingers zoom and do not paint.
        for (int x = 0; x < 60; x += 5) assertEquals(GREY, result.getPixel(x, 60));
    }
}
