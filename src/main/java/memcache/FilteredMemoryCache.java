package memcache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import app.cache.BitmapCache;

/**
 * Memory cache keeping one size per picture: storing a key first drops the keys that the comparator
 * finds equal to it (the same URI at another size).
 */
public final class FilteredMemoryCache implements BitmapCache {
	private final BitmapCache cache;
	private final Comparator<String> keyComparator;
	private final Set<String> keys = new HashSet<>();

	public FilteredMemoryCache(BitmapCache cache, Comparator<String> keyComparator) {
		this.cache = cache;
		this.keyComparator = keyComparator;
	}

	@Override
	public synchronized boolean putBitmap(String key, Bitmap bitmap) {
		for (String cachedKey : new ArrayList<>(keys)) {
			if (keyComparator.compare(key, cachedKey) == 0) {
				cache.removeBitmap(cachedKey);
				keys.remove(cachedKey);
			}
		}
		keys.add(key);
		return cache.putBitmap(key, bitmap);
	}

	@Override
	public Bitmap getBitmap(String key) {
		return cache.getBitmap(key);
	}

	@Override
	public synchronized Bitmap removeBitmap(String key) {
		keys.remove(key);
		return cache.removeBitmap(key);
	}

	@Override
	public Collection values() {
		return cache.values();
	}
}
