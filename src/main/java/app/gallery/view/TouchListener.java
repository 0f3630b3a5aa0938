/*
 * Handles every touch on a zoomable image view. Each event goes to the view's gesture and scale
 * detectors first. Then, unless a zoom or zoom animation is running, the listener tracks
 * single-finger drags that pan the image matrix. It keeps the last touch point between events and
 * stops any running fling when a new touch begins. After each event it applies the matrix and
 * passes the event on to any user listener set on the view.
 */
package app.gallery.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.branodor.cherryCamera.gallery.TouchImageView;

import fling.FlingRunner;

public final class TouchListener implements View.OnTouchListener {
	
	public final PointF lastTouch;
	public final TouchImageView view;
	
	public TouchListener(TouchImageView view) {
		this.view = view;
		lastTouch = new PointF();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detectors run first, so a pinch that starts on this event has already set ZOOM mode
		// before the check below.
		view.gestureDetector.onTouchEvent(event);
		view.scaleDetector.onTouchEvent(event);
		
		PointF current = new PointF(event.getX(), event.getY());
		TouchMode mode = view.touchMode;
		
		// Panning is skipped in ZOOM and ANIMATE_ZOOM, so a drag does not fight a pinch or an
		// animation.
		if(mode == TouchMode.NONE || mode == TouchMode.DRAG || mode == TouchMode.FLING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				TouchImageView.setTouchMode(view, TouchMode.NONE);
				break;
			case MotionEvent.ACTION_DOWN:
				lastTouch.set(current);
				FlingRunner flingRunner = view.flingRunner;
				// stop a running fling
				if (flingRunner != null && flingRunner.scroller != null) {
					TouchImageView.setTouchMode(flingRunner.imageView, TouchMode.NONE);
					flingRunner.scroller.overScroller.forceFinished(true);
				}
				TouchImageView.setTouchMode(view, TouchMode.DRAG);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				TouchImageView.setTouchMode(view, TouchMode.NONE);
				break;
			case MotionEvent.ACTION_MOVE:
				if(view.touchMode == TouchMode.DRAG) {
					float deltaX = current.x - lastTouch.x;
					float deltaY = current.y - lastTouch.y;
					// An axis on which the image fits inside the view is not panned. An image
					// 800px wide in a 1080px view only moves vertically.
					float fixTransX = TouchImageView.getImageWidth(view) <= view.viewWidth ? 0 : deltaX;
					float fixTransY = TouchImageView.getImageHeight(view) <= view.viewHeight ? 0 : deltaY;
					view.matrix.postTranslate(fixTransX, fixTransY);
					view.clampView();
					// The current point becomes the reference only after the shift, so each move
					// applies just the distance since the previous event.
					lastTouch.set(current.x, current.y);
					}
				break;
			}
		}
		view.setImageMatrix(view.matrix);
		if (view.userTouchListener != null) view.userTouchListener.onTouch(v, event);
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true; 
	}

}
