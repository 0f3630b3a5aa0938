package imageloader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Runs the loads: its executors, the key each view currently wants, and one lock per URI.
 */
public final class ImageLoaderEngine {
	public final ImageLoaderConfiguration configuration;
	/** Executor for pictures that must be read from their URI. */
	public final Executor taskExecutor;
	/** Executor for pictures the disk cache already holds. */
	public final Executor cachedTaskExecutor;
	/** Memory cache key that each view (by ImageViewAware.getId) waits for. */
	public final Map<Integer, String> cacheKeys = Collections.synchronizedMap(new HashMap<Integer, String>());
	/** ReentrantLock per URI, so one picture is loaded once at a time. */
	public final WeakHashMap uriLocks = new WeakHashMap();

	public ImageLoaderEngine(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
		taskExecutor = configuration.taskExecutor;
		cachedTaskExecutor = configuration.cachedTaskExecutor;
	}
}
