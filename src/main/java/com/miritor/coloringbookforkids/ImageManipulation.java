/*
 * A child's colouring view built on ImageView: the page bitmap sits underneath, strokes and fills
 * go into a transparent ARGB_4444 layer, and an optional layer holding only the page's black
 * pixels is XORed on top. onTouchEvent converts each touch into page coordinates using the current
 * zoom and top-left offset, then sends it to pinch or pan zooming, bucket fill, or a freehand
 * stroke. A stroke runs touch_start, then touch_move, then touch_up, while onDraw repaints it on
 * every frame. Each stroke or fill first pushes a copy of the layer into a history of at most ten
 * entries for undo. The layer, its Canvas and the shared Paint are created lazily by setUpMutable,
 * and touches are ignored until onDraw has run once with a layer.
 */
package com.miritor.coloringbookforkids;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Vector;

public class ImageManipulation extends ImageView {
	
	Bitmap backgroundImage;
	Bitmap outlineImage;
	/**
	 * The drawing layer. Undo, restart and rescaling replace it, and alphaCanvas must be rebuilt
	 * each time because a Canvas stays bound to the bitmap it was made from.
	 */
	volatile Bitmap mutable = null;
	/**
	 * Set when a page arrives before layout gives the view a width; setUpMutable then scales the
	 * page on the first draw.
	 */
	boolean needToRescale = false;
	boolean drawOutlineOnTop = false;
	/**
	 * Undo snapshots, oldest first, capped at ten by addToHistory.
	 */
	Vector<Bitmap> mutableHistory = new Vector<Bitmap>();
	boolean firstDrawDone = false;
	/**
	 * Stroke width is twice this divided by currentZoom, so a line looks equally thick at any
	 * zoom: radius 20 at zoom 2 gives width 20 in page pixels, which is 40 on screen.
	 */
	int circleRadius = 20;
	int drawColor = Color.BLACK;
	/**
	 * 1 adds the emboss filter, and 2 paints at alpha 128 with SRC_ATOP so colour lands only where
	 * the layer already has paint. The eraser overrides both.
	 */
	int drawType = 0;
	Paint mPaint;
	/**
	 * False from touch down until a move passes the tolerance or onDraw draws the tap as a dot.
	 */
	private boolean hasMoved = true;
	/**
	 * The layer as it was when the current stroke began, or null between strokes.
	 */
	private Bitmap strokeBase = null;
	boolean isEraserOn = false;
	boolean isBucketFillOn = false;
	boolean isZoomOn = false;
	private PointF touchedPos = new PointF(0,0);
	private static final float TOUCH_TOLERANCE = 4;
	Path mPath = new Path();
	/**
	 * Maps page pixels to screen pixels. Its negated translation is kept in topLeftScaled.
	 */
	Matrix scaler = new Matrix();
	Canvas alphaCanvas;
	boolean hasJustZoomed = false;
	float currentZoom = 1;
	/**
	 * The top-left of the visible area in zoomed pixels. A touch maps to the page as
	 * (topLeftScaled + touch) / currentZoom.
	 */
	PointF topLeftScaled = new PointF(0,0);
	PointF midPoint = new PointF();
	/**
	 * Finger distance recorded when a pinch starts; -1 until the first pinch.
	 */
	float oldDist = -1;
	/**
	 * Pan anchor in page coordinates, and the total offset already applied to the matrix.
	 */
	PointF initPanPos = new PointF(0, 0);
	Point changeInPos = new Point(0,0);
	
	//Maps a thickness index to a circle radius
	private static final int[] RADIUS_VALUES = {5, 10, 15, 20, 25};
	
	//Used for the embossed draw type
	private MaskFilter  mEmboss;
	
	public ImageManipulation(Context context) {
		super(context);
		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
	}
	
	public ImageManipulation(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	    mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
	}
	
