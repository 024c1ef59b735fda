package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger detector that passes the touched View to its listener. The scale factor is the span
 * now over the span at the last onScale that returned true (or at the gesture start).
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(View view, ScaleGestureDetector detector);

        boolean onScaleBegin(View view, ScaleGestureDetector detector);
    }

    /**
     * Starts every pinch, and returns false from onScale so the factor stays relative to the start
     * span.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }
    }

    private final OnScaleGestureListener mListener;
    private final Vector2D mCurrSpanVector = new Vector2D();
    private boolean mInProgress;
    private float mFocusX, mFocusY, mCurrSpan, mPrevSpan;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Any pointer going up or a new gesture ends the pinch; a later move with two fingers
        // starts a fresh one.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            mInProgress = false;
            return true;
        }
        // With one finger nothing is recomputed. The getters keep the last pinch's values.
        if (event.getPointerCount() < 2) {
            return true;
        }
        // Only pointers 0 and 1 count; a third finger is ignored.
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        mFocusX = (x0 + x1) / 2f;
        mFocusY = (y0 + y1) / 2f;
        mCurrSpanVector.set(x1 - x0, y1 - y0);
        mCurrSpan = (float) Math.hypot(x1 - x0, y1 - y0);
        if (!mInProgress) {
            // The first two-finger event records the start span, so the factor begins at 1.
            mPrevSpan = mCurrSpan;
            // If onScaleBegin returns false, the next two-finger event asks again. The begin event
            // itself is never passed to onScale.
            mInProgress = mListener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && mListener.onScale(view, this)) {
            mPrevSpan = mCurrSpan;
        }
        return true;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public float getScaleFactor() {
        // A zero start span (both fingers on one point) reports 1. For example, a span of 100 at
        // the start and 150 now gives 1.5.
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }

    /** Vector from the first to the second pointer; callers may normalize it in place. */
    public Vector2D getCurrentSpanVector() {
        return mCurrSpanVector;
    }
}
