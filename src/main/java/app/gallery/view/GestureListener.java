/*
 * Turns taps, double-taps, flings and long presses on a zoomable image view into actions on that
 * view. It reads and writes the view's shared state: touch mode, zoom limits and the current fling
 * runner. A double-tap zoom starts only while the view is idle, and a new fling first stops the
 * previous one. Any double-tap listener set on the view sees these events first.
 */
package app.gallery.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.branodor.cherryCamera.gallery.TouchImageView;

import fling.FlingRunner;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	
	public final TouchImageView view;
	
	public GestureListener(TouchImageView view) {
		this.view = view;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean consumed = false;
		// The external listener is always called. An idle view still zooms and reports the event
		// as consumed, whatever the listener returned.
		if (view.doubleTapListener != null) consumed = view.doubleTapListener.onDoubleTap(e);
		
		if (view.touchMode == TouchMode.NONE) {
			// Toggles between the limits: from exactly the minimum zoom it goes to the maximum,
			// and from any other zoom it returns to the minimum.
			float targetZoom = (view.currentZoom == view.minZoom) ? view.maxZoom : view.minZoom;
			ZoomAnimator zoomAnimation = new ZoomAnimator(view, targetZoom, e.getX(), e.getY(), false);
			view.postOnAnimation(zoomAnimation);
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if(view.doubleTapListener != null) return view.doubleTapListener.onDoubleTapEvent(e);
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		FlingRunner flingRunner = view.flingRunner;
		// stop a running fling before starting a new one
		if (flingRunner != null && flingRunner.scroller != null) {
			TouchImageView.setTouchMode(flingRunner.imageView, TouchMode.NONE);
			flingRunner.scroller.overScroller.forceFinished(true);
		}
		view.flingRunner= new FlingRunner(view, (int) vX, (int) vY);
		view.postOnAnimation(view.flingRunner);
		return super.onFling(e1, e2, vX, vY);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		view.performLongClick(); 
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Without a double-tap listener, a confirmed single tap acts as a click on the view.
		if(view.doubleTapListener != null) return view.doubleTapListener.onSingleTapConfirmed(e); 
		else return view.performClick();
	}
}
