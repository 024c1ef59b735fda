package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** Something drawn by StickerView in its own 0..width x 0..height space, placed by a matrix. */
public abstract class Sticker {
    /**
     * Maps sticker space to view coordinates; StickerView sets it on add and rebuilds it during
     * gestures.
     */
    final Matrix matrix = new Matrix();
    boolean flippedHorizontally, flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void onDraw(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Mirrors around the sticker's own centre, inside the matrix, so a flip leaves the sticker
        // where it is on screen.
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        onDraw(canvas);
        canvas.restore();
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom as x,y pairs. */
    float[] getMappedCorners() {
        // The pair at index 2 * position is the corner used by a BitmapStickerIcon with that
        // position.
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    float[] getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into sticker space, so a rotated or scaled sticker is tested against
        // its own rectangle.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
