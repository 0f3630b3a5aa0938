package fling;

import android.graphics.Matrix;

import com.branodor.cherryCamera.gallery.TouchImageView;

import app.gallery.view.TouchMode;

import common.ScrollerState;

/**
 * Scrolls a zoomed picture after a fling. Each frame moves the matrix by the scroller's step,
 * keeps the picture inside the view and reposts itself until the scroller is done.
 */
public final class FlingRunner implements Runnable {
	
	/** Null once the fling has ended. */
	public ScrollerState scroller;
	public final TouchImageView imageView;
	public int currX;
	public int currY;
	
	public FlingRunner(TouchImageView imageView, int velocityX, int velocityY) {
		this.imageView = imageView;
		TouchImageView.setTouchMode(imageView, TouchMode.FLING);
		scroller = new ScrollerState(imageView.getContext());
		float[] m = new float[9];
		imageView.matrix.getValues(m);
		int startX = (int) m[Matrix.MTRANS_X];
		int startY = (int) m[Matrix.MTRANS_Y];
		// A side that fits in the view does not move: its range is just its start.
		int minX = startX, maxX = startX, minY = startY, maxY = startY;
		if (TouchImageView.getImageWidth(imageView) > imageView.viewWidth) {
			minX = imageView.viewWidth - (int) TouchImageView.getImageWidth(imageView);
			maxX = 0;
		}
		if (TouchImageView.getImageHeight(imageView) > imageView.viewHeight) {
			minY = imageView.viewHeight - (int) TouchImageView.getImageHeight(imageView);
			maxY = 0;
		}
		scroller.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		currX = startX;
		currY = startY;
	}
	
	@Override
	public void run() {
		if (scroller == null) return;
		if (!scroller.overScroller.computeScrollOffset()) {
			scroller = null;
			if (imageView.touchMode == TouchMode.FLING) TouchImageView.setTouchMode(imageView, TouchMode.NONE);
			return;
		}
		int newX = scroller.overScroller.getCurrX();
		int newY = scroller.overScroller.getCurrY();
		imageView.matrix.postTranslate(newX - currX, newY - currY);
		currX = newX;
		currY = newY;
		imageView.clampView();
		imageView.setImageMatrix(imageView.matrix);
		imageView.postOnAnimation(this);
	}
}
