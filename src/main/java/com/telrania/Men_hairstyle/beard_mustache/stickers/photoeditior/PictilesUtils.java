/*
 * Static helpers for image URLs, connectivity checks and memory-bounded resource decoding; the
 * class holds no state.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PictilesUtils {

    // Same host rewrite as the other image base URLs of the feeds.
    public static String ChangeParseUrl(String url) {
        // Replaces every occurrence of the text, not only a host part; a URL without it comes back
        // unchanged.
        return url.replace("legacy-media.example", "media.example");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Decodes at the largest power-of-two reduction that stays at least reqWidth x reqHeight; 0 keeps full size.
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            int halfH = options.outHeight / 2;
            int halfW = options.outWidth / 2;
            // E.g. a 4000x3000 image with 1000x750 requested: the halves 2000x1500 pass at sample
            // 1 and at 2, giving 4, then fail at 4, so the result is 1000x750.
            while (halfH / sample >= reqHeight && halfW / sample >= reqWidth) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
