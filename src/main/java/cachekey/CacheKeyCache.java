package cachekey;

/**
 * Makes the disk cache's file name for a URI.
 */
public interface CacheKeyCache {
	String generate(String uri);
}
