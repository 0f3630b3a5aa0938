/*
 * Binds a list of gallery items to grid cells, each showing a countdown index, a title and a
 * thumbnail loaded from the item's file path. getView reuses recycled cells through a ViewHolder
 * kept in the cell's tag. It then works through the image loader's display step inline: it
 * resolves display options, derives a target size from the thumbnail view, and records that view's
 * expected cache key in the engine. A bitmap already in the memory cache is shown at once.
 * Otherwise a placeholder is set and a load task either runs on the calling thread or is queued on
 * the engine's executor. The loader singleton must be configured before the first cell is bound,
 * or getView throws.
 */
package app.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodor.cherryCamera.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import display.BitmapDisplayer;

import scaling.DefaultScaler;

import imageaware.ImageViewAware;

import imagesize.ImageSize;

import loading.LoadingInfo;

import common.ProgressListener;

import common.LoadingListener;

import imageloader.DisplayOptions;

import imageloader.ImageLoader;

import imageloader.ImageLoaderConfiguration;

import imageloader.ImageLoaderEngine;

import imageloader.LoadAndDisplayTask;

import imageloader.TaskDispatcher;

import app.util.CameraHelper;

public final class GalleryGridAdapter extends BaseAdapter {
	
	/**
	 * Layout inflated for each new cell; it must contain the indexText, titleText and thumbnail
	 * views, because getView dereferences all three.
	 */
	public int layoutId;
	/**
	 * Must be an Activity, since getView casts it to get a layout inflater.
	 */
	public Context context;
	/**
	 * Each element must be a GalleryItem, because getView casts it without checking.
	 */
	public ArrayList items;
	/**
	 * Options applied to every cell; when this is null, the configuration's default options are
	 * used instead.
	 */
	public DisplayOptions displayOptions;
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View itemView;
		// With no recycled view, a new cell is inflated and its child views are cached in a holder
		// stored as the tag, so later reuse skips findViewById.
		if (view == null) {
			itemView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.indexText = (TextView) itemView.findViewById(R.id.indexText);
			holder.titleText = (TextView) itemView.findViewById(R.id.titleText);
			holder.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
			itemView.setTag(holder);
		} else {
			itemView = view;
			holder = (ViewHolder) itemView.getTag();
		}
		
		final GalleryItem item = (GalleryItem) items.get(position);
			
		// The index counts down. With 10 items, position 0 shows 10 and position 9 shows 1.
		holder.indexText.setText(Integer.toString(items.size() - position));
		holder.titleText.setText(item.title);
		
		// The loader works with URIs, so the local path gets the file scheme prefix.
		String uri = "file://" + item.path;
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView thumbnail = holder.thumbnail;
		LoadingListener loadCounter = new LoadingListener(17);
		ProgressListener loadCallback = new ProgressListener(17);
		ImageViewAware imageAware = new ImageViewAware(3, false);
		if (thumbnail == null)
			throw new IllegalArgumentException("view must not be null");
		// Only a weak reference to the thumbnail is kept. Every later size lookup rereads it and
		// must handle null.
		Reference viewRef = new WeakReference<>(thumbnail);
		imageAware.viewRef = viewRef;
		ImageLoaderConfiguration configuration = imageLoader.configuration;
		if (configuration == null)
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		DisplayOptions options = this.displayOptions;
		if (options == null)
			options = configuration.defaultDisplayOptions;
		
		if (TextUtils.isEmpty(uri)) {
			ImageLoaderEngine engine = imageLoader.engine;
			Integer imageId = imageAware.getId();
			engine.cacheKeys.remove(imageId);
			imageAware.getWrappedView();
			Drawable emptyDrawable = options.emptyUriDrawable;
			int emptyResId = options.emptyUriResId;
			if (emptyDrawable == null && emptyResId == 0) {
				imageAware.setImageDrawable(null);
			} else {
				Resources resources = imageLoader.configuration.resources;
				imageAware.setImageDrawable(emptyResId != 0 ? resources.getDrawable(emptyResId) : emptyDrawable);
			}
		} else {
			ImageLoaderConfiguration config = imageLoader.configuration;
			DisplayMetrics displayMetrics = config.resources.getDisplayMetrics();
			// The configured maximum size is the starting point, and the screen size replaces it
			// when that maximum is zero or negative. The view's own size then overrides either
			// axis, but only when positive.
			int targetWidth = config.maxImageWidth;
			if (targetWidth <= 0)
				targetWidth = displayMetrics.widthPixels;
			int targetHeight = config.maxImageHeight;
			if (targetHeight <= 0)
				targetHeight = displayMetrics.heightPixels;
			ImageSize defaultSize = DefaultScaler.defaultSize;
			
			// width of the view, falling back to its layout params and max width
			View widthView = (View) viewRef.get();
			int width;
			if (widthView != null) {
				ViewGroup.LayoutParams layoutParams = widthView.getLayoutParams();
				// A wrap_content width counts as unknown, and so does a width of 0 on a view that
				// has not been measured yet. Either way the layout width is tried next. A negative
				// result, such as match_parent's -1 or wrap_content's -2, falls through to the
				// ImageView's maximum width.
				if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT)
					width = widthView.getWidth();
				else
					width = 0;
				if (width <= 0 && layoutParams != null)
					width = layoutParams.width;
			} else {
				width = 0;
			}
			if (width <= 0) {
				ImageView imageView = (ImageView) viewRef.get();
				if (imageView != null)
					width = ImageViewAware.getImageViewFieldValue(imageView, "mMaxWidth");
			}
			// Example: with no configured maximum on a 1080x1920 screen, a thumbnail measured
			// 200px wide gives targetWidth 200.
			if (width > 0)
				targetWidth = width;
			
