/*
 * Warps one bitmap so its four corners follow four draggable handles, outlined in red. init places
 * the handles on a fixed rectangle and decodes the image; onTouch moves the handle under the
 * finger and invalidates; onDraw rebuilds a perspective matrix from the current handles each
 * frame. The four public Points are the state touch and drawing share.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;

public class PerspectiveDistortView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Handle positions in view pixels; outside code that moves them must call invalidate to
     * redraw.
     */
    public Point CIRCLE_BOTTOM_LEFT;
    public Point CIRCLE_BOTTOM_RIGHT;
    public Point CIRCLE_TOP_LEFT;
    public Point CIRCLE_TOP_RIGHT;
    /**
     * These only seed the handle Points in init; later changes do not move the handles.
     */
    public int BOTTOM;
    public int LEFT;
    public int RIGHT;
    public int TOP;
    public Bitmap image;
    public boolean isTouchCirclePoints = true;
    private int lastX;
    private int lastY;
    public Matrix matrix2;
    private Paint paintCircle;
    private Paint paintRect;

    public PerspectiveDistortView(Context context) {
        super(context);
        init();
    }

    public PerspectiveDistortView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PerspectiveDistortView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Compares squared distances and is strict, so a point exactly on the rim misses. Example:
     * touch (120,40) against centre (90,40), radius 40: 900 < 1600, a hit.
     */
    private boolean inCircle(float x, float y, float centerX, float centerY, float radius) {
        return Math.pow(x - centerX, 2.0d) + Math.pow(y - centerY, 2.0d) < Math.pow(radius, 2.0d);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setOnTouchListener(this);
        this.paintRect = new Paint();
        this.paintRect.setColor(Color.RED);
        this.paintRect.setAntiAlias(true);
        this.paintRect.setDither(true);
        this.paintRect.setStyle(Paint.Style.STROKE);
        this.paintRect.setStrokeJoin(Paint.Join.BEVEL);
        this.paintRect.setStrokeCap(Paint.Cap.BUTT);
        this.paintRect.setStrokeWidth(3.0f);
        this.paintCircle = new Paint();
        this.paintCircle.setColor(Color.BLACK);
        this.paintCircle.setAntiAlias(true);
        this.paintCircle.setDither(true);
        this.paintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paintCircle.setStrokeJoin(Paint.Join.BEVEL);
        this.paintCircle.setStrokeCap(Paint.Cap.BUTT);
        this.LEFT = 90;
        this.TOP = 40;
        this.RIGHT = 500;
        this.BOTTOM = 700;
        this.CIRCLE_TOP_LEFT = new Point(this.LEFT, this.TOP);
        this.CIRCLE_TOP_RIGHT = new Point(this.RIGHT, this.TOP);
        this.CIRCLE_BOTTOM_LEFT = new Point(this.LEFT, this.BOTTOM);
        this.CIRCLE_BOTTOM_RIGHT = new Point(this.RIGHT, this.BOTTOM);
        this.image = BitmapFactory.decodeResource(getResources(), R.drawable.image_crown2);
        this.matrix2 = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this bitmap and the overlay are painted.
        int width = this.image.getWidth();
        int height = this.image.getHeight();
        // First 8 values: image corners (source); last 8 values: handle positions (destination)
        float[] points = new float[]{0.0f, 0.0f, 0.0f, height, width, height, width, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        points[8] = this.CIRCLE_TOP_LEFT.x;
        points[9] = this.CIRCLE_TOP_LEFT.y;
        points[10] = this.CIRCLE_BOTTOM_LEFT.x;
        points[11] = this.CIRCLE_BOTTOM_LEFT.y;
        points[12] = this.CIRCLE_BOTTOM_RIGHT.x;
        points[13] = this.CIRCLE_BOTTOM_RIGHT.y;
        points[14] = this.CIRCLE_TOP_RIGHT.x;
        points[15] = this.CIRCLE_TOP_RIGHT.y;
        // Pairs source and destination corners in the same order: top-left, bottom-left,
        // bottom-right, top-right; reordering one half mirrors or folds the image. Example: a
        // 410x660 bitmap with the initial handles (90,40), (90,700), (500,700), (500,40) is only
        // shifted by (90,40).
        this.matrix2.setPolyToPoly(points, 0, points, 8, 4);
        canvas.drawBitmap(this.image, this.matrix2, null);
        this.isTouchCirclePoints = false;
        // Drawn after the bitmap so the outline stays on top.
        canvas.drawLine(this.CIRCLE_TOP_LEFT.x, this.CIRCLE_TOP_LEFT.y, this.CIRCLE_BOTTOM_LEFT.x, this.CIRCLE_BOTTOM_LEFT.y, this.paintRect);
        canvas.drawLine(this.CIRCLE_TOP_LEFT.x, this.CIRCLE_TOP_LEFT.y, this.CIRCLE_TOP_RIGHT.x, this.CIRCLE_TOP_RIGHT.y, this.paintRect);
        canvas.drawLine(this.CIRCLE_TOP_RIGHT.x, this.CIRCLE_TOP_RIGHT.y, this.CIRCLE_BOTTOM_RIGHT.x, this.CIRCLE_BOTTOM_RIGHT.y, this.paintRect);
        canvas.drawLine(this.CIRCLE_BOTTOM_LEFT.x, this.CIRCLE_BOTTOM_LEFT.y, this.CIRCLE_BOTTOM_RIGHT.x, this.CIRCLE_BOTTOM_RIGHT.y, this.paintRect);
        // Dots have radius 10 but onTouch accepts touches up to 40 px away, so a handle is easy to
        // grab.
        canvas.drawCircle(this.CIRCLE_TOP_LEFT.x, this.CIRCLE_TOP_LEFT.y, 10.0f, this.paintCircle);
        canvas.drawCircle(this.CIRCLE_TOP_RIGHT.x, this.CIRCLE_TOP_RIGHT.y, 10.0f, this.paintCircle);
        canvas.drawCircle(this.CIRCLE_BOTTOM_LEFT.x, this.CIRCLE_BOTTOM_LEFT.y, 10.0f, this.paintCircle);
        canvas.drawCircle(this.CIRCLE_BOTTOM_RIGHT.x, this.CIRCLE_BOTTOM_RIGHT.y, 10.0f, this.paintCircle);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Truncated to int to fit the integer Points; down, move and up events are all handled
        // alike.
        this.lastX = (int) motionEvent.getX();
        this.lastY = (int) motionEvent.getY();
        // Checked in fixed order, so among overlapping handles top-left wins, then top-right,
        // bottom-left, bottom-right. The hit handle jumps to the finger, so a drag holds it while
        // each move stays within 40 px of its last spot.
        if (inCircle(this.lastX, this.lastY, this.CIRCLE_TOP_LEFT.x, this.CIRCLE_TOP_LEFT.y, 40.0f)) {
            this.isTouchCirclePoints = true;
            this.CIRCLE_TOP_LEFT.set(this.lastX, this.lastY);
        } else if (inCircle(this.lastX, this.lastY, this.CIRCLE_TOP_RIGHT.x, this.CIRCLE_TOP_RIGHT.y, 40.0f)) {
            this.isTouchCirclePoints = true;
            this.CIRCLE_TOP_RIGHT.set(this.lastX, this.lastY);
        } else if (inCircle(this.lastX, this.lastY, this.CIRCLE_BOTTOM_LEFT.x, this.CIRCLE_BOTTOM_LEFT.y, 40.0f)) {
            this.isTouchCirclePoints = true;
            this.CIRCLE_BOTTOM_LEFT.set(this.lastX, this.lastY);
        } else if (inCircle(this.lastX, this.lastY, this.CIRCLE_BOTTOM_RIGHT.x, this.CIRCLE_BOTTOM_RIGHT.y, 40.0f)) {
            this.isTouchCirclePoints = true;
            this.CIRCLE_BOTTOM_RIGHT.set(this.lastX, this.lastY);
        }
        invalidate();
        // Returning true consumes the down event so the rest of the gesture's move events arrive
        // here.
        return true;
    }
}
