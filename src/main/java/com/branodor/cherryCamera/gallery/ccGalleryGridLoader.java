/*
 * Builds a gallery grid screen. On creation it measures the display, queries the app's images and
 * builds an image-loader configuration sized from the screen. It installs that configuration on
 * the shared ImageLoader only if none is set, then binds the image list to a GalleryGridAdapter
 * with a click listener. The activity and the adapter hold the same list. When a request-100
 * result comes back OK, the screen either closes or re-queries the images and scrolls to the
 * returned picture.
 */
package com.branodor.cherryCamera.gallery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.GridView;

import com.branodor.cherryCamera.R;

import cachekey.FileNameGenerator;

import compare.KeyComparator;

import decode.BitmapDecoder;

import disk.UniversalDiskCache;

import executor.ExecutorFactory;

import app.gallery.view.GalleryGridAdapter;
import app.gallery.view.GridItemClickListener;

import imageloader.DisplayOptions;
import imageloader.ImageLoaderConfiguration;
import loader.LoaderConfigBuilder;
import imageloader.ImageLoaderEngine;
import imageloader.ImageLoader;

import memcache.FilteredMemoryCache;
import memcache.SizeLimitedCache;

import naming.HashCodeFileNameGenerator;
import naming.Md5FileNameGenerator;

import storage.StorageHelper;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import app.util.CameraHelper;

/**
 * ccGalleryGridLoader. create Grid View for detail pictures listing in gallery.
 */
public class ccGalleryGridLoader extends Activity {
	/**
	 * The same list object is handed to the adapter in onCreate, so the activity and the adapter
	 * share it until onActivityResult replaces both.
	 */
	public ArrayList images = new ArrayList();

	public int screenWidth;

	public int screenHeight;

	public GridView gridView;

