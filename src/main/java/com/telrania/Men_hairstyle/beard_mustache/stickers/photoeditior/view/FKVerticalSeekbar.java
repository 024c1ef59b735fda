/*
 * Turns the stock SeekBar upright. The base class gets width and height swapped, so it still lays
 * out a horizontal track whose length is this view's height, and the canvas is rotated to draw it.
 * Touches are turned into progress here from the y coordinate instead of by the base class's own
 * handling.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** SeekBar turned upright: minimum at the bottom, maximum at the top. */
public class FKVerticalSeekbar extends SeekBar {

    public FKVerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result gives a view as tall as
        // the base class's horizontal bar is long.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After a -90 degree rotation, shifting by the height maps the base class's x = 0 to the
        // bottom edge and x = height to the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Left and right padding bound the track because the base class lays it out along
                // its rotated width. Example: height 500, padding 20 on each side and a touch at y
                // 250 give 230 / 460 = 0.5, which is half of max. Touches past either end clamp to
                // 0 or to max.
                int track = getHeight() - getPaddingLeft() - getPaddingRight();
                float y = getHeight() - getPaddingLeft() - event.getY();
                setProgress(Math.round(getMax() * Math.max(0f, Math.min(1f, y / track))));
                // The thumb position is laid out from the width, so it is recomputed rotated.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        return true;
    }
}
