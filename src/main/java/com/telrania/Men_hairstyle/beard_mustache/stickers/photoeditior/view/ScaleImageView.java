/*
 * Shows a bitmap through imageMatrix and zooms it or erases parts of it to transparency, in modes
 * chosen by static flags on EraseActivity. onTouchEvent maps each touch into bitmap coordinates
 * and puts a cursor offsetDistance screen pixels above it. Zoom mode then drags or pinches the
 * matrix, and Runnables posted on mHandler animate double-tap zoom and pull the image back inside
 * the view. Manual erase records strokes drawn with a clearing Paint, and auto erase clears pixels
 * near the colour under the cursor. onDraw paints the bitmap, the strokes and the cursor under one
 * matrix. Strokes undo through paired lists, auto erase through numbered PNG files on external
 * storage.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener only so the Bitmap constructor can register the view on itself;
 * onTouch returns false, so Android still passes every event on to onTouchEvent, where all
 * handling happens.
 */
public class ScaleImageView extends View implements OnTouchListener {
    /**
     * Equals 0, the defaultScale value that selects the fit-inside branch in setImageBitmap and
     * onSizeChanged.
     */
    public static final int DEFAULT_SCALE_FIT_INSIDE = 0;
    private static final String TAG = "Storage";
    /**
     * Red 3-pixel stroke for the crosshair drawn at the cursor in auto-erase mode; several methods
     * replace it with a new Paint.
     */
    private Paint auto_erase_circle;
    /**
     * Dot painted at the touch point itself, with radius circleRadius.
     */
    private Paint cirle;
    /**
     * Circle painted at the offset cursor, where erasing happens; giving it a transparent colour
     * hides it.
     */
    private Paint cirle_offset;
    private int containerHeight;
    private int containerWidth;
    public Paint sparePaint;
    /**
     * Target of the cursor helpers. The Bitmap constructor builds it over a screen-sized bitmap of
     * its own, onSizeChanged over imgBitmap, and onDraw over sourceBitmap if it is still null.
     */
    private Canvas drawCanvas;
    private Canvas drawCanvas_repair;
    /**
     * Manual-erase stroke in progress, in bitmap coordinates; on ACTION_UP it moves into paths.
     */
    private Path drawPath;

    /**
     * Blurred, round-capped stroke with a CLEAR transfer mode, so whatever it is drawn over
     * becomes transparent; its width follows brushSize.
     */
    public Paint drawPaint;
    public float density;
    /**
     * Uniform scale of imageMatrix, refreshed from matrix entry 0 after most changes; the scale
     * animation instead updates it by multiplication.
     */
    public float currentScale;
    /**
     * Copies of the matrix translation, the view position of the bitmap's top-left corner.
     */
    public float imageX;
    public float imageY;

    public Paint imagePaint;
    private GestureDetector gestureDetector;
    public Rect clipBounds;
    public Bitmap screenBitmap;
    /**
     * Last export made by getBitmap2.
     */
    public Bitmap signBitmap;
    /**
     * Channel ranges of the last auto erase: the sampled value minus and plus threshold, not
     * clamped to 0..255.
     */
    public int redMin;
    public int redMax;
    public int greenMin;
    public int greenMax;
    public int blueMin;
    public int blueMax;
    /**
     * offsetDistance converted to bitmap pixels at the current zoom, truncated to int.
     */
    public int scaledOffset;
    public int sourceHeight;
    public int sourceWidth;
    public float offsetCircleY;
    /**
     * Image that onDraw shows and auto erase edits; auto erase, undo and redo each replace it with
     * another bitmap.
     */
    public Bitmap sourceBitmap;
    public int pathCount = 0;
    /**
     * Effective brush size in bitmap pixels, recomputed from baseBrushSize and zoomFactor;
     * baseBrushSize keeps the size that was set.
     */
    public int brushSize = 30;
    /**
     * Gap in screen pixels between finger and cursor; divided by zoomFactor before it is used in
     * bitmap coordinates.
     */
    public int offsetDistance = 100;
    private Bitmap imgBitmap = null;
    private int defaultScale;
    /**
     * Scratch array for Matrix.getValues: entry 0 is the x scale, 2 the x translation, 4 the y
     * scale and 5 the y translation.
     */
    public float[] matrixValues = new float[9];
    /**
     * Maps bitmap coordinates to view coordinates. Every call on it here scales both axes by the
     * same factor or translates, so x and y scales stay equal.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Matrix at the start of a drag or pinch; each move is rebuilt from it so steps do not
     * compound.
     */
    public Matrix savedMatrix = new Matrix();
    public PointF touchStart = new PointF();
    /**
     * Set by any zoom-mode touch the gesture detector did not take; nothing here clears it, and
     * sendvalue reports it.
     */
    public boolean touchMoved = false;
    /**
     * 0 idle, 1 one-finger drag, 2 pinch.
     */
    public int touchMode = 0;
    /**
     * True while a position or scale animation runs; zoom-mode touches and double taps are ignored
     * meanwhile.
     */
    public boolean animating = false;
    /**
     * Finger distance when the pinch began; the pinch factor is the current distance divided by
     * this.
     */
    public float oldSpacing = 1.0f;
    public float pinchSpacing;

    /**
     * View point between the two fingers at pinch start, the pivot for pinch scaling.
     */
    public PointF pinchMidPoint = new PointF();
    /**
     * Runs the animation Runnables on the looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Zoom floor; setImageBitmap and onSizeChanged set it to the fit scale.
     */
    public float minScale = 0.4f;
    public float maxScale = 8.0f;
    /**
     * Scale that ResizeBitmap animates to.
     */
    public float fitScale = 1.0f;
    /**
     * Finished manual strokes; colors holds the matching Paint at the same index, and onDraw needs
     * both lists kept the same length.
     */
    public ArrayList<Path> paths = new ArrayList();
    public ArrayList<Paint> colors = new ArrayList();
    /**
     * Redo stacks: reDrawUndo pushes the last stroke and paint here, reDrawRedo pops them back,
     * and a new stroke clears them.
     */
    private ArrayList<Path> undonePaths = new ArrayList();
    private ArrayList<Paint> colorPaths = new ArrayList();
    public float initialX = 100.0f;
    public float initialY = 50.0f;
    public float offsetCircleX;
    /**
     * Last touch point in bitmap coordinates; the Bitmap constructor starts it at the bitmap
     * centre.
     */
    public float touchImageX = 100.0f;
    public float touchImageY = 250.0f;
    /**
     * Per-channel tolerance of auto erase, applied plus and minus around the sampled colour.
     */
    public int threshold = 20;
    public int[] rangeBounds = new int[8];
    /**
     * Number of the auto-erase snapshot currently shown; snapshot 1 holds the image before the
     * first auto erase.
     */
    public int fileIndex = 1;
    /**
     * Highest snapshot written by the latest auto erase; redo stops there.
     */
    public int savedIndex = 0;
    /**
     * Radius of the touch dot in bitmap pixels, 10 divided by zoomFactor.
     */
    public float circleRadius = 10.0f;
    public int baseBrushSize = 30;
    /**
     * currentScale at the last touch, or 1 if that was 0; cursor sizes are divided by it so they
     * keep their size on screen.
     */
    public float zoomFactor = 1.0f;
    public List<Map<Integer, List<Integer>>> colorSegments = new ArrayList();
    public String message = "hello world";
    private Runnable mUpdateImagePositionTask = new PositionAnimationTask(this);
    private Runnable mUpdateImageScale = new ScaleAnimationTask(this);
    /**
     * Per-frame scale factor of the scale animation; 1 means no further step.
     */
    public float scaleStep;
    /**
     * Translation that the position animation moves toward.
     */
    public float targetX;
    public float targetY;
    /**
     * Scale that the scale animation moves toward.
     */
    public float targetScale;
    /**
     * View point kept fixed during the scale animation, set by a double tap.
     */
    public float scaleFocusX;
    public float scaleFocusY;
    public float scaleRatio;

