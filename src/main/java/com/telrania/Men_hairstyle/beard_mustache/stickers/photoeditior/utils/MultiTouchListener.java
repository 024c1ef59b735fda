/*
 * Drives a View through its own transform properties: one finger pans it by translation, and two
 * fingers scale and rotate it about their midpoint. Each event goes to the custom
 * ScaleGestureDetector first; its ScaleListener sets pivot, scale and rotation. The switch then
 * pans only while no pinch is in progress, following one tracked pointer id. onTouch returns true,
 * so the later events of the gesture keep coming here.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales/rotates it with two, through its translation,
 * scale, rotation and pivot. Event coordinates are the view's own, so deltas are mapped through
 * the view's matrix.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Bounds for the view's scaleX and scaleY during a pinch.
     */
    private static final float MIN_SCALE = 0.5f, MAX_SCALE = 10f;

    private final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(new ScaleListener());
    private float mPrevX, mPrevY;
    /**
     * -1 means no pointer is tracked; findPointerIndex then returns -1 and moves are ignored.
     */
    private int mActivePointerId = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees the event first, so isInProgress below already reflects it.
        mScaleDetector.onTouchEvent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(mActivePointerId);
                if (index != -1 && !mScaleDetector.isInProgress()) {
                    // mPrevX and mPrevY stay at the down point. The coordinates are local to the
                    // view, and the view moves with each translation, so finger minus that point
                    // is the distance still to cover.
                    translate(view, event.getX(index) - mPrevX, event.getY(index) - mPrevY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int up = event.getActionIndex();
                if (event.getPointerId(up) == mActivePointerId) {
                    // The other of the first two pointers takes over, and the anchor moves to it
                    // so the view does not jump.
                    int other = up == 0 ? 1 : 0;
                    mPrevX = event.getX(other);
                    mPrevY = event.getY(other);
                    mActivePointerId = event.getPointerId(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }
        return true;
    }

    private static void translate(View view, float dx, float dy) {
        float[] delta = {dx, dy};
        // mapVectors applies the view's scale and rotation but not its translation; at scale 2 a
        // local 5 px drag moves the view 10 px.
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    private static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private final Vector2D mStartSpan = new Vector2D();
        private float mPivotX, mPivotY;

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            // The pivot moves to where the pinch started, and scale and rotation then happen
            // around that point.
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mStartSpan.set(detector.getCurrentSpanVector());
            return true;
        }

        /** Returns false so every factor, angle and shift is measured from the gesture start. */
        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            // Angle between the two-finger vector at the start of the pinch and now.
            float angle = Vector2D.getAngle(mStartSpan, detector.getCurrentSpanVector());
            // Moving the pivot would shift the drawn view, so the translation makes up for it.
            if (view.getPivotX() != mPivotX || view.getPivotY() != mPivotY) {
                // Maps the view's origin to the parent before and after the pivot change; the
                // difference is how far the view would jump.
                float[] before = {0f, 0f};
                view.getMatrix().mapPoints(before);
                view.setPivotX(mPivotX);
                view.setPivotY(mPivotY);
                float[] after = {0f, 0f};
                view.getMatrix().mapPoints(after);
                view.setTranslationX(view.getTranslationX() - (after[0] - before[0]));
                view.setTranslationY(view.getTranslationY() - (after[1] - before[1]));
            }
            // Follows the midpoint as it drifts from where the pinch began.
            translate(view, detector.getFocusX() - mPivotX, detector.getFocusY() - mPivotY);
            // The scale is clamped, so 9 times a factor of 1.2 gives 10, not 10.8.
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * detector.getScaleFactor()));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = view.getRotation() + angle;
            // Keeps the rotation within -180 to 180, so 170 + 20 becomes -170.
            view.setRotation(rotation > 180f ? rotation - 360f : rotation < -180f ? rotation + 360f : rotation);
            return false;
        }
    }
}
