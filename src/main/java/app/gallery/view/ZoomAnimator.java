/*
 * Animates a zoomable image view to a target zoom over 500 ms, advancing one step per run. The
 * constructor puts the view in ANIMATE_ZOOM mode and fixes the touched point in bitmap
 * coordinates. Each run sets the zoom for the elapsed time along an ease-in-out curve. It then
 * shifts the image so that the point slides from its starting screen position toward the view
 * centre. The animator reposts itself until the curve reaches 1, then returns the view to idle.
 */
package app.gallery.view;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.branodor.cherryCamera.gallery.TouchImageView;

public final class ZoomAnimator implements Runnable {
	
	public final TouchImageView view;
	public final AccelerateDecelerateInterpolator interpolator;
	public final long startTime;
	public final float startScale;
	public final float targetScale;
	public final float focusX;
	public final float focusY;
	public final boolean stretch;
	public final PointF startFocus;
	public final PointF endFocus;
	
	public ZoomAnimator(TouchImageView view, float targetScale, float x, float y, boolean stretch) {
		this.view = view;
		interpolator = new AccelerateDecelerateInterpolator();
		TouchImageView.setTouchMode(view, TouchMode.ANIMATE_ZOOM);
		startTime = System.currentTimeMillis();
		startScale = view.currentZoom;
		this.targetScale = targetScale;
		this.stretch = stretch;
		// The focus is kept in bitmap coordinates, so it stays on the same image point while the
		// scale changes.
		PointF point = view.transformCoords(x, y, false);
		focusX = point.x;
		focusY = point.y;
		startFocus = TouchImageView.transformCoordBitmapToTouch(view, focusX, focusY);
		endFocus = new PointF(view.viewWidth / 2, view.viewHeight / 2);
	}
	
	@Override
	public void run() {
		// Elapsed time divided by 500 ms, capped at 1. At 250 ms, t is 0.5, and the symmetric
		// curve also maps it to 0.5.
		float t = Math.min(1, (float) (System.currentTimeMillis() - startTime) / 500);
		float interpolatedRatio = interpolator.getInterpolation(t);
		float scale = startScale + (targetScale - startScale) * interpolatedRatio;
		// zoomBy takes a ratio, so the wanted scale is divided by the current one. Going from 2.0
		// toward 2.5, it passes 1.25.
		double zoomBy = (double) scale / view.currentZoom;
		view.zoomBy(zoomBy, focusX, focusY, stretch);
		float interpolatedX = startFocus.x + (endFocus.x - startFocus.x)
				* interpolatedRatio;
		float interpolatedY = startFocus.y + (endFocus.y - startFocus.y)
				* interpolatedRatio;
		PointF point = TouchImageView.transformCoordBitmapToTouch(view, focusX, focusY);
		// Shifts by the gap between where the focus point now appears and where the interpolated
		// path places it.
		view.matrix.postTranslate(interpolatedX - point.x, interpolatedY
				- point.y);
		view.fixTranslation();
		view.setImageMatrix(view.matrix);
		if(interpolatedRatio< 1.0f) view.postOnAnimation(this);
		else TouchImageView.setTouchMode(view, TouchMode.NONE);
	}
}
