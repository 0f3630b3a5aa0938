/*
 * Caches a grid cell's child views so that recycled cells skip lookups.
 */
package app.gallery.view;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public TextView indexText;
	public TextView titleText;
	public ImageView thumbnail;
}
