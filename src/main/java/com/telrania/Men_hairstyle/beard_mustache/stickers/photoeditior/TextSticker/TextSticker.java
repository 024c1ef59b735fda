/*
 * Renders a text sticker: the background drawable is stretched over bounds, which setDrawable
 * takes from the drawable's intrinsic size, and a StaticLayout of the text is drawn on top,
 * centred vertically. Width and height come only from those bounds, so before setDrawable both are
 * 0. setText, setTextAlign and setDrawable do not rebuild the layout, so new text, alignment or
 * width shows only after resizeText or setTextsize. The paint setters all act on the one textPaint
 * that these two methods lay the text out with.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** Text laid out with a StaticLayout inside the bounds of a background drawable. */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final float minTextSize;
    /**
     * Starting size for resizeText; setTextsize replaces it, while the 6 sp floor stays fixed.
     */
    private float maxTextSize;
    private Drawable drawable;
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text;
    private String typefaceName;

    public TextSticker(Context context) {
        this.context = context;
        // sp() scales by the display's text density, so at a scale of 2 the floor is 12 px and the
        // start is 64 px.
        minTextSize = sp(6);
        maxTextSize = sp(32);
        textPaint.setTextSize(maxTextSize);
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getWidth() {
        return bounds.width();
    }

    @Override
    public int getHeight() {
        return bounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
        if (staticLayout != null) {
            // Pushes the text down by half the spare height: bounds 200 px high and a 120 px
            // layout give a 40 px shift.
            canvas.translate(0, (getHeight() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    private StaticLayout layout(TextPaint paint) {
        // Null text is laid out as an empty string, and lines wrap at the sticker width with
        // single line spacing.
        return new StaticLayout(text == null ? "" : text, paint, getWidth(), alignment, 1f, 0f, true);
    }

    /** Shrinks the text size from the maximum down to the minimum until the text fits the height. */
    public void resizeText() {
        // Trial sizes go on a copy, so textPaint keeps its size until the final one is chosen.
        TextPaint paint = new TextPaint(textPaint);
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps down by 2 px and clamps at the floor: from a 32 px start with a 6 px floor it
        // tries 32, 30, ..., 8, 6 and stops at 6 even if the text is still too tall.
        while (size > minTextSize && layout(paint).getHeight() > getHeight()) {
            size = Math.max(size - 2, minTextSize);
            paint.setTextSize(size);
        }
        textPaint.setTextSize(size);
        staticLayout = layout(textPaint);
    }

    /** Sets the text size in sp; it is also the largest size resizeText starts from. */
    public void setTextsize(int size) {
        // The layout is rebuilt at this size as it is, with no shrinking to fit the height.
        maxTextSize = sp(size);
        textPaint.setTextSize(maxTextSize);
        staticLayout = layout(textPaint);
    }

    public void setStyle(float skew) {
        textPaint.setTextSkewX(skew);
    }

    public void setUnderline(boolean underline) {
        textPaint.setUnderlineText(underline);
    }

    public void setBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
    }

    public void setShadow(int radius) {
        // The shadow takes the text colour at call time, so a later setTextColor leaves it
        // unchanged.
        textPaint.setShadowLayer(radius, 0, 0, textPaint.getColor());
    }

    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public void setTypeface(Typeface typeface, String fileName) {
        textPaint.setTypeface(typeface);
        // fileName must not be null; every ".ttf" in it is removed, so "bold.ttf" is stored as
        // "bold".
        typefaceName = fileName.replace(".ttf", "");
    }

    public Typeface getTypeFaceOfText() {
        return textPaint.getTypeface();
    }

    public String getTypeFaceName() {
        return typefaceName;
    }
}