			// height of the view, falling back to its layout params and max height
			View heightView = (View) viewRef.get();
			int height;
			if (heightView != null) {
				ViewGroup.LayoutParams layoutParams = heightView.getLayoutParams();
				if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)
					height = heightView.getHeight();
				else
					height = 0;
				if (height <= 0 && layoutParams != null)
					height = layoutParams.height;
			} else {
				height = 0;
			}
			if (height <= 0) {
				ImageView imageView = (ImageView) viewRef.get();
				if (imageView != null)
					height = ImageViewAware.getImageViewFieldValue(imageView, "mMaxHeight");
			}
			if (height > 0)
				targetHeight = height;
			
			ImageSize targetSize = new ImageSize(targetWidth, targetHeight, 8, (byte) 0);
			String key = new StringBuilder(uri).append("_").append(targetWidth).append("x").append(targetHeight).toString();
			ImageLoaderEngine engine = imageLoader.engine;
			Integer imageId = imageAware.getId();
			// Stores the key this view now expects under the view's id. This replaces any key left
			// from the item the recycled cell showed before.
			engine.cacheKeys.put(imageId, key);
			imageAware.getWrappedView();
			Bitmap bitmap = imageLoader.configuration.memoryCache.getBitmap(key);
			// A recycled bitmap can no longer be drawn, so it counts as a cache miss.
			if (bitmap == null || bitmap.isRecycled()) {
				Drawable loadingDrawable = options.loadingDrawable;
				int loadingResId = options.loadingResId;
				// With no loading placeholder set, the old image stays unless
				// resetViewBeforeLoading is true. A recycled cell can then briefly show the
				// previous item's picture.
				if (loadingDrawable == null && loadingResId == 0) {
					if (options.resetViewBeforeLoading)
						imageAware.setImageDrawable(null);
				} else {
					Resources resources = imageLoader.configuration.resources;
					imageAware.setImageDrawable(loadingResId != 0 ? resources.getDrawable(loadingResId) : loadingDrawable);
				}
				// The task receives one lock per URI, created on first use. The map holds its keys
				// weakly, so an entry can disappear once its URI string is no longer referenced.
				WeakHashMap uriLocks = imageLoader.engine.uriLocks;
				ReentrantLock lock = (ReentrantLock) uriLocks.get(uri);
				if (lock == null) {
					lock = new ReentrantLock();
					uriLocks.put(uri, lock);
				}
				LoadingInfo loadingInfo = new LoadingInfo(uri, imageAware, targetSize, key, options, loadCounter, loadCallback, lock);
				ImageLoaderEngine taskEngine = imageLoader.engine;
				// Synchronous loading runs the task right here with no handler. Otherwise the
				// options' handler is used, or a new handler is created when this runs on the main
				// thread.
				boolean syncLoading = options.syncLoading;
				Handler handler;
				if (syncLoading) {
					handler = null;
				} else {
					handler = options.handler;
					if (handler == null && Looper.myLooper() == Looper.getMainLooper())
						handler = new Handler();
				}
				LoadAndDisplayTask task = new LoadAndDisplayTask(taskEngine, loadingInfo, handler);
				if (syncLoading) {
					task.run();
					return itemView;
				}
				ImageLoaderEngine submitEngine = imageLoader.engine;
				// On the asynchronous path, the task is wrapped in a dispatcher and queued on the
				// engine's executor. The cell is returned showing only the placeholder.
				submitEngine.taskExecutor.execute(new TaskDispatcher(submitEngine, task, 26, false));
				return itemView;
			}
			// On a cache hit, the bitmap is displayed synchronously and no load task is created.
			CameraHelper.logDebug("Load image from memory cache [%s]", key);
			BitmapDisplayer.display(bitmap, imageAware);
		}
		imageAware.getWrappedView();
		return itemView;
	}
}
