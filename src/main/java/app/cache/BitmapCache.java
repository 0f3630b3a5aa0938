/*
 * Declares a cache of bitmaps keyed by URI string, with lookup, store, removal and a view of all
 * values.
 */
package app.cache;

public interface BitmapCache {

	public abstract android.graphics.Bitmap removeBitmap(String uri);

	public abstract boolean putBitmap(String uri, android.graphics.Bitmap bitmap);

	public abstract android.graphics.Bitmap getBitmap(String uri);

	public abstract java.util.Collection values();

}
