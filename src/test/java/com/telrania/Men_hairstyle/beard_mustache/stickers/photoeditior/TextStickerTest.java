/*
 * Drives a StickerView holding TextSticker objects inside a plain Robolectric activity and checks
 * text fitting, selection by touch, the four corner icons and the text style dialog, mostly by
 * drawing the view and comparing bitmaps. Every test starts from setUp, which shows the sticker
 * view as the activity's content and records the name of each listener callback in events, so
 * tests assert on the presence or order of those names. Stickers come from text(), which fits its
 * words to the drawable; inkRows, tap, send and shown turn drawing and touches into rows and
 * pixels that can be compared.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TestSupport.shown;
import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.BGActivityTest.tap;
import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivityTest.send;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The text sticker layer filling a 320x470 screen; a text sticker (drawable 300x100) is added at 160x53, x 80..240. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    /**
     * Filled by the proxy listener in call order and cleared by a test when only later callbacks
     * matter.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private StickerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        view = new StickerView(activity);
        // A dynamic proxy stands in for the listener: every callback appends its method name, and
        // the lambda returns null whether or not the add succeeds.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> events.add(method.getName()) ? null : null));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextSticker text(String text) {
        TextSticker sticker = new TextSticker(activity);
        sticker.setDrawable(ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background));
        sticker.setText(text);
        sticker.setTextColor(Color.BLACK);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Fitting runs last, so it uses the text, colour and alignment set just above.
        sticker.resizeText();
        return sticker;
    }

    /** First and last row with ink when the sticker is drawn 100 px down a 300 px canvas. */
    private static int[] inkRows(TextSticker sticker) {
        // The 100 px shift puts the sticker's 100 px high drawable on rows 100..199, so ink
        // outside that band means the text ran past its drawable. Any non-transparent pixel
        // counts, and both values stay -1 when nothing is drawn.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.translate(0, 100);
        sticker.draw(canvas);
        int first = -1, last = -1;
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++)
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    if (first < 0) first = y;
                    last = y;
                }
        return new int[]{first, last};
    }

    private BitmapStickerIcon icon(int drawable, int position, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, drawable), position);
        icon.setIconEvent(event);
        return icon;
    }

    @Test
    public void textIsLaidOutInsideItsDrawableAndShrunkToFitIt() {
        // Twelve words cannot fit one line at full size in 300x100, so resizeText must wrap and
        // shrink them; the ink still spans more than 40 rows.
        TextSticker sticker = text("one two three four five six seven eight nine ten eleven twelve");
        assertEquals(300, sticker.getWidth());
        assertEquals(100, sticker.getHeight());
        int[] fitted = inkRows(sticker);
        assertTrue(fitted[0] >= 100 && fitted[1] < 200);
        assertTrue(fitted[1] - fitted[0] > 40);
        // At the full 32 sp the same words run past the drawable.
        sticker.setTextsize(32);
        // setTextsize sets 32 again without fitting, so the same words overflow the 100..199 band
        // above or below.
        int[] full = inkRows(sticker);
        assertTrue(full[0] < 100 || full[1] >= 200);
        // A short text keeps the full size.
        int[] shortText = inkRows(text("Hi"));
        assertTrue(shortText[1] - shortText[0] > 20);
    }

    @Test
    public void addedStickerIsCurrentAndTapsSelectDeselectAndRemove() {
        TextSticker first = text("first"), second = text("second");
        // Each added sticker becomes current, so the second one added, drawn on top, is selected.
        view.addSticker(first);
        view.addSticker(second);
        assertSame(second, view.getCurrentSticker());
        assertEquals(Arrays.asList("onStickerAdded", "onStickerAdded"), events);
        // At (10, 10) no sticker is hit, so the selection is cleared and onStickerNotClicked is
        // sent.
        tap(view, 10, 10);
        assertNull(view.getCurrentSticker());
        assertTrue(events.contains("onStickerNotClicked"));
        // Both stickers are centred on (160, 235); the tap selects the one added last.
        tap(view, 160, 235);
        assertSame(second, view.getCurrentSticker());
        assertTrue(events.contains("onStickerClicked"));
        view.removeCurrentSticker();
        assertNull(view.getCurrentSticker());
        assertTrue(events.contains("onStickerDeleted"));
        // Removing the current sticker leaves the first one, so the view still holds a sticker.
        assertFalse(view.isNoneSticker());
        tap(view, 160, 235);
        assertSame(first, view.getCurrentSticker());
        view.removeCurrentSticker();
        assertTrue(view.isNoneSticker());
    }

    @Test
    public void cornerIconsFlipBothWaysZoomAndDelete() {
        // The icon positions put the horizontal flip at the top-left corner, delete at top-right,
        // vertical flip at bottom-left and zoom at bottom-right, which is where the taps below
        // land.
        view.setIcons(Arrays.asList(icon(R.drawable.icon_delete, 1, new DeleteIconEvent()),
                icon(R.drawable.icon_resize, 3, new ZoomIconEvent()),
                icon(R.drawable.icon_flip, 0, new FlipHorizontallyEvent()),
                icon(R.drawable.icon_flip_vertical, 2, new FlipVerticallyEvent())));
        view.addSticker(text("Flip me"));
        // The 300x100 drawable is scaled to 160 px wide, so it shows 100*160/300 = 160/3 px high
        // and its edges lie at 235 minus and plus 80/3.
        float top = 235 - 80 / 3f, bottom = 235 + 80 / 3f;
        Bitmap plain = shown(view);
        tap(view, 80, top);
        Bitmap mirrored = shown(view);
        assertFalse(mirrored.sameAs(plain));
        assertTrue(events.contains("onStickerFlipped"));
        tap(view, 80, bottom);
        assertFalse(shown(view).sameAs(mirrored));
        // Flipping each axis a second time must restore the first drawing pixel for pixel.
        tap(view, 80, top);
        tap(view, 80, bottom);
        assertTrue(shown(view).sameAs(plain));

        // The zoom icon dragged twice as far from the centre doubles the sticker: x 0..320.
        tap(view, 300, 235);
        assertTrue(events.contains("onStickerNotClicked"));
        tap(view, 160, 235);
        shown(view);
        // The drag starts on the zoom corner (240, bottom), 80 and 80/3 px from the centre, and
        // ends 160 and 160/3 away: twice the distance, so the sticker is twice as large, 320 wide
        // and 320/3 high.
        send(view, MotionEvent.ACTION_DOWN, 240, bottom);
        send(view, MotionEvent.ACTION_MOVE, 320, 235 + 160 / 3f);
        send(view, MotionEvent.ACTION_UP, 320, 235 + 160 / 3f);
        assertTrue(events.contains("onStickerZoomFinished"));
        events.clear();
        // Now x 300 lies inside the doubled sticker, so the second recorded callback is
        // onStickerClicked.
        tap(view, 300, 235);
        assertEquals("onStickerClicked", events.get(1));

        shown(view);
        // The delete icon is at the top-right corner of the enlarged sticker, (320, 235 - 160/3).
        tap(view, 320, 235 - 160 / 3f);
        assertTrue(view.isNoneSticker());
        assertTrue(events.contains("onStickerDeleted"));
    }

    /** Opens the text dialog on the current sticker, presses the buttons (and sets the bar), applies it. */
    private Bitmap applied(int progress, int... buttons) {
        // A progress below zero leaves the bar untouched; buttons are pressed in the given order
        // before the bar is set, then performok applies everything to the current sticker and the
        // whole view is drawn.
        TextDialogView dialog = new TextDialogView(activity, view, (TextSticker) view.getCurrentSticker());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        for (int button : buttons) dialog.findViewById(button).performClick();
        if (progress >= 0) ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(progress);
        dialog.findViewById(R.id.performok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(view);
    }

    @Test
    public void textDialogAppliesEachStyleToTheCurrentSticker() {
        view.setLocked(true);
        view.addSticker(text("Styled"));
        Bitmap plain = applied(-1);
        // Applying unchanged keeps bold, italic and underline as the sticker has them; pressed
        // twice, bold and italic go off again, while the underline starts shown and goes off first.
        assertTrue(applied(-1, R.id.underlinetext).sameAs(plain));
        int b = R.id.boldtext, i = R.id.italictext, u = R.id.underlinetext;
        // Each row holds the presses that change the look and the presses that undo it; between
        // them an untouched apply must draw the same, showing that the dialog reopens with the
        // sticker's current style.
        for (int[][] style : new int[][][]{{{b}, {b, b}}, {{i}, {i, i}}, {{u, u}, {u}}}) {
            Bitmap styled = applied(-1, style[0]);
            assertFalse(styled.sameAs(plain));
            assertTrue(applied(-1).sameAs(styled));
            assertTrue(applied(-1, style[1]).sameAs(plain));
        }
        // By the division in the comment below, a bar of 40 gives a shadow radius of 40/8 = 5.
        Bitmap shadowed = applied(40, R.id.sahdowbtn);
        assertFalse(shadowed.sameAs(plain));
        assertTrue(applied(-1).sameAs(shadowed));
        assertTrue(applied(7, R.id.sahdowbtn).sameAs(plain)); // radius 7/8 = 0
        assertFalse(applied(-1, R.id.changefont).sameAs(plain));
        // Opacity: the bar's 50 of 100 steps halves the text's alpha.
        Bitmap faded = applied(50, R.id.opacitybtn);
        // Half of the full 255 alpha is about 127, so pixels within 2 of it count as half opaque;
        // with none above 200, no text pixel kept full opacity.
        int half = 0, opaque = 0;
        for (int x = 0; x < faded.getWidth(); x++)
            for (int y = 0; y < faded.getHeight(); y++) {
                int alpha = Color.alpha(faded.getPixel(x, y));
                if (Math.abs(alpha - 127) < 3) half++;
                if (alpha > 200) opaque++;
            }
        assertTrue(half > 50);
        assertEquals(0, opaque);
        assertTrue(applied(-1).sameAs(faded));

        TextDialogView dialog = new TextDialogView(activity, view, (TextSticker) view.getCurrentSticker());
        dialog.show();
        RecyclerView colors = dialog.findViewById(R.id.rv_text_colors);
        // The looper runs before getChildAt so the colour list has laid out its swatches.
        shadowOf(Looper.getMainLooper()).idle();
        // The second swatch is pressed; the drawn view must then hold brown pixels, both now and
        // after another untouched apply.
        colors.getChildAt(1).performClick();
        dialog.findViewById(R.id.performok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int brown = ContextCompat.getColor(activity, R.color.colorBrownThumbnail);
        assertTrue(BGActivityTest.count(shown(view), brown) > 50);
        assertTrue(BGActivityTest.count(applied(-1), brown) > 50);
    }

    @Test
    public void boldAndItalicPreviewKeepsTheChosenFont() {
        view.addSticker(text("Styled"));
        TextDialogView dialog = new TextDialogView(activity, view, (TextSticker) view.getCurrentSticker());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.changefont).performClick();
        EditText edit = dialog.findViewById(R.id.dialogEditText);
        Typeface font = edit.getTypeface();
        dialog.findViewById(R.id.boldtext).performClick();
        // assertSame holds because Typeface.create caches its results: bold is derived from the
        // font chosen in the dialog, not from the default one.
        assertSame(Typeface.create(font, Typeface.BOLD), edit.getTypeface());
        dialog.findViewById(R.id.italictext).performClick();
        assertEquals(Typeface.BOLD_ITALIC, edit.getTypeface().getStyle());
        dialog.findViewById(R.id.boldtext).performClick();
        // Pressing bold again drops only the bold part, and the italic stays.
        assertEquals(Typeface.ITALIC, edit.getTypeface().getStyle());
    }
}
