// Stand-in for flask ColorPicker's ColorPickerView: rings of hue/saturation swatches, touch selects.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
    private int density = 8;
    private int selectedColor = Color.WHITE;
    private float[] xs, ys, rs;
    private int[] colors;
    private int selected = -1;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE type) {
        this.type = type;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selected = -1;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int def = (int) (300 * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthSpec);
        setMeasuredDimension(w, resolveSize(w, heightSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        float cx = (w + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (h + getPaddingTop() - getPaddingBottom()) / 2f;
        float step = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f / density;
        int n = 1;
        for (int i = 1; i < density; i++) n += i * 6;
        xs = new float[n];
        ys = new float[n];
        rs = new float[n];
        colors = new int[n];
        int k = 0;
        for (int i = 0; i < density; i++) {
            int count = i == 0 ? 1 : i * 6;
            float sat = i / (float) (density - 1);
            float r = step * 0.45f * (type == WHEEL_TYPE.FLOWER ? 0.5f + 0.5f * sat : 1f);
            for (int j = 0; j < count; j++) {
                double a = 2 * Math.PI * j / count;
                xs[k] = cx + (float) (Math.cos(a) * step * i);
                ys[k] = cy + (float) (Math.sin(a) * step * i);
                rs[k] = r;
                colors[k] = Color.HSVToColor(new float[]{360f * j / count, sat, 1f});
                k++;
            }
        }
        selected = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors == null) return;
        if (selected < 0) {
            // Only a swatch of exactly the initial colour gets the ring; the library instead marks
            // the swatch nearest to that colour.
            for (int i = 0; i < colors.length; i++) if (colors[i] == selectedColor) selected = i;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(xs[i], ys[i], rs[i], paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rs[0] / 4);
        paint.setColor(Color.DKGRAY);
        if (selected >= 0) canvas.drawCircle(xs[selected], ys[selected], rs[selected] * 1.2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (colors == null) return false;
        int best = 0;
        float bestD = Float.MAX_VALUE;
        for (int i = 0; i < colors.length; i++) {
            float dx = e.getX() - xs[i], dy = e.getY() - ys[i], d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        selected = best;
        selectedColor = colors[best];
        invalidate();
        return true;
    }
}
