/*
 * Drives EraseCropActivity on a 200x100 cut-out handed in through bitmapinformation, and on the
 * sticker-mode path started from the hair editor's erase button. Touches go straight to the image
 * view, at points onView works out from the activity's current zoom and translation. For brush and
 * lasso strokes those points are moved down by the brush offset, so they stay on the intended
 * bitmap pixels even after a pinch zoom. Checks read bitmapMaster, which the screen edits in
 * place, then either the picture handed to BGActivity or the result returned to the editor. The
 * looper is idled after every event so posted work finishes first.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.BrushView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.NewStickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cut-out as FreeCropView hands it: 200x100, red to x 80, near red (0xEE1010) to x 100, then blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseCropActivityTest {
    private EraseCropActivity activity;
    /**
     * The view that receives every touch in these tests.
     */
    private View image;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class through TestSupport, before any test runs.
        TestSupport.startServer();
    }

    private void start(Intent intent) {
        // visible() gives the image view its laid-out size, which the zoom, the translation and
        // the pinch centre depend on.
        activity = Robolectric.buildActivity(EraseCropActivity.class, intent).setup().visible().get();
        image = activity.findViewById(R.id.eraseimageview);
    }

    private void startWithCutOut() {
        Bitmap cut = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(cut);
        // The first clip leaves columns 0 to 99 for the near red fill.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(0xFFEE1010);
        // The second clip intersects with the first, leaving 0 to 79 for pure red, so 80 to 99
        // stay near red and 100 to 199 keep the blue.
        canvas.clipRect(0, 0, 80, 100);
        canvas.drawColor(Color.RED);
        // False picks the path that hands the result to BGActivity rather than back to a sticker.
        EraseCropActivity.sStickerMode = false;
        EraseCropActivity.bitmapinformation(cut);
        start(new Intent());
    }

    static void send(View v, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per finger, so four values make two pointers
        // with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Sent straight to the given view, so the coordinates are in that view's own space and no
        // window mapping applies.
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where bitmap point (x, y) is on the image view, moved down by the brush offset when erasing. */
    private float[] onView(float x, float y, boolean brush) {
        PointF t = activity.getImageViewTranslation();
        float zoom = activity.getImageViewZoom();
        // Scales, then translates; zoom 1.6 with translation (10, 0) puts bitmap (50, 50) at (90,
        // 80) before any brush offset.
        return new float[]{x * zoom + t.x, y * zoom + t.y + (brush ? activity.OFFSET : 0)};
    }

    /** A brush stroke along bitmap row y from x0 to x1. */
    private void stroke(float y, float x0, float x1) {
        float[] a = onView(x0, y, true), b = onView(x1, y, true);
        send(image, MotionEvent.ACTION_DOWN, a[0], a[1]);
        // Only x is interpolated; the row stays fixed at a[1].
        for (int i = 1; i <= 10; i++) send(image, MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * i / 10, a[1]);
        send(image, MotionEvent.ACTION_UP, b[0], b[1]);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eraseUndoRedoThenDoneOpensBackgrounds() {
        startWithCutOut();
        stroke(50, 20, 180);
        Bitmap shown = activity.bitmapMaster;
        // A pixel value of 0 is fully transparent, so both the red and the blue part of row 50 are
        // cleared.
        assertEquals(0, shown.getPixel(50, 50));
        assertEquals(0, shown.getPixel(150, 50));
        // Row 10 is 40 rows off the stroke and keeps its red.
        assertEquals(Color.RED, shown.getPixel(50, 10));
        click(R.id.undobtn);
        // shown is the same bitmap object, so undo and redo must change bitmapMaster in place.
        assertEquals(Color.RED, shown.getPixel(50, 50));
        click(R.id.redobtn);
        assertEquals(0, shown.getPixel(50, 50));

        click(R.id.donebtn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BGActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap handed = BGActivity.receivedbitmap;
        assertEquals(0, handed.getPixel(50, 50));
        // Row 90 lies off the stroke, so the handed picture keeps its blue there.
        assertEquals(Color.BLUE, handed.getPixel(150, 90));
    }

    @Test
    public void autoEraseClearsTheTouchedColourWithinToleranceAndZoomKeepsTheBrushUnderTheFinger() {
        startWithCutOut();
        click(R.id.merasebtn);
        // No brush offset here: the auto-erase tap acts right under the finger.
        float[] p = onView(40, 50, false);
        send(image, MotionEvent.ACTION_DOWN, p[0], p[1]);
        send(image, MotionEvent.ACTION_UP, p[0], p[1]);
        // Advances the main looper by 300 ms so delayed auto-erase work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap shown = activity.bitmapMaster;
        assertEquals(0, shown.getPixel(40, 50));
        // The near red at (90, 10) goes along with the touched red while the blue stays, so the
        // tolerance takes in 0xEE1010 but not blue.
        assertEquals(0, shown.getPixel(90, 10));
        assertEquals(Color.BLUE, shown.getPixel(110, 50));
        click(R.id.undobtn);
        assertEquals(Color.RED, shown.getPixel(40, 50));

        // Two fingers spread from 100 to 200 px apart: twice the fitted zoom.
        float cy = image.getHeight() / 2f;
        send(image, MotionEvent.ACTION_DOWN, 110, cy);
        // The second finger lands 100 px right of the first.
        send(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, cy, 210, cy);
        send(image, MotionEvent.ACTION_MOVE, 110, cy, 210, cy);
        // Both fingers spread to 60 and 260, doubling the span to 200 px.
        send(image, MotionEvent.ACTION_MOVE, 60, cy, 260, cy);
        send(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, cy, 260, cy);
        send(image, MotionEvent.ACTION_UP, 60, cy);
        // Twice the fitted zoom of 1.6.
        assertEquals(3.2f, activity.getImageViewZoom(), 0.01f);

        click(R.id.erasebtn);
        // onView reads the new zoom and translation, so the stroke lands on bitmap row 50 between
        // x 140 and 160.
        stroke(50, 140, 160);
        assertEquals(0, shown.getPixel(150, 50));
        // Points 25 rows above and 20 columns before the stroke stay blue, so the erase did not
        // land away from its mapped position.
        assertEquals(Color.BLUE, shown.getPixel(150, 25));
        assertEquals(Color.BLUE, shown.getPixel(120, 50));
    }

    @Test
    public void lassoBrokenOffForAZoomIsNotKeptByTheNextLasso() {
        startWithCutOut();
        click(R.id.lassobtn);
        // Three corners of an outline around the blue part, with the brush offset added as for
        // erasing.
        float[] a = onView(120, 20, true), b = onView(180, 20, true), c = onView(180, 80, true);
        send(image, MotionEvent.ACTION_DOWN, a[0], a[1]);
        send(image, MotionEvent.ACTION_MOVE, b[0], b[1]);
        send(image, MotionEvent.ACTION_MOVE, c[0], c[1]);
        // A second finger comes down before the outline around the blue part is committed.
        send(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0], c[1], c[0] + 100, c[1]);
        send(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0], c[1], c[0] + 100, c[1]);
        send(image, MotionEvent.ACTION_UP, c[0], c[1]);

        // A closed square around part of the red, from (20, 20) to (60, 80).
        float[][] red = {onView(20, 20, true), onView(60, 20, true), onView(60, 80, true), onView(20, 80, true)};
        send(image, MotionEvent.ACTION_DOWN, red[0][0], red[0][1]);
        for (float[] p : red) send(image, MotionEvent.ACTION_MOVE, p[0], p[1]);
        // Ending back at the first corner closes the outline.
        send(image, MotionEvent.ACTION_UP, red[0][0], red[0][1]);
        Bitmap shown = activity.bitmapMaster;
        // The checks expect the lasso to keep what lies inside it and clear the rest. (165, 35)
        // lies inside the broken-off triangle, so it would stay if that outline's points had been
        // kept.
        assertEquals(Color.RED, shown.getPixel(40, 50));
        assertEquals(0, shown.getPixel(165, 35));
    }

    @Test
    public void screenStartedWithoutItsPictureClosesAndIsDestroyed() {
        // A null picture makes the screen finish during setup.
        EraseCropActivity.bitmapinformation(null);
        ActivityController<EraseCropActivity> screen = Robolectric.buildActivity(EraseCropActivity.class, new Intent()).setup();
        assertTrue(screen.get().isFinishing());
        // Destroying a screen that finished during creation must still complete without error.
        screen.destroy();
    }

    @Test
    public void stickerModeErasesTheEditorsStickerAndHandsItBack() throws Exception {
        NewHairActivity editor = BGActivityTest.openEditor();
        ViewGroup stickers = editor.findViewById(R.id.fl_stickers);
        TestSupport.waitFor("the hair sticker", () -> stickers.getChildCount() > 0);
        NewStickerView sticker = (NewStickerView) stickers.getChildAt(0);
        // Tapping the sticker's centre selects it so the erase button acts on it.
        BGActivityTest.tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        editor.findViewById(R.id.ll_serase).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The request code the editor uses for the erase screen.
        assertEquals(2, request.requestCode);
        Bitmap before = sticker.getBitmap();
        // The sticker is opaque at (127, 100) before erasing.
        assertEquals(255, Color.alpha(before.getPixel(127, 100)));

        // The editor's own intent starts the erase screen in sticker mode.
        start(request.intent);
        // The brush drawn 200 px above the finger erases there.
        ((SeekBar) activity.findViewById(R.id.offsetseekbar)).setProgress(200);
        assertEquals(200f, ((BrushView) activity.findViewById(R.id.brushview)).offset, 0);
        // Row 100 from x 110 to 145 crosses x 127.
        stroke(100, 110, 145);
        click(R.id.donebtn);
        ShadowActivity erase = shadowOf(activity);
        assertEquals(android.app.Activity.RESULT_OK, erase.getResultCode());
        // The extra tells the editor the result is an erased sticker.
        assertTrue(erase.getResultIntent().getBooleanExtra("isStickerMode", false));
        assertTrue(activity.isFinishing());

        // Hands the result back to the editor as the framework would.
        shadowOf(editor).receiveResult(request.intent, erase.getResultCode(), erase.getResultIntent());
        Bitmap after = sticker.getBitmap();
        assertEquals(0, Color.alpha(after.getPixel(127, 100)));
        // A point 60 rows above the stroke and one to the left of it keep their colour.
        assertEquals(before.getPixel(127, 40), after.getPixel(127, 40));
        assertEquals(before.getPixel(60, 100), after.getPixel(60, 100));
    }
}
