/*
 * Draws a bitmap scaled to fit inside the view and centred, and records a finger trace over it.
 * Touch positions pass through the inverse of the fit matrix, so the outline is stored in bitmap
 * pixels. Each frame maps them forward again to draw a dashed line, so a refit after a size change
 * keeps the outline on the same part of the picture. The shared points list is cleared at each new
 * touch and is either closed or emptied on release.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.CropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap fitted to the view and lets the finger trace a free-hand outline over it. The
 * outline is kept in bitmap pixels in the static points list; lifting the finger closes it and
 * sets CropActivity.check.
 */
public class SomeView extends View {

    /**
     * Static, so every instance and any other class see the same outline; creating a new SomeView
     * does not reset it.
     */
    public static List<PointF> points = new ArrayList<>();

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        fit();
        invalidate();
    }

    public void resetView() {
        points.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Uses the smaller of the two ratios so the whole bitmap fits. Example: a 300x400 bitmap in a
     * 600x600 view gives scale 1.5, a 450x600 image and an offset of (75, 0). The inverse is kept
     * for mapping touches. Until the view has a width, both matrices stay as they were.
     */
    private void fit() {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap nothing is drawn, not even a trace left in the shared list.
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        mPath.reset();
        float[] p = new float[2];
        for (int i = 0; i < points.size(); i++) {
            p[0] = points.get(i).x;
            p[1] = points.get(i).y;
            mMatrix.mapPoints(p);
            if (i == 0) {
                mPath.moveTo(p[0], p[1]);
            } else {
                mPath.lineTo(p[0], p[1]);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new trace replaces the previous outline.
                points.clear();
                CropActivity.check = false;
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Fewer than three points cannot enclose an area, so a tap or a very short stroke
                // leaves no outline, and check stays false from the down event. The up position
                // itself is never added.
                if (points.size() > 2) {
                    // Ending on the first point closes the outline.
                    points.add(new PointF(points.get(0).x, points.get(0).y));
                    CropActivity.check = true;
                } else {
                    points.clear();
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Maps a view position to bitmap pixels and clamps it to the bitmap's bounds, so a finger that
     * strays off the picture pins the outline to its edge. With the example above, a touch at (0,
     * 300) becomes (-50, 200) and then (0, 200).
     */
    private void addPoint(float x, float y) {
        float[] p = {x, y};
        mInverse.mapPoints(p);
        p[0] = Math.max(0, Math.min(mBitmap.getWidth(), p[0]));
        p[1] = Math.max(0, Math.min(mBitmap.getHeight(), p[1]));
        points.add(new PointF(p[0], p[1]));
    }
}
