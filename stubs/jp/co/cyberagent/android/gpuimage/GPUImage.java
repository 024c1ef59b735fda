// Stand-in for GPUImage 2.x: no OpenGL here, so filters leave the picture unchanged; the view it is given
// shows the picture it holds, unfiltered, fitted as the scale type says.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private Bitmap image;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private final Drawable picture = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (image == null) {
                return;
            }
            Rect bounds = getBounds();
            float scaleX = bounds.width() / (float) image.getWidth(), scaleY = bounds.height() / (float) image.getHeight();
            float scale = scaleType == ScaleType.CENTER_INSIDE ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            float width = image.getWidth() * scale, height = image.getHeight() * scale;
            canvas.drawBitmap(image, null, new RectF(bounds.exactCenterX() - width / 2, bounds.exactCenterY() - height / 2,
                    bounds.exactCenterX() + width / 2, bounds.exactCenterY() + height / 2), null);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        // Sets a background drawable, where GPUImage attaches an OpenGL renderer to the view.
        view.setBackground(picture);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        picture.invalidateSelf();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        picture.invalidateSelf();
    }

    /**
     * Ignored here; GPUImage would run the filter's shaders.
     */
    public void setFilter(GPUImageFilter filter) {
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        // Gives an unfiltered copy; GPUImage returns the picture with the filter applied.
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
