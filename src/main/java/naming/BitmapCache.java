package naming;

import cachekey.CacheKeyCache;

/**
 * Names a disk cache file by the hash code of its URI.
 */
public final class BitmapCache implements CacheKeyCache {
	/** The argument is a call-site tag that the generator does not use. */
	public BitmapCache(int tag) {
	}

	@Override
	public String generate(String uri) {
		return String.valueOf(uri.hashCode());
	}
}
