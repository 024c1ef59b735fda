/*
 * Saves a bitmap as "<name>.png" in the app's private files directory, overwriting any earlier
 * file with that name; loading the same name decodes it back. Errors are printed and swallowed, so
 * a failed save gives no signal and a failed load returns null.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Stores the image handed from screen to screen as a PNG in internal storage.
public class MyUtils {
    private final Context context;

    public MyUtils(Context context) {
        this.context = context;
    }

    public void saveImageToInternalStorage(Bitmap bitmap, String name) {
        try (FileOutputStream out = context.openFileOutput(name + ".png", Context.MODE_PRIVATE)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap loadBitmapFromInternalStorage(String name) {
        try (FileInputStream in = context.openFileInput(name + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
