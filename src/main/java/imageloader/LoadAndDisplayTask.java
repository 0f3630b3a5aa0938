package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import display.BitmapDisplayer;
import loading.LoadingInfo;

import app.util.CameraHelper;

/**
 * Loads one picture (memory cache, then disk cache, then its URI), decodes it at the target size,
 * caches it and shows it, or the fail image, if its view still wants it.
 */
public final class LoadAndDisplayTask implements Runnable {
	public final ImageLoaderEngine engine;
	public final LoadingInfo info;
	public final Handler handler;

	public LoadAndDisplayTask(ImageLoaderEngine engine, LoadingInfo info, Handler handler) {
		this.engine = engine;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!viewWantsKey())
			return;
		ImageLoaderConfiguration config = engine.configuration;
		Bitmap bitmap;
		info.loadFromUriLock.lock();
		try {
			// An earlier load of the same URI may have cached it while this one waited.
			bitmap = config.memoryCache.getBitmap(info.memoryCacheKey);
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = load(config);
				if (bitmap != null && info.options.cacheInMemory)
					config.memoryCache.putBitmap(info.memoryCacheKey, bitmap);
			}
		} finally {
			info.loadFromUriLock.unlock();
		}
		final Bitmap result = bitmap;
		Runnable display = () -> {
			if (!viewWantsKey())
				return;
			if (result != null) {
				BitmapDisplayer.display(result, info.imageAware);
			} else if (info.options.failImageRes != 0) {
				info.imageAware.setImageDrawable(config.resources.getDrawable(info.options.failImageRes));
			}
			engine.cacheKeys.remove(info.imageAware.getId());
		};
		if (handler == null)
			display.run();
		else
			handler.post(display);
	}

	/** False once the view is gone or has been given another picture. */
	private boolean viewWantsKey() {
		return info.imageAware.getWrappedView() != null
				&& info.memoryCacheKey.equals(engine.cacheKeys.get(info.imageAware.getId()));
	}

	private Bitmap load(ImageLoaderConfiguration config) {
		try {
			File cached = config.diskCache.get(info.uri);
			if (cached.length() > 0) {
				Bitmap bitmap = config.decoder.decode(config.downloader, "file://" + cached.getPath(),
						info.targetSize, info.options);
				if (bitmap != null)
					return bitmap;
			}
			String decodeUri = info.uri;
			if (info.options.cacheOnDisk) {
				boolean saved;
				try (InputStream in = config.downloader.getStream(info.uri)) {
					saved = config.diskCache.save(info.uri, in);
				}
				if (saved)
					decodeUri = "file://" + cached.getPath();
			}
			return config.decoder.decode(config.downloader, decodeUri, info.targetSize, info.options);
		} catch (IOException | RuntimeException e) {
			CameraHelper.log(Log.ERROR, e, "Can't load " + info.uri);
			return null;
		}
	}
}
