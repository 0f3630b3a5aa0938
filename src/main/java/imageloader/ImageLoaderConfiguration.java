/*
 * Copies a builder's settings into final fields at construction, so later reassignments on the
 * builder leave a built configuration unchanged.
 */
package imageloader;

import android.content.res.Resources;

import java.util.concurrent.Executor;

import app.cache.BitmapCache;
import decode.BitmapDecoder;
import disk.UniversalDiskCache;
import loader.LoaderConfigBuilder;
import memcache.SizeLimitedCache;

/**
 * The image loader's settings, taken from a LoaderConfigBuilder.
 */
public final class ImageLoaderConfiguration {
	public final Resources resources;
	public final int maxImageWidth;
	public final int maxImageHeight;
	public final Executor taskExecutor;
	/**
	 * Used for pictures the disk cache already holds; TaskDispatcher chooses between this and
	 * taskExecutor.
	 */
	public final Executor cachedTaskExecutor;
	public final BitmapCache memoryCache;
	public final UniversalDiskCache diskCache;
	public final SizeLimitedCache downloader;
	public final BitmapDecoder decoder;
	/**
	 * Assigned by reference, so edits to the builder's options object still show here.
	 */
	public final DisplayOptions defaultDisplayOptions;

	public ImageLoaderConfiguration(LoaderConfigBuilder builder) {
		// Read from the builder's context now, so context must be set before construction.
		resources = builder.context.getResources();
		maxImageWidth = builder.maxImageWidth;
		maxImageHeight = builder.maxImageHeight;
		taskExecutor = builder.taskExecutor;
		cachedTaskExecutor = builder.cachedTaskExecutor;
		memoryCache = builder.memoryCache;
		diskCache = builder.diskCache;
		downloader = builder.downloader;
		decoder = builder.decoder;
		defaultDisplayOptions = builder.defaultOptions;
	}
}
