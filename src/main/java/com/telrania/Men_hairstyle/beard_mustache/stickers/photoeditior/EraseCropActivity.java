/*
 * Lets the user cut a subject out of a bitmap handed over through a static field, by erasing,
 * restoring, lasso-cropping or flood-filling pixels to transparent, and then passes the result on
 * at the source's resolution. Setup scales the source to the screen and keeps three same-sized
 * working bitmaps: an untouched scaled copy, a base that older edits are merged into, and the
 * displayed bitmap that the tools draw on. The touch listener maps finger positions into bitmap
 * coordinates and builds a path. Each finished edit is appended to four parallel histories, and
 * undo, redo and mode switches rebuild the displayed bitmap by replaying those histories over the
 * base. When the history is full its oldest edit is merged into the base, and on exit the
 * displayed bitmap is written to internal storage as a PNG.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MultiTouchListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.BrushView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.EraseImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class EraseCropActivity extends Activity {

	/**
	 * Input image, set by bitmapinformation before the activity starts. loadimage takes it as the
	 * source, so it must be non-null when onCreate runs; otherwise the fit in resizeBitmapByCanvas
	 * throws, setup fails and the activity finishes.
	 */
	public static Bitmap receivedbitmap;
	/**
	 * Output handed out by the done button: it receives highResolutionOutput after shareBtnClicked
	 * has built it.
	 */
	static public Bitmap finalbitmap;
	// sticker view
	public static boolean sStickerMode;
	// Brush size
	public float BRUSH_SIZE = 70;
	//initial drawing count
	public int INITIAL_DRAWING_COUNT = 0;
	//initial drawing count limit
	public int INITIAL_DRAWING_COUNT_LIMIT = 20;
	//Brush size after dividing by the image zoom
	public int UPDATED_BRUSH_SIZE;
	//Drawing mode
	//Default drawing mode is ERASE =1
	//DRAWING_MODE = 2 means RESTORE
	//DRAWING_MODE = 3 means REPLACE COLOR & DRAWING_MODE = 4 means FLOOD FILL
	//DRAWING_MODE = 7 means LASSO
	public int DRAWING_MODE = ERASE;
	//Target
	public float TARGET_OFFSET;
	//Threshold for Flood Fill
	public int TOLERANCE = 50;
	/**
	 * Maximum number of edits kept for undo. When a new edit reaches it, addDrawingPathToArrayList
	 * merges the oldest into lastEiditedBitmap, so the eleventh edit makes the first one
	 * permanent.
	 */
	public int UNDO_LIMIT = 10;
	//Target pixel used while applying flood fill or replace color
	public int targetValueX;
	/**
	 * Together with targetValueX, the bitmap-space pixel last tapped for a fill or colour
	 * replacement. The threshold seekbar re-runs the operation from this stored point rather than
	 * from a new touch.
	 */
	public int targetValueY;
	//Offset from touch event
	public int OFFSET = 10;
	/**
	 * Gesture state: NONE when idle, 1 while a single-finger stroke is in progress, ZOOM while two
	 * fingers zoom. Undo and redo do nothing unless it is NONE, and every finger lift resets it.
	 */
	public int MODE = NONE;
	/**
	 * Written to shared preferences as "saveCount" by updateImagePathToSharedPreference.
	 */
	public int SAVE_COUNT = 0;
	/**
	 * Tint for the selected toolbar button; deactivecolor tints all the others. Both are read from
	 * resources in setids.
	 */
	public int activecolor;
	public int deactivecolor;
	/**
	 * Display density truncated to an int, so 2.75 becomes 2.
	 */
	public int density;
	/**
	 * Full display size in pixels; onCreate places the brush cursor at its centre before any
	 * touch.
	 */
	public Point mainViewSize;
	/**
	 * Bitmap-space start of the current lasso stroke, recorded by moveTopoint.
	 */
	public int lassoStartX;
	public int lassoStartY;
	/**
	 * Box the source is fitted into by resizeBitmapByCanvas; setUiSize sets it to the whole
	 * display, not to the view's measured size.
	 */
	public int imageViewWidth;
	public int imageViewHeight;
	//Global variables for path
	public Vector<Integer> brushSizes = new Vector<Integer>();
	/**
	 * Last ACTION_MOVE position in screen coordinates, used for both the brush cursor and the
	 * stroke.
	 */
	public float currentx = 0;
	public float currenty = 0;
	/**
	 * Mode code of each history entry: ERASE, REDRAW, TARGET or LASSO. Index i of erasing,
	 * brushSizes, paths and targetPointsArray together describe one edit, so every add and remove
	 * must touch all four lists at the same index to keep them aligned.
	 */
	public Vector<Integer> erasing = new Vector<Integer>();
	/**
	 * When true, every touch is forwarded to the image view for panning and zooming; each tool
	 * button sets it back to false.
	 */
	public boolean isPanning = false;
	/**
	 * Redo counterparts of the four history lists. Undo fills them in pop order, so the most
	 * recently undone edit is last.
	 */
	public Vector<Integer> redoBrushSizes = new Vector<Integer>();
	public Vector<Integer> redoErasing = new Vector<Integer>();
	/**
	 * Set by the move button and cleared by every sethighlight call.
	 */
	public Boolean movemode = false;
	/**
	 * Whether the current stroke has reached a point inside the bitmap. A stroke that stays
	 * entirely off the image is not recorded, and a lasso is not applied.
	 */
	public boolean isTouchOnBitmap;
	/**
	 * Set once a stroke has made INITIAL_DRAWING_COUNT_LIMIT moves; after that a second finger
	 * keeps drawing instead of switching to zoom.
	 */
	public boolean IS_MULTIPLE_TOUCH_ERASING;
	/**
	 * Tells the delayed flood fill to first take back the previous fill entry, so a threshold
	 * change replaces the last fill instead of stacking another on it.
	 */
	public boolean isAsyncExecuteForThresholdChange;
	/**
	 * When true, setBitMap starts from the edit saved in internal storage. loadimage clears it
	 * before calling setBitMap, and onCreate sets it afterwards.
	 */
	public boolean wasImageSaved;
	/**
	 * True after a fill or replacement tap has changed pixels; undo, redo and reset clear it. The
	 * threshold seekbar re-runs the operation only while it holds.
	 */
	public boolean isBitmapUpdated;
	/**
	 * True when resizeBitmapByCanvas produced a smaller copy. makeHighResolutionOutput then
	 * carries the edit's alpha back onto the full-size source instead of copying the displayed
	 * bitmap.
	 */
	public boolean isImageResized;
	/**
	 * Stored under "imagePath" in shared preferences when non-null.
	 */
	public String imagePath;
	//Cavas to draw
	public Canvas canvasMaster;
	//Custom view to display
	public EraseImageView drawingImageView;
	//image to process
	public Bitmap originalBitmap;
	//Bitmap used to display and draw
	public Bitmap bitmapMaster;
	/**
	 * Screen-fitted copy of the source that no tool changes. It is the paint source for restore
	 * strokes, the starting image for reset, and where undoForThresholdChange reads original
	 * pixels back from.
	 */
	public Bitmap resizedBitmap;
	//Bitmap for saving edited image for high resolution
	public Bitmap highResolutionOutput;
	//Base bitmap the stored paths are replayed on
	public Bitmap lastEiditedBitmap;
	//Layout to hold custom view and customview
	public RelativeLayout mainLayout;
	public RelativeLayout imageViewContainer;
	//Buttons
	public LinearLayout erasebtn;
	/**
	 * Bound to the lasso view ids and wired to lassoBtnClicked; merasebtn starts flood fill.
	 */
	public LinearLayout cropbtn;
	public LinearLayout merasebtn;
	public LinearLayout restorebtn;
	public LinearLayout movebtn;
	public LinearLayout resetbtn;
	public LinearLayout undobtn;
	public LinearLayout redobtn;
	public LinearLayout donebtn;
	//Bar for buttons
	public LinearLayout topBar;
	//Progress bar for Threshold
	public ProgressBar mProgressBar;
	//Imageview on the buttons
	public ImageView eraseimg;
	public ImageView cropimg;
	public ImageView meraseimg;
	public ImageView restoreimg;
	public ImageView moveimg;
	public ImageView resetimg;
	public ImageView undoimg;
	public ImageView redoimg;
	public ImageView doneimg;
	//Text of the buttons
	public TextView erasetext;
	public TextView croptext;
	public TextView merasetext;
	public TextView restoretext;
	public TextView movetext;
	public TextView resettext;
	public TextView undotext;
	public TextView redotext;
	public TextView donetext;
	//Layout to hold sizeseekbar, offsetseekbar
	public LinearLayout seeklayout;
	// Layout to hold threshold seekbar
	public LinearLayout thresholdseeklayout;
	//Seekbar for adjusting brushsize and offset
	public SeekBar sizeseekbar;
	public SeekBar offsetseekbar;
	public SeekBar thresholdseekbar;
	//Brush View
	public BrushView brush;
	/**
	 * Taken from the "isStickerMode" intent extra and only echoed back in the result intent when
	 * the done button finishes in sticker mode.
	 */
	private boolean mIsStickerMode;
	// Path drawing path,drawingPath
	private Path drawingPath;
	// Paths ArrayList<Path>,paths
	private ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * Paths of undone edits, in the same bitmap coordinates as paths.
	 */
	private ArrayList<Path> redoPaths = new ArrayList<Path>();

	//Flood Fill helpers
	private ArrayList<Vector<Point>> targetPointsArray = new ArrayList<Vector<Point>>();
	/**
	 * For each history entry, the pixels that a fill or colour replacement cleared. Stroke and
	 * lasso entries carry whatever targetPoints held, normally an empty vector.
	 */
	private ArrayList<Vector<Point>> redoTargetPointsArray = new ArrayList<Vector<Point>>();
	/**
	 * Pixels cleared by the operation in progress. On commit it becomes the next entry of
	 * targetPointsArray and is replaced with a new vector.
	 */
	public Vector<Point> targetPoints;
	// Drawing modes
	//Default mode
	public static final int NONE = 0;
	//Eraser
	public static final int ERASE = 1;
	//Restore
	public static final int REDRAW = 2;
	//Replace Color
	public static final int TARGET_COLOR = 3;
	//Flood Fill
	public static final int TARGET_AREA = 4;
	//Zoom with two fingers
	public static final int ZOOM = 5;
    // TARGET area
	public static final int TARGET = 6;
	//Lasso
	public static final int LASSO = 7;

	// GLOBAL VARIABLE END
	//-------------------------------------------------------------------------------

	private void AllocatrVariable() {
		// Must run before the first touch, since the touch handlers use drawingPath and
		// targetPoints directly; onCreate calls it right after loadimage.
		drawingPath = new Path();
		targetPoints = new Vector<Point>();
	}

	/**
	 * Scanline flood fill. It clears to transparent every pixel connected to startPoint whose
	 * colour compareColor accepts against targetColor, and records each cleared pixel in
	 * targetPoints so undo can put it back. Each queued seed is scanned left and right along its
	 * row, and matching pixels just above and below are queued. Because a cleared pixel becomes 0
	 * and compareColor never matches 0, no pixel is cleared twice and the queue drains. A seed at
	 * (5, 3) whose row matches in columns 2 to 8 clears 5, 4, 3 and 2 going left and 6, 7 and 8
	 * going right.
	 */
	private void FloodFill(Bitmap image, Point startPoint, int targetColor) {
		
		// A seed colour of 0 means the tapped pixel is already transparent black. Nothing can
		// match it, so the tap is marked as not changing the bitmap and no history entry is made.
		if( targetColor == 0) {

			isBitmapUpdated = false;
			return;
		}
		  
		Queue<Point> nodes = new LinkedList<Point>();
		  
		nodes.add(startPoint);

		  

		while (nodes.size() > 0) {

		    Point node = nodes.poll();

		    if(node == null) {
		    	
		    	continue;
		    }
		  

		    
		    // A seed may have been cleared by another row's scan after it was queued. This check
		    // skips it, and it also discards the duplicates that the neighbour checks can queue.
		    if (compareColor(image.getPixel(node.x, node.y),targetColor)) {

		        // The right scan starts one column past the seed, because the left scan below
		        // handles the seed itself and moves node.x away from it.
		        Point e = new Point(node.x + 1, node.y);

		        // The leftward scan runs down to column 0 and the rightward scan up to the last
		        // column, so regions touching either edge are cleared to the border.
		        while ((node.x >= 0) && (compareColor(image.getPixel(node.x, node.y),targetColor))) {

		            // Writing 0 both erases the pixel and marks it as visited for the match
		            // checks.
		            image.setPixel(node.x, node.y, 0);
		          
		            
		            
		            targetPoints.add(new Point(node.x, node.y));

		            if ((node.y > 0) && (compareColor(image.getPixel(node.x, node.y - 1),targetColor))) {

		                nodes.add(new Point(node.x, node.y - 1));

		            }

		            if ((node.y < image.getHeight() - 1) && (compareColor(image.getPixel(node.x, node.y + 1),targetColor))) {

		                nodes.add(new Point(node.x, node.y + 1));

		            }

		            node.x--;

		        }
		      
		        while ((e.x < image.getWidth()) && compareColor(image.getPixel(e.x, e.y),targetColor)) {

		        	image.setPixel(e.x, e.y, 0);
		        
		            
		      
		            
		            targetPoints.add(new Point(e.x, e.y));

		            if ((e.y > 0) && (compareColor(image.getPixel(e.x, e.y - 1),targetColor))) {

		                nodes.add(new Point(e.x, e.y - 1));

		            }

		            if ((e.y < image.getHeight() - 1) && (compareColor(image.getPixel(e.x, e.y + 1),targetColor))) {

		                nodes.add(new Point(e.x, e.y + 1));

		            }

		            e.x++;

		        }

		    }

		}

	}

	
	/**
	 * Commits the edit just made as the newest history entry: the stroke path, the mode code, the
	 * brush size at stroke start and the list of cleared pixels. Callers clear the redo lists
	 * themselves.
	 */
	private void addDrawingPathToArrayList() {

		// At the limit, the oldest entry is merged into the base bitmap before it is removed from
		// all four lists, so the lists stay aligned and the replay result does not change. With 10
		// entries, entry 0 is merged, 9 remain, and the new entry makes 10 again.
		if (paths.size() >= UNDO_LIMIT) {

			UpdateLastEiditedBitmapForUndoLimit();
			targetPointsArray.remove(0);
			paths.remove(0);
			erasing.remove(0);
			brushSizes.remove(0);
		}

		// The first entry makes undo possible and, as a new edit, ends any redo.
		if (paths.size() == 0) {
			
			undobtn.setEnabled(true);
			redobtn.setEnabled(false);
		}

		// Fill and colour replacement are both stored as TARGET, because replay only needs the
		// recorded pixel list, not how it was found.
		if (DRAWING_MODE == ERASE) {

			erasing.add(ERASE);

		} else if (DRAWING_MODE == REDRAW) {

			erasing.add(REDRAW);

		} else if (DRAWING_MODE == TARGET_AREA || DRAWING_MODE == TARGET_COLOR) {

			erasing.add(TARGET);

		} else if(DRAWING_MODE == LASSO) {
			
			erasing.add(LASSO);
		}

		
		brushSizes.add(UPDATED_BRUSH_SIZE);

		// The stored path and point list are handed to the history and replaced with new objects,
		// so the next stroke cannot alter an entry already recorded.
		paths.add(drawingPath);
		drawingPath = new Path();
		targetPointsArray.add(targetPoints);
		targetPoints = new Vector<Point>();

	}

	/**
	 * Maps a tap to bitmap coordinates and starts a flood fill there. The mapping subtracts
	 * TARGET_OFFSET from y, then subtracts the view translation, then divides by the zoom. A tap
	 * at (300, 500) with translation (100, 50), zoom 2 and no offset lands on pixel (100, 225).
	 * Taps outside the bitmap leave isBitmapUpdated false, so the threshold seekbar has nothing to
	 * re-run.
	 */
	private void applyFloodFil(float x, float y) {
		
		isBitmapUpdated = false;
		float scaleFactor = getImageViewZoom();
		
		y = y - TARGET_OFFSET;

		PointF transform = getImageViewTranslation();
		
		int actualx = (int) ((x-transform.x) / scaleFactor);
		int actualy = (int) ((y-transform.y) / scaleFactor);
		if (actualx < 0 || actualx >= bitmapMaster.getWidth()|| actualy < 0|| actualy >= bitmapMaster.getHeight()) {

		} else {
			
			isBitmapUpdated = true;
			targetValueX = actualx;
			targetValueY = actualy;
			// A new tap starts a fresh fill rather than replacing the previous one.
			isAsyncExecuteForThresholdChange = false;
			applyFloodFillWithProgressBar();
			
		}
		
		
		

	}
	
	/**
	 * Runs the flood fill on the main thread after blocking touches, showing the spinner and
	 * disabling the threshold bar. The first 100 ms delay lets the spinner appear before the fill
	 * occupies the thread. A second 100 ms delay follows before touches and the bar come back.
	 */
	private void applyFloodFillWithProgressBar() {
		
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		mProgressBar.setVisibility(View.VISIBLE);

		thresholdseekbar.setEnabled(false);

		new Handler().postDelayed(() -> {


			// On a threshold change, the previous fill's pixels are restored and its entry is
			// removed first, so the seed pixel has its original colour again when it is read
			// below.
			if (isAsyncExecuteForThresholdChange) {
				undoForThresholdChange();
			}

			FloodFill(bitmapMaster, new Point(targetValueX, targetValueY),
					bitmapMaster.getPixel(targetValueX, targetValueY));

			// FloodFill clears the flag when the seed is transparent, so only real changes are
			// recorded. Recording a fill also drops the redo history.
			if (isBitmapUpdated) {

				addDrawingPathToArrayList();
				resetRedoPathArrays();
				undobtn.setEnabled(true);
				redobtn.setEnabled(false);
			}

			new Handler().postDelayed(() -> {
				mProgressBar.setVisibility(View.INVISIBLE);
				thresholdseekbar.setEnabled(true);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}, 100);

		}, 100);
		

	}
	
	/**
	 * Keeps only the pixels inside the lasso path. A copy of the displayed bitmap is taken, the
	 * displayed bitmap is cleared, the path is filled as an opaque mask, and the copy is drawn
	 * back with SRC_IN so each pixel survives only where the mask has alpha. The fill closes the
	 * path implicitly, so the stroke need not end where it started.
	 */
	private void applyLasso(){
		
		
		
		Bitmap dummyCopyBitmap = bitmapMaster.copy(
				bitmapMaster.getConfig(), true);
		Canvas temp = new Canvas(dummyCopyBitmap);
		temp.drawBitmap(bitmapMaster, 0, 0, null);

		canvasMaster.drawColor(0, PorterDuff.Mode.CLEAR);

		Paint drawingPaint = new Paint();

		drawingPaint.setAntiAlias(true);
		
		// A default Paint fills in opaque black; only its alpha matters for the SRC_IN step.
		canvasMaster.drawPath(drawingPath, drawingPaint);
		drawingPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		canvasMaster.drawBitmap(dummyCopyBitmap, 0, 0,
				drawingPaint);
		
		drawingImageView.invalidate();
		
	}
	
	/**
	 * Clears every pixel in the whole bitmap whose colour matches the tapped one within TOLERANCE,
	 * whether or not it is connected to the tap, using the same tap mapping as applyFloodFil. A
	 * history entry is made only when at least one pixel was cleared.
	 */
	private void applyRePlaceColor(float x, float y) {
		
		isBitmapUpdated = false;
		float scaleFactor = getImageViewZoom();
		
		y = y - TARGET_OFFSET;

		PointF transform = getImageViewTranslation();
		
		int actualx = (int) ((x-transform.x) / scaleFactor);
		int actualy = (int) ((y-transform.y) / scaleFactor);
		if (actualx < 0 || actualx >= bitmapMaster.getWidth()|| actualy < 0|| actualy >= bitmapMaster.getHeight()) {

		} else {
			
			// Transparent taps are ignored, since compareColor never matches a colour of 0.
			if (bitmapMaster.getPixel(actualx, actualy) != 0) {
				
				
				targetValueX = actualx;
				targetValueY = actualy;
				rePlaceAcolorOfBitmap(bitmapMaster,bitmapMaster.getPixel(actualx, actualy), 0);
				if (targetPoints.size() != 0) {
					
					isBitmapUpdated = true;
					
					// Recording a new edit discards the redo history.
					if (redoPaths.size() > 0) {
						
						resetRedoPathArrays();
						
					}
					addDrawingPathToArrayList();
				}
			}
		}
		
		
		
		
	}
	
	/**
	 * Static hand-off of the input image. It must be called before the activity is started,
	 * because onCreate reads the image through loadimage.
	 */
	public static void bitmapinformation(Bitmap bitmap) {

		receivedbitmap = bitmap;

	}

	
	/**
	 * Draws the stroke in progress onto the displayed bitmap on each move, at UPDATED_BRUSH_SIZE,
	 * which was fixed when the stroke started. ERASE uses a transparent colour with SRC mode,
	 * which writes transparency along the stroke instead of blending. REDRAW paints with a shader
	 * over resizedBitmap, whose pixels line up with the displayed bitmap because both have the
	 * same size and start at the origin, so the stroke puts original pixels back.
	 */
	private void drawOnTouchMove() {
		Paint drawingPaint = new Paint();
		if (DRAWING_MODE == ERASE) {
			drawingPaint.setStrokeWidth(UPDATED_BRUSH_SIZE);
			drawingPaint.setColor(Color.TRANSPARENT);
			drawingPaint.setStyle(Paint.Style.STROKE);
			drawingPaint.setAntiAlias(true);
			drawingPaint.setStrokeJoin(Paint.Join.ROUND);
			drawingPaint.setStrokeCap(Paint.Cap.ROUND);
			drawingPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC));
		} else if (DRAWING_MODE == REDRAW) {
			drawingPaint.setStrokeWidth(UPDATED_BRUSH_SIZE);
			drawingPaint.setStyle(Paint.Style.STROKE);
			drawingPaint.setAntiAlias(true);
			drawingPaint.setStrokeJoin(Paint.Join.ROUND);
			drawingPaint.setStrokeCap(Paint.Cap.ROUND);
			BitmapShader shader;
			shader = new BitmapShader(resizedBitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			drawingPaint.setColor(Color.WHITE);
			drawingPaint.setShader(shader);
		}

		canvasMaster.drawPath(drawingPath, drawingPaint);
		drawingImageView.invalidate();
	}

	/**
	 * Replaces the working bitmaps with the received image. Older bitmaps are recycled, the zoom
	 * is reset, and setBitMap rebuilds from the unedited source because wasImageSaved is cleared
	 * first.
	 */
	public void loadimage() {
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (resizedBitmap != null) {
			resizedBitmap.recycle();
			resizedBitmap = null;
		}
		if (bitmapMaster != null) {
			bitmapMaster.recycle();
			bitmapMaster = null;
		}
		originalBitmap = receivedbitmap;
		wasImageSaved = false;
		fitBtnClicked();
		setBitMap();
	}

	
	/**
	 * Switches the image view to free moving and scaling. sethighlight must come first, since it
	 * reinstalls the drawing listener; the MultiTouchListener set after it stays in effect until
	 * the next sethighlight call.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void moveBtnClicked() {
		
		movemode = true;

		seeklayout.setVisibility(View.GONE);
		sethighlight(8);
		drawingImageView.setOnTouchListener(new MultiTouchListener());

	}

	/**
	 * Selects lasso mode. Leaving restore mode triggers a replay after the mode has changed, so
	 * the green restore overlay is left out of the rebuilt image.
	 */
	public void lassoBtnClicked() {
		
		thresholdseeklayout.setVisibility(View.GONE);
		sethighlight(2);
		seeklayout.setVisibility(View.VISIBLE);
		
		if (DRAWING_MODE == REDRAW) {

			DRAWING_MODE = LASSO;

			UpdateCanvas(false);

		} 

		isPanning = false;
		DRAWING_MODE = LASSO;
		
		brush.setMode(3);
		
		brush.invalidate();

	}
	/**
	 * Saves imagePath only when it is set, so an earlier stored value otherwise remains, and
	 * always saves SAVE_COUNT. apply writes in the background.
	 */
	public void updateImagePathToSharedPreference() {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor myPreferencesEditor = sharedPreferences
				.edit();

		if (imagePath != null) {

			myPreferencesEditor.putString("imagePath", imagePath);
		}

		myPreferencesEditor.putInt("saveCount", SAVE_COUNT);
		myPreferencesEditor.apply();
	}
	
	/**
	 * Rebuilds the displayed bitmap from lastEiditedBitmap by replaying every history entry in
	 * order. Stroke entries are drawn with the same paints as drawOnTouchMove, at their recorded
	 * width. Lasso entries mask everything drawn so far, and TARGET entries clear their recorded
	 * pixels. Order matters, since a lasso keeps only what earlier entries left. forShare skips
	 * the restore overlay and the redraw request.
	 */
	public void UpdateCanvas(boolean forShare) {
		
		int brushSize;
		int eraseMode;
		canvasMaster.drawColor(0, PorterDuff.Mode.CLEAR);

		canvasMaster.drawBitmap(lastEiditedBitmap, 0, 0, null);

		for (int i = 0; i < paths.size(); i++) {

			brushSize = brushSizes.get(i);
			eraseMode = erasing.get(i);

			Paint drawingPaint = new Paint();

			if (eraseMode == ERASE) {

				drawingPaint.setColor(Color.TRANSPARENT);
				drawingPaint.setStyle(Paint.Style.STROKE);
				drawingPaint.setAntiAlias(true);
				drawingPaint.setStrokeJoin(Paint.Join.ROUND);
				drawingPaint.setStrokeCap(Paint.Cap.ROUND);
				drawingPaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC));

				drawingPaint.setStrokeWidth(brushSize);

			} else if (eraseMode == REDRAW) {

				drawingPaint.setStrokeWidth(brushSize);
				drawingPaint.setStyle(Paint.Style.STROKE);
				drawingPaint.setAntiAlias(true);
				drawingPaint.setStrokeJoin(Paint.Join.ROUND);
				drawingPaint.setStrokeCap(Paint.Cap.ROUND);
				BitmapShader shader;
				shader = new BitmapShader(resizedBitmap,
						Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				drawingPaint.setColor(Color.WHITE);
				drawingPaint.setShader(shader);

			} else if (eraseMode == LASSO) {
				
				// The lasso works on a copy of the current result and draws into bitmapMaster,
				// which is also canvasMaster's target.
				Bitmap dummyCopyBitmap = bitmapMaster.copy(
						bitmapMaster.getConfig(), true);
				Canvas temp = new Canvas(dummyCopyBitmap);
				temp.drawBitmap(bitmapMaster, 0, 0, null);

				Canvas can = new Canvas(bitmapMaster);

				can.drawColor(0, PorterDuff.Mode.CLEAR);

				Paint drawingpaint = new Paint();
				
				can.drawPath(paths.get(i), drawingpaint);
				drawingpaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				can.drawBitmap(dummyCopyBitmap, 0, 0,
						drawingpaint);
				
				// The entry is already fully applied, so the shared drawPath at the end of the
				// loop is skipped.
				continue;

			} else if (eraseMode == TARGET) {
				
				Vector<Point> points;
				Point tempPoint;
				points = targetPointsArray.get(i);
				
				for (int j = 0; j < points.size(); j++) {
					
					tempPoint = points.get(j);
					bitmapMaster.setPixel(tempPoint.x, tempPoint.y, 0);
				}
				continue;
			}

			canvasMaster.drawPath(paths.get(i), drawingPaint);
		}

		if (!forShare) {

			// In restore mode, the unedited image is shown under a semi-transparent green layer
			// (alpha 150 of 255) with the current edit on top, so erased areas show green and can
			// be painted back. The copy must be taken first, because drawing on canvasMaster
			// overwrites bitmapMaster.
			if (DRAWING_MODE == REDRAW) {

				Bitmap dummyCopyBitmap = bitmapMaster.copy(
						bitmapMaster.getConfig(), false);

				canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
				canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
				canvasMaster.drawBitmap(dummyCopyBitmap, 0, 0,
						null);

			}

			drawingImageView.invalidate();
		}

	}

	/**
	 * Merges history entry 0 into lastEiditedBitmap, using the same per-mode drawing as
	 * UpdateCanvas, before the entry is dropped from the lists. The loop body runs once, for index
	 * 0, so the lists must hold at least one entry.
	 */
	public void UpdateLastEiditedBitmapForUndoLimit() {

		int brushSize;
		int eraseMode;

		Canvas lastEiditedBitmapCanvas = new Canvas(lastEiditedBitmap);

		for (int i = 0; i < 1; i++) {

			brushSize = brushSizes.get(i);
			eraseMode = erasing.get(i);

			Paint drawingPaint = new Paint();

			if (eraseMode == ERASE) {

				drawingPaint.setColor(Color.TRANSPARENT);
				drawingPaint.setStyle(Paint.Style.STROKE);
				drawingPaint.setAntiAlias(true);
				drawingPaint.setStrokeJoin(Paint.Join.ROUND);
				drawingPaint.setStrokeCap(Paint.Cap.ROUND);
				drawingPaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC));

				drawingPaint.setStrokeWidth(brushSize);

			} else if (eraseMode == REDRAW) {

				drawingPaint.setStrokeWidth(brushSize);
				drawingPaint.setStyle(Paint.Style.STROKE);
				drawingPaint.setAntiAlias(true);
				drawingPaint.setStrokeJoin(Paint.Join.ROUND);
				drawingPaint.setStrokeCap(Paint.Cap.ROUND);
				BitmapShader shader;
				shader = new BitmapShader(resizedBitmap,
						Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				drawingPaint.setColor(Color.WHITE);
				drawingPaint.setShader(shader);

			} else if (eraseMode == LASSO) {
				
				// The lasso masks the base bitmap by itself, because entry 0 is always replayed
				// directly onto the base.
				Bitmap dummyCopyBitmap = lastEiditedBitmap.copy(
						lastEiditedBitmap.getConfig(), true);
				Canvas temp = new Canvas(dummyCopyBitmap);
				temp.drawBitmap(lastEiditedBitmap, 0, 0, null);

				Canvas can = new Canvas(lastEiditedBitmap);

				can.drawColor(0, PorterDuff.Mode.CLEAR);

				Paint drawingpaint = new Paint();

				drawingpaint.setAntiAlias(true);
				
				can.drawPath(paths.get(i), drawingpaint);
				drawingpaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				can.drawBitmap(dummyCopyBitmap, 0, 0,
						drawingpaint);
				
				continue;

			} else if (eraseMode == TARGET) {
				
				Vector<Point> points;
				Point tempPoint;
				points = targetPointsArray.get(i);
				
				for (int j = 0; j < points.size(); j++) {
					
					tempPoint = points.get(j);
					lastEiditedBitmap.setPixel(tempPoint.x, tempPoint.y, 0);
				}
				continue;
			}

			lastEiditedBitmapCanvas.drawPath(paths.get(i), drawingPaint);
		}

	}
	
	
	/**
	 * Matches two colours for fill and replacement. If either is 0 the result is false. Identical
	 * non-zero values match; otherwise red, green and blue must each differ by at most TOLERANCE,
	 * and alpha is not compared. With TOLERANCE 25, 0xFF808080 and 0xFF9A7070 differ by 26, 16 and
	 * 16, so they do not match; with TOLERANCE 30 they do.
	 */
	public boolean compareColor(int color1, int color2) {
		
		boolean result = false;
		
		if(color1 != 0 && color2 != 0) {
			if(color1 == color2) {

				result = true;
				return result;
			}
		}
		else {
			
			return result;
		}
		
		int dr = Math.abs(Color.red(color1) - Color.red(color2));
		int dg = Math.abs(Color.green(color1) - Color.green(color2));
		int db = Math.abs(Color.blue(color1) - Color.blue(color2));
		
		if(dr <= TOLERANCE && dg <= TOLERANCE && db <= TOLERANCE) {
			
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * Selects erase mode. Leaving restore mode replays the history, when there is any, after the
	 * mode changes, so the green overlay is not rebuilt.
	 */
	public void eraseBtnClicked() {
		
		thresholdseeklayout.setVisibility(View.GONE);
		sethighlight(1);
		seeklayout.setVisibility(View.VISIBLE);
		if (DRAWING_MODE == REDRAW) {

			DRAWING_MODE = ERASE;

			if(paths.size() > 0) {
				
				UpdateCanvas(false);
			}
		} 

		isPanning = false;
		DRAWING_MODE = ERASE;
		
		brush.setMode(1);
		
		brush.invalidate();
	}
	
	/**
	 * Resets the zoom only when no gesture is in progress.
	 */
	public void fitBtnClicked() {
		if (MODE == NONE) {
			drawingImageView.resetZoom();
		}
	}
	
	/**
	 * Reads the PNG saved by onDestroy. It returns null when the file is missing or cannot be
	 * read, or when BitmapFactory cannot decode it.
	 */
	public Bitmap getBmEditedfromInternalStorage() {

		try {

			FileInputStream fis = openFileInput("BITMAP_EDITED");
			Bitmap bm = BitmapFactory.decodeStream(fis);

			fis.close();

			return bm;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Translation and zoom of the image view. Every tap and stroke is mapped to bitmap coordinates
	 * as (screen minus translation) divided by zoom.
	 */
	public PointF getImageViewTranslation() {

		return drawingImageView.getTransForm();
	}

	public float getImageViewZoom() {

		return drawingImageView.getCurrentZoom();
	}
	
	/**
	 * Asks for confirmation before finishing; the dialog cannot be dismissed without choosing.
	 */
	@Override
	public void onBackPressed() {
		
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setTitle("Exit");
		alertDialogBuilder
				.setMessage("Do you really want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						(dialog, id) -> finish())

				.setNegativeButton("No", (dialog, id) -> dialog.cancel());

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
	/**
	 * Setup order matters. Views are bound first, then the screen size is read because loadimage's
	 * fit uses it. Next the image is loaded and the path objects are allocated, and only then does
	 * erase mode install the touch listener. Any exception during setup is printed and the
	 * activity finishes.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erasecrop);
		try {
			
			mProgressBar = findViewById(R.id.progressbar);
			mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorSecondaryText), PorterDuff.Mode.MULTIPLY);

			
			mIsStickerMode = getIntent().getBooleanExtra("isStickerMode", false);


			setids();
			setUiSize();
			loadimage();
			AllocatrVariable();
			sethighlight(0);
			//Hide restore button
			restorebtn.setVisibility(View.GONE);
			eraseBtnClicked();
			setOnClickActionsMethods();
			wasImageSaved = true;
			updateBrush(mainViewSize.x / 2, mainViewSize.y / 2);

			// Seekbar for Brush WIDTH - The value of the progressstart from 20
			sizeseekbar.setMax(150);
			// The bar's progress of 0 to 150 maps to brush sizes of 20 to 170, so the initial 70
			// shows as progress 50.
			sizeseekbar.setProgress((int) (BRUSH_SIZE - 20));

			sizeseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					BRUSH_SIZE = progress + 20;
					updateBrushWidth();
				}
			});

			// Seekbar for Brush offset - the range of offset will be 350
			offsetseekbar.setMax(350);
			// Offset in screen pixels, from 0 to 350, starting at OFFSET's value of 10.
			offsetseekbar.setProgress(OFFSET);

			offsetseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					OFFSET = progress;
					updateBrushOffset();
				}
			});

			// Seekbar for THRESHOLD the range will be 50

			thresholdseekbar.setMax(50);

			// Tolerance runs from 0 to 50; each flood-fill tap also resets it to 25.
			thresholdseekbar.setProgress(25);

			thresholdseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The threshold is applied only when the thumb is released, so a drag triggers
					// one re-run instead of one per step.
					if (DRAWING_MODE == TARGET_COLOR
							|| DRAWING_MODE == TARGET_AREA) {

						TOLERANCE = seekBar.getProgress();
						// Without an earlier fill or replacement that changed pixels, there is
						// nothing to re-run.
						if(!isBitmapUpdated){
							return;
						}
						if(DRAWING_MODE == TARGET_AREA){

							isAsyncExecuteForThresholdChange = true;

							applyFloodFillWithProgressBar();
						}else if(DRAWING_MODE == TARGET_COLOR){

							// Colour replacement re-runs from the stored target pixel without
							// undoing the previous run.
							rePlaceAcolorOfBitmap(bitmapMaster,bitmapMaster.getPixel(targetValueX, targetValueY), 0);
						}

					}

				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {

				}
			});
			// A successful setup returns here, so the finish below runs only after an exception.
			return;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finish();
		
	}

	/**
	 * Saves preferences and the current edit, then drops the bitmap references without recycling
	 * them.
	 */
	@Override
	public void onDestroy() {

		//Update sharedPreference
		//Save bitmap
		//Destroy bitmap
		
		updateImagePathToSharedPreference();
		// The current edit is written to internal storage as a PNG under BITMAP_EDITED, and
		// setBitMap can read it back later. A setup that failed leaves no edit to write.
		if (bitmapMaster != null) {
			saveBmEditedToInternalStorage(bitmapMaster);
		}
		
		if (lastEiditedBitmap != null) {
			lastEiditedBitmap = null;
		}
		if (originalBitmap != null) {
			originalBitmap = null;
		}
		if (resizedBitmap != null) {
			resizedBitmap = null;
		}
		
		if (bitmapMaster != null) {
			bitmapMaster = null;
		}
		if (highResolutionOutput != null) {
			highResolutionOutput = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState (Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Sets every pixel of the image that matches color to newColor and records it in targetPoints.
	 * It scans the entire bitmap, so a 1000 by 800 bitmap costs 800,000 pixel reads.
	 */
	public void rePlaceAcolorOfBitmap(Bitmap image,int color, int newColor) {
		

		// The outer loop runs over the columns and the inner one over the rows.
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (compareColor(image.getPixel(x, y),color)) {

					image.setPixel(x, y, newColor);
					targetPoints.add(new Point(x, y));
				}
			}
		}
		drawingImageView.invalidate();
	}

	/**
	 * Moves the most recently undone edit back into the history and replays it. Nothing happens
	 * during a gesture.
	 */
	public void redoBtnClicked() {
		
		sethighlight(6);
		seeklayout.setVisibility(View.GONE);
		thresholdseeklayout.setVisibility(View.GONE);
		  
		if(MODE != NONE) {
			return;
		}

		isBitmapUpdated = false;
		
		if(redoPaths.size() == 0) {
			
		}
		else  {
			
			// Taking the last undone edit leaves nothing more to redo.
			if(redoPaths.size() == 1) {
				
				redobtn.setEnabled(false);
			}
			// The index comes from redoPaths before that list's own removal below, so this removal
			// must stay first or it would take the wrong element.
			targetPointsArray.add(redoTargetPointsArray
					.remove(redoPaths.size() - 1));

			paths.add(redoPaths.remove(redoPaths.size() - 1));
			erasing.add(redoErasing.remove(redoErasing.size() - 1));

			brushSizes.add(redoBrushSizes.remove(redoBrushSizes.size() - 1));
			if(!undobtn.isEnabled()) {
				
				undobtn.setEnabled(true);
			}
			UpdateCanvas(false);
		}

	}

	/**
	 * Asks for confirmation, then drops the whole history and makes a fresh copy of the unedited
	 * image the new base, so edits already merged into the base are lost too. "Yes" sits on the
	 * negative button and "No" on the neutral one.
	 */
	public void resetBtnClicked() {
		
		sethighlight(4);
		seeklayout.setVisibility(View.GONE);
		thresholdseeklayout.setVisibility(View.GONE);
		AlertDialog.Builder resetbtnDialog = new AlertDialog.Builder(this);

		resetbtnDialog.setTitle("Warning!");
		resetbtnDialog.setMessage("Progress will be lost. Are you sure?");
		resetbtnDialog.setNeutralButton("No",
				(dialog, which) -> dialog.cancel()

		);
		resetbtnDialog.setNegativeButton("Yes",
				(dialog, which) -> {
					resetPathArrays();
					canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
					if (lastEiditedBitmap != null) {
						lastEiditedBitmap.recycle();
						lastEiditedBitmap = null;
					}
					lastEiditedBitmap = resizedBitmap.copy(resizedBitmap
							.getConfig(), true);

					drawingImageView.invalidate();
					undobtn.setEnabled(false);
					redobtn.setEnabled(false);
					isBitmapUpdated = false;
				});

		resetbtnDialog.show();

	}

	/**
	 * Empties both histories and disables undo and redo.
	 */
	public void resetPathArrays() {
		
		undobtn.setEnabled(false);
		redobtn.setEnabled(false);
		targetPointsArray.clear();
		redoTargetPointsArray.clear();
		paths.clear();
		brushSizes.clear();
		erasing.clear();
		redoPaths.clear();
		redoBrushSizes.clear();
		redoErasing.clear();
	}

	public void resetRedoPathArrays() {
		
		redobtn.setEnabled(false);
		redoTargetPointsArray.clear();
		redoPaths.clear();
		redoBrushSizes.clear();
		redoErasing.clear();
	}

	/**
	 * Fits the source into the imageView box by its longer side. A 2000 by 1000 image in a 1080 by
	 * 1920 box becomes 1080 by 540 at scale 0.54, and a 1000 by 3000 image becomes 640 by 1920. If
	 * the fitted size would exceed the source in either dimension, the source itself is returned
	 * and isImageResized stays false.
	 */
	public Bitmap resizeBitmapByCanvas() {
		
		float bitmapWidth = originalBitmap.getWidth();
		float bitmapHeight = originalBitmap.getHeight();
		float outWidth;
		float outHeight;

		if (bitmapWidth > bitmapHeight) {
			
			outWidth = imageViewWidth;
			outHeight = (imageViewWidth * bitmapHeight) / bitmapWidth;
			
		} else {
			
			outHeight = imageViewHeight;
			outWidth = (imageViewHeight * bitmapWidth) / bitmapHeight;
			
		}

		if (outWidth > bitmapWidth || outHeight > bitmapHeight) {
			
			return originalBitmap;
		}

		Bitmap destBitmap = Bitmap.createBitmap((int) outWidth,
				(int) outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(destBitmap);
		
		float scaleFactor = (outWidth / bitmapWidth);

		Matrix m = new Matrix();

		// The vertical centring offset is zero when the height follows the aspect ratio exactly;
		// preScale applies the scale before this translation.
		m.postTranslate(0,
				(outHeight - (scaleFactor * bitmapHeight)) / 2.0f);
		m.preScale(scaleFactor, scaleFactor);

		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		
		canvas.drawBitmap(originalBitmap, m, paint);

		isImageResized = true;

		return destBitmap;

	}


	/**
	 * Enters restore mode, showing the unedited image under a green layer beneath the current
	 * edit. The layer is drawn only when entering from another mode.
	 */
	public void restoreclick() {
		sethighlight(3);
		seeklayout.setVisibility(View.GONE);
		thresholdseeklayout.setVisibility(View.GONE);
		if (DRAWING_MODE != REDRAW) {

			Bitmap dummyCopyBitmap = bitmapMaster.copy(
					bitmapMaster.getConfig(), false);

			canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
			canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
			canvasMaster.drawBitmap(dummyCopyBitmap, 0, 0, null);

		}
		isPanning = false;
		DRAWING_MODE = REDRAW;
		brush.setMode(1);
		brush.invalidate();


	}

	/**
	 * PNG keeps the alpha channel, so erased areas stay transparent; the quality argument has no
	 * effect on PNG.
	 */
	public void saveBmEditedToInternalStorage(Bitmap bm) {

		try {

			FileOutputStream fos = openFileOutput("BITMAP_EDITED",
					Context.MODE_PRIVATE);

			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the working bitmaps in order. First comes the fitted source, then the base: the
	 * stored edit when wasImageSaved is set and the file can be read, otherwise a copy of the
	 * fitted source. Last is a blank displayed bitmap of the base's size with the base drawn on
	 * it. The copies are mutable ARGB_8888 because the tools call setPixel on them and draw on
	 * them. The history is cleared, since its entries belong to the previous base.
	 */
	public void setBitMap() {
		
		isImageResized = false;

		if (resizedBitmap != null) {
			resizedBitmap.recycle();

			resizedBitmap = null;

		}
		if (bitmapMaster != null) {
			bitmapMaster.recycle();
			bitmapMaster = null;
		}
		canvasMaster = null;

		resizedBitmap = resizeBitmapByCanvas();

		if (wasImageSaved) {

			Bitmap bmEdited = getBmEditedfromInternalStorage();
			if (bmEdited != null) {
				
				lastEiditedBitmap = bmEdited.copy(Config.ARGB_8888, true);
				bmEdited.recycle();
			} else {
				lastEiditedBitmap = resizedBitmap
						.copy(Config.ARGB_8888, true);
			}
		} else {
			
			lastEiditedBitmap = resizedBitmap.copy(Config.ARGB_8888,
					true);
		}

		bitmapMaster = Bitmap.createBitmap(lastEiditedBitmap.getWidth(),
				lastEiditedBitmap.getHeight(), Config.ARGB_8888);
		canvasMaster = new Canvas(bitmapMaster);
		canvasMaster.drawBitmap(lastEiditedBitmap, 0, 0, null);
		drawingImageView.setImageBitmap(bitmapMaster);

		resetPathArrays();
	}

	public void setOnClickActionsMethods() {

		erasebtn.setOnClickListener(v -> {
			eraseBtnClicked();
		});

		cropbtn.setOnClickListener(v -> {
			lassoBtnClicked();
		});

		merasebtn.setOnClickListener(v ->{
			targetAreaBtnClicked();
		});
		 
		restorebtn.setOnClickListener(v -> {
			restoreclick();
		});
		movebtn.setOnClickListener(v -> {
			moveBtnClicked();
		});
		resetbtn.setOnClickListener(v -> {
			resetBtnClicked();
		});
		undobtn.setOnClickListener(v -> {
			undoBtnClicked();
		});
		redobtn.setOnClickListener(v -> {
			redoBtnClicked();
		});

		//done button
		donebtn.setOnClickListener(v -> {

            // shareBtnClicked must run first, because it fills highResolutionOutput, which is then
            // published as finalbitmap. In sticker mode the caller gets RESULT_OK with the
            // intent's sticker flag; otherwise the bitmap goes to BGActivity through its static
            // setter. The activity finishes in both cases.
            shareBtnClicked();
			finalbitmap = highResolutionOutput;

			if (sStickerMode) {

				Intent returnIntent = new Intent();
				returnIntent.putExtra("isStickerMode", mIsStickerMode);
				setResult(Activity.RESULT_OK, returnIntent);

			} else {
				BGActivity.bitmapInformation(finalbitmap);
				startActivity(new Intent(EraseCropActivity.this, BGActivity.class));

			}


			finish();

		});

	}
	
	/**
	 * Reads the full display size, which serves both as the fit box and as the brush start
	 * position.
	 */
	public void setUiSize() {
		
		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		mainViewSize = size;

		// Setting the width and height to be used
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = (int) dm.density;
		imageViewWidth = size.x;
		imageViewHeight = size.y;

	}
	

	
	/**
	 * Installs the drawing touch listener. Panning, or more than one finger before a stroke has
	 * made INITIAL_DRAWING_COUNT_LIMIT moves, sends the event to the image view for zoom and
	 * throws away any stroke in progress. With one finger, down starts a path and each move
	 * extends and draws it. Up commits the stroke or, in fill and replacement modes, applies the
	 * tap.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void seterase() {

		drawingImageView.setOnTouchListener((v, event) -> {

			int action = event.getAction();
			
			// && binds tighter than ||, so panning always wins, while a second finger counts only
			// until IS_MULTIPLE_TOUCH_ERASING is set.
			if (isPanning || event.getPointerCount() != 1 && !IS_MULTIPLE_TOUCH_ERASING) {

				if (INITIAL_DRAWING_COUNT > 0) {

					if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW) {

						// The partial stroke is not in the history yet, so replaying removes its
						// marks from the displayed bitmap.
						UpdateCanvas(false);
						drawingPath.reset();

					} 
					else if (DRAWING_MODE == LASSO) {
						
						brush.lessoLineDrawingPath.reset();
						drawingPath.reset();
						
						brush.invalidate();
					}
					
					INITIAL_DRAWING_COUNT = 0;
				}

				drawingImageView.onTouchEvent(event);

				MODE = ZOOM;

			} else {

				if (action == MotionEvent.ACTION_DOWN) {

					isTouchOnBitmap = false;

					drawingImageView.onTouchEvent(event);
					// 1 marks a single-finger stroke, and moves are drawn only while it holds.
					// After a zoom, the remaining finger draws nothing until it is lifted and put
					// down again.
					MODE = 1;
					INITIAL_DRAWING_COUNT = 0;
					IS_MULTIPLE_TOUCH_ERASING = false;

					if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW || DRAWING_MODE == LASSO) {
						//add a point for drawing path
						moveTopoint(event.getX(), event.getY());
						
					}
					
					
					
					if (DRAWING_MODE == LASSO) {
						
						brush.resetLessoLineDrawingPath(event.getX(), event.getY());
					}
					
					updateBrush(event.getX(), event.getY());

				} else if (action == MotionEvent.ACTION_MOVE) {

					if (MODE == 1) {

						currentx = event.getX();
						currenty = event.getY();
						
						if(DRAWING_MODE == LASSO){
							
							brush.addLineToLessoLineDrawingPath(event.getX(), event.getY());
						}
						
						updateBrush(currentx, currenty);

						if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW|| DRAWING_MODE == LASSO) {
							
				
							
							lineTopoint(bitmapMaster, currentx, currenty);
							

							if(DRAWING_MODE != LASSO){
								
								drawOnTouchMove();
								
							}

						}

					}

				} else if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_POINTER_UP) {

					if (MODE == 1) {

						// Each tap resets the tolerance to 25 before filling.
						if (DRAWING_MODE == TARGET_AREA) {

							TOLERANCE = 25;
							thresholdseekbar.setProgress(25);
							applyFloodFil(event.getX(), event.getY());
						} 
						else if(DRAWING_MODE == TARGET_COLOR) {
							
							applyRePlaceColor(event.getX(),event.getY());
						}
						else if (DRAWING_MODE == ERASE || DRAWING_MODE == REDRAW || DRAWING_MODE == LASSO) {

							// A tap without movement records nothing.
							if (INITIAL_DRAWING_COUNT > 0) {

								if(DRAWING_MODE == LASSO){
									
									brush.lessoLineDrawingPath.reset();
									
									brush.invalidate();
									
									// The lasso outline is cleared either way, but the crop is
									// applied and recorded only if the stroke reached the bitmap.
									if(isTouchOnBitmap) {
										
										applyLasso();
									}
								}
								
								if(isTouchOnBitmap){
									
								addDrawingPathToArrayList();
								}

							}

						}

					}

					IS_MULTIPLE_TOUCH_ERASING = false;
					INITIAL_DRAWING_COUNT = 0;
					MODE = NONE;
				}

			}

			// Also resets MODE for lifts handled by the zoom branch, so undo and redo work again.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
				MODE = NONE;
			}
			return true;
		});
	}
		
	/**
	 * Marks one toolbar button as active. All buttons are tinted inactive, then status 1 to 9
	 * selects erase, lasso, restore, reset, undo, redo, done, move or fill; other values leave
	 * every button inactive. Every call also reinstalls the drawing listener, which ends move
	 * mode, and hides the threshold bar.
	 */
	public void sethighlight(int status) {
		movemode = false;
		seterase();
		thresholdseeklayout.setVisibility(View.GONE);

		eraseimg.setColorFilter(deactivecolor);
		cropimg.setColorFilter(deactivecolor);
		restoreimg.setColorFilter(deactivecolor);
		resetimg.setColorFilter(deactivecolor);
		undoimg.setColorFilter(deactivecolor);
		redoimg.setColorFilter(deactivecolor);
		doneimg.setColorFilter(deactivecolor);
	 

		erasetext.setTextColor(deactivecolor);
		croptext.setTextColor(deactivecolor);
		restoretext.setTextColor(deactivecolor);
		resettext.setTextColor(deactivecolor);
		undotext.setTextColor(deactivecolor);
		redotext.setTextColor(deactivecolor);
		donetext.setTextColor(deactivecolor);
		
		moveimg.setColorFilter(deactivecolor);
		movetext.setTextColor(deactivecolor);
		 
		meraseimg.setColorFilter(deactivecolor);
		merasetext.setTextColor(deactivecolor);
		switch (status) {
		
		case 1:
			eraseimg.setColorFilter(activecolor);
			erasetext.setTextColor(activecolor);
			break;
		case 2:
			cropimg.setColorFilter(activecolor);
			croptext.setTextColor(activecolor);
			break;
		case 3:
			restoreimg.setColorFilter(activecolor);
			restoretext.setTextColor(activecolor);
			break;
		case 4:
			resetimg.setColorFilter(activecolor);
			resettext.setTextColor(activecolor);
			break;
		case 5:
			undoimg.setColorFilter(activecolor);
			undotext.setTextColor(activecolor);
			break;
		case 6:
			redoimg.setColorFilter(activecolor);
			redotext.setTextColor(activecolor);
			break;
		case 7:
			doneimg.setColorFilter(activecolor);
			donetext.setTextColor(activecolor);
			break;
			
		case 8:
			moveimg.setColorFilter(activecolor);
			movetext.setTextColor(activecolor);
			break;
		case 9:
			meraseimg.setColorFilter(activecolor);
			merasetext.setTextColor(activecolor);
			break;
		default :
			break;
		}
	}
	
	public void setids() {
		try {
			mainLayout = findViewById(R.id.mainlayout);
			drawingImageView = findViewById(R.id.eraseimageview);
			brush = findViewById(R.id.brushview);
			topBar = findViewById(R.id.topbuttonbar);
			imageViewContainer = findViewById(R.id.mainview);
			seeklayout = findViewById(R.id.seeklayout);
			thresholdseeklayout = findViewById(R.id.thresholdseeklayout);
			activecolor = getResources().getColor(R.color.selected_color);
			deactivecolor = getResources().getColor(R.color.white);
			
			sizeseekbar = findViewById(R.id.sizeseekbar);
			offsetseekbar = findViewById(R.id.offsetseekbar);
			thresholdseekbar = findViewById(R.id.thresholdseekbar);

			erasebtn = findViewById(R.id.erasebtn);
			cropbtn = findViewById(R.id.lassobtn);
			merasebtn = findViewById(R.id.merasebtn);
			restorebtn = findViewById(R.id.restorebtn);
			movebtn = findViewById(R.id.movebtn);
			resetbtn = findViewById(R.id.resetbtn);
			undobtn = findViewById(R.id.undobtn);
			redobtn = findViewById(R.id.redobtn);
			donebtn = findViewById(R.id.donebtn);

			eraseimg = findViewById(R.id.eraseimg);
			cropimg = findViewById(R.id.lassoimg);
			meraseimg= findViewById(R.id.meraseimg);
			restoreimg = findViewById(R.id.restoreimg);
			moveimg = findViewById(R.id.moveimg);
			resetimg = findViewById(R.id.resetimg);
			undoimg = findViewById(R.id.undoimg);
			redoimg = findViewById(R.id.redoimg);
			doneimg = findViewById(R.id.doneimg);
			
			erasetext = findViewById(R.id.erasetext);
			croptext = findViewById(R.id.lassotext);
			merasetext = findViewById(R.id.merasetext);
			restoretext = findViewById(R.id.restoretext);
			movetext = findViewById(R.id.movetext);

			resettext = findViewById(R.id.resettext);
			undotext = findViewById(R.id.undotext);
			redotext = findViewById(R.id.redotext);
			donetext = findViewById(R.id.donetext);
			
			
		}


		catch (NullPointerException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds highResolutionOutput for the done button. In restore mode the displayed bitmap
	 * carries the green overlay. It is therefore first rebuilt without the overlay, the output is
	 * taken, and the overlay is drawn back for display.
	 */
	public void shareBtnClicked() {
		sethighlight(7);

		seeklayout.setVisibility(View.GONE);
		thresholdseeklayout.setVisibility(View.GONE);
		if (DRAWING_MODE == REDRAW) {

			UpdateCanvas(true);
			makeHighResolutionOutput();

			Bitmap dummyCopyBitmap = bitmapMaster.copy(
					bitmapMaster.getConfig(), false);

			canvasMaster.drawBitmap(resizedBitmap, 0, 0, null);
			canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
			canvasMaster.drawBitmap(dummyCopyBitmap, 0, 0, null);

		} 

		else {
			makeHighResolutionOutput();
		}

	}
	/**
	 * Selects flood-fill mode and shows the threshold bar. Coming from another mode clears
	 * isBitmapUpdated, so the bar has nothing to re-run until a new tap.
	 */
	public void targetAreaBtnClicked(){

			sethighlight(9);
			thresholdseeklayout.setVisibility(View.VISIBLE);
			seeklayout.setVisibility(View.GONE);
			
			if(DRAWING_MODE != TARGET_AREA) {
				
				isBitmapUpdated = false;
			}
		
			if (DRAWING_MODE == REDRAW) {
				DRAWING_MODE = TARGET_AREA;
				UpdateCanvas(false);
			}
			brush.setMode(2);
			DRAWING_MODE = TARGET_AREA;
		
			brush.setMode(4);
			isPanning = false;
			brush.invalidate();
		
	}

	/**
	 * Moves the newest history entry to the redo lists and replays the rest. Nothing happens
	 * during a gesture or when the history is empty.
	 */
	public void undoBtnClicked() {
		
		sethighlight(5);
		seeklayout.setVisibility(View.GONE);
		thresholdseeklayout.setVisibility(View.GONE);
		if(MODE != NONE) {
			return;
		}
		isBitmapUpdated = false;

		if (paths.size() == 0) {

		} else {
			
			if(paths.size() == 1) {
				
				undobtn.setEnabled(false);
			}

			// The index comes from paths before that list's own removal below, so this removal
			// must come first.
			redoTargetPointsArray
					.add(targetPointsArray.remove(paths.size() - 1));
			redoPaths.add(paths.remove(paths.size() - 1));
			redoErasing.add(erasing.remove(erasing.size() - 1));
			redoBrushSizes
					.add(brushSizes.remove(brushSizes.size() - 1));
			
			if(!redobtn.isEnabled()) {
				
				redobtn.setEnabled(true);
			}

			UpdateCanvas(false);
		}

	}
	
	/**
	 * Takes back the newest entry when it is a fill, putting each recorded pixel back from
	 * resizedBitmap; it is used only before a threshold re-run. The history must not be empty.
	 */
	public void undoForThresholdChange() {

			// Undo THRESHOLD COLOR only
			int lastIndex = paths.size() - 1;

			if (erasing.get(lastIndex) == TARGET) {

				Vector<Point> points;
				Point tempPoint;
				points = targetPointsArray.get(lastIndex);
				for (int j = 0; j < points.size(); j++) {
					
					tempPoint = points.get(j);
					bitmapMaster.setPixel(
							tempPoint.x,
							tempPoint.y,
							resizedBitmap.getPixel(tempPoint.x,
									tempPoint.y));
				}

				targetPointsArray.remove(lastIndex);
				paths.remove(lastIndex);
				erasing.remove(lastIndex);
				brushSizes.remove(lastIndex);

			}


		}
	
	/**
	 * Moves the brush cursor to a screen point, setting its width to half of BRUSH_SIZE.
	 */
	public void updateBrush(float x, float y) {
		brush.offset = OFFSET;
		brush.centerx = x;
		brush.centery = y;
		brush.width = BRUSH_SIZE / 2;
		brush.invalidate();
	}

	/**
	 * Shifts the cursor by the change in offset, so it follows the slider without a touch. Going
	 * from 10 to 60 adds 50 to centery.
	 */
	public void updateBrushOffset() {
		
		int tempOffset = OFFSET;
		float offset = tempOffset - brush.offset;
		brush.centery += offset;
		brush.offset = tempOffset;
		brush.invalidate();
	}

	public void updateBrushWidth() {
		
		brush.width = BRUSH_SIZE / 2;
		brush.invalidate();
	}

	/**
	 * Extends the current stroke to a touch point in bitmap coordinates, and each call counts one
	 * move toward INITIAL_DRAWING_COUNT_LIMIT. The point is raised by OFFSET before mapping: a
	 * touch at (400, 700) with OFFSET 10, translation (40, 100) and zoom 1.5 maps to (240, 393).
	 * Points off the bitmap are still added to the path.
	 */
	private void lineTopoint(Bitmap image, float x,float y) {

		if (INITIAL_DRAWING_COUNT < INITIAL_DRAWING_COUNT_LIMIT) {
			
			INITIAL_DRAWING_COUNT++;

			
			if (INITIAL_DRAWING_COUNT == INITIAL_DRAWING_COUNT_LIMIT) {
				
				IS_MULTIPLE_TOUCH_ERASING = true;
			}

		}

		float scaleFactor = getImageViewZoom();
		y = y - OFFSET;

		PointF transform = getImageViewTranslation();
		
		int actualx = (int) ((x-transform.x) / scaleFactor);
		int actualy = (int) ((y-transform.y) / scaleFactor);

		if (isTouchOnBitmap) {

			
		} else {
			
			// Only strictly positive coordinates count, so a point on row 0 or column 0 does not
			// mark the stroke as on the bitmap.
			if(actualx > 0 && actualx < image.getWidth() && actualy > 0 && actualy < image.getHeight()) {
				
				isTouchOnBitmap = true;

			}
		}
		
		drawingPath.lineTo(actualx,actualy);

	}
	
	/**
	 * Produces the final image. When the source was scaled down, the edit's alpha is carried onto
	 * the full-size source. A mask is filled opaque white, and the displayed bitmap, stretched to
	 * source size, is drawn over it with DST_OUT, leaving a mask alpha of 1 minus the edit alpha.
	 * Drawing that mask onto a copy of the source with DST_OUT again leaves the source alpha times
	 * the edit alpha. Colours come from the source, so erased, restored and lassoed areas all
	 * transfer. Otherwise the displayed bitmap is copied as it is.
	 */
	private void makeHighResolutionOutput() {
		
		if (isImageResized) {

			Bitmap dummyBitmap;

			dummyBitmap = Bitmap.createBitmap(
					originalBitmap.getWidth(),
					originalBitmap.getHeight(),
					originalBitmap.getConfig());
			Canvas canvas = new Canvas(dummyBitmap);
			Paint paint = new Paint();
			paint.setColor(Color.argb(255, 255, 255, 255));
			Rect rtFrom = new Rect(0, 0,
					bitmapMaster.getWidth(),
					bitmapMaster.getHeight());

			Rect rtTo = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());

			canvas.drawRect(rtTo, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			canvas.drawBitmap(bitmapMaster, rtFrom, rtTo, paint);

			highResolutionOutput = null;

			highResolutionOutput = Bitmap.createBitmap(
					originalBitmap.getWidth(),
					originalBitmap.getHeight(),
					originalBitmap.getConfig());

			Canvas comboImage = new Canvas(highResolutionOutput);
			comboImage.drawBitmap(originalBitmap, 0f, 0f, null);

			Paint combo = new Paint();
			combo.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_OUT));
			comboImage.drawBitmap(dummyBitmap, 0f, 0f, combo);

		} else {
			highResolutionOutput = null;
			highResolutionOutput = bitmapMaster.copy(bitmapMaster.getConfig(), true);

		}

	}
	
	
	/**
	 * Starts a stroke at a touch point, using the same OFFSET and view mapping as lineTopoint.
	 * Starting a stroke discards the redo history. The brush width for the whole stroke is fixed
	 * here from the current zoom, so a size of 70 at zoom 1.5 becomes 46 bitmap pixels.
	 */
	private void moveTopoint(float x, float y) {
		
		float scaleFactor = getImageViewZoom();
		
		y = y - OFFSET;

		if(redoPaths.size() > 0) {
			
			resetRedoPathArrays();
		}
		
		PointF transform = getImageViewTranslation();
		
		int actualx = (int) ((x-transform.x) / scaleFactor);
		int actualy = (int) ((y-transform.y) / scaleFactor);

		drawingPath.moveTo(actualx,
				actualy);
		
		if(DRAWING_MODE == LASSO) {
			
			lassoStartX = actualx;
			lassoStartY = actualy;
		}
		
		//Update brush size
		UPDATED_BRUSH_SIZE = (int) (BRUSH_SIZE / scaleFactor);
		
	}
}
