/*
 * Keeps one bitmap and a matrix that maps it to the screen; drawing, hit tests and the edit frame
 * all go through that matrix. The first placement happens once the view has a size and is not
 * repeated, so later layout passes keep the user's changes. A down event picks a mode from where
 * it lands: the delete handle calls the listener at once, the bottom-right handle starts a
 * one-finger scale and rotate about the bitmap's centre, and the bitmap itself starts a drag. The
 * pinch listener shares the start matrix and resets the mode, so two fingers take over from a
 * drag.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.ScaleGestureDetector;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.Vector2D;

/**
 * Full-size layer that draws one bitmap through a matrix. A touch on the bitmap selects it and
 * drags it; two fingers scale and rotate it. In edit mode a frame is drawn with a delete handle
 * on the top-left corner and a scale/rotate handle on the bottom-right one. Touches that miss the
 * bitmap are not consumed, so they reach the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture states for one-finger input; in NONE, move events change nothing.
     */
    private static final int NONE = 0, DRAG = 1, ROTATE = 2;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mStartMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mCorners = new float[8];
    private final Vector2D mStartVector = new Vector2D();
    private final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(new PinchListener());
    /**
     * Handle radius in pixels, 12 dp; a touch counts as on a handle within 1.5 times this
     * distance.
     */
    private final float mRadius;
    private Bitmap mBitmap;
    private OperationListener mListener;
    private boolean mInEdit, mPlaced;
    private int mMode;
    private float mLastX, mLastY, mCenterX, mCenterY, mStartLength;

    public StickerView(Context context) {
        super(context);
        mRadius = 12 * getResources().getDisplayMetrics().density;
        mFramePaint.setStrokeWidth(mRadius / 6);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** First placement: centred, its longer side half the shorter side of the view. */
    private void place() {
        // mPlaced stops a later size change from undoing drags and scaling; only a new bitmap
        // clears it. Example: a 200x100 bitmap in a 1080x1920 view gets scale 540 / 200 = 2.7, so
        // it is drawn 540x270 at (270, 825).
        if (mPlaced || mBitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mPlaced = true;
    }

    /** Corners on screen in the order top-left, top-right, bottom-right, bottom-left. */
    private void mapCorners() {
        // Maps the bitmap's own edges, so the corners follow any rotation the matrix holds and
        // need not be axis-aligned.
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(mCorners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (!mInEdit) {
            return;
        }
        mapCorners();
        float[] c = mCorners;
        mFramePaint.setColor(Color.WHITE);
        // The modulo wraps the last edge from bottom-left back to top-left, which closes the
        // frame.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mFramePaint);
        }
        float d = mRadius / 2;
        mFramePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], mRadius, mFramePaint);
        mFramePaint.setColor(Color.WHITE);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, mFramePaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, mFramePaint);
        canvas.drawCircle(c[4], c[5], mRadius, mFramePaint);
        mFramePaint.setColor(Color.DKGRAY);
        canvas.drawLine(c[4] - d, c[5] - d, c[4] + d, c[5] + d, mFramePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= mRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                // The delete test runs before the others, so when the bitmap is small enough for
                // the two handles to overlap, delete wins. It returns early without feeding the
                // scale detector.
                if (mInEdit && near(x, y, mCorners[0], mCorners[1])) {
                    mMode = NONE;
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                    return true;
                }
                if (mInEdit && near(x, y, mCorners[4], mCorners[5])) {
                    mMode = ROTATE;
                    mStartMatrix.set(mMatrix);
                    // The midpoint of the top-left and bottom-right corners is the bitmap's centre
                    // under any scale, rotation or shift. Example: corners at (100, 100) and (300,
                    // 300) give (200, 200). Moving the handle from about 141 px to about 282 px
                    // from that centre doubles the size.
                    mCenterX = (mCorners[0] + mCorners[4]) / 2f;
                    mCenterY = (mCorners[1] + mCorners[5]) / 2f;
                    mStartVector.set(x - mCenterX, y - mCenterY);
                    mStartLength = mStartVector.length();
                } else if (onBitmap(x, y)) {
                    mMode = DRAG;
                    if (mListener != null) {
                        mListener.onEdit(this);
                        mListener.onTop(this);
                    }
                } else {
                    // A down event that misses the bitmap is not consumed, so the gesture goes to
                    // the views below and this view gets no more of it.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == ROTATE) {
                    Vector2D now = new Vector2D(x - mCenterX, y - mCenterY);
                    // Each move rebuilds from the start matrix, so scale and angle are totals
                    // since the down event and do not compound. A zero start length would divide
                    // by zero, and the check skips that move.
                    float scale = now.length() / mStartLength;
                    if (mStartLength > 0 && scale > 0) {
                        mMatrix.set(mStartMatrix);
                        mMatrix.postScale(scale, scale, mCenterX, mCenterY);
                        mMatrix.postRotate(Vector2D.getAngle(mStartVector, now), mCenterX, mCenterY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        // Each event that reaches this point also goes to the detector, including those handled
        // above, so a second finger can start a pinch.
        mScaleDetector.onTouchEvent(this, event);
        invalidate();
        return true;
    }

    /** Two fingers: scale and rotate about the starting focus and follow the focus. */
    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private final Vector2D mStartSpan = new Vector2D();
        private float mFocusX, mFocusY;

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            // Stops one-finger dragging and saves the matrix and the span between the fingers, so
            // onScale can apply totals from this point.
            mMode = NONE;
            mStartMatrix.set(mMatrix);
            mStartSpan.set(detector.getCurrentSpanVector());
            mFocusX = detector.getFocusX();
            mFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // Rebuilding from the saved matrix keeps repeated calls from compounding. Scale and
            // rotation are about the focus at the start, and the last translation moves the bitmap
            // by how far the focus has travelled since then.
            mMatrix.set(mStartMatrix);
            mMatrix.postScale(scale, scale, mFocusX, mFocusY);
            mMatrix.postRotate(Vector2D.getAngle(mStartSpan, detector.getCurrentSpanVector()), mFocusX, mFocusY);
            mMatrix.postTranslate(detector.getFocusX() - mFocusX, detector.getFocusY() - mFocusY);
            return false;
        }
    }
}
