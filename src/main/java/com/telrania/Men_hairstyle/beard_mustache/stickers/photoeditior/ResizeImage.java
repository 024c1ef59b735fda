/*
 * Loads an image file into a Bitmap of a given width: it first subsamples at decode time to save
 * memory, then scales to the exact width.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResizeImage {

    // Decodes the file and scales it to reqWidth wide, keeping its aspect ratio.
    public Bitmap getBitmap(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // E.g. width 4000 and reqWidth 1000: 2000 and 1000 pass, giving sample 4, and the
        // 1000-wide result is returned unscaled; a file narrower than reqWidth keeps sample 1 and
        // is scaled up.
        while (options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null means the file could not be decoded.
        if (bitmap == null || bitmap.getWidth() == reqWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) reqWidth / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
