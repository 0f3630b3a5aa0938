package display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import imageaware.ImageViewAware;

/**
 * Shows a loaded bitmap in its view.
 */
public final class BitmapDisplayer {
	/** Sets the bitmap on the wrapped view; false when the view is gone. */
	public static boolean display(Bitmap bitmap, ImageViewAware imageAware) {
		ImageView view = imageAware.getWrappedView();
		if (view == null)
			return false;
		view.setImageBitmap(bitmap);
		return true;
	}
}
