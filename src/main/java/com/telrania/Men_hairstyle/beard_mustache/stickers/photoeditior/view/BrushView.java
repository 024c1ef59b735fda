/*
 * Draws only a cursor for the public fields offset, centerx, centery and width and for the chosen
 * mode. Mode 3 draws the lasso path with a small dot at the brush point. Modes 2 and 4 draw a
 * target at the finger itself. Any other mode draws a red circle of radius width. Apart from modes
 * 2 and 4, a non-zero offset adds a white line and a filled handle at the finger.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that shows where the erase screen works: the brush sits offset pixels above the finger
 * at (centerx, centery). Modes: 1 brush circle, 2 and 4 a target cross at the finger, 3 lasso.
 */
public class BrushView extends View {

    public float offset, centerx, centery, width;
    public final Path lessoLineDrawingPath = new Path();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;
    private int mMode = 1;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sizes all derive from mDot, which is 4 dp: the stroke is 2 dp, the target radius 16
        // dp with cross arms of 24 dp, and the handle radius 8 dp.
        mDot = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDot / 2);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void resetLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.reset();
        // The path is lifted by offset, the same as the brush, so the lasso lines up with the dot
        // drawn at the brush point.
        lessoLineDrawingPath.moveTo(x, y - offset);
    }

    public void addLineToLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.lineTo(x, y - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = centery - offset;
        if (mMode == 2 || mMode == 4) {
            stroke(Color.RED);
            // At a density of 2, mDot is 8 px, the circle radius 32 px, and each cross line
            // reaches 48 px either side.
            float r = mDot * 4;
            canvas.drawCircle(centerx, centery, r, mPaint);
            canvas.drawLine(centerx - r * 1.5f, centery, centerx + r * 1.5f, centery, mPaint);
            canvas.drawLine(centerx, centery - r * 1.5f, centerx, centery + r * 1.5f, mPaint);
            return;
        }
        if (mMode == 3) {
            stroke(Color.WHITE);
            canvas.drawPath(lessoLineDrawingPath, mPaint);
            canvas.drawCircle(centerx, y, mDot, mPaint);
        } else {
            stroke(Color.RED);
            canvas.drawCircle(centerx, y, width, mPaint);
        }
        if (offset != 0) {
            // Finger handle joined to the brush, so the offset stays visible.
            stroke(Color.WHITE);
            canvas.drawLine(centerx, y, centerx, centery, mPaint);
            // This FILL style does not leak into the next frame, because every draw begins with
            // stroke(), which sets STROKE again.
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerx, centery, mDot * 2, mPaint);
        }
    }

    private void stroke(int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
    }
}
