/*
 * Lets the user paint round-capped strokes with a finger, keeps finished strokes for undo and
 * redo, and lays a picture over them, while a two-finger gesture scales and moves the whole view
 * instead of painting. onTouchEvent builds the current path; when the finger lifts, the path is
 * frozen into a DrawingDetails entry and a fresh path is started. onDraw repaints everything from
 * the stroke list each frame, then draws the brush cursor and finally the picture with DST_ATOP,
 * so strokes show only where the picture is opaque and the picture shows wherever no stroke was
 * painted. A picture appears only after setBitmap, which also sizes the view to it.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.ScaleGestureDetector
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.Vector2D

import kotlin.math.max
import kotlin.math.min

class KtStickerPaintViews : View {
    /**
     * The stroke being drawn right now. It is replaced rather than reset on lift, because the
     * finished DrawingDetails keeps a reference to the old object.
     */
    private var mPathHair: Path = Path()

    /**
     * Shared by every stroke. onDraw changes its color per stroke and leaves it at brushColor,
     * which is the color a stroke is saved with on lift.
     */
    private lateinit var mPaintHair: Paint

    private lateinit var mContext: Context

    private lateinit var mScaleGestureDetector: ScaleGestureDetector

    /**
     * Scratch path rebuilt on every onDraw from the single-color strokes.
     */
    private lateinit var mPathPrev: Path

    private lateinit var mPaintBitmap: Paint

    private val strokeWidth :Float = 50f


    private lateinit var mPaintCircle: Paint

    private lateinit var mPaintOffsetCircle: Paint


    /**
     * Subtracted from the touch y for both the path points and the cursor ring; at 0 the ring and
     * the red dot share a centre.
     */
    private val offset = 0f

    private val mListDrawingDetails: ArrayList<DrawingDetails> = arrayListOf()

    /**
     * Strokes removed by undo, with the last undone at the end; emptied whenever a new stroke is
     * finished.
     */
    private val mListDrawingDetailsUndo: ArrayList<DrawingDetails> = arrayListOf()

    /**
     * Null until setBitmap assigns it; onDraw skips the picture while it is null.
     */
    private var mBitmap: Bitmap? = null

    /**
     * Cursor position, starting at the centre of the reduced display area and then following the
     * single finger.
     */
    private var mX = 0F

    private var mY = 0F

    private var mDisplayWidth = 0

    /**
     * Screen height minus two action bar heights; together with mDisplayWidth it bounds the
     * picture in setBitmap.
     */
    private var mDisplayHeight = 0

    var brushVisibility: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    var isMultiColorMode: Boolean = false
        set(value) {
            field = value
            // Snapshot of the brush color taken when the mode is switched on, so single-color
            // strokes stay in that color while the brush changes for new strokes; with the mode
            // off they follow brushColor again.
            if (value) mLastColor = brushColor
            invalidate()
        }

    var brushColor: Int = 0
        set(value) {
            field = value
            // The setter writes straight into the paint, so it may only run once init has created
            // mPaintHair; the declared initial value bypasses the setter.
            mPaintHair.color = field
            invalidate()
        }

    /**
     * Evaluated at construction before init runs, so it holds 0 until multi-color mode is first
     * switched on.
     */
    private var mLastColor = brushColor

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Resolves the theme's action bar size into pixels, returning 0 if the theme does not define
     * it.
     */
    private fun getActionBarHeight(): Int {
        var actionBarHeight = 0
        val tv = TypedValue()
        if (mContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        return actionBarHeight
    }

    private fun init(context: Context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Must be set before getActionBarHeight, which reads the theme through it.
        mContext = context

        val metrics = context.resources.displayMetrics
        mDisplayWidth = metrics.widthPixels
        // Example: a 1080x1920 screen with a 168 px action bar gives a 1080x1584 area, centred at
        // 540,792.
        mDisplayHeight = metrics.heightPixels - (getActionBarHeight() * 2)
        mX = (mDisplayWidth / 2f)
        mY = (mDisplayHeight / 2f)

        mPaintHair = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = brushColor
            style = Paint.Style.STROKE
            strokeWidth = strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        }

        mPaintBitmap = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        }

        // Goes through the setter only after mPaintHair exists, so the paint color follows.
        brushColor = ContextCompat.getColor(context, R.color.colorBrown)

        mPaintCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 5f
            color = Color.WHITE
        }

        mPaintOffsetCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
        }

        mPathHair = Path()

        mScaleGestureDetector = ScaleGestureDetector(ScaleGestureListener())

        mPathPrev = Path()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        mPathPrev.reset()
        // Strokes in single-color mode are merged into one path, so they are all drawn in one
        // color with a single drawPath: while multi-color mode is on, the color saved when it was
        // turned on, otherwise the current brush.
        mListDrawingDetails.forEach { details ->
            if (!details.isMultiColorMode) mPathPrev.addPath(details.path)
        }
        mPaintHair.color = if (isMultiColorMode) mLastColor else brushColor
        canvas.drawPath(mPathPrev, mPaintHair)

        // Multi-color strokes come after the merged path, each in its saved color and in list
        // order, so they always paint over single-color strokes.
        mListDrawingDetails.forEach { details ->
            if (details.isMultiColorMode) {
                mPaintHair.color = details.color
                canvas.drawPath(details.path, mPaintHair)
            }
        }

        mPaintHair.strokeWidth = strokeWidth
        mPaintHair.color = brushColor
        // The unfinished stroke always uses the current brush.
        canvas.drawPath(mPathHair, mPaintHair)

        if (brushVisibility) {
            // The ring, as wide as the stroke, marks the brush footprint; the dot marks the
            // finger.
            canvas.drawCircle(mX, mY - offset, strokeWidth / 2, mPaintCircle)
            canvas.drawCircle(mX, mY, 5f, mPaintOffsetCircle)
        }

        // Drawn last and at the origin. With DST_ATOP, everything already drawn, cursor included,
        // is kept only inside the picture's opaque pixels; since setBitmap sizes the view to the
        // picture, it covers the whole view.
        mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, mPaintBitmap) }

    }

    fun onRedoClick() {
        if (mListDrawingDetailsUndo.isNotEmpty()) {
            // Redo moves the most recently undone stroke back onto the drawing list. A new stroke
            // clears the redo list.
            mListDrawingDetails.add(mListDrawingDetailsUndo.removeAt(mListDrawingDetailsUndo.size - 1))
            invalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        when {
            // Two fingers go to the gesture detector and never add to the path.
            event.pointerCount == 2 -> mScaleGestureDetector.onTouchEvent(this, event)
            // Single-finger input is ignored while a scale gesture is still running.
            event.pointerCount == 1 && !mScaleGestureDetector.isInProgress -> {
                mX = event.x
                mY = event.y
                // Any other action returns early without redrawing.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> mPathHair.moveTo(event.x, event.y - offset)
                    MotionEvent.ACTION_MOVE -> mPathHair.lineTo(event.x, event.y - offset)
                    MotionEvent.ACTION_UP -> {
                        // Freezes the stroke with the paint's current color, which onDraw and the
                        // brushColor setter keep equal to brushColor. A tap with no movement is
                        // still stored, as a path holding only a moveTo.
                        mListDrawingDetails.add(DrawingDetails(mPathHair, mPaintHair.color, isMultiColorMode))
                        mListDrawingDetailsUndo.clear()
                        mPathHair = Path()
                    }
                    else -> return true
                }
                invalidate()
            }
        }
        // Always true, so the view keeps receiving the rest of every gesture it saw start.
        return true
    }

    fun onUndoClick() {
        if (mListDrawingDetails.isNotEmpty()) {
            // Moves the newest stroke to the end of the redo list, so repeated undo and redo walk
            // the strokes backwards and forwards in order.
            mListDrawingDetailsUndo.add(mListDrawingDetails.removeAt(mListDrawingDetails.size - 1))
            invalidate()
        }
    }

    /**
     * Scales the picture to fit the area measured in init, then sizes the view to match.
     * Exceptions are printed and swallowed, so the previous mBitmap is kept if the first scaling
     * fails.
     */
    fun setBitmap(bitmap: Bitmap) {
        try {
            mBitmap = if (bitmap.width > mDisplayWidth || bitmap.height > mDisplayHeight) {
                // Wider pictures fit the width, taller ones the height, square ones the width.
                // Example: 2160x1000 on 1080x1584 scales by 0.5 to 1080x500. A picture that
                // overflows in only one direction may be scaled up here.
                when {
                    bitmap.width > bitmap.height -> {
                        val ratio = mDisplayWidth.toFloat() / bitmap.width
                        Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), false)
                    }
                    bitmap.height > bitmap.width -> {
                        val ratio = mDisplayHeight.toFloat() / bitmap.height
                        Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), false)
                    }
                    else -> {
                        val ratio = mDisplayWidth.toFloat() / bitmap.width
                        Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), false)
                    }
                }
            } else {
                bitmap
            }

            // Shrink again, keeping the aspect ratio, if the bitmap still overflows the display
            val (left, top) = Pair((mDisplayWidth - mBitmap!!.width) / 2, (mDisplayHeight - mBitmap!!.height) / 2)
            if (left < 0 || top < 0) {
                val (width, height) = Pair(mBitmap!!.width.toFloat(), mBitmap!!.height.toFloat())
                if (left < 0) {
                    // Continuing the example: width drops by 476 to 1000 and height by the same
                    // proportion, 2*1600*238/1476, about 516, giving 1000x1084. Only one axis is
                    // corrected, the width when both overflow.
                    val marginHorizontal = -left * 2
                    mBitmap = Bitmap.createScaledBitmap(mBitmap!!, (width - marginHorizontal).toInt(), (height - -(height / (width / left)) * 2).toInt(), false)
                } else if (top < 0) {
                    val marginVertical = -top * 2
                    mBitmap = Bitmap.createScaledBitmap(mBitmap!!, (width - -(width / (height / top)) * 2).toInt(), (height - marginVertical).toInt(), false)
                }
            }

            // The view takes the picture's size and is centred in its parent.
            layoutParams = FrameLayout.LayoutParams(mBitmap!!.width, mBitmap!!.height).apply {
                gravity = Gravity.CENTER
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Transforms the view itself, not the strokes, so the painting and the picture scale and move
     * together. Rotation is switched off, so deltaAngle is always 0, and scale is kept between 0.2
     * and 3.0.
     */
    inner class ScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private val mPrevSpanVector = Vector2D()
        private var mPivotX: Float = 0f
        private var mPivotY: Float = 0f
        private var isRotateEnabled = false
        private var isTranslateEnabled = true
        private var isScaleEnabled = true
        private var minimumScale = 0.2f
        private var maximumScale = 3.0f

        override fun onScaleBegin(view: View, detector: ScaleGestureDetector): Boolean {
            // The focus and span at the start are the reference for every onScale of this gesture;
            // translation is measured from this focus, not from the previous event.
            mPivotX = detector.focusX
            mPivotY = detector.focusY
            mPrevSpanVector.set(detector.currentSpanVector)
            return true
        }

        override fun onScale(view: View, detector: ScaleGestureDetector): Boolean {
            val deltaAngle = if (isRotateEnabled) Vector2D.getAngle(mPrevSpanVector, detector.currentSpanVector) else 0f
            val deltaX = if (isTranslateEnabled) detector.focusX - mPivotX else 0f
            val deltaY = if (isTranslateEnabled) detector.focusY - mPivotY else 0f

            // A fresh TransformInfo per event carries the deltas into move.
            TransformInfo().apply {
                this.deltaScale = if (isScaleEnabled) detector.scaleFactor else 1.0f
                this.deltaAngle = deltaAngle
                this.deltaX = deltaX
                this.deltaY = deltaY
                this.pivotX = mPivotX
                this.pivotY = mPivotY
                this.minimumScale = this@ScaleGestureListener.minimumScale
                this.maximumScale = this@ScaleGestureListener.maximumScale
                move(view, this)
            }
            return false
        }

        private fun move(view: View, info: TransformInfo) {
            // The pivot moves first so scaling happens around the fingers without a jump. Then
            // comes translation, then clamped scale; for example, 2.8 * 1.2 = 3.36 becomes 3.0.
            computeRenderOffset(view, info.pivotX, info.pivotY)
            adjustTranslation(view, info.deltaX, info.deltaY)
            var scale = view.scaleX * info.deltaScale
            scale = max(info.minimumScale, min(info.maximumScale, scale))
            view.scaleX = scale
            view.scaleY = scale
            val rotation = adjustAngle(view.rotation + info.deltaAngle)
            view.rotation = rotation
        }


        /**
         * Wraps into -180..180; for example, 190 becomes -170.
         */
        private fun adjustAngle(degrees: Float): Float {
            return when {
                degrees > 180.0f -> degrees - 360.0f
                degrees < -180.0f -> degrees + 360.0f
                else -> degrees
            }
        }

        private fun computeRenderOffset(view: View, pivotX: Float, pivotY: Float) {
            // Maps the view's origin through its matrix before and after changing the pivot and
            // subtracts the shift from the translation, so the content stays where it was on
            // screen.
            if (view.pivotX == pivotX && view.pivotY == pivotY) return

            val prevPoint = floatArrayOf(0.0f, 0.0f)
            view.matrix.mapPoints(prevPoint)
            view.pivotX = pivotX
            view.pivotY = pivotY
            val currPoint = floatArrayOf(0.0f, 0.0f)
            view.matrix.mapPoints(currPoint)
            val offsetX = currPoint[0] - prevPoint[0]
            val offsetY = currPoint[1] - prevPoint[1]
            view.translationX -= offsetX
            view.translationY -= offsetY
        }

        private fun adjustTranslation(view: View, deltaX: Float, deltaY: Float) {
            val deltaVector = floatArrayOf(deltaX, deltaY)
            // mapVectors applies scale and rotation but not translation, so a 10 px finger delta
            // on a view scaled 2x moves it 20 px.
            view.matrix.mapVectors(deltaVector)
            view.translationX += deltaVector[0]
            view.translationY += deltaVector[1]
        }

        inner class TransformInfo {
            internal var deltaScale: Float = 0f
            internal var deltaAngle: Float = 0f
            internal var deltaX: Float = 0f
            internal var deltaY: Float = 0f
            internal var pivotX: Float = 0f
            internal var pivotY: Float = 0f
            internal var minimumScale: Float = 0f
            internal var maximumScale: Float = 0f
        }
    }

    /**
     * One finished stroke. Its color matters only when isMultiColorMode is true; single-color
     * strokes take their color at draw time.
     */
    data class DrawingDetails(val path: Path, val color: Int, val isMultiColorMode: Boolean)
}
