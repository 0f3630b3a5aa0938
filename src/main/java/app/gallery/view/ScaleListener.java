/*
 * Applies pinch gestures to a zoomable image view. The view enters ZOOM mode when a pinch starts,
 * and each scale step zooms about the pinch focus. When the pinch ends, the view returns to idle.
 * If the zoom is then outside its limits, an animation brings it back to the nearest limit.
 */
package app.gallery.view;

import android.view.ScaleGestureDetector;

import com.branodor.cherryCamera.gallery.TouchImageView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	
	public final TouchImageView view;
	
	public ScaleListener(TouchImageView view) {
		this.view = view;
	}
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		final double scaleFactor = detector.getScaleFactor();
		final float focusX = detector.getFocusX();
		final float focusY = detector.getFocusY();
		
		view.zoomBy(scaleFactor, focusX, focusY, true);
		
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		TouchImageView.setTouchMode(view, TouchMode.ZOOM);
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		
		float targetZoom = Float.MIN_VALUE;
		boolean isTargetZoom = false;
		
		TouchImageView.setTouchMode(view, TouchMode.NONE);
		
		float currentZoom = view.currentZoom;
		
		// Example: with limits 1 and 3, a pinch ending at 3.4 animates to 3 about the view centre,
		// while one ending at 2 posts nothing.
		if (currentZoom > view.maxZoom) {
			targetZoom = view.maxZoom;
			isTargetZoom = true;
		} else if (currentZoom < view.minZoom) {
			targetZoom = view.minZoom;
			isTargetZoom = true;
		}
		
		if (isTargetZoom)
			view.postOnAnimation(new ZoomAnimator(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true));
	}
}
