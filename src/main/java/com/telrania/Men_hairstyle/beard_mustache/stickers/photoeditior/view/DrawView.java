package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting with a bitmap pattern as the brush. Finished strokes are kept on a layer
 * bitmap the size of the view; the stroke in progress is drawn on top until the finger lifts.
 */
public class DrawView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private Bitmap mLayer;
    private Canvas mLayerCanvas;
    private float mLastX, mLastY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 30dp stroke is scaled by density. Round joins and caps keep curved strokes free of
        // corners.
        mPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    /** The pattern is tiled from the view's top-left corner. */
    public void setPatern(Bitmap pattern) {
        // Replaces any earlier shader, including the erase one. The current alpha is kept.
        mPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /** Paints the given unedited image back at full opacity, pixel for pixel, over earlier strokes. */
    public void seterase(Bitmap original) {
        // The shader is anchored at the view's top-left corner, so the image lines up only at the
        // view's size. CLAMP stretches its edge pixels beyond it.
        mPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mPaint.setAlpha(255);
    }

    /** Opacity of the strokes that follow, 0 to 255. */
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /** Drops the stroke in progress; finished strokes stay. */
    public void clearPath() {
        mPath.reset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects zero sizes, so the old layer is kept until a real size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Earlier strokes are copied in at the top-left corner. A smaller view crops them.
        Bitmap old = mLayer;
        mLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mLayerCanvas = new Canvas(mLayer);
        if (old != null) {
            mLayerCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayer != null) {
            canvas.drawBitmap(mLayer, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each segment ends at the midpoint between the last two samples, with the last
                // sample as the control point. This keeps the stroke smooth.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2f, (y + mLastY) / 2f);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                // Before the first layout there is no layer, and a finished stroke is dropped.
                if (mLayerCanvas != null) {
                    mLayerCanvas.drawPath(mPath, mPaint);
                }
                // The stroke is cleared after baking, so it is not drawn twice.
                mPath.reset();
                break;
            default:
                // Other actions, such as a second finger, leave the last point and the display
                // untouched.
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
