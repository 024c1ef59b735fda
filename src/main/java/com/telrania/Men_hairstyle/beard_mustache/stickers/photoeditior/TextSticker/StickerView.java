/*
 * Owns the sticker list, the current selection and a small touch state machine.
 * onInterceptTouchEvent claims a gesture at its down event when it hits an icon or a sticker.
 * onTouchEvent then drives it: DRAG translates, ZOOM scales and rotates about a fixed midpoint,
 * and ICON forwards to the icon's event. Every move rebuilds the matrix from downMatrix, captured
 * at the gesture's start, so changes never accumulate. dispatchDraw writes the icon hit positions,
 * so hit-testing uses the corners from the last frame drawn. OnStickerOperationListener hears each
 * add, delete, flip, click, double tap, drag end and zoom end.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers drawn above its children. A touched sticker becomes the current one: drag moves it,
 * two fingers or the zoom icon scale and rotate it, and the corner icons act on it.
 */
public class StickerView extends RelativeLayout {
    /**
     * NONE ignores moves, DRAG translates, ZOOM pinches, and ICON forwards to the pressed icon's
     * event.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerNotClicked();
    }

    /**
     * Draw order is list order, so the last added sticker is on top; findSticker scans backwards
     * so it hits that one first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Replaced as a whole by setIcons; the view writes each icon's x and y while drawing.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix at gesture start; every move restarts from it.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Pivot for scaling and rotation: the sticker centre for icon gestures, the fingers' midpoint
     * for pinches.
     */
    private final PointF midPoint = new PointF();
    /**
     * 14dp is the drawn icon radius; a down counts as an icon hit within twice this.
     */
    private final float iconRadius;
    private final int touchSlop;
    /**
     * Called without a null check, so it must be set before stickers are added or touched.
     */
    OnStickerOperationListener listener;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    /**
     * locked hides the border and icons and hands touches to default handling; constrained keeps
     * the dragged centre inside the view.
     */
    private boolean locked, constrained;
    private int mode = NONE;
    /**
     * Gesture-start values that later moves compare against.
     */
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Half of Long.MIN_VALUE means no previous tap: eventTime minus it stays positive and far
     * above the timeout without overflowing, as MIN_VALUE itself would.
     */
    private long lastClickTime = Long.MIN_VALUE / 2;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(160);
        borderPaint.setStrokeWidth(density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** Adds the sticker centred, at half the size that would fill the view, and selects it. */
    public void addSticker(Sticker sticker) {
        // E.g. a 200x100 sticker in a 1000x800 view: min(5, 8) / 2 = 2.5, so it ends up 500x250
        // and centred.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        // Centring the unscaled sticker first lets the scale about the view centre keep it
        // centred.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        // The new sticker becomes the selection, so its border and icons show on the next draw.
        handlingSticker = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        // With no selection there is nothing to remove and no callback.
        if (handlingSticker == null) {
            return;
        }
        stickers.remove(handlingSticker);
        listener.onStickerDeleted(handlingSticker);
        // Cleared so drawing and icon hits stop referring to the removed sticker.
        handlingSticker = null;
        invalidate();
    }

    /**
     * Only a flag toggles; Sticker.draw mirrors around the sticker's own centre, so the matrix and
     * position stay unchanged.
     */
    void flipCurrentSticker(boolean horizontally) {
        if (horizontally) {
            handlingSticker.flippedHorizontally = !handlingSticker.flippedHorizontally;
        } else {
            handlingSticker.flippedVertically = !handlingSticker.flippedVertically;
        }
        listener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    /**
     * For icon gestures the scale is the pointer's distance from the centre over its distance at
     * down, e.g. 100px at down and 150px now gives 1.5.
     */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        transform(distance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
    }

    /**
     * Restarting from downMatrix makes each move absolute, so scale and angle are relative to the
     * gesture start, not to the previous move.
     */
    private void transform(float newDistance, float newRotation) {
        float scale = newDistance / oldDistance;
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        handlingSticker.matrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees of the vector from the second point to the first; only differences
        // between such angles are used.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers and the selection frame sit above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] p = handlingSticker.getMappedCorners();
        // Four edges as line pairs (top, left, right, bottom), using the corner order of
        // getMappedCorners.
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[0], p[1], p[4], p[5],
                p[2], p[3], p[6], p[7], p[6], p[7], p[4], p[5]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            // position picks its corner from the x,y pairs, e.g. 3 reads p[6] and p[7], the
            // right-bottom corner; findIcon also reads these coordinates.
            icon.x = p[icon.position * 2];
            icon.y = p[icon.position * 2 + 1];
            canvas.drawCircle(icon.x, icon.y, iconRadius, borderPaint);
            icon.drawable.setBounds((int) (icon.x - iconRadius), (int) (icon.y - iconRadius),
                    (int) (icon.x + iconRadius), (int) (icon.y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon findIcon() {
        if (handlingSticker != null) {
            for (BitmapStickerIcon icon : icons) {
                // The hit area is twice the drawn radius, and the first matching icon in list
                // order wins.
                if (distance(icon.x, icon.y, downX, downY) <= iconRadius * 2) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Takes the gesture from the children when it starts on a sticker or icon; otherwise deselects. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only down events are examined; returning true routes the rest of the gesture to
        // onTouchEvent.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        downX = event.getX();
        downY = event.getY();
        if (findIcon() != null || findSticker() != null) {
            return true;
        }
        // A down on empty space clears the selection and leaves the event to the children.
        handlingSticker = null;
        invalidate();
        listener.onStickerNotClicked();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // When locked, default View handling applies and no sticker changes.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // An icon can only match while a sticker is selected, and the gesture then acts on
                // that selection.
                currentIcon = findIcon();
                if (currentIcon != null) {
                    mode = ICON;
                } else {
                    handlingSticker = findSticker();
                    if (handlingSticker == null) {
                        // Returning false declines the gesture, so none of its later events arrive
                        // here.
                        return false;
                    }
                    mode = DRAG;
                }
                // For both DRAG and ICON, the centre is the pivot, and the down point sets the
                // base distance and angle that zoomAndRotateCurrentSticker compares against.
                downMatrix.set(handlingSticker.matrix);
                float[] center = handlingSticker.getMappedCenter();
                midPoint.set(center[0], center[1]);
                oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
                oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
                listener.onStickerTouchedDown(handlingSticker);
                if (currentIcon != null) {
                    currentIcon.event.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only from a drag, and only if the second finger also lands on the
                // sticker; icon gestures ignore extra fingers.
                if (handlingSticker != null && mode == DRAG && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    mode = ZOOM;
                    downMatrix.set(handlingSticker.matrix);
                    // The pivot stays at the fingers' first midpoint for the whole pinch.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    break;
                }
                if (mode == DRAG) {
                    handlingSticker.matrix.set(downMatrix);
                    // The total offset since down is applied to the start matrix.
                    handlingSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        float[] c = handlingSticker.getMappedCenter();
                        // Pulls the centre back inside the view: a centre at x = -20 shifts by
                        // +20, one at width + 30 shifts by -30, and inside the view both terms are
                        // 0.
                        handlingSticker.matrix.postTranslate(Math.max(0, -c[0]) - Math.max(0, c[0] - getWidth()),
                                Math.max(0, -c[1]) - Math.max(0, c[1] - getHeight()));
                    }
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    transform(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (mode == ICON) {
                    currentIcon.event.onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch; with mode NONE the remaining finger no
                // longer moves the sticker, and the final up reports no click or drag.
                if (mode == ZOOM && handlingSticker != null) {
                    listener.onStickerZoomFinished(handlingSticker);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (handlingSticker != null) {
                    if (mode == ICON) {
                        currentIcon.event.onActionUp(this, event);
                    } else if (mode == DRAG) {
                        // A tap moves less than the touch slop on both axes; any larger movement
                        // is reported as a finished drag.
                        if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                            listener.onStickerClicked(handlingSticker);
                            // A second tap within the double-tap timeout reports both a click and
                            // a double tap; resetting lastClickTime stops a third tap from pairing
                            // with the second.
                            if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                                listener.onStickerDoubleTapped(handlingSticker);
                                lastClickTime = Long.MIN_VALUE / 2;
                            } else {
                                lastClickTime = event.getEventTime();
                            }
                        } else {
                            listener.onStickerDragFinished(handlingSticker);
                        }
                    }
                }
                mode = NONE;
                invalidate();
                break;
        }
        // Returns true for each event it reaches, so the gesture stays with this view.
        return true;
    }
}
