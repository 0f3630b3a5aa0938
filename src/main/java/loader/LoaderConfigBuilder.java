package loader;

import android.content.Context;

import java.util.concurrent.Executor;

import app.cache.BitmapCache;
import cachekey.FileNameGenerator;
import decode.BitmapDecoder;
import disk.UniversalDiskCache;
import imageloader.DisplayOptions;
import memcache.SizeLimitedCache;

/**
 * Settings the gallery collects for imageloader.ImageLoaderConfiguration.
 */
public final class LoaderConfigBuilder {
	public Context context;
	public int maxImageWidth;
	public int maxImageHeight;
	public Executor taskExecutor;
	public Executor cachedTaskExecutor;
	public boolean customExecutor;
	public boolean customCachedExecutor;
	public int threadPriority;
	/** 1 runs the oldest waiting task first (FIFO), 2 the newest (LIFO). */
	public int tasksProcessingType;
	/** Keep one size per picture in the memory cache. */
	public boolean denyMultipleSizes;
	public BitmapCache memoryCache;
	public UniversalDiskCache diskCache;
	public FileNameGenerator fileNameGenerator;
	public SizeLimitedCache downloader;
	public BitmapDecoder decoder;
	public DisplayOptions defaultOptions;
	public boolean writeLogs;
}
