/*
 * One Matrix holds the whole image transform. resetZoom fits and centres the drawable whenever the
 * bitmap or the view size changes, and keeps that fit scale as the reference for zoom limits.
 * Touch moves then add translations and scales on top, clamped between half and eight times the
 * fit scale. getTransForm and getCurrentZoom read the translation and scale back from the matrix.
 * With the class formula, these map view points to bitmap pixels. mFresh makes the first move
 * after any pointer change only record a start point, so adding or lifting a finger does not jump
 * the image.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView showing its bitmap through a scale-and-translate matrix: fitted and centred by
 * resetZoom, pinch-zoomed and panned by onTouchEvent. View x = bitmap x * zoom + translation.
 */
public class EraseImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private float mFitScale = 1f;
    private float mLastX, mLastY, mLastSpan;
    private boolean mFresh = true;

    public EraseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    public void resetZoom() {
        Drawable d = getDrawable();
        // Does nothing until a bitmap is set and the view is laid out; onSizeChanged calls it
        // again once a size exists.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // For a 1080 by 1920 view and a 2000 by 1000 bitmap: min(0.54, 1.92) = 0.54, so the image
        // is 1080 by 540, shifted 690 px down.
        mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2f, (getHeight() - dh * mFitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    public PointF getTransForm() {
        mMatrix.getValues(mValues);
        return new PointF(mValues[Matrix.MTRANS_X], mValues[Matrix.MTRANS_Y]);
    }

    public float getCurrentZoom() {
        mMatrix.getValues(mValues);
        // The matrix only ever holds equal x and y scales with no rotation, so MSCALE_X alone is
        // the zoom.
        return mValues[Matrix.MSCALE_X];
    }

    /** Pans with the finger (or the midpoint of two) and zooms with the two-finger span. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A change in the number of fingers moves the midpoint and span, so the next move
                // only sets a new baseline.
                mFresh = true;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean two = event.getPointerCount() > 1;
                float x = two ? (event.getX(0) + event.getX(1)) / 2f : event.getX();
                float y = two ? (event.getY(0) + event.getY(1)) / 2f : event.getY();
                float span = two ? (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) : 0f;
                if (!mFresh) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    // One finger gives a span of 0, so it only pans.
                    if (span > 0 && mLastSpan > 0) {
                        float zoom = getCurrentZoom();
                        // With a fit scale of 0.54, zoom stays between 0.27 and 4.32; at zoom 1, a
                        // span growing from 200 to 300 gives 1.5.
                        float target = Math.max(mFitScale / 2f, Math.min(mFitScale * 8f, zoom * span / mLastSpan));
                        // Scaling by target over zoom, about the midpoint, lands exactly on target
                        // and keeps the point under the fingers in place.
                        mMatrix.postScale(target / zoom, target / zoom, x, y);
                    }
                    setImageMatrix(mMatrix);
                }
                mFresh = false;
                mLastX = x;
                mLastY = y;
                mLastSpan = span;
                break;
        }
        return true;
    }
}