	public GalleryGridAdapter adapter;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_grid);
		StorageHelper.initialize(this);

		// get screen resolution for scaling bitmaps
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		// Queried before the adapter exists, so the adapter starts with the full list.
		images = AppUtils.queryCherryCameraImages(this);

		//create the image loader configuration
		LoaderConfigBuilder config = new LoaderConfigBuilder();
		// start from the builder defaults
		config.maxImageWidth = 0;
		config.maxImageHeight = 0;
		config.taskExecutor = null;
		config.cachedTaskExecutor = null;
		config.customExecutor = false;
		config.customCachedExecutor = false;
		config.threadPriority = 3;
		config.denyMultipleSizes = false;
		config.tasksProcessingType = 1;
		config.memoryCache = null;
		config.diskCache = null;
		config.fileNameGenerator = null;
		config.downloader = null;
		config.defaultOptions = null;
		config.writeLogs = false;

		//begin setting
		Context context = getApplicationContext();
		config.context = context;

		if (config.taskExecutor != null || config.cachedTaskExecutor != null) {
			CameraHelper.log(Log.WARN, null,
					"threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
							+ "can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		config.threadPriority = 3;
		// Each thumbnail is capped to a fraction of the screen. For example, 1080x1920 gives at
		// most 270 by 384 pixels, so the grid appears to fit about four columns by five rows.
		config.maxImageWidth = (screenWidth / 4);
		config.maxImageHeight = (screenHeight / 5);
		config.denyMultipleSizes = true;

		Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator(16);
		if (config.diskCache != null) {
			CameraHelper.log(Log.WARN, null,
					"diskCache() and diskCacheFileNameGenerator() calls overlap each other");
		}

		config.fileNameGenerator = fileNameGenerator;
		if (config.taskExecutor != null || config.cachedTaskExecutor != null) {
			CameraHelper.log(Log.WARN, null,
					"threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
							+ "can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
		}
		config.tasksProcessingType = 2;
		config.writeLogs = true;

		// The executors were reset to null above, so both are always created here and the custom
		// flags stay false. tasksProcessingType is 2 at this point, so both executors get the same
		// arguments.
		if (config.taskExecutor == null) {
			config.taskExecutor = ExecutorFactory.createExecutor(
					3, config.threadPriority,
					2);
		} else {
			config.customExecutor = true;
		}

		if (config.cachedTaskExecutor == null) {
			config.cachedTaskExecutor = ExecutorFactory.createExecutor(
					3, config.threadPriority,
					config.tasksProcessingType);
		} else {
			config.customCachedExecutor = true;
		}

		if (config.diskCache == null) {
			// The MD5 generator was assigned just above, so this hash-code fallback applies only
			// if that assignment is removed.
			if (config.fileNameGenerator == null) {
				config.fileNameGenerator = new HashCodeFileNameGenerator(15);
			}
			FileNameGenerator diskCacheFileNameGenerator = config.fileNameGenerator;
			File reserveCacheDir = StorageHelper.getCacheDirectory(context, false);
			File cacheDir = new File(reserveCacheDir, "uil-images");
			// If the subfolder is missing and cannot be created, the cache uses the reserve cache
			// directory itself.
			if (!cacheDir.exists() && !cacheDir.mkdir()) {
				cacheDir = reserveCacheDir;
			}

			File externalCacheDir = StorageHelper.getCacheDirectory(context, true);
			config.diskCache = new UniversalDiskCache(externalCacheDir, cacheDir,
					diskCacheFileNameGenerator);
		}
		if (config.memoryCache == null) {
			ActivityManager am = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE));
			int memoryClass = am.getMemoryClass();
			// An app that requests a large heap uses the larger memory class when the cache is
			// sized.
			boolean _hasLargeManifest = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
			if (_hasLargeManifest) {
				memoryClass = am.getLargeMemoryClass();
			}
			// an eighth of the available heap, in bytes
			int memoryCacheSize = memoryClass * 1048576 / 8;
			config.memoryCache = new SizeLimitedCache(
					memoryCacheSize);
		}

		// denyMultipleSizes was set to true above, so the size-limited cache is always wrapped.
		// Code that reads config.memoryCache afterwards gets the wrapper, not the raw cache.
		if (config.denyMultipleSizes) {
			app.cache.BitmapCache custom = config.memoryCache;
			config.memoryCache = new FilteredMemoryCache(
					custom,
					new KeyComparator(0));
		}

		if (config.downloader == null) {
			config.downloader = new SizeLimitedCache(
					context);
		}

		if (config.decoder == null) {
			config.decoder = new BitmapDecoder(config.writeLogs, 0);
		}
		if (config.defaultOptions == null) {
			DisplayOptions simpleOptions = new DisplayOptions();
			config.defaultOptions = new DisplayOptions(simpleOptions);
		}

		ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration(config);

		//Initialize settings
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Locking on the singleton keeps two concurrent onCreate calls from both installing an
		// engine. When a configuration already exists, for example after the activity is
		// recreated, the new one is only logged and dropped. The old screen-derived limits then
		// stay in force.
		synchronized (imageLoader) {
			if (imageLoader.configuration == null) {
				CameraHelper.logDebug("Initialize ImageLoader with configuration");
				imageLoader.engine = new ImageLoaderEngine(loaderconfig);
				imageLoader.configuration = loaderconfig;
			} else {
				CameraHelper.log(Log.WARN, null,
						"Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
			}
		}

		gridView = (GridView) findViewById(R.id.gridView1);
		GalleryGridAdapter myAdapter = new GalleryGridAdapter();
		myAdapter.layoutId = R.layout.gallery_grid_item;
		myAdapter.context = this;
		myAdapter.items = images;

		// display options for the grid thumbnails
		DisplayOptions options = new DisplayOptions();
		options.loadingResId = R.drawable.image_loading;
		options.emptyUriResId = R.drawable.image_loading;
		options.failImageRes = R.drawable.image_failed;
		options.cacheInMemory = true;
		options.cacheOnDisk = true;
		options.considerExifParams = true;
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves thumbnail memory at the cost
		// of transparency.
		Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
		if (bitmapConfig == null) {
			throw new IllegalArgumentException("bitmapConfig can't be null");
		}
		options.decodingOptions.inPreferredConfig = bitmapConfig;
		myAdapter.displayOptions = new DisplayOptions(options);

		gridView.setAdapter(myAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		adapter = myAdapter;
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 100 is handled. Other results leave the grid
		// unchanged.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

			// A returned pic_num of -1 closes the grid. A missing extra reads as 0.
			if (data.getIntExtra("pic_num", 0) == -1) {
				finish();
			} else {
				int pic_num = data.getIntExtra("pic_num", 0);
				// This clears the list shared with the activity, and then both fields are pointed
				// at a fresh query result.
				adapter.items.clear();
				adapter.items = images = AppUtils.queryCherryCameraImages(this);
				// Called after the list is swapped so the grid rebuilds its views from the new
				// items, and before setSelection, whose selection invalidating would clear.
				adapter.notifyDataSetInvalidated();
				// pic_num counts from 1 and grid positions from 0. A pic_num of 5 selects position
				// 4, and 0 or any other non-positive value selects the first item.
				if (pic_num > 0) {
					gridView.setSelection(pic_num - 1);
				} else {
					gridView.setSelection(0);
				}
			}
		}

	}
}