	/**
	 * Takes a snapshot before the stroke so undo returns to the pre-stroke layer, and keeps a copy
	 * that each redraw of the path starts from. Clearing hasMoved lets onDraw draw a dot for a tap.
	 */
	private void touch_start(float x, float y) {
		addToHistory();
		// If this copy fails for lack of memory, strokeBase stays null and restoreStrokeBase does
		// nothing for this stroke.
		try {strokeBase = Bitmap.createBitmap(mutable);}
		catch(OutOfMemoryError e) {strokeBase = null;}
		mPath.reset();
		mPath.moveTo(x, y);
		// A zero-length line keeps the tap's dot in the path, so a redraw from strokeBase shows it.
		mPath.lineTo(x, y);
		touchedPos.x = x;
		touchedPos.y = y;
		hasMoved = false;
	}
	
	/**
	 * Each accepted point adds a curve whose control point is the last touch and whose end is the
	 * midpoint to the new touch, so the segments join smoothly. From (0,0), a touch at (10,4) ends
	 * the curve at (5,2). Moves under 4 px on both axes are dropped.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - touchedPos.x);
		float dy = Math.abs(y - touchedPos.y);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(touchedPos.x, touchedPos.y, (touchedPos.x + x)/2, (touchedPos.y + y)/2);
			touchedPos.x = x;
			touchedPos.y = y; 
			hasMoved = true;
		}
	}
	
	private void touch_up() {
		mPath.lineTo(touchedPos.x, touchedPos.y);
		// DST_OUT removes layer pixels under the path, which shows the page beneath.
		if(isEraserOn) mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		else if(drawType == 2) {
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			mPaint.setAlpha(128);
		}
		else if(drawType == 1) mPaint.setMaskFilter(mEmboss);

		// The mode is set before the single final draw and cleared after it, because onDraw and
		// floodLoop share mPaint.
		restoreStrokeBase();
		alphaCanvas.drawPath(mPath, mPaint);
		mPaint.setXfermode(null);
		mPaint.setAlpha(255);
		mPaint.setMaskFilter(null);
		// kill this so we don't double draw
		mPath.reset();
		// Clearing this stops the next onDraw from putting back the pre-stroke layer over the
		// finished stroke.
		strokeBase = null;
	}
	
	/**
	 * Puts the layer back as it was when the stroke began, so the whole path is painted on it only
	 * once and half-alpha strokes do not build up frame by frame.
	 */
	private void restoreStrokeBase() {
		if(strokeBase == null) return;
		mutable.eraseColor(Color.TRANSPARENT);
		alphaCanvas.drawBitmap(strokeBase, 0, 0, null);
	}
	