    /**
     * Reports the active mode as a code: 1 zoom, 2 manual erase, 3 auto erase, 0 none. When
     * several flags are set, zoom wins over erase and erase over auto erase.
     */
    public int ButtonColorShow() {
        if (EraseActivity.flag_zoom) {
            return 1;
        }
        if (EraseActivity.flag_erase) {
            return 2;
        }
        return EraseActivity.Auto_Erase ? 3 : 0;
    }

    /**
     * Changes only the alpha. Paint.setColor also sets alpha, so any later setColor on
     * cirle_offset, as the touch and mode methods do, shows the circle again.
     */
    public void hideErasebutton() {
        this.cirle_offset.setAlpha(0);
    }

    public void showErasebutton() {
        this.cirle_offset.setAlpha(255);
    }

    /**
     * Acts only when flag is true; false leaves the paints unchanged. Both cursor paints become
     * transparent so the cursor is hidden while zooming.
     */
    public void setbooleanflag_zoom(boolean flag) {
        if (flag) {
            this.cirle.setColor(Color.TRANSPARENT);
            this.cirle_offset.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Restores visible cursor paints for manual erase; does nothing when flag is false.
     */
    public void setbooleanflag_erase(boolean flag) {
        if (flag) {
            this.cirle.setColor(Color.RED);
            this.cirle_offset.setColor(getResources().getColor(R.color.newcolor));
        }
    }

    /**
     * The size goes into baseBrushSize, and resizePontCircle_OffsetCircle at once replaces
     * brushSize with it divided by zoomFactor: at zoom 2 a size of 40 becomes a 20-pixel brush in
     * bitmap space, which the matrix shows 40 pixels wide. Needs drawCanvas to exist.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        this.baseBrushSize = brushSize;
        resizePontCircle_OffsetCircle();
        this.drawPaint.setStrokeWidth(this.brushSize);
        // Crosshair arms of fixed length, from 2 to 10 pixels on each side of the cursor centre.
        this.drawCanvas.drawLine(this.offsetCircleX - 10.0f, this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, 10.0f + this.offsetCircleX, this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - 10.0f, this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, 10.0f + this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.brushSize / 2, this.cirle_offset);
    }

    /**
     * Clears drawCanvas, then places the cursor offsetDistance screen pixels above the touch,
     * counted in bitmap units. With offsetDistance 100 and zoomFactor 2, scaledOffset is 50, so
     * the cursor sits 50 bitmap pixels and 100 screen pixels above; at zoom 3 truncation gives 33.
     * offsetCircleX is left as it is.
     */
    public void ResizeDustanceOffset() {
        this.drawCanvas.drawColor(0, Mode.CLEAR);
        this.scaledOffset = (int) (this.offsetDistance / this.zoomFactor);
        this.offsetCircleY = this.touchImageY - this.scaledOffset;
        this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.offsetDistance, this.cirle_offset);
    }

    /**
     * The offsetCircleY set here is replaced by ResizeDustanceOffset with the zoom-scaled value;
     * the crosshair arms then reach brushSize/2 each way from that point.
     */
    public void setOffsetDistanceSize(int offsetDistanceSize) {
        this.offsetDistance = offsetDistanceSize;
        this.offsetCircleX = this.touchImageX;
        this.offsetCircleY = this.touchImageY - offsetDistanceSize;
        ResizeDustanceOffset();
        this.drawCanvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
        this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.offsetDistance, this.cirle_offset);
    }

