// Stand-in for io.feeeei circleseekbar's CircleSeekBar: a ring with a thumb, value set by touch angle.
package io.feeeei.circleseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekBar, int curValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int max;
    private int cur;
    private OnSeekBarChangeListener listener;

    /** The maximum comes from android:max (default 100). */
    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
        max = a.getInt(0, 100);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setCurProcess(int value) {
        cur = Math.max(0, Math.min(max, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 16f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke * 1.5f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f * cur / max;
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawArc(oval, -90, sweep, false, paint);
        double a = Math.toRadians(sweep - 90);
        paint.setStrokeWidth(stroke * 2.5f);
        paint.setColor(0xFF1565C0);
        canvas.drawPoint(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() != MotionEvent.ACTION_DOWN && e.getAction() != MotionEvent.ACTION_MOVE) return true;
        getParent().requestDisallowInterceptTouchEvent(true);
        double deg = Math.toDegrees(Math.atan2(e.getX() - getWidth() / 2f, getHeight() / 2f - e.getY()));
        int value = (int) Math.round((deg < 0 ? deg + 360 : deg) / 360 * max);
        if (value != cur) {
            cur = value;
            invalidate();
            if (listener != null) listener.onChanged(this, cur);
        }
        return true;
    }
}
