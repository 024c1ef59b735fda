/*
 * End-to-end Robolectric tests of the effects editor. One walks from MainActivity's effect button
 * through Preview_Activity's gallery pick into Edit2Activity, then saves to FinalView. The others
 * build Edit2Activity directly from a flat PHOTO bitmap handed over with bitmapInformation.
 * Sticker and overlay packs come from TestSupport's server, started once before the tests, and are
 * unlocked through a dialog and then shown from stored bitmaps. Results are judged by counting
 * pixels near a colour in the drawn container or in the image saved to internal storage as
 * "MyImage". That shows a sticker, text or overlay is present and that edit handles are absent.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.TextSticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;

/** The effects screen: reached from the home screen's Effects button, edited, saved to FinalView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Edit2ActivityTest {
    /**
     * Colours counted in rendered output: the photo fill, the sticker and overlay pictures, and
     * the handle colour, which must not reach the saved image.
     */
    private static final int PHOTO = Color.rgb(20, 140, 60);
    private static final int STICKER = Color.rgb(240, 200, 0);
    private static final int OVERLAY = Color.rgb(0, 180, 220);
    private static final int HANDLE = Color.rgb(0, 137, 123);

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void effectsButtonPhotoEffectStickerTextAndSaveReachFinalView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.effectbtn).performClick();
        TestSupport.waitFor("preview", () -> shadowOf(main).peekNextStartedActivity() != null);
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        preview.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(pick, shadowOf(preview).getNextStartedActivity()); // the same start, off the plain list
        // The stream registered for this content URI holds a 300x400 PNG, which the preview
        // decodes once the gallery result arrives.
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(preview.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(300, 400)));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        TestSupport.waitFor("edit screen", () -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent toEdit = shadowOf(preview).getNextStartedActivity();
        assertEquals(Edit2Activity.class.getName(), toEdit.getComponent().getClassName());
        Edit2Activity edit = Robolectric.buildActivity(Edit2Activity.class, toEdit).setup().visible().get();

        // an effect tile, then the tick that puts the filtered picture into the canvas
        Bitmap original = Edit2Activity.receivedbitmap;
        clickEffect(edit, 3);
        edit.done.performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
        // The tick shows a new bitmap object whose pixels equal the original's.
        assertNotSame(original, shown);
        assertTrue(shown.sameAs(original));

        placeFirstSticker(edit, R.id.stickerbtn, R.id.stickerGridViewCategory, R.id.stickerGridView, R.id.sticker_image);

        edit.textbtn.performClick();
        edit.addtext.performClick();
        // layout() lets the looper run 100 ms, so delayed posts also run before the next step.
        layout();

        edit.savebtn.performClick();
        TestSupport.waitFor("final view", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent toFinal = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), toFinal.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        Bitmap saved = new MyUtils(edit).loadBitmapFromInternalStorage("MyImage");
        assertEquals(edit.container.getWidth(), saved.getWidth());
        // 300 / 400 = 0.75. The saved image keeps the photo's proportions at the container's
        // width.
        assertEquals("the photo's aspect ratio", 0.75, saved.getWidth() / (double) saved.getHeight(), 0.005);
        // An opaque bottom-left pixel shows the image has no empty rows below the photo.
        assertEquals("no empty rows", 0xFF, Color.alpha(saved.getPixel(0, saved.getHeight() - 1)));
        assertEquals(PHOTO, saved.getPixel(20, 20));
        assertTrue("sticker in picture", count(saved, STICKER) > 500);
        assertTrue("text in picture", count(saved, Color.BLACK) > 20);
        // Red, white and HANDLE pixels would come from the edit frame and its handles; the saved
        // picture has none.
        assertEquals("no edit handles", 0, count(saved, Color.RED) + count(saved, Color.WHITE) + count(saved, HANDLE));
    }

    @Test
    public void overlayPackUnlocksOntoThePictureAndReopensFromStorage() throws Exception {
        Edit2Activity edit = open();
        placeFirstSticker(edit, R.id.overlaybtn, R.id.overlayGridViewCategory, R.id.overlayGridView, R.id.overlay_image);
        assertTrue("overlay on canvas", count(TestSupport.draw(edit.container, null), OVERLAY) > 500);

        // the downloaded pack is now on the device: its category opens straight on the stored pictures
        Dialog before = ShadowDialog.getLatestDialog();
        edit.overlaybtn.performClick();
        layout();
        GridView categoryGrid = edit.findViewById(R.id.overlayGridViewCategory);
        categoryGrid.getChildAt(0).findViewById(R.id.overlay_image).performClick();
        GridView itemGrid = edit.findViewById(R.id.overlayGridView);
        assertEquals(View.VISIBLE, itemGrid.getVisibility());
        assertTrue(itemGrid.getAdapter().getItem(0) instanceof Bitmap);
        // The stored pack opens straight on its three bitmaps.
        assertEquals(3, itemGrid.getCount());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void textStickerTakesColourFontOpacityAndDoubleTapEdit() throws Exception {
        Edit2Activity edit = open();
        edit.textbtn.performClick();
        edit.addtext.performClick();
        layout();
        TextSticker text = (TextSticker) stickerLayer(edit).getCurrentSticker();

        edit.textcolor.performClick();
        layout();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView colours = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // The touch lands near the right edge of the picker, 2 pixels inside the padding, at half
        // height; the count below shows this picks red.
        touch(colours, colours.getWidth() - colours.getPaddingRight() - 2, colours.getHeight() / 2f, 0);
        layout();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        Bitmap red = TestSupport.draw(edit.container, null);
        assertTrue("red text", count(red, Color.RED) > 20);

        edit.textfont.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        layout();
        Bitmap bold = TestSupport.draw(edit.container, null);
        // The chosen font gives more than 20 extra red pixels.
        assertTrue("font changes the text", count(bold, Color.RED) > count(red, Color.RED) + 20);

        edit.txtopacity.performClick();
        assertEquals(View.VISIBLE, edit.opacitylayout.getVisibility());
        edit.opacitybar.setProgress(120);
        Bitmap faint = TestSupport.draw(edit.container, null);
        // No pure red remains. Red at alpha 100 of 255 over PHOTO gives 20 + 235 * 100 / 255 ≈
        // 112, 140 * 155 / 255 ≈ 85 and 60 * 155 / 255 ≈ 36.
        assertEquals(0, count(faint, Color.RED));
        assertTrue("text at alpha 100", count(faint, Color.rgb(112, 85, 36)) > 20);

        // two taps on the text open its editor
        float[] centre = {edit.container.getWidth() / 2f, edit.container.getHeight() / 2f};
        // Two taps 100 ms apart at the centre, where the new text sits, count as a double tap and
        // open the text editor.
        touch(stickerLayer(edit), centre[0], centre[1], 0);
        touch(stickerLayer(edit), centre[0], centre[1], 100);
        layout();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = editor.findViewById(R.id.dialogEditText);
        assertEquals("Hello, world!", field.getText().toString());
        field.setText("Bonjour");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertEquals("Bonjour", text.getText());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Edit2Activity edit = open();
        edit.onBackPressed();
        // Answering No keeps the screen. A second back shows the dialog again, and Yes finishes
        // it.
        buttonOf(ShadowDialog.getLatestDialog(), "No").performClick();
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        buttonOf(exit, "Yes").performClick();
        assertTrue(edit.isFinishing());
    }

    /** Tile p past the "None" tile uses preset p - 1, so every tile, the last included, is selectable. */
    @Test
    public void everyEffectTileSelects() {
        Edit2Activity edit = open();
        RecyclerView strip = edit.findViewById(R.id.effectsrecycler);
        // Each tile is scrolled into view and clicked. The selected position and the tile's label
        // must match its index in mEffectName.
        for (int p = 0; p < strip.getAdapter().getItemCount(); p++) {
            strip.scrollToPosition(p);
            clickEffect(edit, p);
            assertEquals(p, edit.selectedPosition);
            TextView label = strip.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.teffect);
            assertEquals(edit.mEffectName[p], label.getText().toString());
        }
    }

    /** Offline, Save skips the share dialog and opens FinalView itself; the packs ask for a connection. */
    @Test
    public void offlineSaveStillReachesFinalView() throws Exception {
        Edit2Activity edit = open();
        ConnectivityManager connectivity = edit.getSystemService(ConnectivityManager.class);
        // A null active network leaves the device offline. The sticker button then keeps the
        // category grid hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        edit.stickerbtn.performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.stickerGridViewCategory).getVisibility());
        edit.savebtn.performClick();
        TestSupport.waitFor("final view", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(FinalView.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHOTO, new MyUtils(edit).loadBitmapFromInternalStorage("MyImage").getPixel(20, 20));
    }

    private static Edit2Activity open() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // Called before the build, because the photo reaches the screen only through this static
        // hand-off.
        Edit2Activity.bitmapInformation(photo);
        return Robolectric.buildActivity(Edit2Activity.class).setup().visible().get();
    }

    private static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView stickerLayer(
            Edit2Activity edit) {
        return find(edit.container, com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView.class);
    }

    /**
     * Depth-first, root first, returning the first match or null when no view in the tree has the
     * type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View buttonOf(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the dialog whose text contains the string, ignoring case, and
        // returns the first. get(0) throws if none matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void touch(View view, float x, float y, long later) {
        // later shifts both events of the tap, so a second tap can follow the first in time.
        long t = SystemClock.uptimeMillis() + later;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void clickEffect(Edit2Activity edit, int position) {
        layout();
        RecyclerView strip = edit.findViewById(R.id.effectsrecycler);
        // The click goes to the itemeffect view inside the row, not to the row itself.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemeffect).performClick();
        layout();
    }

    /** Opens a category grid, takes its first category and first pack item, unlocks the pack and places one. */
    private static void placeFirstSticker(Edit2Activity edit, int button, int categories, int items, int image)
            throws Exception {
        GridView categoryGrid = edit.findViewById(categories);
        GridView itemGrid = edit.findViewById(items);
        // Waits for both categories from the server before the panel is opened.
        TestSupport.waitFor("categories", () -> categoryGrid.getAdapter() != null && categoryGrid.getCount() == 2);
        edit.findViewById(button).performClick();
        layout();
        categoryGrid.getChildAt(0).findViewById(image).performClick();
        TestSupport.waitFor("pack", () -> itemGrid.getAdapter() != null && itemGrid.getCount() == 3);
        layout();
        itemGrid.getChildAt(0).findViewById(image).performClick();
        // Tapping an item of a locked pack opens the unlock dialog. Confirming it downloads the
        // pack, and the wait ends when the grid holds Bitmaps, meaning the pack is stored.
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("downloaded pack", () -> itemGrid.getCount() == 3
                && itemGrid.getAdapter().getItem(0) instanceof Bitmap);
        layout();
        // Once the pack is stored, the same first item places its picture on the canvas.
        itemGrid.getChildAt(0).findViewById(image).performClick();
        layout();
    }

    private static void layout() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Pixels within a small distance of the colour. */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Manhattan distance over red, green and blue under 60, with alpha ignored. HANDLE
                // against PHOTO gives 20 + 3 + 63 = 86, so photo pixels never count as handles.
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 60) n++;
            }
        }
        return n;
    }

    private static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the 100 quality hint has no effect. The decoded photo is exactly
        // PHOTO.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