	/**
	 * Always returns true, so the view keeps receiving the rest of a gesture. With topLeftScaled
	 * (100,50) and zoom 2, a touch at (40,30) maps to page point (70,40).
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(!firstDrawDone) return true;
		float x = event.getX(); 
		float y = event.getY();
		x = (topLeftScaled.x + x) / currentZoom;
		y = (topLeftScaled.y + y) / currentZoom;
		
		if(isZoomOn) {	
			if(event.getPointerCount() > 1)pinchMode(x, y, event);
			else panMode(x, y, event.getAction());
		} else if(isBucketFillOn) {
			// Only a touch down fills, once per tap. The snapshot comes first so undo removes the
			// fill.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				addToHistory();
				floodFill(new Point((int)(x), (int)(y)));
				invalidate();
			}
		} else {				
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The layer and paint must exist before touch_start copies the layer. The
					// colour is set on each stroke because setDrawColor only stores it.
					setUpMutable();
					mPaint.setColor(drawColor);
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				// A cancelled gesture is committed like a finger lift.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
		}		
		return true;
	}
	
	private float distanceBetweenPoints (float x1, float y1, float x2, float y2) {
		float xDif = x2 - x1;
		float yDif = y2 - y1;
		return FloatMath.sqrt(xDif * xDif + yDif * yDif);
	}
	
	private void getMidPoint (PointF ret, float x1, float y1, float x2, float y2) {
		ret.set((x1 + x2)/2, (y1 + y2)/2);
	}
	
	/**
	 * When the second finger goes down, this records the finger distance and the midpoint in page
	 * coordinates as the zoom pivot. Later events step the zoom. Spreading adds scale/10: oldDist
	 * 100 and newDist 200 give +0.2. Pinching subtracts (oldDist/newDist)/10: newDist 50 gives
	 * -0.2. oldDist is set only when a finger goes down, so a held spread keeps stepping on each
	 * event.
	 */
	private void pinchMode (float x, float y, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN || 
				(event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() > 1)) {
			oldDist = distanceBetweenPoints(event.getX(0), event.getY(0),
					event.getX(1), event.getY(1));
			if (oldDist > 10f) {
				getMidPoint(midPoint, event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
				midPoint.set((midPoint.x + topLeftScaled.x) / currentZoom,
						(midPoint.y + topLeftScaled.y) / currentZoom);
			}
		} else {
			float newDist = distanceBetweenPoints(event.getX(0), event.getY(0),
					event.getX(1), event.getY(1));
			if (newDist > 10f) {
				float scale = newDist / oldDist;
				if (scale < 1) currentZoom -= (oldDist / newDist) / 10f;
				else currentZoom += scale / 10f;
				// Zoom is clamped to the range 1 to 5.
				if (currentZoom < 1) currentZoom = 1;
				if (currentZoom > 5) currentZoom = 5;
			}
			// The matrix is rebuilt from scratch about the pivot, which drops any earlier pan, and
			// the stroke width is recomputed for the new zoom.
			scaler.reset();
			scaler.postScale(currentZoom, currentZoom, midPoint.x, midPoint.y);
			mPaint.setStrokeWidth(circleRadius * 2 / currentZoom);
			// The next single-finger event after a pinch only clears this flag instead of panning.
			hasJustZoomed = true;
			float[] matrixValues =  new float[9];
			scaler.getValues(matrixValues);
			// The matrix's x and y translation, negated, give the visible top-left in scaled
			// pixels.
			topLeftScaled.x = -matrixValues[Matrix.MTRANS_X];
			topLeftScaled.y = -matrixValues[Matrix.MTRANS_Y];
			// Panning restarts from the pivot with no offset applied.
			initPanPos.x = midPoint.x;
			initPanPos.y = midPoint.y;
			changeInPos.x = 0;
			changeInPos.y = 0;
		}
	}
	
	private void panMode (float x, float y, int action){
		if(hasJustZoomed) hasJustZoomed = false;
		else if (action == MotionEvent.ACTION_DOWN) {
			initPanPos.x = x;
			initPanPos.y = y;
		} else {
			
			// This is the total finger offset from the anchor. It is applied only when it differs
			// from the last applied offset by at least 10 px. From (0,0), an offset of (6,8) gives
			// a distance of 10 and pans, while (6,7) gives 9 after truncation and is ignored.
			int changeInXNew = (int)x - (int)initPanPos.x;
			int changeInYNew = (int)y - (int)initPanPos.y;
			int dx = changeInXNew - changeInPos.x;
			int dy = changeInYNew - changeInPos.y;
			
			
			if((int) Math.sqrt(dx * dx + dy * dy) < 10) return;
			changeInPos.x = changeInXNew;
			changeInPos.y = changeInYNew;
			
			scaler.postTranslate(changeInPos.x, changeInPos.y);
			float[] matrixValues =  new float[9];
			scaler.getValues(matrixValues);
			topLeftScaled.x = -matrixValues[Matrix.MTRANS_X];
			topLeftScaled.y = -matrixValues[Matrix.MTRANS_Y];
			
			// The page is scaled to the view size, so the visible bottom-right may not pass
			// getWidth() and getHeight(). The checks below shift the matrix back so topLeftScaled
			// stays at or above 0 and the bottom-right stays within the page.
			float bottomRightX = (topLeftScaled.x + getWidth() ) / currentZoom;
			float bottomRightY = (topLeftScaled.y + getHeight() ) / currentZoom;

			if(topLeftScaled.x < 0) scaler.postTranslate(topLeftScaled.x, 0);
			if(topLeftScaled.y < 0) scaler.postTranslate(0, topLeftScaled.y);
			if(bottomRightX > getWidth())scaler.postTranslate((bottomRightX - getWidth()) * currentZoom, 0);
			if(bottomRightY > getHeight())scaler.postTranslate(0, (bottomRightY - getHeight()) * currentZoom); 
			
			// topLeftScaled is read again so the next touch mapping uses the clamped position.
			scaler.getValues(matrixValues);
			topLeftScaled.x = -matrixValues[Matrix.MTRANS_X];
			topLeftScaled.y = -matrixValues[Matrix.MTRANS_Y];
		}
		
	}


