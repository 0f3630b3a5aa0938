package loading;

import java.util.concurrent.locks.ReentrantLock;

import common.ProgressListener;
import common.LoadingListener;
import imageaware.ImageViewAware;
import imageloader.DisplayOptions;
import imagesize.ImageSize;

/**
 * What one load needs: the URI, its view, the target size, the memory cache key, the options and
 * the URI's lock. The grid's listener slots carry nothing to call.
 */
public final class LoadingInfo {
	public final String uri;
	public final ImageViewAware imageAware;
	public final ImageSize targetSize;
	public final String memoryCacheKey;
	public final DisplayOptions options;
	public final ReentrantLock loadFromUriLock;

	public LoadingInfo(String uri, ImageViewAware imageAware, ImageSize targetSize, String memoryCacheKey,
			DisplayOptions options, LoadingListener listener, ProgressListener progressListener, ReentrantLock loadFromUriLock) {
		this.uri = uri;
		this.imageAware = imageAware;
		this.targetSize = targetSize;
		this.memoryCacheKey = memoryCacheKey;
		this.options = options;
		this.loadFromUriLock = loadFromUriLock;
	}
}
