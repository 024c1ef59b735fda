/*
 * Saves a 300x200 green photo as "MyImage" in internal storage and opens FiltersActivity on it. It
 * then checks the filtered view, the four adjustment bars, the effect strip, the offline Save and
 * the back dialog. For the bars, the activity's mGPUImage is swapped for RecordingGPUImage, which
 * keeps the last filter it was given. That lets each bar move be traced to a filter class and to a
 * value read by reflection. Loading ends after setup returns, so tests wait for recievedbitmap
 * before acting.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FiltersActivity: "MyImage" under the four adjustment bars and the effect tiles, Save, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The GPUImage stand-in, remembering the filter last set on it. */
    static class RecordingGPUImage extends GPUImage {
        /**
         * Null until the first setFilter call.
         */
        GPUImageFilter filter;

        RecordingGPUImage(Context context) {
            super(context);
        }

        @Override
        public void setFilter(GPUImageFilter filter) {
            this.filter = filter;
            // Passing the call on keeps the image filtered as it would be without the recording.
            super.setFilter(filter);
        }
    }

    @Test
    public void barsAndEffectTilesSetTheirFiltersOnThePicture() throws Exception {
        Bitmap photo = writeMyImage();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().visible().get();
        View loading = filters.findViewById(R.id.loadbaritem);
        // Waits for both the loaded bitmap and the hidden progress view, since loading ends after
        // setup returns.
        TestSupport.waitFor("picture loaded", () -> filters.recievedbitmap != null && loading.getVisibility() == View.GONE);
        Bitmap shown = TestSupport.shown(filters.findViewById(R.id.gpuimage));
        assertEquals("the photo shows", Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The 300x200 picture is fitted inside the view, so its corner shows background rather
        // than green.
        assertNotEquals("fitted inside", Color.GREEN, shown.getPixel(0, 0));
        RecordingGPUImage gpu = new RecordingGPUImage(filters);
        // The recording copy starts from the frame already shown, and replacing mGPUImage routes
        // later filter calls through it.
        gpu.setImage(filters.mGPUImage.getBitmapWithFilterApplied());
        filters.mGPUImage = gpu;

        // Parallel arrays, one entry per tool: its bar, button, filter class, value field,
        // progress and expected value.
        SeekBar[] bars = {filters.brightbar, filters.contrastbar, filters.saturationbar, filters.vignettebar};
        int[] tools = {R.id.brightness, R.id.contrast, R.id.saturation, R.id.vignette};
        Class<?>[] types = {GPUImageBrightnessFilter.class, GPUImageContrastFilter.class,
                GPUImageSaturationFilter.class, GPUImageVignetteFilter.class};
        String[] values = {"brightness", "contrast", "saturation", "vignetteStart"};
        int[] progress = {5, 5, 5, 90};
        float[] expected = {-0.6f, 0.6f, 0.1f, 0.7f}; // brightness floor 20, contrast floor 15, vignette cap 70
        for (int i = 0; i < 4; i++) {
            // Clicking a tool must show its own bar and hide the other three.
            filters.findViewById(tools[i]).performClick();
            for (int j = 0; j < 4; j++)
                assertEquals("bar " + j + " under tool " + i, i == j ? View.VISIBLE : View.GONE, bars[j].getVisibility());
            bars[i].setProgress(progress[i]);
            assertEquals(types[i], gpu.filter.getClass());
            // The value is read by reflection from the field declared on the filter class.
            Field value = types[i].getDeclaredField(values[i]);
            value.setAccessible(true);
            assertEquals(values[i], expected[i], value.getFloat(gpu.filter), 1e-4f);
        }
        // the vignetted frame is now the picture, so the vignette is not applied to it again
        filters.findViewById(R.id.vignette).performClick();
        // A plain GPUImageFilter passes the frame through unchanged.
        assertEquals(GPUImageFilter.class, gpu.filter.getClass());

        filters.findViewById(R.id.effects).performClick();
        RecyclerView strip = filters.effectrecycler;
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds 25 effect tiles.
        assertEquals(25, strip.getAdapter().getItemCount());
        TestSupport.waitFor("tiles laid out", () -> strip.findViewHolderForAdapterPosition(2) != null);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemeffect).performClick();
        // Polls until the activity records position 2 as selected.
        TestSupport.waitFor("tile highlighted", () -> filters.selectedPosition == 2);
        TextView label = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.teffect);
        assertEquals("Danhuang", label.getText().toString());
        // The selected tile's label turns blue.
        assertEquals(app.getColor(R.color.blue), label.getCurrentTextColor());
        assertTrue("the picture flows through", gpu.getBitmapWithFilterApplied().sameAs(photo));
    }

    @Test
    public void offlineSaveGoesStraightToFinalView() throws Exception {
        writeMyImage();
        // With no active network the screen takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        TestSupport.waitFor("picture loaded", () -> filters.recievedbitmap != null);
        filters.findViewById(R.id.save).performClick();
        TestSupport.waitFor("FinalView opened", () -> shadowOf(filters).peekNextStartedActivity() != null);
        Intent next = shadowOf(filters).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        // The share dialog is not shown on this path.
        assertFalse(ShadowDialog.getShownDialogs().contains(filters.addialogshare));
        assertTrue(filters.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        writeMyImage();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        filters.onBackPressed();
        // The exit dialog cannot be dismissed by back or by a tap outside it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Do you really want to exit?", View.FIND_VIEWS_WITH_TEXT);
        View behind = found.get(0);
        // Walks up from the message to the first ancestor painted with a solid colour, the
        // background the text is read against.
        while (!(behind.getBackground() instanceof ColorDrawable))
            behind = (View) behind.getParent();
        assertNotEquals("message readable", ((ColorDrawable) behind.getBackground()).getColor(), ((TextView) found.get(0)).getCurrentTextColor());
        // The dialog click helper is shared with FinalViewTest.
        FinalViewTest.click(ShadowDialog.getLatestDialog(), "No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(filters.isFinishing());
        filters.onBackPressed();
        FinalViewTest.click(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(filters.isFinishing());
    }

    private Bitmap writeMyImage() {
        // A 300x200 green photo saved under "MyImage"; it is returned so output can be compared
        // with it.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        new MyUtils(app).saveImageToInternalStorage(photo, "MyImage");
        return photo;
    }
}