	@Override protected void onDraw(Canvas onDrawCanvas) {
		// This creates the layer if a new page or restart left none. firstDrawDone below then lets
		// touches through.
		setUpMutable();
		if(mutable != null) {
			firstDrawDone = true;
			// These mode settings match touch_up, so the stroke in progress looks as it will when
			// committed.
			if(isEraserOn) mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			else if(drawType == 2) {
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				mPaint.setAlpha(128);
			}
			else if(drawType == 1) mPaint.setMaskFilter(mEmboss);
			
			// The in-progress path is drawn into the layer on every frame, over the layer as the
			// stroke found it. touch_up then empties the path.
			restoreStrokeBase();
			if(hasMoved) alphaCanvas.drawPath(mPath, mPaint);
			else {
				//No movement since touch down, so draw a dot. 
				alphaCanvas.drawPoint(touchedPos.x, touchedPos.y, mPaint);
				// The dot is drawn only once. Later frames redraw the path, whose zero-length line
				// holds the dot.
				hasMoved = true;
			}
			
			// The paint is cleared first, so the page and layer are composited without blend,
			// alpha or mask.
			mPaint.setXfermode(null);
			mPaint.setAlpha(255);
			mPaint.setMaskFilter(null);
			onDrawCanvas.drawBitmap(backgroundImage, scaler, mPaint);
			onDrawCanvas.drawBitmap(mutable, scaler, mPaint);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			
			if(drawOutlineOnTop) onDrawCanvas.drawBitmap(outlineImage, scaler, mPaint);
			mPaint.setXfermode(null);
		}
	}
	
	
	/**
	 * Adds up each colour channel's distance from white and ignores alpha. White gives 0 and black
	 * gives 765; (200,255,100) gives 55+0+155=210.
	 */
	public int getColourDifference(int color) {
		int rdiff = Math.abs(255 - Color.red(color));
		int gdiff = Math.abs(255 - Color.green(color));
		int bdiff = Math.abs(255 - Color.blue(color));
		return rdiff + gdiff + bdiff;
	}
	
	/**
	 * Clears the undo history. Before layout the page is kept unscaled and scaling is deferred.
	 * Otherwise the page is scaled to the view, and the previous page and the passed bitmap are
	 * recycled, so the caller must not use the passed bitmap afterwards.
	 */
	public void setBackgroundImage (Bitmap backgroundImage, boolean clearImage, boolean drawOutline) {
		for(Bitmap b : mutableHistory) b.recycle();
		mutableHistory.removeAllElements();
		setDrawOutlineOntop(drawOutline);
		
		if(getWidth() == 0) {	
			this.backgroundImage = backgroundImage;
			needToRescale = true;
		} else {
			if(this.backgroundImage != null &&
					backgroundImage != this.backgroundImage) this.backgroundImage.recycle();
			if(outlineImage != null) {
				outlineImage.recycle();
				outlineImage = null;
			}
			this.backgroundImage = Bitmap.createScaledBitmap(backgroundImage, getWidth(), getHeight(), true);
			
			if(drawOutline) {
				outlineImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
				int[] pixels = new int[getWidth() * getHeight()];
				this.backgroundImage.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
				for(int x = 0; x < getWidth(); x++) {
					for(int y = 0; y < getHeight(); y++) {
						// Only pixels exactly equal to opaque black stay in the outline; every
						// other pixel becomes transparent.
						if(pixels[getWidth() * y + x] != Color.BLACK) pixels[getWidth() * y + x] = Color.TRANSPARENT;
					}
				}
				outlineImage.setPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
			}
			backgroundImage.recycle();
		}
		// The matrix and offset are reset, so a new page starts unpanned.
		scaler.reset();
		topLeftScaled.x = 0;
		topLeftScaled.y = 0;
		hasMoved = true;
		// Dropping the layer makes setUpMutable create a blank one sized to the new page.
		if(clearImage && mutable != null) {
			mutable.recycle();
			mutable = null;
		}
	}
	
