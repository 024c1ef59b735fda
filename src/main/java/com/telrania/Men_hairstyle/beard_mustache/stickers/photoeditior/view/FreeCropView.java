/*
 * Lets the user trace a freehand outline over a photo and cut out the enclosed region with a soft,
 * blurred edge. The bitmap given to setOriginalBitmap is scaled to fit the screen area below the
 * action bar and centred. Touches draw a dashed path over it while a 2x magnifier follows the
 * finger, and the traced points are kept in screen coordinates. On crop, the points are shifted
 * into bitmap space and filled through a blur mask that keeps only the enclosed pixels, and the
 * result is passed to EraseCropActivity. Flip, rotate and reset clear the tracing and unlock
 * drawing.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class FreeCropView extends View {

    /**
     * Dashed outline shown on screen in view coordinates; the crop itself is rebuilt from
     * mListPoints, not from this path.
     */
    private Path mPath;
    private Paint mPaintPath;

    /**
     * Finger position at the last magnifier snapshot, used by onDraw to place mBitmapTouch.
     */
    private float mXTouch;
    private float mYTouch;

    /**
     * Top-left corner where mBitmap is drawn so it sits centred; subtracting it maps touch points
     * into bitmap pixels.
     */
    private float mXOffsetBitmap;
    private float mYOffsetBitmap;

    /**
     * Accumulated rotation in degrees, left at 0, 90, 180 or 270 after each onRotateClick.
     */
    private int mRotation;
    private Paint mPaintBitmapTouch;

    /**
     * Screen width, and screen height minus the action bar height: the area the bitmap is fitted
     * into.
     */
    private float mDisplayWidth, mDisplayHeight;
    private List<Point> mListPoints;
    private ImageTouchListener mImageTouchListener;
    /**
     * mIsTouchable goes false once an outline is closed and stays so until reset, flip or rotate;
     * mIsInBounds is true only during a gesture that started on the bitmap.
     */
    private boolean mIsImageInstructionVisible, mIsTouchable, mIsInBounds;
    private float mXStart, mYStart;
    /**
     * mBitmap is what is drawn; mBitmapTemp is the fitted, possibly flipped baseline that reset
     * and blur return to; mBitmapOriginal is the unscaled source that rotation starts from;
     * mBitmapTouch is the magnifier image.
     */
    private Bitmap mBitmap, mBitmapTouch, mBitmapOriginal, mBitmapTemp;
    private Context mContext;
    /**
     * Blur radius in pixels for the crop mask's edge, replaced by setBlur.
     */
    private float mBlurRadius = 40;


    /**
     * Each constructor starts with no points and drawing allowed but gated behind the instruction,
     * then builds paints and measures the display in init.
     */
    public FreeCropView(final Context context) {
        super(context);
        mListPoints = new ArrayList<>();
        mIsImageInstructionVisible = true;
        mIsTouchable = true;
        mIsInBounds = false;
        init(context);
    }

    public FreeCropView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mListPoints = new ArrayList<>();
        mIsImageInstructionVisible = true;
        mIsTouchable = true;
        mIsInBounds = false;
        init(context);
    }

    public FreeCropView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mListPoints = new ArrayList<>();
        mIsImageInstructionVisible = true;
        mIsTouchable = true;
        mIsInBounds = false;
        init(context);
    }

    /**
     * Host callbacks: onImageTouch on every event while the instruction shows, the instruction's
     * visibility polled on release, and onCompleted after a crop attempt.
     */
    public interface ImageTouchListener {

        void onImageTouch();

        int getVisibilityOfImageInstruction();

        void onCompleted();

    }

    public void setListener(ImageTouchListener imageTouchListener) {
        mImageTouchListener = imageTouchListener;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // The outline is drawn after the bitmap so it stays visible on top.
            canvas.drawBitmap(mBitmap, mXOffsetBitmap, mYOffsetBitmap, null);
            canvas.drawPath(mPath, mPaintPath);
        }
        if (mBitmapTouch != null) {
            // The magnifier is 200 px square, so this centres it horizontally on the finger with
            // its bottom edge 100 px above the touch point.
            canvas.drawBitmap(mBitmapTouch, mXTouch - 100, mYTouch - 300, mPaintBitmapTouch);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {

        // Drawing stays disabled while the instruction is showing; only ACTION_UP can clear this
        // flag, once the host reports the instruction gone.
        if (mIsImageInstructionVisible) {
            try {
                if (mImageTouchListener != null) {
                    mImageTouchListener.onImageTouch();
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                try {
                    if (!mIsImageInstructionVisible) {
                        if (mIsTouchable) {
                            // Strict test against the centred bitmap's bounds; a press outside
                            // starts no outline and leaves mIsInBounds false, so later moves and
                            // the release are ignored.
                            if (event.getX() > mXOffsetBitmap && event.getX() < mXOffsetBitmap + mBitmap.getWidth() && event.getY() > mYOffsetBitmap && event.getY() < mYOffsetBitmap + mBitmap.getHeight()) {
                                mXStart = event.getX();
                                mYStart = event.getY();
                                mListPoints.clear();
                                mListPoints.add(new Point((int) event.getX(), (int) event.getY()));
                                mIsInBounds = true;
                                mPath.moveTo(event.getX(), event.getY());
                            }
                        } else {
                            showToastMessage("Click on Crop Button...");
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;

            case MotionEvent.ACTION_MOVE:

                try {
                    // Moves that leave the bitmap are skipped, so the outline jumps straight to
                    // the next point back inside.
                    if (!mIsImageInstructionVisible && mIsInBounds && event.getX() > mXOffsetBitmap && event.getX() < mXOffsetBitmap + mBitmap.getWidth() && event.getY() > mYOffsetBitmap && event.getY() < mYOffsetBitmap + mBitmap.getHeight()) {
                        mPath.lineTo(event.getX(), event.getY());
                        mBitmapTouch = null;
                        // A snapshot is taken only more than 50 px from every edge of the display
                        // area; elsewhere mBitmapTouch stays null and no magnifier shows.
                        if (event.getX() > 50 && event.getX() < mDisplayWidth - 50 && event.getY() > 50 && event.getY() < mDisplayHeight - 50) {
                            this.setDrawingCacheEnabled(true);
                            try {
                                // Copies the 100x100 square of the rendered view centred on the
                                // finger, outline included, and doubles it to 200x200; a square
                                // reaching past the cache throws and is caught, leaving no
                                // magnifier.
                                mBitmapTouch = Bitmap.createScaledBitmap(Bitmap.createBitmap(this.getDrawingCache(), (int) event.getX() - 50, (int) event.getY() - 50, 100, 100), 200, 200, false);
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            this.setDrawingCacheEnabled(false);

                            mXTouch = event.getX();
                            mYTouch = event.getY();
                        }
                        // Points are stored truncated to whole pixels in screen coordinates.
                        mListPoints.add(new Point((int) event.getX(), (int) event.getY()));
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;

            case MotionEvent.ACTION_UP:

                try {
                    mBitmapTouch = null;
                    if (!mIsImageInstructionVisible && mIsInBounds) {
                        // Joins the last point back to the start so the dashed outline is closed,
                        // then locks drawing until reset, flip or rotate.
                        mPath.lineTo(mXStart, mYStart);
                        mIsTouchable = false;
                        mIsInBounds = false;
                        showToastMessage("Click on Crop Button...");
                    }
                    if (mIsImageInstructionVisible) {
                        if (mImageTouchListener != null && mImageTouchListener.getVisibilityOfImageInstruction() == View.GONE) {
                            mIsImageInstructionVisible = false;
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;

        }

        invalidate();
        return true;
    }

    public void onFlipClick() {
        try {
            mIsTouchable = true;
            mPath.reset();
            mListPoints.clear();
            Matrix matrix = new Matrix();
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            // After a quarter or three-quarter turn the image's axes are swapped, so mirroring
            // vertically here keeps the flip along the original picture's horizontal direction.
            if (mRotation == 90 || mRotation == 270) {
                scaleY = -1.0f;
            } else {
                scaleX = -1.0f;
            }
            // Mirrors around the centre of mBitmapTemp, so flips build on earlier flips and the
            // result becomes the reset baseline; dimensions are unchanged, so the offsets stay
            // valid.
            matrix.postScale(scaleX, scaleY, mBitmapTemp.getWidth() / 2, mBitmapTemp.getHeight() / 2);
            try {
                mBitmapTemp = Bitmap.createBitmap(mBitmapTemp, 0, 0, mBitmapTemp.getWidth(), mBitmapTemp.getHeight(), matrix, true);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mBitmap = mBitmapTemp;
            invalidate();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onRotateClick() {
        try {
            mIsTouchable = true;
            mPath.reset();
            mListPoints.clear();
            Matrix matrix = new Matrix();
            // The angle is raised before the matrix is built: the first click rotates the original
            // by 90, the fourth by 360, after which the counter wraps to 0. Each rotation starts
            // again from mBitmapOriginal rather than the current bitmap.
            mRotation = mRotation + 90;
            matrix.postRotate(mRotation, mBitmapOriginal.getWidth() / 2, mBitmapOriginal.getHeight() / 2);
            if (mRotation == 360) mRotation = 0;
            try {
                mBitmap = Bitmap.createBitmap(mBitmapOriginal, 0, 0, mBitmapOriginal.getWidth(), mBitmapOriginal.getHeight(), matrix, true);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Refits the rotated image, whose width and height swap at 90 and 270 degrees, and
            // makes it the new baseline.
            setBitmap(mBitmap);
            invalidate();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init(final Context context) {
        mContext = context;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mDisplayWidth = displayMetrics.widthPixels;
        mDisplayHeight = displayMetrics.heightPixels - getActionBarHeight();
        mPaintPath = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPath.setColor(Color.WHITE);
        mPaintPath.setStrokeWidth(10);
        mPaintPath.setStyle(Paint.Style.STROKE);
        // Dashes of 10 px drawn, 20 px gap.
        mPaintPath.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        mPath = new Path();
        mPaintBitmapTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Scales so the longer side fills the matching display dimension, then centres. Example with a
     * 1080x1800 area: a 1000x500 image gets ratio 1.08, becoming 1080x540 at offsets (0, 630); a
     * 600x1200 image gets ratio 1.5, becoming 900x1800 at (90, 0).
     */
    private void setBitmap(Bitmap bitmap) {

        try {

            if (bitmap.getWidth() > bitmap.getHeight()) {
                float ratio = mDisplayWidth / bitmap.getWidth();
                mBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false);
            } else if (bitmap.getHeight() > bitmap.getWidth()) {
                float ratio = mDisplayHeight / bitmap.getHeight();
                mBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false);
            } else {
                float ratio = mDisplayWidth / bitmap.getWidth();
                mBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false);
            }

            mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2.0f;
            mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2.0f;

            // Shrink the bitmap when it overflows the display area, keeping its aspect ratio
            if (mXOffsetBitmap < 0 || mYOffsetBitmap < 0) {
                final float width = mBitmap.getWidth();
                final float height = mBitmap.getHeight();
                // Example: 1000x1200 scales by 1.5 to 1500x1800, so the x offset is -210; width
                // shrinks by 420 to 1080 and height to 1800*1080/1500 = 1296, giving offsets (0,
                // 252).
                if (mXOffsetBitmap < 0) {
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (width - (-mXOffsetBitmap * 2)), (int) (height * mDisplayWidth / width), false);
                } else if (mYOffsetBitmap < 0) {
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (width * mDisplayHeight / height), (int) (height - (-mYOffsetBitmap * 2)), false);
                }
                mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2.0f;
                mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2.0f;
            }

            // Fitting always sets a new baseline, discarding any earlier flips.
            mBitmapTemp = mBitmap;

            invalidate();

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Keeps the unscaled source for rotation; the other operations need this call first. A null
     * bitmap is stored, and the fitting that follows fails inside setBitmap and is caught, leaving
     * mBitmap unchanged.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        try {
            mBitmapOriginal = bitmap;
            setBitmap(bitmap);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onResetClick() {
        try {
            mIsTouchable = true;
            mPath.reset();
            mListPoints.clear();
            // Restores the fitted baseline, undoing any blur preview while keeping flips.
            mBitmap = mBitmapTemp;
            invalidate();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onCropClick() {

        try {
            // At least one traced point is needed; the outline need not be closed, since the fill
            // closes it.
            if (mListPoints.size() > 0) {
                Bitmap cropped = getBitmap();
                if (cropped != null) {
                    EraseCropActivity.sStickerMode = false;
                    EraseCropActivity.bitmapinformation(getBitmap());
                }
                if (mImageTouchListener != null) {
                    mImageTouchListener.onCompleted();
                }
            } else {
                showToastMessage("Please Crop the Image...");
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private Bitmap getBitmap() {

        try {

            // Builds a transparent bitmap the size of mBitmap and draws the traced polygon on it
            // as a blurred mask.
            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
            Path path = new Path();
            for (int i = 0; i < mListPoints.size(); i++) {
                // Points are shifted by the bitmap offsets into bitmap coordinates.
                if (i == 0) path.moveTo(mListPoints.get(i).x - mXOffsetBitmap, mListPoints.get(i).y - mYOffsetBitmap);
                else path.lineTo(mListPoints.get(i).x - mXOffsetBitmap, mListPoints.get(i).y - mYOffsetBitmap);
            }
            // The paint's default fill style closes and fills the polygon, and the blur mask
            // feathers its edge by mBlurRadius.
            canvas.drawPath(path, paint);
            // SRC_IN keeps the photo's pixels only where the mask has alpha, scaled by that alpha,
            // so outside the outline stays transparent and the edge fades out.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, 0, 0, paint);
            return bitmap;

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds the cropped preview from the baseline with the current radius and hides the dashed
     * outline; if getBitmap fails, mBitmap becomes null and onDraw draws nothing.
     */
    private void blurEdges() {
        mPath.reset();
        mBitmap = mBitmapTemp;
        mBitmap = getBitmap();
        invalidate();
    }

    /**
     * The point list is emptied by reset, flip and rotate, so this turns false after any of them.
     */
    public boolean isImageCropped() {
        return mListPoints.size() > 0;
    }

    public void setBlur(int radius) {
        try {
            mBlurRadius = radius;
            blurEdges();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Falls back to 0 when the theme does not define an action bar size.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private void showToastMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
