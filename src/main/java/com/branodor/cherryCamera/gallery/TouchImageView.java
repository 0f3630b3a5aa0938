package com.branodor.cherryCamera.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import app.gallery.view.GestureListener;
import app.gallery.view.ScaleListener;
import app.gallery.view.TouchListener;
import app.gallery.view.TouchMode;

import fling.FlingRunner;

/**
 * An ImageView that shows its picture fitted to the view at zoom 1 (minZoom) and lets the user
 * zoom up to maxZoom by pinch or double tap, pan a zoomed picture and fling it. The picture is
 * placed by matrix; currentZoom is relative to the fitted size.
 */
public class TouchImageView extends ImageView {
	
	public GestureDetector.OnDoubleTapListener doubleTapListener;
	public TouchMode touchMode = TouchMode.NONE;
	public float currentZoom = 1;
	public float minZoom = 1;
	public float maxZoom = 3;
	public FlingRunner flingRunner;
	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;
	public int viewWidth;
	public int viewHeight;
	public Matrix matrix = new Matrix();
	/** Told of every touch after the view has handled it. */
	public View.OnTouchListener userTouchListener;
	
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		setOnTouchListener(new TouchListener(this));
	}
	
	public static void setTouchMode(TouchImageView view, TouchMode mode) {
		view.touchMode = mode;
	}
	
	/** Width of the picture as shown at the current zoom. */
	public static float getImageWidth(TouchImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicWidth() * matrixValue(view, Matrix.MSCALE_X);
	}
	
	/** Height of the picture as shown at the current zoom. */
	public static float getImageHeight(TouchImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicHeight() * matrixValue(view, Matrix.MSCALE_Y);
	}
	
	/** Maps a bitmap point to its place in the view. */
	public static PointF transformCoordBitmapToTouch(TouchImageView view, float bx, float by) {
		return new PointF(matrixValue(view, Matrix.MTRANS_X) + bx * matrixValue(view, Matrix.MSCALE_X),
				matrixValue(view, Matrix.MTRANS_Y) + by * matrixValue(view, Matrix.MSCALE_Y));
	}
	
	/** Maps a view point to a bitmap point, clipped to the bitmap when clipToBitmap is set. */
	public PointF transformCoords(float x, float y, boolean clipToBitmap) {
		float bx = (x - matrixValue(this, Matrix.MTRANS_X)) / matrixValue(this, Matrix.MSCALE_X);
		float by = (y - matrixValue(this, Matrix.MTRANS_Y)) / matrixValue(this, Matrix.MSCALE_Y);
		Drawable drawable = getDrawable();
		if (clipToBitmap && drawable != null) {
			bx = Math.min(Math.max(bx, 0), drawable.getIntrinsicWidth());
			by = Math.min(Math.max(by, 0), drawable.getIntrinsicHeight());
		}
		return new PointF(bx, by);
	}
	
	/**
	 * Multiplies the zoom by factor about (focusX, focusY). The zoom stays within minZoom..maxZoom,
	 * or with stretch within 3/4 minZoom..5/4 maxZoom (a pinch may overshoot; it snaps back after).
	 */
	public void zoomBy(double factor, float focusX, float focusY, boolean stretch) {
		float lower = stretch ? minZoom * 0.75f : minZoom;
		float upper = stretch ? maxZoom * 1.25f : maxZoom;
		float oldZoom = currentZoom;
		currentZoom = (float) (currentZoom * factor);
		if (currentZoom > upper) currentZoom = upper;
		else if (currentZoom < lower) currentZoom = lower;
		float scale = currentZoom / oldZoom;
		matrix.postScale(scale, scale, focusX, focusY);
		fixTranslation();
	}
	
	/** Moves the picture back so no gap shows at an edge where it is larger than the view. */
	public void clampView() {
		float transX = matrixValue(this, Matrix.MTRANS_X);
		float transY = matrixValue(this, Matrix.MTRANS_Y);
		matrix.postTranslate(clampShift(transX, viewWidth, getImageWidth(this)),
				clampShift(transY, viewHeight, getImageHeight(this)));
	}
	
	/** Clamps like clampView, then centres each side of the picture that is smaller than the view. */
	public void fixTranslation() {
		clampView();
		float[] m = new float[9];
		matrix.getValues(m);
		if (getImageWidth(this) < viewWidth) m[Matrix.MTRANS_X] = (viewWidth - getImageWidth(this)) / 2;
		if (getImageHeight(this) < viewHeight) m[Matrix.MTRANS_Y] = (viewHeight - getImageHeight(this)) / 2;
		matrix.setValues(m);
	}
	
	/** A zoomed picture takes sideways drags until its edge shows, so the pager pages only from there. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		float transX = matrixValue(this, Matrix.MTRANS_X);
		return direction < 0 ? transX < 0 : transX + getImageWidth(this) > viewWidth;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Fit the whole picture into the view, centred, at zoom 1.
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
		float scale = Math.min((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		currentZoom = minZoom;
		fixTranslation();
		setImageMatrix(matrix);
	}
	
	private static float matrixValue(TouchImageView view, int index) {
		float[] m = new float[9];
		view.matrix.getValues(m);
		return m[index];
	}
	
	/** Shift that brings a translation back into the range where the content covers the view. */
	private static float clampShift(float trans, float viewSize, float contentSize) {
		float min = contentSize <= viewSize ? 0 : viewSize - contentSize;
		float max = contentSize <= viewSize ? viewSize - contentSize : 0;
		if (trans < min) return min - trans;
		if (trans > max) return max - trans;
		return 0;
	}
}
