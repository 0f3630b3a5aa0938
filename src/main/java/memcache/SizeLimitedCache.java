package memcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cache.BitmapCache;

/**
 * Made with a size, an LRU memory cache holding at most that many bytes of bitmaps; made with a
 * Context, the downloader that opens file:// and content:// URIs.
 */
public final class SizeLimitedCache implements BitmapCache {
	private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(0, 0.75f, true);
	private final int maxSize;
	private int size;
	private final Context context;

	public SizeLimitedCache(int maxSize) {
		if (maxSize <= 0)
			throw new IllegalArgumentException("maxSize <= 0");
		this.maxSize = maxSize;
		this.context = null;
	}

	public SizeLimitedCache(Context context) {
		this.maxSize = 0;
		this.context = context;
	}

	@Override
	public synchronized Bitmap getBitmap(String key) {
		return map.get(key);
	}

	/** Stores the bitmap, then drops the least recently used ones until the cache fits its size. */
	@Override
	public synchronized boolean putBitmap(String key, Bitmap bitmap) {
		size += bitmap.getByteCount();
		Bitmap previous = map.put(key, bitmap);
		if (previous != null)
			size -= previous.getByteCount();
		Iterator<Map.Entry<String, Bitmap>> eldest = map.entrySet().iterator();
		while (size > maxSize && eldest.hasNext()) {
			size -= eldest.next().getValue().getByteCount();
			eldest.remove();
		}
		return true;
	}

	@Override
	public synchronized Bitmap removeBitmap(String key) {
		Bitmap previous = map.remove(key);
		if (previous != null)
			size -= previous.getByteCount();
		return previous;
	}

	@Override
	public synchronized Collection values() {
		return new ArrayList<>(map.values());
	}

	/** Opens the picture at a file:// or content:// URI. */
	public InputStream getStream(String uri) throws IOException {
		InputStream in;
		if (uri.startsWith("file://"))
			in = new FileInputStream(uri.substring("file://".length()));
		else if (uri.startsWith("content://"))
			in = context.getContentResolver().openInputStream(Uri.parse(uri));
		else
			throw new IOException("Unsupported URI: " + uri);
		return new BufferedInputStream(in, 32 * 1024);
	}
}
