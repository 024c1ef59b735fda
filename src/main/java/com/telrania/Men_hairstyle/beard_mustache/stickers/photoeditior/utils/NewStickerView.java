/*
 * Shows one sticker bitmap that can be warped into any quadrilateral by dragging four corner
 * handles, and that can also be dragged, pinch-scaled and rotated as a whole view. setBitmap must
 * run before the view is drawn or touched: it scales the bitmap according to the sticker type,
 * sets layout params with a negative margin, and creates the four handle Points that onDraw and
 * onTouchEvent both read and mutate. onTouchEvent feeds each event to the scale detector, whose
 * ScaleGestureListener changes the view's pivot, translation, scale and rotation, and to a
 * GestureDetector that reports double taps. It then either moves a handle, kept inside rectParent,
 * or translates the view. Only while the border is visible are the handles drawn and draggable.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MainActivity;

import java.util.Objects;

public final class NewStickerView extends AppCompatImageView {
    /**
     * Sentinel for mAction meaning no gesture mode is active; the move branch only runs its handle
     * and translation logic while mAction holds this value.
     */
    private static final int ACTION_NONE = 0;
    /**
     * Marks that no pointer is tracked; findPointerIndex returns -1 for it, so the translation
     * branch skips moves until a new ACTION_DOWN records a real id.
     */
    private static final int INVALID_POINTER_ID = -1;
    public GestureDetector gestureDetector;
    /**
     * Set true whenever a handle is dragged and reset to false after each draw of the bitmap.
     */
    public boolean isTouchCirclePoints = true;
    /**
     * Bitmap that is actually drawn and warped; flipBitmap replaces it, but mBitmapTemp keeps the
     * pre-flip instance, so the two can differ after a flip.
     */
    private Bitmap mBitmap;
    private Bitmap mBitmapTemp;
    private boolean mBorderVisibility = true;
    /**
     * Id of the pointer whose movement drives translation; updated on down and pointer-up, and
     * cleared on up, cancel, or when a handle drag leaves rectParent.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private boolean isTranslateEnabled = true;
    /**
     * Project detector that takes the view along with the event, so its listener can change this
     * view's transform directly.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    private Paint paintRect;
    private Paint paintCircle;
    /**
     * Rebuilt on every draw from the current handle positions; it is public, but any outside
     * change is overwritten on the next onDraw.
     */
    public Matrix matrix2;
    /**
     * mCirclePadding insets rectParent and pulls the right and bottom handles in from the bitmap
     * edges; mExtaraMargin is both the left/top handle offset and the negative layout margin.
     */
    private int mCirclePadding = 20, mExtaraMargin = 100;
    private String mKeyValue;
    /**
     * Area in which a drag translates the view; set once from the initial handle rectangle in
     * setBitmap and not updated when handles move.
     */
    private Rect rectf;
    private Paint mPaintBitmap;
    private StickerActionListener mStickerActionListener;
    public String type;
    /**
     * Bounds a dragged handle must stay inside; a move whose point falls outside drops the active
     * pointer instead of moving the handle.
     */
    private Rect rectParent;
    /**
     * Local position recorded on down, not updated on move: since the view itself is translated,
     * local coordinates of the finger drift from this point only by the movement since the last
     * translation.
     */
    private float mPrevX, mPrevY;
    private int mAction = ACTION_NONE;
    private int lastX, lastY;

    /**
     * Initial handle rectangle in view pixels, written by setBitmap and used to build rectf and
     * the four handle Points.
     */
    public int LEFT;
    public int TOP;
    public int RIGHT;
    public int BOTTOM;
    /**
     * Handle positions in view pixels, mutated in place while dragging; they are null until
     * setBitmap creates them, and onDraw reads them whenever the border is visible.
     */
    public Point CIRCLE_TOP_LEFT;
    public Point CIRCLE_TOP_RIGHT;
    public Point CIRCLE_BOTTOM_LEFT;
    public Point CIRCLE_BOTTOM_RIGHT;

    public NewStickerView( Context context ) {
        super( context );
        init( );
    }

    /**
     * Maps the local delta through the view's matrix, whose scale and rotation apply and whose
     * translation mapVectors ignores, so it becomes a parent-space shift. Example: at scale 2, a
     * local delta of (10,0) becomes a translation of (20,0); at rotation 90 it becomes (0,10).
     */
    private void adjustTranslation( View view, float deltaX, float deltaY ) {
        float[] deltaVector = { deltaX, deltaY };
        view.getMatrix( ).mapVectors( deltaVector );
        view.setTranslationX( view.getTranslationX( ) + deltaVector[ 0 ] );
        view.setTranslationY( view.getTranslationY( ) + deltaVector[ 1 ] );
    }

    /**
     * Strict squared-distance test, so a point exactly on the circle is outside. Example with r =
     * 40: an offset of (20,30) gives 1300 < 1600, a hit; an offset of (30,30) gives 1800, a miss.
     */
    private boolean inCircle( float sx, float sy, float cx, float cy, float r ) {
        return ( Math.pow( sx - cx, 2 ) + Math.pow( sy - cy, 2 ) ) < Math.pow( r, 2 );
    }

    /**
     * Called by every constructor, so the paints, detectors, matrix and rects exist before
     * setBitmap or any draw. The border paint is a 3 px black stroke, and the handles are filled
     * white.
     */
    private void init( ) {
        mPaintBitmap = new Paint( Paint.ANTI_ALIAS_FLAG );
        mScaleGestureDetector = new ScaleGestureDetector( new ScaleGestureListener( ) );
        gestureDetector = new GestureDetector( getContext( ), new GestureListener( this ) );
        paintRect = new Paint( );
        paintRect.setColor( Color.BLACK );
        paintRect.setAntiAlias( true );
        paintRect.setDither( true );
        paintRect.setStyle( Paint.Style.STROKE );
        paintRect.setStrokeJoin( Paint.Join.BEVEL );
        paintRect.setStrokeCap( Paint.Cap.BUTT );
        paintRect.setStrokeWidth( 3.0f );

        paintCircle = new Paint( );
        paintCircle.setColor( Color.WHITE );
        paintCircle.setAntiAlias( true );
        paintCircle.setDither( true );
        paintCircle.setStyle( Paint.Style.FILL_AND_STROKE );
        paintCircle.setStrokeJoin( Paint.Join.BEVEL );
        paintCircle.setStrokeCap( Paint.Cap.BUTT );

        matrix2 = new Matrix( );
        rectf = new Rect( );
        rectParent = new Rect( );
    }


    public NewStickerView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init( );
    }

    public NewStickerView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        init( );
    }

    /**
     * Compares a raw screen point with the view's on-screen bounds; both edges count as inside,
     * and scale and rotation are not considered because only the layout width and height are used.
     */
    private boolean isViewContains( View view, int rx, int ry ) {
        int[] location = new int[ 2 ];
        view.getLocationOnScreen( location );
        int x = location[ 0 ];
        int y = location[ 1 ];
        int w = view.getWidth( );
        int h = view.getHeight( );
        return !( rx < x || rx > x + w || ry < y || ry > y + h );
    }

    /**
     * Mirrors the drawn bitmap horizontally with an x scale of -1 and filtering on. The handles
     * are untouched, so the mirrored image fills the same warped quadrilateral, and mBitmapTemp is
     * not replaced.
     */
    public void flipBitmap( ) {
        Matrix matrix = new Matrix( );
        matrix.postScale( -1f, 1.0f );
        mBitmap = Bitmap.createBitmap( mBitmap, 0, 0, mBitmap.getWidth( ), mBitmap.getHeight( ), matrix, true );
        invalidate( );
    }

    /**
     * Throws NullPointerException with this message if setBitmap has not yet assigned mBitmapTemp.
     */
    public Bitmap getBitmap( ) {
        Objects.requireNonNull( mBitmapTemp, "Set Bitmap must be called  before get bitmap" );
        return mBitmapTemp;
    }

    /**
     * Alpha of the paint used only for the bitmap, 0 to 255, so the border and handles keep full
     * opacity.
     */
    public int getBitmapAlpha( ) {
        return mPaintBitmap.getAlpha( );
    }

    public boolean getBorderVisibility( ) {
        return mBorderVisibility;
    }

    public String getKeyValue( ) {
        return mKeyValue;
    }

    /**
     * The cast truncates toward zero, so a rotation of -12.7 degrees reports -12.
     */
    public int getRotationOfView( ) {
        return ( int ) ( getRotation( ) );
    }

    public String getStickerType( ) {
        return type;
    }

    /**
     * True when no part of the view is on screen or when its visible width is smaller than its
     * layout width; only the width is checked.
     */
    public Boolean isViewClipped( View view ) {
        Rect rect = new Rect( );
        return !view.getGlobalVisibleRect( rect ) || rect.width( ) < view.getWidth( );
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        // Without a bitmap only the border and handles are drawn.
        if ( mBitmap != null ) {
            int w = mBitmap.getWidth( );
            int h = mBitmap.getHeight( );
            // first 8 values: bitmap corners, last 8 values: the four handle points they map onto
            float[] src = {
                    0, 0, 0, h, w, h, w, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };
            src[ 8 ] = CIRCLE_TOP_LEFT.x;
            src[ 9 ] = CIRCLE_TOP_LEFT.y;

            src[ 10 ] = CIRCLE_BOTTOM_LEFT.x;
            src[ 11 ] = CIRCLE_BOTTOM_LEFT.y;

            src[ 12 ] = CIRCLE_BOTTOM_RIGHT.x;
            src[ 13 ] = CIRCLE_BOTTOM_RIGHT.y;

            src[ 14 ] = CIRCLE_TOP_RIGHT.x;
            src[ 15 ] = CIRCLE_TOP_RIGHT.y;

            // Maps the bitmap corners (0,0), (0,h), (w,h) and (w,0) onto the top-left,
            // bottom-left, bottom-right and top-right handles, in that order. This is a four-point
            // perspective warp, so dragging one handle skews only that corner. The order in the
            // src array must match on both halves.
            matrix2.setPolyToPoly( src, 0, src, 8, 4 );
            canvas.drawBitmap( mBitmap, matrix2, mPaintBitmap );
            // Cleared after each bitmap draw, so it is true only between a handle drag and the
            // next frame.
            isTouchCirclePoints = false;
        }
        // The outline joins the handles in quadrilateral order, and the handles are drawn with
        // radius 20, half the 40 px radius onTouchEvent uses for hit testing.
        if ( mBorderVisibility ) {
            canvas.drawLine( CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, paintRect );
            canvas.drawLine( CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, paintRect );
            canvas.drawLine( CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, paintRect );
            canvas.drawLine( CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, paintRect );


            canvas.drawCircle( CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, 20f, paintCircle );
            canvas.drawCircle( CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, 20f, paintCircle );
            canvas.drawCircle( CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, 20f, paintCircle );
            canvas.drawCircle( CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, 20f, paintCircle );

        }
    }

    @SuppressLint( "ClickableViewAccessibility" )
    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        if ( mBorderVisibility ) {

            // The listener is told of every touch event, including each move, not only of a touch
            // start.
            if ( mStickerActionListener != null ) {
                mStickerActionListener.onTouch( this );
            }
            // The scale detector sees the event first, so isInProgress already reflects this event
            // when the switch below checks it.
            mScaleGestureDetector.onTouchEvent( this, event );

            gestureDetector.onTouchEvent( event );
            // When translation is off, the detectors still receive events, but no handle drag or
            // view move happens.
            if ( !isTranslateEnabled ) {
                return true;
            }
            int action = event.getAction( );
            int actionCode = action & MotionEvent.ACTION_MASK;

            switch ( event.getActionMasked( ) & actionCode ) {
                // Starts a drag: records pointer 0's local position as the translation baseline
                // and makes it the active pointer.
                case MotionEvent.ACTION_DOWN: {
                    mAction = ACTION_NONE;
                    mPrevX = event.getX( );
                    mPrevY = event.getY( );
                    mActivePointerId = event.getPointerId( 0 );
                    if ( mScaleGestureDetector.isInProgress( ) ) {
                        mAction = ACTION_NONE;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    break;
                }

                // Handles are tested in the order top-left, top-right, bottom-left, bottom-right,
                // and the first whose 40 px circle contains the touch wins. The handle jumps to
                // the finger each event, so it keeps being hit only while the finger moves under
                // 40 px per event.
                case MotionEvent.ACTION_MOVE: {
                    if ( mScaleGestureDetector.isInProgress( ) ) {
                        mAction = ACTION_NONE;
                    }
                    if ( mAction == ACTION_NONE ) {
                        lastX = ( int ) event.getX( );
                        lastY = ( int ) event.getY( );
                        if ( inCircle( lastX, lastY, CIRCLE_TOP_LEFT.x, CIRCLE_TOP_LEFT.y, 40 ) ) {
                            if ( !rectParent.contains( lastX, lastY ) ) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_TOP_LEFT.set( lastX, lastY );
                            }
                        } else if ( inCircle( lastX, lastY, CIRCLE_TOP_RIGHT.x, CIRCLE_TOP_RIGHT.y, 40 ) ) {
                            if ( !rectParent.contains( lastX, lastY ) ) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_TOP_RIGHT.set( lastX, lastY );
                            }
                        } else if ( inCircle( lastX, lastY, CIRCLE_BOTTOM_LEFT.x, CIRCLE_BOTTOM_LEFT.y, 40 ) ) {
                            if ( !rectParent.contains( lastX, lastY ) ) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_BOTTOM_LEFT.set( lastX, lastY );
                            }
                        } else if ( inCircle( lastX, lastY, CIRCLE_BOTTOM_RIGHT.x, CIRCLE_BOTTOM_RIGHT.y, 40 ) ) {
                            if ( !rectParent.contains( lastX, lastY ) ) {
                                mActivePointerId = INVALID_POINTER_ID;
                            } else {
                                isTouchCirclePoints = true;
                                CIRCLE_BOTTOM_RIGHT.set( lastX, lastY );
                            }
                        } else {
                            // No handle was hit, so the active pointer moves the whole view, but
                            // only while the touch is inside rectf and no pinch is running.
                            int pointerIndex = event.findPointerIndex( mActivePointerId );
                            if ( pointerIndex != -1 ) {
                                float currX = event.getX( pointerIndex );
                                float currY = event.getY( pointerIndex );
                                if ( !mScaleGestureDetector.isInProgress( ) ) {
                                    if ( rectf.contains( lastX, lastY ) ) {
                                        adjustTranslation( this, currX - mPrevX, currY - mPrevY );
                                    }
                                } else {
                                    mAction = ACTION_NONE;
                                }
                            }
                        }
                        // Redraws so the warp follows the moved handle.
                        invalidate( );
                        break;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if ( mScaleGestureDetector.isInProgress( ) ) {
                        mAction = ACTION_NONE;
                    }
                    // Ends tracking; a later move without a new down finds no pointer index and
                    // does not translate.
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }
                // If the lifted pointer was the active one, tracking passes to the other of the
                // first two pointers and the baseline is rebased to its position, so the view does
                // not jump. Example: lifting index 0 hands over to index 1.
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerIndex = ( action & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId( pointerIndex );
                    if ( pointerId == mActivePointerId ) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mPrevX = event.getX( newPointerIndex );
                        mPrevY = event.getY( newPointerIndex );
                        mActivePointerId = event.getPointerId( newPointerIndex );
                    }
                    break;
                }
            }
            return true;
        }
        // With the border hidden, the listener and double-tap detection still run, but handles and
        // translation are skipped; the view consumes every event either way.
        if ( mStickerActionListener != null ) {
            mStickerActionListener.onTouch( this );
        }
        gestureDetector.onTouchEvent( event );
        if ( !isTranslateEnabled ) {
            return true;
        }
        return true;
    }


    /**
     * Must run before drawing. rectParent becomes the display size inset by the padding: a 1080 x
     * 1920 display gives (20, 20, 1060, 1900). The bitmap is then scaled by type, the layout is
     * shifted by the negative margin, and fresh handles are placed at the initial rectangle.
     */
    public void setBitmap( Bitmap bitmap, int stickerOriginalWidth, int stickerOriginalHeight, int stickerMyWidth, int stickerMyHeight, String type, float displayWidth, float displayHeight ) {
        try {
            this.type = type;
        } catch ( NullPointerException ex ) {
            ex.printStackTrace( );
            this.type = "default";
        }

        rectParent.set( mCirclePadding, mCirclePadding, ( ( int ) displayWidth ) - mCirclePadding, ( ( int ) displayHeight ) - mCirclePadding );


        // Reached after type and rectParent are already set, so a null bitmap throws with those
        // two updated.
        Objects.requireNonNull( bitmap, "Cannot draw null bitmap" );
        // If any size is zero, the bitmap is used unscaled in the branch at the end.
        if ( stickerOriginalWidth != 0 && stickerOriginalHeight != 0 && stickerMyWidth != 0 && stickerMyHeight != 0 ) {

            // Example: stickerMyWidth 200 gives 300 with the 100 px margin.
            int stkrMyWidth = stickerMyWidth + mExtaraMargin;
            int stkrMyHeight = stickerMyHeight + mExtaraMargin;

            // The left/top handle sits 100 px into the view, and the -100 px margin shifts the
            // view by the same amount, so that handle appears at the parent's left/top edge.
            LEFT = mExtaraMargin;
            TOP = mExtaraMargin;
            FrameLayout.LayoutParams p;
            switch ( type ) {
                case "mustache":
                    if ( MainActivity.mode == 0 ) {
                        // In mode 0 the mustache is a square sized from the width only; the other
                        // mode takes the bitmap width from stkrMyHeight / 2 and its height from
                        // stkrMyWidth / 2.
                        mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, stkrMyWidth, stkrMyWidth, false );
                        p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                        p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                        setLayoutParams( p );
                    } else {
                        mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, stkrMyHeight / 2, stkrMyWidth / 2, false );
                        p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                        p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                        setLayoutParams( p );
                    }
                    // Example: a 300 px square bitmap gives handles from (100,100) to (280,280).
                    RIGHT = mBitmap.getWidth( ) - mCirclePadding;
                    BOTTOM = mBitmap.getHeight( ) - mCirclePadding;
                    rectf.set( LEFT, TOP, RIGHT, BOTTOM );
                    break;
                case "beard":
                    // The beard bitmap is square, so computing BOTTOM from the width gives the
                    // same value as using the height.
                    mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, stkrMyWidth, stkrMyWidth, false );
                    p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                    p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                    setLayoutParams( p );

                    RIGHT = mBitmap.getWidth( ) - mCirclePadding;
                    BOTTOM = mBitmap.getWidth( ) - mCirclePadding;
                    rectf.set( LEFT, TOP, RIGHT, BOTTOM );
                    break;
                case "hairs":
                    if ( MainActivity.mode == 0 ) {
                        // Enlarges by half with integer division: 300 becomes 450, used for both
                        // sides.
                        stkrMyWidth = stkrMyWidth + stkrMyWidth / 2;
                        mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, stkrMyWidth, stkrMyWidth, false );
                        p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                        p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                        setLayoutParams( p );
                    } else {
                        // Integer arithmetic truncates: 300 * 91 / 45 gives 606, and 300 * 47 / 15
                        // gives 940.
                        mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, stkrMyWidth * 91 / 45, stkrMyHeight * 47 / 15, false );
                        p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                        p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                        setLayoutParams( p );
                    }
                    RIGHT = mBitmap.getWidth( ) - mCirclePadding;
                    BOTTOM = mBitmap.getHeight( ) - mCirclePadding;
                    rectf.set( LEFT, TOP, RIGHT, BOTTOM );
                    break;
                default:
                    // Other types keep their own size; the layout is exactly the bitmap size, and
                    // rectParent shrinks to the initial handle rectangle, so handles cannot be
                    // dragged outside it.
                    mBitmapTemp = mBitmap = Bitmap.createScaledBitmap( bitmap, bitmap.getWidth( ), bitmap.getHeight( ), false );
                    p = new FrameLayout.LayoutParams( mBitmap.getWidth( ), mBitmap.getHeight( ) );
                    RIGHT = mBitmap.getWidth( ) - mCirclePadding;
                    BOTTOM = mBitmap.getHeight( ) - mCirclePadding;
                    p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
                    setLayoutParams( p );
                    rectf.set( LEFT, TOP, RIGHT, BOTTOM );
                    rectParent.set( LEFT, TOP, RIGHT, BOTTOM );
                    break;
            }
            invalidate( );
            // New Points replace the old ones, so earlier handle drags are discarded on every
            // setBitmap call.
            CIRCLE_TOP_LEFT = new Point( LEFT, TOP );
            CIRCLE_TOP_RIGHT = new Point( RIGHT, TOP );
            CIRCLE_BOTTOM_LEFT = new Point( LEFT, BOTTOM );
            CIRCLE_BOTTOM_RIGHT = new Point( RIGHT, BOTTOM );

        } else {
            // The given bitmap is used directly, without scaling or copying, and the view is
            // centered in its parent.
            mBitmapTemp = mBitmap = bitmap;
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            p.gravity = Gravity.CENTER;
            p.setMargins( -mExtaraMargin, -mExtaraMargin, 0, 0 );
            setLayoutParams( p );

            LEFT = mExtaraMargin;
            TOP = mExtaraMargin;
            RIGHT = mBitmap.getWidth( ) - mCirclePadding;
            BOTTOM = mBitmap.getHeight( ) - mCirclePadding;
            rectf.set( LEFT, TOP, RIGHT, BOTTOM );
            CIRCLE_TOP_LEFT = new Point( LEFT, TOP );
            CIRCLE_TOP_RIGHT = new Point( RIGHT, TOP );
            CIRCLE_BOTTOM_LEFT = new Point( LEFT, BOTTOM );
            CIRCLE_BOTTOM_RIGHT = new Point( RIGHT, BOTTOM );
            invalidate( );
        }
    }

    /**
     * Redraws so the new alpha takes effect.
     */
    public void setBitmapAlpha( int value ) {
        mPaintBitmap.setAlpha( value );
        invalidate( );
    }

    /**
     * Hiding the border also disables handle dragging and view translation in onTouchEvent.
     */
    public void setBorderVisibility( boolean visibility ) {
        mBorderVisibility = visibility;
        invalidate( );
    }

    public void setKeyValue( String keyValue ) {
        mKeyValue = keyValue;
    }

    public void setListener( StickerActionListener stickerActionListener ) {
        mStickerActionListener = stickerActionListener;
    }

    public void setRotationOfView( int rotation ) {
        setRotation( rotation );
    }


    /**
     * onTouch is called from onTouchEvent for each event, and onDoubleTap from GestureListener.
     */
    public interface StickerActionListener {
        void onTouch( NewStickerView stickerView );

        void onDoubleTap( NewStickerView stickerView );
    }

    /**
     * Inner class, so it reads the outer isTranslateEnabled and reuses adjustTranslation; scale is
     * clamped to between 0.5 and 2.5.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float mPivotX;
        private float mPivotY;
        private Vector2D mPrevSpanVector = new Vector2D( );

        private boolean isRotateEnabled = true;
        private boolean isScaleEnabled = true;
        private float minimumScale = 0.5f;
        private float maximumScale = 2.5f;

        private ScaleGestureListener( ) {
        }

        /**
         * Packs this step's scale factor, angle and focus shift into a TransformInfo and applies
         * it; each disabled component becomes its identity value. The focus shift is measured from
         * the pivot recorded in onScaleBegin.
         */
        @Override
        public boolean onScale( View view, ScaleGestureDetector detector ) {

            TransformInfo info = new TransformInfo( );
            info.deltaScale = isScaleEnabled ? detector.getScaleFactor( ) : 1.0f;

            info.deltaAngle = isRotateEnabled ? Vector2D.getAngle( mPrevSpanVector, detector.getCurrentSpanVector( ) ) : 0.0f;
            info.deltaX = isTranslateEnabled ? detector.getFocusX( ) - mPivotX : 0.0f;
            info.deltaY = isTranslateEnabled ? detector.getFocusY( ) - mPivotY : 0.0f;
            info.pivotX = mPivotX;
            info.pivotY = mPivotY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;

            move( view, info );
            return false;
        }

        /**
         * Records the gesture's starting focus as the pivot and copies the current span vector as
         * the reference for the angle.
         */
        @Override
        public boolean onScaleBegin( View view, ScaleGestureDetector detector ) {
            mPivotX = detector.getFocusX( );
            mPivotY = detector.getFocusY( );
            mPrevSpanVector.set( detector.getCurrentSpanVector( ) );
            return true;
        }

        /**
         * The pivot must be moved first, with compensation, before translating, scaling and
         * rotating, or the view jumps when the pivot changes. Example: scale 2.0 with a factor of
         * 1.5 gives 3.0, which is clamped to 2.5.
         */
        private void move( View view, TransformInfo info ) {

            computeRenderOffset( view, info.pivotX, info.pivotY );
            adjustTranslation( view, info.deltaX, info.deltaY );
            float scale = view.getScaleX( ) * info.deltaScale;
            scale = Math.max( info.minimumScale, Math.min( info.maximumScale, scale ) );

            view.setScaleX( scale );
            view.setScaleY( scale );
            view.setRotation( adjustAngle( view.getRotation( ) + info.deltaAngle ) );
        }

        /**
         * Moving the pivot shifts where a scaled or rotated view is drawn, so the view origin is
         * mapped before and after and the difference is subtracted from the translation. Example:
         * at scale 2, moving pivot x from 0 to 50 maps the origin from 0 to -50, so translation x
         * rises by 50.
         */
        private void computeRenderOffset( View view, float pivotX, float pivotY ) {
            if ( view.getPivotX( ) == pivotX && view.getPivotY( ) == pivotY ) {
                return;
            }

            float[] prevPoint = { 0.0f, 0.0f };
            view.getMatrix( ).mapPoints( prevPoint );

            view.setPivotX( pivotX );
            view.setPivotY( pivotY );

            float[] currPoint = { 0.0f, 0.0f };
            view.getMatrix( ).mapPoints( currPoint );

            float offsetX = currPoint[ 0 ] - prevPoint[ 0 ];
            float offsetY = currPoint[ 1 ] - prevPoint[ 1 ];

            view.setTranslationX( view.getTranslationX( ) - offsetX );
            view.setTranslationY( view.getTranslationY( ) - offsetY );
        }

        /**
         * Wraps by a single 360 step: 190 becomes -170 and -200 becomes 160.
         */
        private float adjustAngle( float degrees ) {
            if ( degrees > 180.0f ) {
                degrees -= 360.0f;
            } else if ( degrees < -180.0f ) {
                degrees += 360.0f;
            }

            return degrees;
        }

        /**
         * Per-call value holder built in onScale and read only by move.
         */
        public class TransformInfo {
            private float deltaScale;
            private float deltaAngle;
            private float deltaX;
            private float deltaY;
            private float pivotX;
            private float pivotY;
            private float minimumScale;
            private float maximumScale;

            private TransformInfo( ) {
            }
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The same instance as NewStickerView.this, passed in from init.
         */
        public NewStickerView newStickerView;

        public GestureListener( NewStickerView newStickerView ) {
            this.newStickerView = newStickerView;
        }

        @Override
        public boolean onDown( MotionEvent e ) {
            return true;
        }

        @Override
        public boolean onDoubleTap( MotionEvent e ) {
            mStickerActionListener.onDoubleTap( newStickerView );
            return true;
        }
    }
}