    /**
     * Returning false lets Android pass the event to onTouchEvent.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Fit-inside layout. An image wider than the container in proportion is fitted to the width and
     * centred vertically. Otherwise it is fitted to the height and centred horizontally. Example:
     * 2000x1000 in a 1000x1500 view gives scale 0.5, height 500 and top padding 500.
     */
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap keeps the current image and only redraws.
        if (bitmap != null) {
            this.imgBitmap = bitmap;
            // getWidth and getHeight return 0 before layout, which would make the fit scale 0, so
            // this needs a laid-out view.
            this.containerWidth = getWidth();
            this.containerHeight = getHeight();
            int originHeight = this.imgBitmap.getHeight();
            int originWidth = this.imgBitmap.getWidth();
            // reset drops earlier pans and zooms before the layout is rebuilt.
            this.imageMatrix.reset();
            int horizontalPadding;
            int verticalPadding;
            if (this.defaultScale == 0) {
                float scale;
                // Compares aspect ratios by cross-multiplying instead of dividing; equal ratios
                // take the fit-to-height branch.
                if (originWidth * this.containerHeight > originHeight * this.containerWidth) {
                    scale = ((float) this.containerWidth) / originWidth;
                    verticalPadding = (int) (originHeight * scale);
                    horizontalPadding = 0;
                    // Half of the unused height goes above the image; integer division drops an
                    // odd pixel.
                    verticalPadding = (this.containerHeight - verticalPadding) / 2;
                    this.imageMatrix.setScale(scale, scale);
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                } else {
                    scale = ((float) this.containerHeight) / originHeight;
                    verticalPadding = 0;
                    horizontalPadding = (int) (originWidth * scale);
                    horizontalPadding = (this.containerWidth - horizontalPadding) / 2;
                    this.imageMatrix.setScale(scale, scale);
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                }
                this.imageX = horizontalPadding;
                this.imageY = verticalPadding;
                this.currentScale = scale;
                // The fitted scale becomes the zoom floor: pinching cannot go below it, and
                // checkImageConstraints scales back up to it.
                this.minScale = scale;
            } else {
                if (originWidth > this.containerWidth) {
                    horizontalPadding = 0;
                    verticalPadding = (this.containerHeight - originHeight) / 2;
                    if (originHeight > this.containerHeight) {
                        verticalPadding = 0;
                    }
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                } else {
                    horizontalPadding = (this.containerWidth - originWidth) / 2;
                    verticalPadding = (this.containerHeight - originHeight) / 2;
                    if (originHeight > this.containerHeight) {
                        verticalPadding = 0;
                    }
                    this.imageMatrix.postTranslate(horizontalPadding, 0.0f);
                }
                this.imageX = horizontalPadding;
                this.imageY = verticalPadding;
                this.currentScale = 1.0f;
                this.minScale = 1.0f;
            }
        }
        invalidate();
    }

    /**
     * Runs on each size change, including the first layout. The size is always stored, but the
     * layout is redone only once setImageBitmap has set imgBitmap, so a view built from a Bitmap
     * keeps its matrix. Example: 1000x2000 in a 1080x1920 view fits the height at 0.96, giving a
     * 960-wide image with 60 pixels on each side.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.containerWidth = w;
        this.containerHeight = h;
        if (this.imgBitmap != null) {
            // drawCanvas is rebuilt over imgBitmap, so later cursor drawing goes into that bitmap.
            this.drawCanvas = new Canvas(this.imgBitmap);
            int originHeight = this.imgBitmap.getHeight();
            int originWidth = this.imgBitmap.getWidth();
            int horizontalPadding;
            int verticalPadding;
            if (this.defaultScale == 0) {
                float scale;
                if (originWidth * this.containerHeight > originHeight * this.containerWidth) {
                    scale = ((float) this.containerWidth) / originWidth;
                    verticalPadding = (int) (originHeight * scale);
                    horizontalPadding = 0;
                    verticalPadding = (this.containerHeight - verticalPadding) / 2;
                    // setScale replaces the whole matrix, so earlier pans and zooms are dropped.
                    this.imageMatrix.setScale(scale, scale);
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                } else {
                    scale = ((float) this.containerHeight) / originHeight;
                    horizontalPadding = (int) (originWidth * scale);
                    horizontalPadding = (this.containerWidth - horizontalPadding) / 2;
                    verticalPadding = 0;
                    this.imageMatrix.setScale(scale, scale);
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                }
                this.imageX = horizontalPadding;
                this.imageY = verticalPadding;
                this.currentScale = scale;
                this.minScale = scale;
            } else {
                if (originWidth > this.containerWidth) {
                    horizontalPadding = 0;
                    verticalPadding = (this.containerHeight - originHeight) / 2;
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                } else {
                    horizontalPadding = (this.containerWidth - originWidth) / 2;
                    verticalPadding = 0;
                    this.imageMatrix.postTranslate(horizontalPadding, verticalPadding);
                }
                this.imageX = horizontalPadding;
                this.imageY = verticalPadding;
                this.currentScale = 1.0f;
                this.minScale = 1.0f;
            }
            invalidate();
            System.out.println("Entered onSizeChanged");
        }
    }

    /**
     * Starts an animation that pulls the image back inside the view, and does nothing unless
     * setImageBitmap has stored imgBitmap, whose size gives the bounds. Per axis, an image smaller
     * than the view is centred, a larger one with a gap on the leading side moves to 0, and one
     * with a gap on the trailing side moves to dx. Example: view 1000 wide, scaled image 1500, dx
     * -500; imageX 50 targets 0, imageX -600 targets -500, imageX -200 stays.
     */
    private void checkImageConstraints() {
        if (this.imgBitmap != null) {
            float[] matrixValues = new float[9];
            this.imageMatrix.getValues(matrixValues);
            float currentScale = matrixValues[0];
            this.currentScale = currentScale;
            boolean checked = false;
            if (currentScale < this.minScale) {
                // Scaling by minScale/currentScale around the view centre lands exactly on
                // minScale: a scale of 0.3 with a floor of 0.5 is multiplied by about 1.667.
                this.imageMatrix.postScale(this.minScale / currentScale, this.minScale / currentScale, this.containerWidth / 2, this.containerHeight / 2);
                invalidate();
            }
            this.imageMatrix.getValues(matrixValues);
            this.currentScale = matrixValues[0];
            this.imageX = matrixValues[2];
            this.imageY = matrixValues[5];
            int scaledImageWidth = (int) (this.imgBitmap.getWidth() * this.currentScale);
            int scaledImageHeight = (int) (this.imgBitmap.getHeight() * this.currentScale);
            // A negative dx means the image is wider than the view and may sit anywhere between dx
            // and 0.
            int dx = this.containerWidth - scaledImageWidth;
            int dy = this.containerHeight - scaledImageHeight;
            if (dx >= 0) {
                checked = true;
                // Integer division before conversion: dx 101 centres at 50.
                this.targetX = dx / 2;
            } else if (this.imageX > 0.0f) {
                checked = true;
                this.targetX = 0.0f;
            } else if (this.imageX < dx) {
                checked = true;
                this.targetX = dx;
            }
            boolean checkedY = false;
            if (dy >= 0) {
                checkedY = true;
                this.targetY = dy / 2;
            } else if (this.imageY > 0.0f) {
                checkedY = true;
                this.targetY = 0.0f;
            } else if (this.imageY < dy) {
                checkedY = true;
                this.targetY = dy;
            }
            // An axis that needs no move keeps its current position, so only the other axis is
            // animated.
            if (checked || checkedY) {
                if (!checkedY) {
                    this.targetY = this.imageY;
                }
                if (!checked) {
                    this.targetX = this.imageX;
                }
                this.animating = true;
                // Removing any pending run first keeps a single position animation queued; it
                // starts after 100 ms.
                this.mHandler.removeCallbacks(this.mUpdateImagePositionTask);
                this.mHandler.postDelayed(this.mUpdateImagePositionTask, 100);
            }
            System.out.println("Entered checkImageConstraints");
        }
    }

    /**
     * Uses the first two pointers only, so it needs at least two pointers down.
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Straight-line distance between pointers 0 and 1: dx 30 and dy 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float y = event.getY(0) - event.getY(1);
        float x = event.getX(0) - event.getX(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void initPaints() {
        this.imagePaint = new Paint();
        setUpDrawing();
    }

    /**
     * Renders the whole scaled image, without the cursor, into signBitmap and writes it as
     * sign.png in external storage. The matrix is shifted so the image's top-left sits at 0,0, the
     * view draws itself into a bitmap of the scaled size, and the shift is undone; scale 0.5 on a
     * 2000x1000 source gives 1000x500. The three cursor paints stay transparent afterwards. Write
     * errors are only printed and the bitmap is still returned.
     */
    public Bitmap getBitmap2() {
        this.cirle.setColor(Color.TRANSPARENT);
        this.cirle_offset.setColor(Color.TRANSPARENT);
        this.auto_erase_circle.setColor(Color.TRANSPARENT);
        float[] matrixValues = new float[9];
        this.imageMatrix.getValues(matrixValues);
        float x0 = matrixValues[2];
        float y0 = matrixValues[5];
        float w = matrixValues[0] * this.sourceBitmap.getWidth();
        float h = matrixValues[4] * this.sourceBitmap.getHeight();
        this.imageMatrix.postTranslate(-x0, -y0);
        System.out.println("Global x :" + x0 + "Global y :" + y0 + "@@@@@@Width:" + w + "@@@@@@Height:" + h + "x---" + this.initialX + "y--" + this.initialY);
        invalidate();
        // The casts truncate; a scaled size under 1 pixel gives a 0 dimension, which createBitmap
        // rejects with an exception.
        this.signBitmap = Bitmap.createBitmap((int) w, (int) h, Config.ARGB_8888);
        draw(new Canvas(this.signBitmap));
        this.imageMatrix.postTranslate(x0, y0);
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
            this.signBitmap.compress(CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.signBitmap;
    }

    /**
     * Animates the zoom to fitScale through ScaleAnimationTask, pivoting on scaleFocusX and
     * scaleFocusY as a double tap last set them, or 0,0 if none has happened. The task's first
     * frame sets animating, not this method.
     */
    public void ResizeBitmap() {
        this.scaleStep = 1.0f;
        if (Math.abs(this.currentScale) > this.fitScale) {
        }
        this.targetScale = this.fitScale;
        this.scaleRatio = this.targetScale / this.currentScale;
        this.mHandler.removeCallbacks(this.mUpdateImageScale);
        this.mHandler.post(this.mUpdateImageScale);
    }

    /**
     * Used when a layout inflates the view. sourceBitmap and drawCanvas stay null, so onDraw draws
     * nothing and the cursor helpers, onTouchEvent included, must wait until a bitmap and canvas
     * are provided.
     */
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        initPaints();
        // Fed only in zoom mode, where its double tap starts the scale animation.
        this.gestureDetector = new GestureDetector(context, new MyGestureDetector(this));
        this.defaultScale = 0;
        setUpDrawing();
        setDrawingCacheEnabled(true);
    }

    /**
     * Steps fileIndex back one and decodes that snapshot: after two auto erases fileIndex 3 goes
     * to 2, the image after the first erase. A missing file decodes to null. Shows a toast and
     * returns null when the folder is missing or fileIndex is already 0.
     */
    public Bitmap getUndoImage() {
        File direct = new File(Environment.getExternalStorageDirectory() + "/.Temp");
        if (direct.exists() && this.fileIndex > 0) {
            this.fileIndex--;
            return BitmapFactory.decodeFile(new File(direct, String.format("%s_%d.png", "cut_out_temp", this.fileIndex)).getAbsolutePath());
        }
        Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_LONG).show();
        return null;
    }

    /**
     * Steps fileIndex forward and decodes that snapshot; reDrawRedo calls it only while fileIndex
     * is below savedIndex. The folder check and null result work as in getUndoImage.
     */
    public Bitmap getRedoImage() {
        File direct = new File(Environment.getExternalStorageDirectory() + "/.Temp");
        if (direct.exists() && this.fileIndex > 0) {
            this.fileIndex++;
            return BitmapFactory.decodeFile(new File(direct, String.format("%s_%d.png", "cut_out_temp", this.fileIndex)).getAbsolutePath());
        }
        Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_LONG).show();
        return null;
    }

    /**
     * In auto-erase mode undo loads the previous snapshot file; in the other modes the last stroke
     * and its paint move onto the redo stacks.
     */
    public void reDrawUndo() {
        System.out.println("paths.size" + this.paths.size());
        if (EraseActivity.Auto_Erase) {
            File direct = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            File[] fList = direct.listFiles();
            // A null listing only shows a toast and carries on; an empty folder ends the method.
            if (fList == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_LONG).show();
            } else if (fList.length == 0) {
                Toast.makeText(getContext(), "content length " + fList.length, Toast.LENGTH_LONG).show();
                return;
            }
            // Snapshot 1 is the first one, so undo stops once fileIndex reaches 1.
            if (this.fileIndex > 1) {
                Bitmap undoBitmap = getUndoImage();
                if (undoBitmap != null) {
                    // The snapshot replaces sourceBitmap, so the next auto erase works on the
                    // restored image.
                    this.sourceBitmap = undoBitmap;
                    this.drawCanvas.drawBitmap(undoBitmap, 0.0f, 0.0f, this.drawPaint);
                }
            }
        } else if (this.paths.size() > 0) {
            // Stroke and paint move together so indexes in paths and colors stay paired.
            this.undonePaths.add(this.paths.remove(this.paths.size() - 1));
            this.colorPaths.add(this.colors.remove(this.colors.size() - 1));
            invalidate();
        }
    }

    /**
     * Mirror of reDrawUndo: auto erase steps forward through the snapshot files, other modes move
     * the newest undone stroke and paint back onto paths and colors.
     */
    public void reDrawRedo() {
        if (EraseActivity.Auto_Erase) {
            File direct = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            File[] fList = direct.listFiles();
            if (fList == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_LONG).show();
            } else if (fList.length == 0) {
                Toast.makeText(getContext(), "content length " + fList.length, Toast.LENGTH_LONG).show();
                return;
            }
            // savedIndex is the newest snapshot of the latest auto erase: after undoing from 3 to
            // 1, redo can step to 2 and then 3.
            if (this.fileIndex < this.savedIndex) {
                Bitmap redoBitmap = getRedoImage();
                if (redoBitmap != null) {
                    this.sourceBitmap = redoBitmap;
                    this.drawCanvas.drawBitmap(redoBitmap, 0.0f, 0.0f, this.drawPaint);
                }
            }
        } else if (this.undonePaths.size() > 0) {
            this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
            this.colors.add(this.colorPaths.remove(this.colorPaths.size() - 1));
            invalidate();
        }
    }

    /**
     * Builds the editing view around sourceBitmap, which must not be null. The touch point starts
     * at the bitmap centre with the cursor offsetDistance above, drawCanvas gets a screen-sized
     * bitmap of its own, and the view registers itself as touch listener. imageMatrix is still
     * identity, and onSizeChanged leaves it so while imgBitmap is null, so the bitmap appears at
     * scale 1 at the top-left until a zoom changes the matrix.
     */
    public ScaleImageView(Context context, Bitmap sourceBitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        this.sourceBitmap = sourceBitmap;
        this.sourceWidth = this.sourceBitmap.getWidth();
        this.sourceHeight = this.sourceBitmap.getHeight();
        // Integer halves: a 1001-pixel width gives 500.
        this.touchImageX = this.sourceWidth / 2;
        this.touchImageY = this.sourceHeight / 2;
        this.offsetCircleX = this.touchImageX;
        this.offsetCircleY = this.touchImageY - this.offsetDistance;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        this.screenBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        this.drawCanvas = new Canvas(Bitmap.createBitmap(width, height, Config.ARGB_4444));
        this.drawCanvas.drawColor(0, Mode.CLEAR);
        this.drawCanvas.drawBitmap(this.sourceBitmap, this.imageMatrix, this.imagePaint);
        this.drawPath = new Path();
        // initPaints below calls setUpDrawing, which replaces this paint and drawPath with new
        // ones.
        this.drawPaint = new Paint();
        this.drawPaint.setColor(Color.TRANSPARENT);
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setStrokeWidth(this.brushSize);
        this.drawPaint.setAlpha(0);
        this.drawPaint.setStyle(Style.STROKE);
        this.drawPaint.setStrokeJoin(Join.ROUND);
        this.drawPaint.setStrokeCap(Cap.ROUND);
        this.drawPaint.setMaskFilter(new BlurMaskFilter(10.0f, Blur.NORMAL));
        this.drawPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + this.sourceBitmap);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.density = context.getResources().getDisplayMetrics().density;
        // drawCanvas exists by now, so setUpDrawing clears it; the call also builds the cursor
        // paints that onDraw and onTouchEvent use.
        initPaints();
        this.gestureDetector = new GestureDetector(context, new MyGestureDetector(this));
        setDrawingCacheEnabled(true);
    }

    /**
     * Paints sourceBitmap through imageMatrix, then concatenates the matrix so strokes and cursor,
     * all in bitmap coordinates, land on the matching pixels. Finished strokes come first, then
     * the stroke in progress; their CLEAR paint turns the bitmap pixels just drawn under them
     * transparent. In auto-erase mode the offset circle is hidden, a red crosshair is drawn, and
     * the erase and zoom flags are cleared. Nothing is drawn while sourceBitmap is null.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the concatenated matrix from affecting later drawing on this
        // canvas.
        canvas.save();
        if (this.sourceBitmap != null) {
            if (this.drawCanvas == null) {
                this.drawCanvas = new Canvas(this.sourceBitmap);
            }
            this.drawCanvas.drawColor(getResources().getColor(R.color.drawcolor));
            this.clipBounds = canvas.getClipBounds();
            canvas.drawBitmap(this.sourceBitmap, this.imageMatrix, this.imagePaint);
            canvas.concat(this.imageMatrix);
            // Counts by colors; paths must have at least as many entries.
            for (int i = 0; i < this.colors.size(); i++) {
                canvas.drawPath(this.paths.get(i), this.colors.get(i));
            }
            canvas.drawPath(this.drawPath, this.drawPaint);
            if (EraseActivity.Auto_Erase) {
                // Writes the shared flags on EraseActivity, so auto erase turns the other two
                // modes off whenever the view is drawn.
                EraseActivity.flag_erase = false;
                EraseActivity.flag_zoom = false;
                this.cirle_offset.setColor(Color.TRANSPARENT);
                canvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
                canvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
                canvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
                canvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
            }
            // Both cursor radii are in bitmap units, already divided by zoomFactor, so the matrix
            // brings them back to their screen size.
            canvas.drawCircle(this.touchImageX, this.touchImageY, this.circleRadius, this.cirle);
            canvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.brushSize / 2, this.cirle_offset);
            this.drawCanvas.drawColor(Color.RED);
            invalidate();
        }
        canvas.restore();
        invalidate();
    }

    /**
     * Every event first updates the touch point, zoomFactor and cursor geometry; then one mode
     * handles it: zoom mode returns after gesture handling, auto erase acts on ACTION_UP, manual
     * erase records a path. Needs drawCanvas and the cursor paints. Example of the mapping below:
     * scale 2 and translation 100 put view x 300 at bitmap x 100.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // map the touch point from view coordinates into bitmap coordinates
        this.imageMatrix.getValues(this.matrixValues);
        // Entry 4 is the y scale; since the matrix always scales both axes equally it serves for x
        // too.
        this.touchImageX = event.getX() * (1.0f / this.matrixValues[4]) - this.matrixValues[2] / this.matrixValues[4];
        this.touchImageY = event.getY() * (1.0f / this.matrixValues[4]) - this.matrixValues[5] / this.matrixValues[4];
        // A zero scale would make the cursor sizes divide by zero, so 1 is used instead.
        if (this.currentScale == 0.0f) {
            this.zoomFactor = 1.0f;
        } else {
            this.zoomFactor = this.currentScale;
        }
        // the erase cursor sits offsetDistance above the finger
        this.offsetCircleX = this.touchImageX;
        this.offsetCircleY = this.touchImageY - this.offsetDistance;
        System.out.println("touchX" + this.offsetCircleX + "touchY" + this.offsetCircleY);
        // Order matters: resizePontCircle_OffsetCircle sets brushSize for the new zoom, then
        // ResizeDustanceOffset replaces offsetCircleY with the zoom-scaled distance.
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();
        if (EraseActivity.flag_zoom) {
            // A double tap taken by the detector, or a running animation, skips the manual drag
            // and pinch handling.
            if (!this.gestureDetector.onTouchEvent(event) && !this.animating) {
                this.touchMoved = true;
                float[] values = new float[9];
                // Masking drops the pointer index, so a second finger's down and up events match
                // their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (!this.animating) {
                            // Each later move rebuilds the matrix from this copy.
                            this.savedMatrix.set(this.imageMatrix);
                            this.touchStart.set(event.getX(), event.getY());
                            this.touchMode = 1;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Any finger lifting ends the gesture; a finger still down does nothing
                        // until a new ACTION_DOWN.
                        this.touchMode = 0;
                        this.imageMatrix.getValues(values);
                        this.imageX = values[2];
                        this.imageY = values[5];
                        this.currentScale = values[0];
                        if (!this.animating) {
                            // Settling is skipped while an animation already runs.
                            checkImageConstraints();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pinch moves act only while the fingers are over 10 pixels apart; the
                        // assignment keeps that distance for the factor below.
                        if (this.touchMode == 2 && !this.animating && (this.pinchSpacing = spacing(event)) > 10.0f) {
                            // pinch zoom, clamped between minScale and maxScale
                            this.imageMatrix.set(this.savedMatrix);
                            // The factor is relative to the distance at pinch start and is applied
                            // to the saved matrix: 200 then 300 pixels gives 1.5.
                            float scale = this.pinchSpacing / this.oldSpacing;
                            this.imageMatrix.getValues(values);
                            this.currentScale = values[0];
                            System.out.println(" @@@@@@@@@ " + this.currentScale);
                            // From a saved scale of 6, a factor of 1.5 would reach 9, past
                            // maxScale 8, so the third branch scales by 8/6 and lands on 8; the
                            // first branch likewise lands exactly on minScale.
                            if (this.currentScale * scale <= this.minScale) {
                                System.out.println("##### min" + scale * this.currentScale + "min" + this.minScale);
                                this.imageMatrix.postScale(this.minScale / this.currentScale, this.minScale / this.currentScale, this.pinchMidPoint.x, this.pinchMidPoint.y);
                            } else if (!(this.currentScale * scale >= this.maxScale)) {
                                System.out.println("##### scale" + scale);
                                this.imageMatrix.postScale(scale, scale, this.pinchMidPoint.x, this.pinchMidPoint.y);
                                System.out.println();
                            } else {
                                System.out.println("##### max" + scale * this.currentScale + "max" + this.maxScale);
                                this.imageMatrix.postScale(this.maxScale / this.currentScale, this.maxScale / this.currentScale, this.pinchMidPoint.x, this.pinchMidPoint.y);
                            }
                            this.imageMatrix.getValues(values);
                            this.imageX = values[2];
                            this.imageY = values[5];
                            this.currentScale = values[0];
                        } else if (this.touchMode == 1) {
                            // drag, only while the one finger that went down is the only one used
                            this.imageMatrix.set(this.savedMatrix);
                            this.imageMatrix.postTranslate(event.getX() - this.touchStart.x, event.getY() - this.touchStart.y);
                            this.imageMatrix.getValues(values);
                            this.imageX = values[2];
                            this.imageY = values[5];
                            this.currentScale = values[0];
                            System.out.println(" curX :---- " + this.imageX + " curY :---- " + this.imageY);
                            System.out.println("Entered DRAG");
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch only when the two are over 10 pixels
                        // apart; otherwise touchMode keeps its old value.
                        this.oldSpacing = spacing(event);
                        if (this.oldSpacing > 10.0f) {
                            this.savedMatrix.set(this.imageMatrix);
                            midPoint(this.pinchMidPoint, event);
                            this.touchMode = 2;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Zoom mode consumes every event, so the erase branches below never see one.
            return true;
        }
        // Auto erase: down and move only redraw the crosshair, and lifting the finger erases by
        // colour at the cursor.
        if (EraseActivity.Auto_Erase) {
            this.cirle_offset.setColor(Color.TRANSPARENT);
            this.cirle.setColor(Color.RED);
            this.drawCanvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
            this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
            this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
            this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
            this.auto_erase_circle.setColor(Color.RED);
            // Any other action, such as ACTION_CANCEL, does nothing in this mode.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (this.offsetCircleY > this.sourceBitmap.getHeight()) {
                        System.out.println("     ");
                    }
                    try {
                        // clear every pixel whose color lies within threshold of the picked one
                        int pixel = this.sourceBitmap.getPixel((int) this.offsetCircleX, (int) this.offsetCircleY);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        System.out.println("### r g b " + red + " " + green + " " + blue);
                        int threshold = this.threshold;
                        // Ranges are not clamped: sampled (200,120,40) gives 180..220, 100..140
                        // and 20..60, while red 10 gives -10..30, matching every red from 0 to 30.
                        this.redMin = red - threshold;
                        this.redMax = threshold + red;
                        this.greenMin = green - threshold;
                        this.greenMax = threshold + green;
                        this.blueMin = blue - threshold;
                        this.blueMax = threshold + blue;
                        // A sample with all three channels 0 skips the erase. Alpha is not
                        // checked, so pointing at a pixel already erased to 0 does nothing.
                        if (red != 0 || green != 0 || blue != 0) {
                            // Returns a new bitmap and advances the snapshot files.
                            this.sourceBitmap = repleceIntervalColor(this.sourceBitmap, this.redMin, this.redMax, this.greenMin, this.greenMax, this.blueMin, this.blueMax, 0);
                        }
                        this.drawCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, this.drawPaint);
                        invalidate();
                    } catch (Exception e) {
                        // touches outside the bitmap are ignored
                    }
                }
            } else {
                // The crosshair paint is rebuilt on every down and move.
                this.cirle.setColor(Color.RED);
                this.auto_erase_circle = new Paint();
                this.auto_erase_circle.setColor(Color.RED);
                this.auto_erase_circle.setStrokeWidth(3.0f);
                this.drawCanvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
                this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
                this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
                this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
                invalidate();
            }
        } else if (EraseActivity.flag_erase) {
            this.cirle.setColor(Color.RED);
            this.cirle_offset.setColor(getResources().getColor(R.color.newcolor));
            this.auto_erase_circle.setColor(Color.TRANSPARENT);
            this.drawCanvas.drawCircle(this.touchImageX, this.touchImageY, this.circleRadius, this.cirle);
            this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.brushSize / 2, this.cirle_offset);
            invalidate();
            // The action is compared unmasked: a second finger's down event carries its pointer
            // index in the upper bits, reaches default and returns false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.drawPath.moveTo(this.offsetCircleX, this.offsetCircleY);
                    break;
                case MotionEvent.ACTION_UP:
                    // A copy, so later changes to drawPaint, such as a new stroke width, leave
                    // finished strokes as they were.
                    Paint paint = new Paint();
                    paint.set(this.drawPaint);
                    this.colors.add(paint);
                    this.paths.add(this.drawPath);
                    // A new stroke ends the redo history.
                    this.undonePaths.clear();
                    this.colorPaths.clear();
                    // A fresh Path is needed because the old object now lives in paths.
                    this.drawPath = new Path();
                    this.pathCount = this.paths.size();
                    this.drawPath.reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.drawPath.lineTo(this.offsetCircleX, this.offsetCircleY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("bleh");
                    break;
                // Unhandled actions return false and skip the invalidate below.
                default:
                    return false;
            }
        }
        // Reached after auto erase, after a handled manual-erase action, and when no mode flag is
        // set.
        invalidate();
        return true;
    }

    public boolean sendvalue() {
        return this.touchMoved;
    }

    /**
     * Only onDoubleTap does work: it toggles between maxScale and minScale around the tapped
     * point.
     */
    public class MyGestureDetector extends SimpleOnGestureListener {
        public final ScaleImageView scaleImageView;

        public MyGestureDetector(ScaleImageView scaleImageView) {
            this.scaleImageView = scaleImageView;
        }

        public boolean onDoubleTap(MotionEvent e) {
            if (!this.scaleImageView.animating) {
                this.scaleImageView.scaleStep = 1.0f;
                this.scaleImageView.animating = true;
                this.scaleImageView.scaleFocusX = e.getX();
                this.scaleImageView.scaleFocusY = e.getY();
                // Within 0.1 of maxScale counts as fully zoomed: at 7.95 a double tap zooms out to
                // minScale, at 1 it zooms in to 8.
                if (Math.abs(this.scaleImageView.currentScale - this.scaleImageView.maxScale) > 0.1d) {
                    this.scaleImageView.targetScale = this.scaleImageView.maxScale;
                } else {
                    this.scaleImageView.targetScale = this.scaleImageView.minScale;
                }
                this.scaleImageView.scaleRatio = this.scaleImageView.targetScale / this.scaleImageView.currentScale;
                // Removing any pending frame keeps one scale animation running at a time.
                this.scaleImageView.mHandler.removeCallbacks(this.scaleImageView.mUpdateImageScale);
                this.scaleImageView.mHandler.post(this.scaleImageView.mUpdateImageScale);
                System.out.println("Entered MyGestureDetector");
            }
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Each frame, 25 ms apart, moves the image 30% of the way to targetX and targetY, read fresh
     * from the matrix; once both axes are within 5 pixels it snaps exactly and clears animating. A
     * 100-pixel gap shrinks to 70, 49, 34.3 and so on, falling under 5 after nine frames.
     */
    public class PositionAnimationTask implements Runnable {
        public final ScaleImageView view;

        public PositionAnimationTask(ScaleImageView view) {
            this.view = view;
        }

        public void run() {
            // The test uses imageX and imageY as stored before this frame; the matrix is read
            // afterwards.
            if (Math.abs(this.view.targetX - this.view.imageX) >= 5.0f || Math.abs(this.view.targetY - this.view.imageY) >= 5.0f) {
                this.view.animating = true;
                float[] matrixValues = new float[9];
                this.view.imageMatrix.getValues(matrixValues);
                this.view.currentScale = matrixValues[0];
                this.view.imageX = matrixValues[2];
                this.view.imageY = matrixValues[5];
                this.view.imageMatrix.postTranslate((this.view.targetX - this.view.imageX) * 0.3f, (this.view.targetY - this.view.imageY) * 0.3f);
                this.view.mHandler.postDelayed(this, 25);
            } else {
                this.view.animating = false;
                this.view.mHandler.removeCallbacks(this.view.mUpdateImagePositionTask);
                float[] matrixValues = new float[9];
                this.view.imageMatrix.getValues(matrixValues);
                this.view.currentScale = matrixValues[0];
                this.view.imageX = matrixValues[2];
                this.view.imageY = matrixValues[5];
                // The last step covers whatever gap remains, so the image ends exactly on target.
                this.view.imageMatrix.postTranslate(this.view.targetX - this.view.imageX, this.view.targetY - this.view.imageY);
            }
            this.view.invalidate();
            System.out.println("Entered mUpdateImagePositionTask");
        }
    }

    /**
     * Each 15 ms frame multiplies the scale toward targetScale: zooming in by 1 plus a fifth of
     * the remaining ratio above 1, zooming out by halving the remaining shortfall. From 1 to 8 the
     * steps are 2.4 then about 1.467, giving 2.4 and 3.52; from 8 to 1 they are 0.5625 then about
     * 0.611, giving 4.5 and 2.75. Within 5% of the target, or when a step would overshoot, a final
     * postScale lands exactly on it.
     */
    public class ScaleAnimationTask implements Runnable {
        public final ScaleImageView view;

        public ScaleAnimationTask(ScaleImageView view) {
            this.view = view;
        }

        public void run() {
            // currentScale here is tracked by multiplication, not read from the matrix.
            float diffScale = this.view.targetScale / this.view.currentScale;
            float diffScaleFactor = diffScale - 1.0f;
            if (Math.abs(diffScaleFactor) > 0.05d) {
                this.view.animating = true;
                if (this.view.targetScale > this.view.currentScale) {
                    this.view.scaleStep = 1.0f + (0.2f * diffScaleFactor);
                    this.view.currentScale = this.view.currentScale * this.view.scaleStep;
                    // An overshooting step is undone and scaleStep set to 1, which sends control
                    // to the final exact step.
                    if (this.view.currentScale > this.view.targetScale) {
                        this.view.currentScale = this.view.currentScale / this.view.scaleStep;
                        this.view.scaleStep = 1.0f;
                    }
                } else {
                    this.view.scaleStep = 1.0f - (0.5f * (1.0f - diffScale));
                    this.view.currentScale = this.view.currentScale * this.view.scaleStep;
                    if (this.view.currentScale < this.view.targetScale) {
                        this.view.currentScale = this.view.currentScale / this.view.scaleStep;
                        this.view.scaleStep = 1.0f;
                    }
                }
                if (this.view.scaleStep != 1.0f) {
                    this.view.imageMatrix.postScale(this.view.scaleStep, this.view.scaleStep, this.view.scaleFocusX, this.view.scaleFocusY);
                    this.view.mHandler.postDelayed(this.view.mUpdateImageScale, 15);
                    this.view.invalidate();
                    System.out.println("Entered mUpdateImageScale");
                    return;
                }
            }
            this.view.animating = false;
            this.view.scaleStep = 1.0f;
            // Covers the remaining ratio in one step around the same focus; checkImageConstraints
            // below then settles the position.
            this.view.imageMatrix.postScale(this.view.targetScale / this.view.currentScale, this.view.targetScale / this.view.currentScale, this.view.scaleFocusX, this.view.scaleFocusY);
            this.view.currentScale = this.view.targetScale;
            this.view.mHandler.removeCallbacks(this.view.mUpdateImageScale);
            this.view.invalidate();
            this.view.checkImageConstraints();
            System.out.println("Entered mUpdateImageScale");
        }
    }

    /**
     * Rebuilds the three cursor paints and draws the dot, offset circle and crosshair on
     * drawCanvas at the current positions. The offset circle gets alpha 1, almost invisible until
     * a setColor resets it, and its radius here is the full brushSize. Needs drawCanvas to exist.
     */
    public void setXandYPoints() {
        this.cirle = new Paint();
        this.cirle.setAntiAlias(true);
        this.cirle.setColor(Color.RED);
        this.cirle.setStyle(Style.FILL_AND_STROKE);
        this.cirle_offset = new Paint();
        this.cirle_offset.setAntiAlias(true);
        this.cirle_offset.setColor(getResources().getColor(R.color.newcolor));
        this.cirle_offset.setAlpha(1);
        // This later setStyle wins, leaving the dot as FILL.
        this.cirle.setStyle(Style.FILL);
        this.cirle_offset.setStrokeJoin(Join.ROUND);
        this.cirle_offset.setStrokeCap(Cap.ROUND);
        this.auto_erase_circle = new Paint();
        this.auto_erase_circle.setColor(Color.RED);
        this.auto_erase_circle.setStrokeWidth(3.0f);
        this.drawCanvas.drawCircle(this.touchImageX, this.touchImageY, this.circleRadius, this.cirle);
        this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.brushSize, this.cirle_offset);
        this.drawCanvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
    }

    /**
     * Hides the offset circle and keeps the red dot and a red crosshair, the cursor look of auto
     * erase; the crosshair is drawn on drawCanvas, which must exist.
     */
    public void setimageInvisible() {
        this.cirle_offset.setColor(Color.TRANSPARENT);
        this.auto_erase_circle.setColor(Color.RED);
        this.cirle.setColor(Color.RED);
        this.cirle.setColor(Color.RED);
        // The new Paint replaces the one coloured above and has no anti-aliasing.
        this.auto_erase_circle = new Paint();
        this.auto_erase_circle.setColor(Color.RED);
        this.auto_erase_circle.setStrokeWidth(3.0f);
        this.drawCanvas.drawLine(this.offsetCircleX - (this.brushSize / 2), this.offsetCircleY, this.offsetCircleX - 2.0f, this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX + 2.0f, this.offsetCircleY, this.offsetCircleX + (this.brushSize / 2), this.offsetCircleY, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY - (this.brushSize / 2), this.offsetCircleX, this.offsetCircleY - 2.0f, this.auto_erase_circle);
        this.drawCanvas.drawLine(this.offsetCircleX, this.offsetCircleY + 2.0f, this.offsetCircleX, this.offsetCircleY + (this.brushSize / 2), this.auto_erase_circle);
    }

    /**
     * Creates the cursor paints, a fresh drawPath and the erase paint drawPaint, whose CLEAR mode
     * and 10-pixel blur make strokes erase with soft edges. Both constructors reach it through
     * initPaints, and the layout constructor calls it once more; each call discards any stroke in
     * progress.
     */
    public void setUpDrawing() {
        this.cirle = new Paint();
        this.cirle.setAntiAlias(true);
        this.cirle.setColor(Color.RED);
        this.cirle.setStyle(Style.FILL_AND_STROKE);
        this.cirle_offset = new Paint();
        this.cirle_offset.setColor(getResources().getColor(R.color.newcolor));
        this.cirle_offset.setAntiAlias(true);
        this.cirle_offset.setStyle(Style.FILL_AND_STROKE);
        this.cirle_offset.setStrokeJoin(Join.ROUND);
        this.cirle_offset.setStrokeCap(Cap.ROUND);
        this.auto_erase_circle = new Paint();
        this.auto_erase_circle.setAntiAlias(true);
        this.auto_erase_circle.setColor(Color.RED);
        this.auto_erase_circle.setStrokeWidth(3.0f);
        this.drawPath = new Path();
        this.drawPaint = new Paint();
        this.sparePaint = new Paint();
        this.drawPaint.setColor(Color.TRANSPARENT);
        // drawCanvas does not exist yet when a layout inflates this view; it is made once the view
        // has a bitmap.
        if (this.drawCanvas != null) {
            this.drawCanvas.drawColor(0, Mode.CLEAR);
        }
        this.drawPaint.setAntiAlias(true);
        // setLayerType exists from API 11 on; the view then draws in software, where
        // BlurMaskFilter is applied.
        if (VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        this.drawPaint.setStrokeWidth(this.brushSize);
        this.drawPaint.setStyle(Style.STROKE);
        this.drawPaint.setStrokeJoin(Join.ROUND);
        this.drawPaint.setStrokeCap(Cap.ROUND);
        this.drawPaint.setMaskFilter(new BlurMaskFilter(10.0f, Blur.NORMAL));
        this.drawPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
    }

    /**
     * Writes bitmap as cut_out_temp_<fileIndex>.png in the .Temp folder of external storage,
     * creating the folder if needed; fileIndex 3 gives cut_out_temp_3.png and overwrites any file
     * of that name. Null or recycled bitmaps are skipped, and write errors are only printed, so a
     * failed save shows up later as a null decode in undo or redo.
     */
    public void saveBitmapAuto_erase(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // snapshots are numbered by fileIndex for auto-erase undo and redo
            File direct = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            if (!direct.exists()) {
                direct.mkdirs();
            }
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(new File(direct, String.format("%s_%d.png", "cut_out_temp", this.fileIndex)));
                bitmap.compress(CompressFormat.PNG, 100, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the file handle is released even when compress throws.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of sBitmap in which every pixel whose red, green and blue each lie in the
     * given inclusive ranges becomes newColor; alpha is ignored and sBitmap is left as it was. It
     * also keeps the snapshot files: when fileIndex is 1 the unedited pixels are saved as snapshot
     * 1, then fileIndex advances and the result is saved under the new number, which savedIndex
     * takes. Two erases leave files 1, 2, 3 and fileIndex 3; an erase after undoing to 2
     * overwrites file 3 and redo ends there.
     */
    public Bitmap repleceIntervalColor(Bitmap sBitmap, int low_red, int high_red, int low_green, int high_green, int low_blue, int high_blue, int newColor) {
        if (sBitmap == null) {
            return null;
        }
        int bitmap_width = sBitmap.getWidth();
        int bitmap_hight = sBitmap.getHeight();
        // One int per pixel, row by row with stride bitmap_width, so pixel (x, y) sits at y *
        // width + x.
        int[] pixels = new int[(bitmap_width * bitmap_hight)];
        sBitmap.getPixels(pixels, 0, bitmap_width, 0, 0, bitmap_width, bitmap_hight);
        if (this.fileIndex == 1) {
            saveBitmapAuto_erase(Bitmap.createBitmap(pixels, bitmap_width, bitmap_hight, Config.ARGB_8888));
        }
        for (int i = 0; i < bitmap_hight; i++) {
            for (int j = 0; j < bitmap_width; j++) {
                int pos = (bitmap_width * i) + j;
                if (Color.red(pixels[pos]) >= low_red && Color.red(pixels[pos]) <= high_red && Color.green(pixels[pos]) >= low_green && Color.green(pixels[pos]) <= high_green && Color.blue(pixels[pos]) >= low_blue && Color.blue(pixels[pos]) <= high_blue) {
                    pixels[pos] = newColor;
                }
            }
        }
        this.fileIndex++;
        this.savedIndex = this.fileIndex;
        Bitmap newBitmap = Bitmap.createBitmap(pixels, bitmap_width, bitmap_hight, Config.ARGB_8888);
        saveBitmapAuto_erase(newBitmap);
        return newBitmap;
    }

    /**
     * Clears drawCanvas and rescales the cursor for the current zoom: circleRadius is
     * 10/zoomFactor and brushSize is baseBrushSize/zoomFactor truncated, so base 30 at zoom 2
     * gives radius 5 and brush 15, and at zoom 0.5 radius 20 and brush 60. Starting from
     * baseBrushSize each time keeps repeated calls from compounding, and drawPaint's width
     * follows, so new strokes keep the same screen width.
     */
    public void resizePontCircle_OffsetCircle() {
        this.drawCanvas.drawColor(0, Mode.CLEAR);
        this.circleRadius = 10.0f / this.zoomFactor;
        this.drawCanvas.drawCircle(this.touchImageX, this.touchImageY, this.circleRadius, this.cirle);
        this.brushSize = this.baseBrushSize;
        this.brushSize = (int) (this.brushSize / this.zoomFactor);
        this.drawPaint.setStrokeWidth(this.brushSize);
        this.drawCanvas.drawCircle(this.offsetCircleX, this.offsetCircleY, this.brushSize, this.cirle_offset);
    }
}
