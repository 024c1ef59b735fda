/*
 * Drives BGActivity end to end under Robolectric with native graphics and checks results by
 * counting pixels near known colours. Helpers open the activity, either from a started intent or
 * with a red 100x100 cut-out handed over beforehand, then wait on the clock until the sticker and
 * overlay categories load. One test runs the whole flow from the hair editor through free crop and
 * erase into the background screen and on to filters. The others cover the empty background,
 * overlay deletion, grid clearing on category change, dragging text to delete and the exit dialog.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.TextSticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.FreeCropActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivityTest.send;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BGActivity with the content server stand-in: background 0xFF46A046, sticker disc 0xFFF0C800, overlay 0xFF00B4DC. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGActivityTest {
    private static final int GREEN = 0xFF46A046, YELLOW = 0xFFF0C800, CYAN_BLUE = 0xFF00B4DC;
    private BGActivity bg;
    private ViewGroup container;
    private StickerView stickers;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Counts pixels whose summed red, green and blue differences from the colour are under 60, so
     * anti-aliased or blended pixels near the target still count. Example: 0xFF50A046 against
     * 0xFF46A046 differs by 10 in red only and counts.
     */
    static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 60) n++;
            }
        return n;
    }

    private void open(Intent intent) throws Exception {
        bg = Robolectric.buildActivity(BGActivity.class, intent).setup().visible().get();
        container = bg.findViewById(R.id.container);
        // The sticker layer is read as the container's third child, so the layout must keep it at
        // that position.
        stickers = (StickerView) container.getChildAt(2);
        TestSupport.waitWithClock("sticker and overlay packs", () -> bg.stickerGridDataCategory.size() == 2 && bg.overlayGridDataCategory.size() == 2);
    }

    private void openWithCutOut() throws Exception {
        Bitmap cut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        // Passed through a static method before the activity starts, with an empty intent instead
        // of one started by the erase screen.
        BGActivity.bitmapInformation(cut);
        open(new Intent());
    }

    private void click(int id) {
        bg.findViewById(id).performClick();
        // Idling the main looper runs the work the click posts before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps cell 0 of a grid once it has cells. */
    private void tapFirst(int grid, int cell) throws Exception {
        ViewGroup view = bg.findViewById(grid);
        // Waits first because the grid may have no children yet; only cell 0 is tapped.
        TestSupport.waitWithClock("cells", () -> view.getChildCount() > 0);
        view.getChildAt(0).findViewById(cell).performClick();
    }

    private void pickBackground(int category) throws Exception {
        click(category);
        // Waits for the three backgrounds the category yields, then for more than 1000 green
        // pixels in what the main image shows, so the picked background is actually drawn.
        TestSupport.waitWithClock("backgrounds", () -> bg.bgarraylist.size() == 3);
        tapFirst(R.id.bgrecyclerview, R.id.bgitemimg);
        ImageView main = bg.findViewById(R.id.mainimage);
        TestSupport.waitWithClock("the background", () -> main.getDrawable() != null && count(TestSupport.shown(main), GREEN) > 1000);
    }

    /** The hair editor on a red 300x400 photo in "MyImage", once it shows the photo. */
    static NewHairActivity openEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        new MyUtils(RuntimeEnvironment.getApplication()).saveImageToInternalStorage(photo, "MyImage");
        // Static state is set before the activity is built, since nothing is passed in its intent.
        MainActivity.mode = 0;
        NewHairActivity editor = Robolectric.buildActivity(NewHairActivity.class).setup().visible().get();
        ImageView setImage = editor.findViewById(R.id.setImage);
        TestSupport.waitFor("the photo", () -> setImage.getDrawable() != null);
        return editor;
    }

    static void tap(View v, float x, float y) {
        // A down and an up at one point with no move between them, sent through the erase test's
        // helper.
        send(v, MotionEvent.ACTION_DOWN, x, y);
        send(v, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void editorPhotoIsCutOutPutOnABackgroundGivenAStickerAndStyledTextAndSavedForFilters() throws Exception {
        NewHairActivity editor = openEditor();
        editor.findViewById(R.id.backgroundbtn).performClick();

        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().visible().get();
        View fcv = crop.findViewById(R.id.fcv);
        // A tap at (5, 5) comes before a four-corner trace from (20, 110) to (300, 300) over the
        // red photo.
        tap(fcv, 5, 5);
        FreeCropActivityTest.trace(fcv, 20, 110, 300, 110, 300, 300, 20, 300);
        crop.findViewById(R.id.ll_crop).performClick();
        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().visible().get();
        erase.findViewById(R.id.donebtn).performClick();
        open(shadowOf(erase).getNextStartedActivity());

        pickBackground(R.id.bgbtnbeach);
        click(R.id.stickerbtn);
        tapFirst(R.id.stickerGridViewCategory, R.id.sticker_image);
        tapFirst(R.id.stickerGridView, R.id.sticker_image);
        TestSupport.waitWithClock("the sticker", () -> stickers.getChildCount() == 1);

        click(R.id.textbtn);
        // With the text tool active, a tap at the centre of the sticker layer is expected to open
        // the text dialog, which the next line checks.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text instanceof TextDialogView);
        ((EditText) text.findViewById(R.id.dialogEditText)).setText("Hi there");
        text.findViewById(R.id.customcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // A point a tenth of the way across at mid height picks some colour on the wheel. Its
        // value is read back rather than assumed, and later counted in the saved image.
        tap(wheel, wheel.getWidth() * 0.1f, wheel.getHeight() / 2f);
        int color = wheel.getSelectedColor();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.fontbtn).performClick();
        ListView fonts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second font in the list and then the bold toggle; the name assertion below
        // covers both.
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        text.findViewById(R.id.boldtext).performClick();
        text.findViewById(R.id.performok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextSticker styled = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Hi there", styled.getText());
        assertEquals("Montserrat-Bold", styled.getTypeFaceName());

        click(R.id.savebtn);
        // The test waits for the activity to finish before checking which screen it started and
        // what it saved.
        TestSupport.waitWithClock("the next screen", () -> bg.isFinishing());
        assertEquals(FiltersActivity.class.getName(), shadowOf(bg).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = new MyUtils(bg).loadBitmapFromInternalStorage("MyImage");
        // The saved image has the container's width. The corner pixel must be the exact background
        // green, red comes from the cut-out photo, yellow from the sticker and the picked colour
        // from the text.
        assertEquals(container.getWidth(), saved.getWidth());
        assertEquals(GREEN, saved.getPixel(3, 3));
        assertTrue(count(saved, Color.RED) > 500);
        assertTrue(count(saved, YELLOW) > 5000);
        assertTrue(count(saved, color) > 20);
    }

    @Test
    public void noneBackgroundAndAnOverlayWithItsDeleteHandle() throws Exception {
        openWithCutOut();
        pickBackground(R.id.bgbtngym);
        click(R.id.nonebg);
        ImageView main = bg.findViewById(R.id.mainimage);
        // The none choice replaces the picked background with the backgroundframe0 resource.
        assertEquals(R.drawable.backgroundframe0, shadowOf(main.getDrawable()).getCreatedFromResId());

        click(R.id.overlaybtn);
        assertEquals(View.VISIBLE, bg.findViewById(R.id.overlayGridViewCategory).getVisibility());
        tapFirst(R.id.overlayGridViewCategory, R.id.overlay_image);
        tapFirst(R.id.overlayGridView, R.id.overlay_image);
        TestSupport.waitWithClock("the overlay", () -> stickers.getChildCount() == 1);
        View overlay = stickers.getChildAt(0);
        assertTrue(overlay instanceof com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.StickerView);
        // side follows StickerView's first placement: a square bitmap's side becomes half the
        // view's shorter side and is centred, so its top-left corner is at ((w - side) / 2, (h -
        // side) / 2). The centre pixel must show the overlay colour.
        int w = overlay.getWidth(), h = overlay.getHeight(), side = Math.min(w, h) / 2;
        assertEquals(CYAN_BLUE, TestSupport.shown(overlay).getPixel(w / 2, h / 2));
        // The delete handle sits on the overlay's top-left corner.
        tap(overlay, (w - side) / 2f, (h - side) / 2f);
        // Tapping that handle calls onDeleteClick, and afterwards the layer must hold no children.
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void anotherCategoryEmptiesTheGridBeforeItsBackgroundsLand() throws Exception {
        openWithCutOut();
        click(R.id.bgbtnbeach);
        TestSupport.waitWithClock("backgrounds", () -> bg.bgarraylist.size() == 3);
        RecyclerView grid = bg.findViewById(R.id.bgrecyclerview);
        assertEquals(3, grid.getChildCount());
        // The click is not followed by idling, so the new category's backgrounds have not arrived
        // yet; the grid must already be empty when it is touched.
        bg.findViewById(R.id.bgbtngym).performClick();
        grid.scrollBy(0, 1); // the user drags the grid at once
        assertEquals(0, grid.getChildCount());
        TestSupport.waitWithClock("the new backgrounds", () -> grid.getChildCount() == 3);
    }

    @Test
    public void textDraggedOntoTheDeleteAreaIsRemoved() throws Exception {
        openWithCutOut();
        click(R.id.textbtn);
        // The text tool adds a text sticker at once, before any tap.
        assertFalse(stickers.isNoneSticker());
        ImageView delete = bg.findViewById(R.id.deletetext);
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        send(stickers, MotionEvent.ACTION_DOWN, x, y);
        // The delete area shows during a drag and hides on release; ending at (150, 150) keeps the
        // sticker.
        assertEquals(View.VISIBLE, delete.getVisibility());
        send(stickers, MotionEvent.ACTION_MOVE, 150, 150);
        send(stickers, MotionEvent.ACTION_UP, 150, 150);
        assertFalse(stickers.isNoneSticker());
        assertEquals(View.GONE, delete.getVisibility());

        send(stickers, MotionEvent.ACTION_DOWN, 150, 150);
        // Dragging to (50, 60) puts the sticker over the delete area, which turns red, and
        // releasing there removes it.
        send(stickers, MotionEvent.ACTION_MOVE, 50, 60);
        assertEquals(R.drawable.circular_border_text_red, shadowOf(delete.getBackground()).getCreatedFromResId());
        send(stickers, MotionEvent.ACTION_UP, 50, 60);
        assertTrue(stickers.isNoneSticker());
    }

    @Test
    public void exitDialogFinishesOnlyOnYes() throws Exception {
        openWithCutOut();
        bg.onBackPressed();
        ArrayList<View> no = new ArrayList<>(), yes = new ArrayList<>();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewsWithText(no, "No", View.FIND_VIEWS_WITH_TEXT);
        // No must leave the activity running; only Yes, after a second back press, finishes it.
        no.get(0).performClick();
        assertFalse(bg.isFinishing());
        bg.onBackPressed();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, "Yes", View.FIND_VIEWS_WITH_TEXT);
        yes.get(0).performClick();
        assertTrue(bg.isFinishing());
    }
}