	/**
	 * Scales the page, outline, layer, stroke base and every history snapshot to the current view
	 * size, so they keep sharing the same pixel grid.
	 */
	public void rescaleCurrent() {
		backgroundImage = Bitmap.createScaledBitmap(backgroundImage, getWidth(), getHeight(), true);
		if(drawOutlineOnTop) {
			if(outlineImage != null) {
				outlineImage.recycle();
				outlineImage = null;
			}
			outlineImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			int[] pixels = new int[getWidth() * getHeight()];
			backgroundImage.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
			for(int x = 0; x < getWidth(); x++) {
				for(int y = 0; y < getHeight(); y++) {
					if(pixels[getWidth() * y + x] != Color.BLACK) {
						pixels[getWidth() * y + x] = Color.TRANSPARENT;
					} else {
						backgroundImage.setPixel(x, y, Color.MAGENTA);
					}
				}
			}
			outlineImage.setPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		}
		if(mutable != null) {
			mutable = Bitmap.createScaledBitmap(mutable, backgroundImage.getWidth(),
					backgroundImage.getHeight(), true);
			alphaCanvas = new Canvas(mutable);
		}
		if(strokeBase != null)
			strokeBase = Bitmap.createScaledBitmap(strokeBase, getWidth(), getHeight(), true);
		for(int i = 0; i < mutableHistory.size(); i++)
			mutableHistory.set(i, Bitmap.createScaledBitmap(mutableHistory.get(i), getWidth(), getHeight(), true));
	}
	
	
	
	
    /**
     * Does nothing while a layer exists. Otherwise it scales any deferred page first, so the new
     * layer matches the scaled page. The paint is recreated too, with its width derived from
     * circleRadius and currentZoom.
     */
    private void setUpMutable() {
    	if(mutable == null) {
    		if(needToRescale) {
    			setBackgroundImage(backgroundImage, false, drawOutlineOnTop);
        		needToRescale = false;
    		}
    		mPaint = new Paint();
    		mPaint.setAntiAlias(true);
    		mPaint.setDither(true);
    		mPaint.setColor(drawColor);
    		mPaint.setStyle(Paint.Style.STROKE);
    		mPaint.setStrokeJoin(Paint.Join.ROUND);
    		mPaint.setStrokeCap(Paint.Cap.ROUND);
    		mPaint.setStrokeWidth(circleRadius * 2 / currentZoom);
    		mPaint.setFilterBitmap(true);
    				
    		mutable = Bitmap.createBitmap(backgroundImage.getWidth(),
    				backgroundImage.getHeight(), Bitmap.Config.ARGB_4444);
    		alphaCanvas = new Canvas(mutable);
    	}
    }
    
    private void addToHistory() {
    	if(mutable != null) {
    		// At ten entries the oldest snapshot is dropped and recycled. If the copy fails for
    		// lack of memory, no snapshot is taken and this step merges with the previous one on
    		// undo.
    		if(mutableHistory.size() == 10) mutableHistory.remove(0).recycle();
    		try {mutableHistory.add(Bitmap.createBitmap(mutable));}
    		catch(OutOfMemoryError e) { }
    	}
	}
    
    /**
     * The current layer is recycled and replaced by the newest snapshot. With no history this does
     * nothing.
     */
    public void undo() {
    	if(mutableHistory.size() > 0) {
    		mutable.recycle();
    		mutable = mutableHistory.remove(mutableHistory.size() - 1);
    		alphaCanvas = new Canvas(mutable);
    	}
    }
    
    /**
     * Index 0 to 4 picks radius 5 to 25. mPaint must already exist, which it does only after
     * setUpMutable has run.
     */
    public void setThickness(int index) { 
    	circleRadius = RADIUS_VALUES[index];
    	mPaint.setStrokeWidth(circleRadius * 2 / currentZoom);
    }
    
