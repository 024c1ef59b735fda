/*
 * Turns a FilterType choice into a GPUImage filter and lets a 0..100 control drive that filter's
 * main parameter. createFilterForType builds the filter, and a FilterAdjuster wrapped around the
 * same instance checks its runtime class to pick the setter. Only the brightness, contrast,
 * saturation and vignette filters get a parameter; for any other filter, adjust does nothing.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class GPUImageFilterTools {

    /**
     * Only BRIGHTNESS, CONTRAST, SATURATION and VIGNETTE get their own filter class.
     */
    public enum FilterType {
        NORMAL, BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE,
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN, ACV_KEAI, ACV_LOMO,
        ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, ACV_CURVES01, ACV_CURVES02, ACV_CURVES03,
        ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN, ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA
    }

    // The ACV_* tone curves have no curve data in the app, so they render like NORMAL.
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                return new GPUImageFilter();
        }
    }

    // Maps a 0..100 percentage onto the parameter range of the wrapped filter.
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Dispatches on the filter's class, not on a FilterType; e.g. 50 gives brightness 0,
         * contrast 2, saturation 1 and vignette start 0.5.
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 4f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
            }
        }

        private static float range(int percent, float start, float end) {
            // The mapping is linear and unclamped: 25 on 0..4 gives 1, and 150 on -1..1 gives 2.
            return start + (end - start) * percent / 100f;
        }
    }
}
