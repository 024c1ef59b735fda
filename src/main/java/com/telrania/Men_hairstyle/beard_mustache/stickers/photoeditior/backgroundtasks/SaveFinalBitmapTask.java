/*
 * Saves a bitmap as a PNG off the main thread, with a non-cancelable progress dialog shown in
 * onPreExecute. On Android Q and later doInBackground inserts a MediaStore record under
 * Pictures/<app name> with a random UUID name, streams the bytes into it and returns the content
 * Uri string. On older versions saveImage writes a timestamp-named file into the public
 * Pictures/<app name> folder, registers its path with MediaStore and returns the absolute path. A
 * non-null result dismisses the dialog and reaches ISavingFinishedListener in onPostExecute; on
 * failure the background path dismisses the dialog and returns null, so the listener is not
 * called.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.backgroundtasks;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

public class SaveFinalBitmapTask extends AsyncTask<Bitmap, Void, String> {

    private final ProgressDialog mProgressDialog;
    private final ISavingFinishedListener mISavingFinishedListener;
    /**
     * The weak reference serves the watermark, gallery insert and pre-Q save paths, while the Q
     * path uses the strong context field; both refer to the same Context passed to the
     * constructor.
     */
    private final WeakReference<Context> mWeakReference;
    private Context context;

    public SaveFinalBitmapTask(Context context, ISavingFinishedListener iSavingFinishedListener) {
        this.context = context;
        mWeakReference = new WeakReference<>(context);
        mISavingFinishedListener = iSavingFinishedListener;
        // The dialog is built in the constructor so onPreExecute only has to show it.
        mProgressDialog = new ProgressDialog(mWeakReference.get());
        mProgressDialog.setMessage("Saving image...");
        mProgressDialog.setCancelable(false);
    }

    public interface ISavingFinishedListener {
        public void onSavingFinished(String savedPath);
    }

    /**
     * Draws src onto a new bitmap and overlays the watermark resource scaled to a third of src's
     * width at its own aspect ratio, flush with the bottom-right corner. Example: src 900x1200 and
     * a 300x100 watermark give width 300, ratio 3.0, height 100, drawn at (600, 1100); the
     * division by 3 is integer, so a width of 1000 gives 333.
     */
    private Bitmap getBitmapWithWaterMark(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Bitmap watermark = BitmapFactory.decodeResource(mWeakReference.get().getResources(), R.drawable.watermarkfront);
        float watermarkWidth = src.getWidth()/3;
        float watermarkRatio = (float) watermark.getWidth()/watermark.getHeight();
        int watermarkHeight = (int)(watermarkWidth/watermarkRatio);
        Bitmap watermarkScaled = Bitmap.createScaledBitmap(watermark, src.getWidth()/3, watermarkHeight , false);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0f, 0f, null);

        // Place the watermark in the bottom-right corner
        float watermarkX = src.getWidth() - watermarkScaled.getWidth();
        float watermarkY = src.getHeight() - watermarkScaled.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(watermarkScaled, watermarkX, watermarkY, paint);
        return result;
    }

    /**
     * On the pre-Q path the saved file is registered through the DATA column holding its absolute
     * path, so the gallery can list it.
     */
    private void insertImageIntoGallery(String imagePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, imagePath);
        mWeakReference.get().getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private String saveImage(Bitmap bitmap) {
        // External storage location

        File sdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mWeakReference.get().getResources().getString(R.string.app_name));
        // success stays true when the folder already exists; mkdir creates only the last folder
        // level, so it returns false if Pictures itself is absent.
        boolean success = true;
        if (!sdDir.exists()) {
            success = sdDir.mkdir();
        }
        if (success) {
            // Timestamp.toString gives a name such as "yyyy-mm-dd hh:mm:ss.fffffffff", and
            // createNewFile returns false when that file already exists, which makes this method
            // return null.
            File imageFile = new File(sdDir.getAbsolutePath() + File.separator
                    + new Timestamp(new Date().getTime()).toString() + ".png");
            try {
                if (imageFile.createNewFile()) {
                    // The PNG is encoded fully in memory before the file is opened; PNG is
                    // lossless, so the quality value 100 has no effect.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] b = byteArrayOutputStream.toByteArray();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                        fileOutputStream.write(b);
                    }
                    insertImageIntoGallery(imageFile.getAbsolutePath());
                    return imageFile.getAbsolutePath();
                } else {
                    mProgressDialog.dismiss();
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mProgressDialog.dismiss();
        return null;
    }

    /**
     * Creates the MediaStore record first and then writes the bytes; if either step fails, the
     * record is deleted and the exception rethrown, so no empty entry is left behind.
     */
    private Uri writePictureToFile(ContentValues pictureDetails, byte[] bytes) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri pictureUri = null;

        try {
            pictureUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictureDetails);

            if (pictureUri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            try (OutputStream stream = resolver.openOutputStream(pictureUri)) {
                if (stream == null) throw new IOException("Failed to get output stream.");
                stream.write(bytes);
            }

        } catch (IOException e) {
            if (pictureUri != null) resolver.delete(pictureUri, null, null);
            throw e;
        }
        return pictureUri;
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        // Cancellation is checked only once, here, before any encoding or writing starts.
        if (!isCancelled()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + context.getResources().getString(R.string.app_name);
                String nameWithExtension = generateName();

                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nameWithExtension);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                Bitmap bitmap = bitmaps[0];

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                Uri uri = null;
                try {
                    uri = writePictureToFile(contentValues, bytes);
                    // uri cannot be null here, because writePictureToFile throws instead of
                    // returning null.
                    return uri.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mProgressDialog.dismiss();
                return null;
            } else {

                return saveImage(bitmaps[0]);
            }
        }
        return null;
    }

    /**
     * A random UUID is used as the name so repeated saves on the Q path do not clash with each
     * other.
     */
    public String generateName() {
        String name = UUID.randomUUID().toString();
        return name +".png";
    }

    @Override
    public void onPostExecute(String savedPath) {
        super.onPostExecute(savedPath);
        // Null means the save failed and the dialog was already dismissed in the background, so
        // only a successful, uncancelled save reaches the listener.
        if (savedPath != null && !isCancelled()) {
            try {
                // Any exception from dismiss is only logged, and the listener is still notified
                // after it.
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mISavingFinishedListener != null) {
                mISavingFinishedListener.onSavingFinished(savedPath);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only if the task was not cancelled before it started.
        if (!isCancelled()) {
            mProgressDialog.show();
        }
    }
}
