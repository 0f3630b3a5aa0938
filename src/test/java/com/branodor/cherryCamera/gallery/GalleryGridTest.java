/*
 * Runs ccGalleryGridLoader against Album, a content provider registered under the MediaStore
 * authority whose rows come from a static path list, and against the process-wide ImageLoader.
 * Before each test the loader's configuration is cleared and the provider registered; a test sets
 * the album, builds the activity, then calls loadAll, which waits for both loader pools to go idle
 * and drains the main looper so posted thumbnails are in their views. Tests check newest-first
 * order and labels, EXIF-aware sampled thumbnails, the memory cache, the drawable for a missing
 * file, and the round trip to the viewer and back.
 */
package com.branodor.cherryCamera.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodor.cherryCamera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import imageloader.ImageLoader;
import imageloader.ImageLoaderEngine;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void freshLoader() {
		// The loader is a process-wide singleton; each test configures it anew.
		ImageLoader.getInstance().configuration = null;
		// Registered under the MediaStore authority, so the activity's media queries reach Album.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
	}

	/** A 320x240 JPEG; orientation 6 marks it as turned 90 degrees. */
	private String jpeg(String name, int orientation) throws Exception {
		// TemporaryFolder deletes these files after each test.
		File file = tmp.newFile(name);
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file.getPath();
	}

	/** The media provider's album rows, oldest first. */
	public static class Album extends ContentProvider {
		/**
		 * Static because the provider instance is created by Robolectric; tests fill it through
		 * album before the activity queries.
		 */
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor takes whatever columns were asked for, but each row has six values, so it
			// only works with a six-column projection; row i puts i in its first and third values.
			MatrixCursor cursor = new MatrixCursor(columns);
			for (int i = 0; i < paths.length; i++)
				cursor.addRow(new Object[] {i, "cherrycamera", i, new File(paths[i]).getName(), 1, paths[i]});
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void album(String... paths) {
		// Set before building the activity, or before a result that makes the grid query again.
		Album.paths = paths;
	}

	/** Runs the loader's executors to completion, then the displays they posted. */
	private static void loadAll() throws Exception {
		ImageLoaderEngine engine = ImageLoader.getInstance().engine;
		// Waits up to 1000 x 10 ms, about 10 s, per pool until completed tasks reach the task
		// count; it does not fail on timeout, so a stuck load shows up in later assertions.
		for (ThreadPoolExecutor pool : new ThreadPoolExecutor[] {(ThreadPoolExecutor) engine.taskExecutor, (ThreadPoolExecutor) engine.cachedTaskExecutor})
			for (int i = 0; i < 1000 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++)
				Thread.sleep(10);
		// Displays are posted to the main looper, so they land only once it is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ImageView thumbnail(GridView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void gridShowsNewestFirstWithDecodedThumbnails() throws Exception {
		album(jpeg("old.jpg", 1), jpeg("new.jpg", 6));
		ccGalleryGridLoader activity = Robolectric.buildActivity(ccGalleryGridLoader.class).setup().get();
		loadAll();
		GridView grid = activity.findViewById(R.id.gridView1);
		// Index labels count down from the album size: the newest of two rows is at position 0 and
		// shows 2.
		assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.indexText)).getText().toString());
		assertEquals("new.jpg", ((TextView) grid.getChildAt(0).findViewById(R.id.titleText)).getText().toString());
		assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.indexText)).getText().toString());
		// The 80x96 cell takes sample size 2: 320x240 decodes to 160x120, the turned one to 120x160.
		Bitmap turned = ((BitmapDrawable) thumbnail(grid, 0).getDrawable()).getBitmap();
		Bitmap plain = ((BitmapDrawable) thumbnail(grid, 1).getDrawable()).getBitmap();
		assertEquals(120, turned.getWidth());
		assertEquals(160, turned.getHeight());
		assertEquals(160, plain.getWidth());
		assertEquals(120, plain.getHeight());

		// A second pass shows the same bitmap at once, from the memory cache.
		ImageView again = activity.adapter.getView(0, null, grid).findViewById(R.id.thumbnail);
		assertSame(turned, ((BitmapDrawable) again.getDrawable()).getBitmap());
	}

	@Test
	public void unreadableFileShowsFailedDrawable() throws Exception {
		// This file is never created, so decoding it fails.
		album(new File(tmp.getRoot(), "gone.jpg").getPath());
		ccGalleryGridLoader activity = Robolectric.buildActivity(ccGalleryGridLoader.class).setup().get();
		loadAll();
		ImageView view = thumbnail((GridView) activity.findViewById(R.id.gridView1), 0);
		// The failed image is shown as the image_failed resource drawable.
		assertEquals(R.drawable.image_failed, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOpensViewerAndResultReselectsOrCloses() {
		// These paths need not exist, since only taps and results are checked and loadAll is never
		// run.
		album("/none/a.jpg", "/none/b.jpg");
		ccGalleryGridLoader activity = Robolectric.buildActivity(ccGalleryGridLoader.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridView1);
		// Tapping position 1 starts the viewer for a result, passing pos 1 and request code 100.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(ccGalleryPicviewAct.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.intent.getIntExtra("pos", -1));
		assertEquals(100, started.requestCode);

		// The album grows to three before the result arrives, so an adapter count of 3 shows the
		// grid queried again.
		album("/none/c.jpg", "/none/d.jpg", "/none/e.jpg");
		// pic_num 2 selects grid position 1, one less.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pic_num", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, activity.adapter.getCount());
		assertEquals(1, grid.getSelectedItemPosition());
		assertFalse(activity.isFinishing());

		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pic_num", -1));
		// A pic_num of -1 closes the grid screen.
		assertTrue(activity.isFinishing());
	}
}
