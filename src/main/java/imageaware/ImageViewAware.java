package imageaware;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

import app.util.CameraHelper;

/**
 * Weakly held ImageView that a load shows its result in.
 */
public final class ImageViewAware {
	public Reference viewRef;

	/** The arguments are call-site tags that the wrapper does not use. */
	public ImageViewAware(int tag, boolean flag) {
	}

	/** Identifies the view (its hash code), or this wrapper once the view is gone. */
	public int getId() {
		ImageView view = getWrappedView();
		return view == null ? super.hashCode() : view.hashCode();
	}

	public ImageView getWrappedView() {
		return viewRef == null ? null : (ImageView) viewRef.get();
	}

	/** Shows the drawable; false when the view is gone. */
	public boolean setImageDrawable(Drawable drawable) {
		ImageView view = getWrappedView();
		if (view == null)
			return false;
		view.setImageDrawable(drawable);
		return true;
	}

	/** Reads an int field of ImageView (such as mMaxWidth); 0 when unset or unreadable. */
	public static int getImageViewFieldValue(ImageView view, String fieldName) {
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int value = (Integer) field.get(view);
			if (value > 0 && value < Integer.MAX_VALUE)
				return value;
		} catch (Exception e) {
			CameraHelper.log(Log.ERROR, e, "Can't read ImageView field " + fieldName);
		}
		return 0;
	}
}
