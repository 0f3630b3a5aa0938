/*
 * Plain holder for an image view's scale type and zoom levels.
 */
package app.gallery.view;

import android.widget.ImageView;

public final class ViewState {
	
	public ImageView.ScaleType scaleType;
	public float scale;
	public float minScale;
	public float maxScale;
}
