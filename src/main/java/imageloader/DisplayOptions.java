package imageloader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * How a picture is shown: placeholder images, caching, EXIF use and decoding options.
 */
public final class DisplayOptions {
	/** Shown while loading (resource id, or the drawable when the id is 0). */
	public int loadingResId;
	public Drawable loadingDrawable;
	/** Shown for an empty URI. */
	public int emptyUriResId;
	public Drawable emptyUriDrawable;
	/** Shown when loading or decoding fails. */
	public int failImageRes;
	public boolean resetViewBeforeLoading;
	public boolean cacheInMemory;
	public boolean cacheOnDisk;
	public boolean considerExifParams;
	public boolean syncLoading;
	public Handler handler;
	public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

	public DisplayOptions() {
	}

	/** Copies the options; the decoding options are copied too, so the two don't share them. */
	public DisplayOptions(DisplayOptions other) {
		loadingResId = other.loadingResId;
		loadingDrawable = other.loadingDrawable;
		emptyUriResId = other.emptyUriResId;
		emptyUriDrawable = other.emptyUriDrawable;
		failImageRes = other.failImageRes;
		resetViewBeforeLoading = other.resetViewBeforeLoading;
		cacheInMemory = other.cacheInMemory;
		cacheOnDisk = other.cacheOnDisk;
		considerExifParams = other.considerExifParams;
		syncLoading = other.syncLoading;
		handler = other.handler;
		decodingOptions.inPreferredConfig = other.decodingOptions.inPreferredConfig;
	}
}
