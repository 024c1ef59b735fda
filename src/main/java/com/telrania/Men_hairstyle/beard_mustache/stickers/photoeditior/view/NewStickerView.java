/*
 * A sticker image view whose bitmap is drawn warped into the four-sided shape set by four corner
 * handle points, and which can be dragged, pinch-scaled and rotated. setBitmap sizes the bitmap
 * and the view's FrameLayout params by sticker type, then puts the handles 20 px inside the bitmap
 * edges and stores that inset rectangle in rectf. onDraw maps the bitmap corners onto the handles
 * with a polygon-to-polygon matrix and, while the border is visible, outlines the shape and draws
 * the handles. While the border is visible, onTouchEvent drags a handle that a move lands within
 * 40 px of, or else moves the whole view; the scale detector and its listener apply two-finger
 * scale, rotation and pan to the view's own transform. setBitmap must run before the view draws or
 * takes a touch, because the handle points are created there.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MainActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.ScaleGestureDetector;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.Vector2D;

import java.util.Objects;

public final class NewStickerView extends AppCompatImageView {

    /**
     * mAction is only ever assigned this value in the class, so the ACTION_MOVE branch that tests
     * it runs on every move.
     */
    private static final int ACTION_NONE = 0;
    /**
     * Means no pointer is tracked; findPointerIndex gives -1 for it, so the move branch then skips
     * translating the view.
     */
    private static final int INVALID_POINTER_ID = -1;

    private ScaleGestureDetector mScaleGestureDetector;
    public GestureDetector gestureDetector;
    private Bitmap mBitmap;
    private Bitmap mBitmapTemp;
    private String mKeyValue;
    private Paint mPaintBitmap, paintRect, paintCircle;

    /**
     * Handle corners in view-local pixels. onDraw reads them in the order top-left, bottom-left,
     * bottom-right, top-right, matching the bitmap corners it maps from.
     */
    public Point CIRCLE_TOP_LEFT, CIRCLE_BOTTOM_LEFT, CIRCLE_BOTTOM_RIGHT, CIRCLE_TOP_RIGHT;
    /**
     * Bounds of the inset rectangle, each 20 px in from the bitmap edges as set by setBitmap.
     */
    public int LEFT, TOP, RIGHT, BOTTOM;

    /**
     * The inset rectangle from setBitmap. A handle drag or a whole-view move is accepted only
     * while the touch lies inside it, and moving a handle does not change it.
     */
    private Rect rectf;

    /**
     * Set on ACTION_DOWN and when the tracked pointer lifts; each ACTION_MOVE measures its
     * translation delta from these values.
     */
    private float mPrevX;
    private float mPrevY;

    /**
     * Controls more than drawing: while false, onTouchEvent skips handle dragging and moving and
     * only forwards events to the listener and the gesture detector.
     */
    private boolean mBorderVisibility = true;
    private int mActivePointerId = INVALID_POINTER_ID;

    private StickerActionListener mStickerActionListener;

    private boolean isTranslateEnabled = true;


    private int mAction = ACTION_NONE;


    /**
     * Rebuilt on every draw from the bitmap corners and the current handle points.
     */
    public Matrix matrix2 ;

    public String type;


    /**
     * Set true when a move repositions a handle and reset to false after each bitmap draw.
     */
    public boolean isTouchCirclePoints = true;

    public NewStickerView(Context context) {
        super(context);
        init();
    }

    public NewStickerView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }


    public NewStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs the delta through the view's current matrix, so its scale and rotation turn a local
     * delta into a parent-space translation. mapVectors ignores translation; at scale 2, a 10 px
     * local delta adds 20 px to the translation.
     */
    private void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }


    /**
     * Compares squared distance with 40 squared, 1600, so no square root is needed. A touch 30 px
     * from a centre gives 900 and counts as a hit. The hit radius is twice the 20 px drawn handle
     * radius.
     */
    private boolean inCircle(float touchX, float touchY, float circleCenterX, float circleCenterY) {
        double d = Math.pow(touchX - circleCenterX, 2.0d) + Math.pow(touchY - circleCenterY, 2.0d);
        return d < Math.pow(40.0d, 2.0d);
    }

    /**
     * Called by every constructor. It creates the paints, the detectors, the warp matrix and the
     * rectangle, but not the handle points.
     */
    private void init() {
        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The view is passed to this detector on each onTouchEvent call rather than at
        // construction.
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
        // This detector is fed on both touch paths, so double taps reach the listener even when
        // the border is hidden.
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

        paintRect = new Paint();
        paintRect.setColor(Color.BLACK);
        paintRect.setAntiAlias(true);
        paintRect.setDither(true);
        paintRect.setStyle(Paint.Style.STROKE);
        paintRect.setStrokeJoin(Paint.Join.BEVEL);
        paintRect.setStrokeCap(Paint.Cap.BUTT);
        paintRect.setStrokeWidth(3);


        paintCircle = new Paint();
        paintCircle.setColor(Color.WHITE);
        paintCircle.setAntiAlias(true);
        paintCircle.setDither(true);
        paintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        paintCircle.setStrokeJoin(Paint.Join.BEVEL);
        paintCircle.setStrokeCap(Paint.Cap.BUTT);
        this.matrix2 = new Matrix();
        this.rectf = new Rect();
    }

    /**
     * Replaces mBitmap with a horizontally mirrored copy. mBitmapTemp keeps the bitmap from
     * setBitmap, the handles stay where they are, and the change shows on the next draw.
     */
    public void flipBitmap() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    /**
     * Returns the bitmap stored by setBitmap, not a copy flipped afterwards; before setBitmap it
     * throws NullPointerException with this message.
     */
    public Bitmap getBitmap() {
        Objects.requireNonNull(mBitmapTemp, "Set Bitmap must be called  before get bitmap");
        return mBitmapTemp;
    }

    public int getBitmapAlpha() {
        return mPaintBitmap.getAlpha();
    }

    public boolean getBorderVisibility() {
        return this.mBorderVisibility;
    }

    public String getKeyValue() {
        return this.mKeyValue;
    }

    /**
     * The cast truncates toward zero, so 45.7 degrees reads back as 45 and -45.7 as -45.
     */
    public int getRotationOfView() {
        return (int) getRotation();
    }

    public String getStickerType() {
        return this.type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mBitmap != null) {
            // Switches the view to a software layer on every draw that has a bitmap.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            // Holds two four-point polygons: floats 0 to 7 are the bitmap corners top-left,
            // bottom-left, bottom-right, top-right, and floats 8 to 15 are the handles in the same
            // order. The zeros written to 8 to 15 are overwritten just below.
            float[] srcPts = new float[16];
            srcPts[0] = 0.0f;
            srcPts[1] = 0.0f;
            srcPts[2] = 0.0f;
            srcPts[3] = height;
            srcPts[4] = width;
            srcPts[5] = height;
            srcPts[6] = width;
            srcPts[7] = 0.0f;
            srcPts[8] = 0.0f;
            srcPts[9] = 0.0f;
            srcPts[10] = 0.0f;
            srcPts[11] = 0.0f;
            srcPts[12] = 0.0f;
            srcPts[13] = 0.0f;
            srcPts[14] = 0.0f;
            srcPts[15] = 0.0f;
            srcPts[8] = CIRCLE_TOP_LEFT.x;
            srcPts[9] = CIRCLE_TOP_LEFT.y;
            srcPts[10] = CIRCLE_BOTTOM_LEFT.x;
            srcPts[11] = CIRCLE_BOTTOM_LEFT.y;
            srcPts[12] = CIRCLE_BOTTOM_RIGHT.x;
            srcPts[13] = CIRCLE_BOTTOM_RIGHT.y;
            srcPts[14] = CIRCLE_TOP_RIGHT.x;
            srcPts[15] = CIRCLE_TOP_RIGHT.y;
            // Warp the bitmap corners onto the four draggable corner points
            matrix2.setPolyToPoly(srcPts, 0, srcPts, 8, 4);
            canvas.drawBitmap(this.mBitmap, this.matrix2, this.mPaintBitmap);

            // Clears the handle-moved flag once the warped bitmap has been drawn.
            isTouchCirclePoints = false;

        }
        // Runs even when mBitmap is null, so the handle points must already exist.
        if (mBorderVisibility) {
            canvas.drawLine(CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, paintRect);
            canvas.drawLine(CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, paintRect);
            canvas.drawLine(CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, paintRect);
            canvas.drawLine(CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, paintRect);

            // The 20 px radius equals the 20 px inset, so right after setBitmap each circle fits
            // inside the bitmap bounds.
            canvas.drawCircle(CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, 20, paintCircle);
            canvas.drawCircle(CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, 20, paintCircle);
            canvas.drawCircle(CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, 20, paintCircle);
            canvas.drawCircle(CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, 20, paintCircle);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Full handling runs only while the border shows; the other path notifies the listener and
        // the gesture detector, and both paths consume every event.
        if (mBorderVisibility) {
            if (null != mStickerActionListener) {
                mStickerActionListener.onTouch(NewStickerView.this);
            }
            // Fed before the switch below, so isInProgress reflects the current event when the
            // switch checks it.
            mScaleGestureDetector.onTouchEvent(NewStickerView.this, event);

            gestureDetector.onTouchEvent(event);

            // With translation off, the gestures still run, but handle dragging and whole-view
            // moves are skipped.
            if (!isTranslateEnabled) {
                return true;
            }

            int action = event.getAction();

            // The mask strips the pointer-index bits, so ACTION_POINTER_UP matches whichever
            // finger lifts.
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    // Raises this sticker above its siblings in the parent on every first touch.
                    bringToFront();
                    mAction = ACTION_NONE;

                    mPrevX = event.getX();
                    mPrevY = event.getY();
                    mActivePointerId = event.getPointerId(0);
                    if (mScaleGestureDetector.isInProgress()) {
                        mAction = ACTION_NONE;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (mScaleGestureDetector.isInProgress()) {
                        mAction = ACTION_NONE;

                    }

                    // Handles are tested in the order top-left, top-right, bottom-left,
                    // bottom-right, and the first hit wins. With top-left at (20,20) and top-right
                    // at (50,20), a touch at (35,20) is within 40 px of both and moves top-left.
                    if (mAction == ACTION_NONE) {
                        int action_x = (int) event.getX();
                        int action_y = (int) event.getY();
                        if (inCircle(action_x, action_y, CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y)) {
                            // A handle follows the finger only while the finger is inside rectf,
                            // so handles stay in the inset rectangle. Leaving it drops the tracked
                            // pointer, which also stops whole-view moves until the next
                            // ACTION_DOWN.
                            if (!rectf.contains(action_x, action_y)) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_TOP_LEFT.set(action_x, action_y);
                            }
                        } else if (inCircle(action_x, action_y, CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y)) {
                            if (!rectf.contains(action_x, action_y)) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_TOP_RIGHT.set(action_x, action_y);
                            }
                        } else if (inCircle(action_x, action_y, CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y)) {
                            if (!rectf.contains(action_x, action_y)) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_BOTTOM_LEFT.set(action_x, action_y);
                            }
                        } else if (inCircle(action_x, action_y, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y)) {
                            if (!rectf.contains(action_x, action_y)) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_BOTTOM_RIGHT.set(action_x, action_y);
                            }
                        } else {
                            // No handle is near, so the whole view is moved using the tracked
                            // pointer's position.
                            int pointerIndex = event.findPointerIndex(mActivePointerId);
                            if (pointerIndex != -1) {
                                float x = event.getX(pointerIndex);
                                float y = event.getY(pointerIndex);
                                if (!mScaleGestureDetector.isInProgress()) {
                                    // Containment is tested with the first pointer's truncated
                                    // position, while the delta comes from the tracked pointer.
                                    if (rectf.contains(action_x, action_y)) {
                                        float deltaX = x - mPrevX;
                                        float deltaY = y - mPrevY;
                                        adjustTranslation(this, deltaX, deltaY);
                                    }
                                } else {
                                    mAction = ACTION_NONE;
                                }
                            }
                        }
                        // Every move in this branch is redrawn and consumed, so the break below is
                        // reached only when mAction is not ACTION_NONE.
                        invalidate();
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    if (mScaleGestureDetector.isInProgress()) {
                        mAction = ACTION_NONE;
                    }

                    // Clears tracking so a later move cannot read a lifted pointer.
                    mActivePointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_CANCEL:

                    mActivePointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    // Pulls out the index of the pointer that lifted, encoded in the upper bits of
                    // the action.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == mActivePointerId) {

                        // If the tracked finger lifts, tracking moves to another finger: index 0
                        // hands over to 1, and any other index hands over to 0. mPrevX and mPrevY
                        // are reset to that finger so the next delta does not jump.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mPrevX = event.getX(newPointerIndex);
                        mPrevY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }

                    break;
            }

            return true;
        }
        if (null != mStickerActionListener) {
            mStickerActionListener.onTouch(NewStickerView.this);
        }

        gestureDetector.onTouchEvent(event);

        if (!isTranslateEnabled) {
            return true;
        }
        return true;
    }

    /**
     * Any zero among x, y, width or height keeps the bitmap at its own size; otherwise it is
     * rescaled by type using the given sizes plus a 20 px margin. In both cases the four handles
     * are reset to a rectangle inset 20 px from the new bitmap edges.
     */
    public void setBitmap(Bitmap bitmap, int x, int y, int width, int height, String type) {
        try {
            this.type = type;
        } catch (NullPointerException e) {
            e.printStackTrace();
            this.type = "default";
        }
        // A null bitmap throws here, after type has already been stored.
        Objects.requireNonNull(bitmap, "Cannot draw null bitmap");

        // Example: x = 0 with any sizes keeps the bitmap at its own size and centres the view in
        // its FrameLayout parent; only this branch sets gravity.
        if (x == 0 || y == 0 || width == 0 || height == 0) {
            this.mBitmap = bitmap;
            this.mBitmapTemp = bitmap;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    this.mBitmap.getWidth(),
                    this.mBitmap.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
            LEFT = 20;
            TOP = 20;
            RIGHT = this.mBitmap.getWidth() - 20;
            BOTTOM = this.mBitmap.getHeight() - 20;
            this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);

            CIRCLE_TOP_LEFT = new Point(LEFT, TOP);
            CIRCLE_TOP_RIGHT = new Point(RIGHT, TOP);
            CIRCLE_BOTTOM_LEFT = new Point(LEFT, BOTTOM);
            CIRCLE_BOTTOM_RIGHT = new Point(RIGHT, BOTTOM);
            invalidate();

        } else {
            // Adds 20 px to width and height so the scaled bitmap leaves room for the 20 px inset of
            // the handles.
            width = width + 20;
            height = height + 20;

            LEFT = 20;
            TOP = 20;


            // String switch on the exact, case-sensitive type; any other value falls to the
            // default case.
            switch (type) {
                case "beard": {
                    // Beard stickers become a square of the padded width and ignore height. Width
                    // 200 pads to 220, giving a 220 by 220 bitmap with handles at 20 and 200.
                    this.mBitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
                    this.mBitmapTemp = this.mBitmap;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            this.mBitmap.getWidth(), this.mBitmap.getWidth());
                    RIGHT = this.mBitmap.getWidth() - 20;
                    BOTTOM = this.mBitmap.getWidth() - 20;
                    setLayoutParams(layoutParams);
                    this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);


                    break;
                }
                case "hairs": {


                    // MainActivity.mode selects between two sizing rules for hairs and mustaches.
                    if (MainActivity.mode == 0) {
                        // In mode 0 hairs are scaled to one and a half times the padded width;
                        // width 200 becomes 220, halfWidth is 110, and the bitmap is 330 by 330.
                        int halfWidth = width / 2;

                        this.mBitmap = Bitmap.createScaledBitmap(bitmap, width + halfWidth, width + halfWidth, false);
                        this.mBitmapTemp = this.mBitmap;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                this.mBitmap.getWidth(), this.mBitmap.getWidth());
                        setLayoutParams(layoutParams);
                        RIGHT = this.mBitmap.getWidth() - 20;
                        BOTTOM = this.mBitmap.getWidth() - 20;
                        this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);

                    } else {
                        // Integer arithmetic truncates; width 220 gives 220 * 91 / 45 = 444, and
                        // height 120 gives 120 * 47 / 15 = 376.
                        this.mBitmap = Bitmap.createScaledBitmap(bitmap, width * 91 / 45, height * 47 / 15, false);
                        this.mBitmapTemp = this.mBitmap;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                this.mBitmap.getWidth(), this.mBitmap.getHeight());
                        setLayoutParams(layoutParams);
                        RIGHT = this.mBitmap.getWidth() - 20;
                        BOTTOM = this.mBitmap.getHeight() - 20;
                        this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);

                    }
                    break;
                }
                case "mustache": {
                    if (MainActivity.mode == 0) {

                        // In mode 0, mustaches are sized like beards: a square of the padded
                        // width.
                        this.mBitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
                        this.mBitmapTemp = this.mBitmap;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                this.mBitmap.getWidth(), this.mBitmap.getWidth());
                        setLayoutParams(layoutParams);
                        RIGHT = this.mBitmap.getWidth() - 20;
                        BOTTOM = this.mBitmap.getWidth() - 20;
                        this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);
                    } else {
                        // Width comes from height and height from width, each halved; height 120
                        // and width 220 give a 60 by 110 bitmap.
                        this.mBitmap = Bitmap.createScaledBitmap(bitmap, height / 2, width / 2, false);
                        this.mBitmapTemp = this.mBitmap;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                this.mBitmap.getWidth(), this.mBitmap.getHeight());
                        RIGHT = this.mBitmap.getWidth() - 20;
                        BOTTOM = this.mBitmap.getHeight() - 20;
                        setLayoutParams(layoutParams);
                        this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);

                    }
                    break;
                }
                default: {
                    // Copies the bitmap at its own size; here the given sizes only decided that
                    // this branch runs.
                    this.mBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    this.mBitmapTemp = this.mBitmap;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            this.mBitmap.getWidth(), this.mBitmap.getHeight());
                    RIGHT = this.mBitmap.getWidth() - 20;
                    BOTTOM = this.mBitmap.getHeight() - 20;
                    setLayoutParams(layoutParams);
                    this.rectf.set(this.LEFT, this.TOP, this.RIGHT, this.BOTTOM);

                    break;
                }
            }
            // invalidate schedules a later redraw, so the handle points set just below are the
            // ones drawn.
            invalidate();

            // Resets all four handles to the inset rectangle's corners, discarding any earlier
            // warp.
            CIRCLE_TOP_LEFT = new Point(LEFT, TOP);
            CIRCLE_TOP_RIGHT = new Point(RIGHT, TOP);
            CIRCLE_BOTTOM_LEFT = new Point(LEFT, BOTTOM);
            CIRCLE_BOTTOM_RIGHT = new Point(RIGHT, BOTTOM);
        }
    }

    /**
     * Paint alpha runs from 0 to 255 and applies to the bitmap only; the border and handles use
     * their own paints.
     */
    public void setBitmapAlpha(int alpha) {
        mPaintBitmap.setAlpha(alpha);
        invalidate();
    }

    /**
     * Hiding the border also turns off handle dragging and moving in onTouchEvent.
     */
    public void setBorderVisibility(boolean visibility) {
        mBorderVisibility = visibility;
        invalidate();
    }


    public void setKeyValue(String keyValue) {
        this.mKeyValue = keyValue;
    }

    public void setListener(StickerActionListener listener) {
        mStickerActionListener = listener;
    }

    public void setRotationOfView(int rotation) {
        setRotation(rotation);
    }

    /**
     * onTouch fires on every touch event the view receives, on both paths; onDoubleTap comes
     * through GestureListener.
     */
    public interface StickerActionListener {
        void onTouch(NewStickerView view);

        void onDoubleTap(NewStickerView sticker);

    }

    /**
     * Keeps an explicit reference to the sticker and passes it to the listener on a double tap;
     * onDown returns true so the detector reports the down as handled.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public NewStickerView newStickerView;

        public GestureListener(NewStickerView newStickerView) {
            this.newStickerView = newStickerView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (mStickerActionListener != null) {
                mStickerActionListener.onDoubleTap(newStickerView);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }


    /**
     * Two-finger transform of the view: onScaleBegin captures the focus as pivot and the starting
     * span, then each onScale builds a TransformInfo and applies it through move. Scale is held
     * between 0.5 and 2.5.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private boolean isRotateEnabled;
        private boolean isScaleEnabled;
        private float mPivotX;
        private float mPivotY;
        private float maximumScale;
        private float minimumScale;
        private Vector2D mPrevSpanVector;

        private ScaleGestureListener() {
            this.mPrevSpanVector = new Vector2D();
            this.isRotateEnabled = true;
            this.isScaleEnabled = true;
            this.minimumScale = 0.5f;
            this.maximumScale = 2.5f;
        }

        /**
         * Wraps an angle once into the range -180 to 180; 190 becomes -170 and -200 becomes 160.
         * Angles beyond ±540 are not fully wrapped.
         */
        private float adjustAngle(float degrees) {
            if (degrees > 180.0f) {
                return degrees - 360.0f;
            }
            return degrees < -180.0f ? degrees + 360.0f : degrees;
        }

        /**
         * Changing the pivot of a scaled or rotated view would shift where it renders, so this
         * maps the local origin before and after the change and subtracts the difference from the
         * translation. At scale 2, moving pivot x from 0 to 100 moves the origin from 0 to -100,
         * so translation x grows by 100 and the view stays put.
         */
        private void computeRenderOffset(View view, float pivotX, float pivotY) {
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] prevPoint = {0.0f, 0.0f};
                view.getMatrix().mapPoints(prevPoint);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] currPoint = {0.0f, 0.0f};
                view.getMatrix().mapPoints(currPoint);
                float offsetX = currPoint[0] - prevPoint[0];
                float offsetY = currPoint[1] - prevPoint[1];
                view.setTranslationX(view.getTranslationX() - offsetX);
                view.setTranslationY(view.getTranslationY() - offsetY);
            }
        }

        /**
         * Order matters: re-pivot first so translation, scale and rotation apply about the gesture
         * pivot. Scale 2.2 times a factor of 1.5 gives 3.3, clamped to 2.5; scaleX is used as the
         * base for both axes.
         */
        private void move(View view, TransformInfo info) {
            computeRenderOffset(view, info.pivotX, info.pivotY);
            adjustTranslation(view, info.deltaX, info.deltaY);
            float scale = view.getScaleX() * info.deltaScale;
            scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(adjustAngle(view.getRotation() + info.deltaAngle));
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            TransformInfo info = new TransformInfo();
            info.deltaScale = this.isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            // The angle is measured against the span vector captured at onScaleBegin, which
            // onScale does not update.
            info.deltaAngle = this.isRotateEnabled ? Vector2D.getAngle(this.mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            // The pan delta is the distance of the current focus from the pivot captured at
            // onScaleBegin.
            info.deltaX = NewStickerView.this.isTranslateEnabled ? detector.getFocusX() - this.mPivotX : 0.0f;
            info.deltaY = NewStickerView.this.isTranslateEnabled ? detector.getFocusY() - this.mPivotY : 0.0f;
            info.pivotX = this.mPivotX;
            info.pivotY = this.mPivotY;
            info.minimumScale = this.minimumScale;
            info.maximumScale = this.maximumScale;
            move(view, info);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            // Stores the gesture's starting focus and span; onScale measures its pan and rotation
            // against them.
            this.mPivotX = detector.getFocusX();
            this.mPivotY = detector.getFocusY();
            this.mPrevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * Carries one onScale step's deltas, pivot and scale bounds into move.
         */
        public class TransformInfo {
            private float deltaAngle;
            private float deltaScale;
            private float deltaX;
            private float deltaY;
            private float maximumScale;
            private float minimumScale;
            private float pivotX;
            private float pivotY;

            private TransformInfo() {
            }
        }
    }
}