    public void setIsEraserOn(boolean isEraserOn) { this.isEraserOn = isEraserOn; }
    
    public void setisBucketFillOn(boolean isBucketFillOn) { this.isBucketFillOn = isBucketFillOn; }
    
    public void setZoomMode(boolean isZoomOn) { this.isZoomOn = isZoomOn; }
    
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rescales only when the height changes by more than 30 dp, which is 60 px at density 2.
		// A page still waiting for its deferred scaling is left to setUpMutable.
		if(!needToRescale && Math.abs(h - oldh) > 30f * getResources().getDisplayMetrics().density) rescaleCurrent();
	}
    
    /**
     * Flattens the page, layer and outline at page resolution, whatever the current zoom.
     */
    public Bitmap getDrawnImage() {
	        Bitmap drawnImage = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), Bitmap.Config.ARGB_4444);
	        Canvas canvas = new Canvas(drawnImage);
	        Paint paint = new Paint();
	        canvas.drawBitmap(backgroundImage, 0, 0, paint);
	        canvas.drawBitmap(mutable, 0, 0, paint);
	    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	
	    	if(drawOutlineOnTop) canvas.drawBitmap(outlineImage, 0, 0, paint);
	        return drawnImage;
    }
    
    /**
     * Starts a blank layer and clears the history, so a restart cannot be undone.
     */
    public void restartImage() {
    	for(Bitmap b : mutableHistory) b.recycle();
    	if(mutable != null) mutable.recycle();
    	mutableHistory.removeAllElements();
    	mutable = Bitmap.createBitmap(backgroundImage.getWidth(),
				backgroundImage.getHeight(), Bitmap.Config.ARGB_4444);
    	alphaCanvas = new Canvas(mutable);
    }
    
    public void setDrawColor(int color) {
    	drawColor = color;
    }
    
    public int getDrawColor() {
    	return drawColor;
    }

    public void setDrawType(int drawType) {
    	this.drawType = drawType;
    }
    
    public void setDrawOutlineOntop(boolean drawOutline) { drawOutlineOnTop = drawOutline; }

    /**
     * On running out of memory, this asks for garbage collection and retries once. A second
     * failure propagates to the caller.
     */
    public void floodFill(Point loc) {
    	try{ floodLoop(loc.x, loc.y, drawColor); }
    	catch(OutOfMemoryError e) {
    		System.gc();
    		floodLoop(loc.x, loc.y, drawColor); 
    	}
    }

    /**
     * Region edges are judged on a flattened copy of the page, the layer and the outline, so the
     * lines on the page stop the fill. The filler reads those pixels and writes the fill colour
     * pixel by pixel into the layer.
     */
    private void floodLoop (int x, int y, int fillColor) {
    	Paint lineDraw = new Paint();
    	lineDraw.setStrokeWidth(10);
    	lineDraw.setColor(fillColor);
    	Bitmap img = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
    	Canvas canvas;
    	try {canvas = new Canvas(img);}
    	catch(OutOfMemoryError e) {
    		img.recycle();
    		Log.d("ImgManip", "Failed to create Bitmap for flood fill");
    		return;
    	}

    	// Clears any mode a stroke left on the shared paint before compositing.
    	mPaint.setXfermode(null);
    	mPaint.setAlpha(255);
    	mPaint.setMaskFilter(null);
    	
    	canvas.drawBitmap(backgroundImage, 0, 0, mPaint);
        canvas.drawBitmap(mutable, 0, 0, mPaint);
    	if(drawOutlineOnTop) canvas.drawBitmap(outlineImage, 0, 0, mPaint);
    	
    	int oldColor = img.getPixel(x, y);
    	
    	// A seed already in the fill colour leaves nothing to change.
    	if (fillColor != oldColor) {
    		
    		int[] pixels = new int[getWidth() * getHeight()];
    		img.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
    		QueueLinearFloodFiller floodFiller = new QueueLinearFloodFiller(pixels, getWidth(), getHeight(), mutable, drawColor);
    		floodFiller.FloodFill(x, y); 
    	}
    	
    }
	
}
