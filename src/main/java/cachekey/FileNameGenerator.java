package cachekey;

/**
 * Makes the disk cache's file name for a URI.
 */
public interface FileNameGenerator {
	String generate(String uri);
}
