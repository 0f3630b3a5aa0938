/*
 * Tests ccGalleryPicviewAct, a pager of TouchImageView pages, on pictures that picture inserts
 * into Robolectric's media store and writes as real JPEGs; pictures must exist before viewer
 * builds the activity. shown finds the page sitting at the pager's scroll offset, values reads its
 * matrix, touch sends one multi-pointer event and advances the main looper, and settle runs frames
 * until touchMode is NONE again. Tests cover the camera screen's gallery button, paging and the
 * pic_num result, EXIF rotation, power-of-two decode sampling, double-tap and pinch zoom limits,
 * and drag bounds.
 */
package com.branodor.cherryCamera.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.camera.controls.CameraActivity;

import app.gallery.view.TouchMode;

import com.branodor.cherryCamera.R;

import app.util.CameraHelper;

/** Viewer: the camera screen's gallery button, paging, result, double-tap and pinch zoom, drag. */
@RunWith(RobolectricTestRunner.class)
public class PicviewTest {

	/** Adds a JPEG of w x h to the media store in the app's bucket; the last one added is shown first. */
	static File picture(String name, int w, int h) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("_display_name", name);
		// relative_path puts the file in the app's cherrycamera folder under Pictures.
		values.put("relative_path", "Pictures/cherrycamera/");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The fake provider names the bucket after the first folder; the app's is the last.
		values.clear();
		values.put("bucket_display_name", "cherrycamera");
		resolver.update(uri, values, null, null);
		// The provider picks the file's _data path, and the JPEG is written there.
		Cursor cursor = resolver.query(uri, new String[] {"_data"}, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		// The folder under that path may not exist yet.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static ccGalleryPicviewAct viewer(int pos) {
		// The pos extra picks which picture the pager opens on.
		return Robolectric.buildActivity(ccGalleryPicviewAct.class,
				new Intent(RuntimeEnvironment.getApplication(), ccGalleryPicviewAct.class).putExtra("pos", pos)).setup().get();
	}

	/** The page the pager shows now. */
	static TouchImageView shown(ccGalleryPicviewAct viewer) {
		ViewGroup pager = viewer.viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is on screen when its left edge equals the pager's horizontal scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (TouchImageView) pager.getChildAt(i);
		}
		throw new AssertionError("no page shown");
	}

	static float[] values(TouchImageView view) {
		float[] m = new float[9];
		view.matrix.getValues(m);
		return m;
	}

	static void touch(View view, int action, float... xy) {
		// xy holds one x,y pair per pointer, with pointer ids 0 to n-1.
		int n = xy.length / 2;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Each event advances the main looper by 50 ms, so a down, up, down, up sequence spans 200
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs animation frames until the view is idle again. */
	static void settle(TouchImageView view) throws InterruptedException {
		// Up to 300 rounds, each sleeping 5 ms and advancing the looper 20 ms, before the
		// assertion reports a view still busy.
		for (int i = 0; i < 300 && view.touchMode != TouchMode.NONE; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(TouchMode.NONE, view.touchMode);
	}

	@Test
	public void galleryButtonToastsOrOpensNewestPicture() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		View button = camera.findViewById(R.id.button_Gallery);
		// Clearing lastGalleryClickTime lets this click through the 1-second guard.
		CameraHelper.lastGalleryClickTime = 0;
		button.performClick();
		// With no pictures, the button only shows a toast and starts nothing.
		assertEquals(camera.getString(R.string.no_picture), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(camera).getNextStartedActivity());
		picture("a.jpg", 64, 48);
		CameraHelper.lastGalleryClickTime = 0;
		button.performClick();
		IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(ccGalleryPicviewAct.class.getName(), started.intent.getComponent().getClassName());
		// The newest picture is at position 0, and request code 1 is used.
		assertEquals(0, started.intent.getIntExtra("pos", -1));
		assertEquals(1, started.requestCode);
		// A second click within 1 s is dropped.
		button.performClick();
		assertNull(shadowOf(camera).getNextStartedActivityForResult());
	}

	@Test
	public void pagesAndAnswersPicNum() throws Exception {
		// Added c, b, a, so a, the last one, is at position 0.
		picture("c.jpg", 640, 400);
		picture("b.jpg", 100, 80);
		picture("a.jpg", 1400, 1000);
		ccGalleryPicviewAct viewer = viewer(0);
		assertEquals(3, viewer.viewPager.getAdapter().getCount());
		// Decoded at the largest power-of-two sampling still covering the 320 x 470 screen.
		Drawable big = shown(viewer).getDrawable();
		// 1400x1000 at sample 2 is 700x500; sample 4 would give 350x250, under the 470 height, so
		// 2 is kept.
		assertEquals(700, big.getIntrinsicWidth());
		assertEquals(500, big.getIntrinsicHeight());
		// Item 2 is c: 640x400 at sample 2 would be 200 high, under 470, so it decodes at full
		// size.
		viewer.viewPager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(640, shown(viewer).getDrawable().getIntrinsicWidth());
		// Back answers pic_num 3, the shown index 2 plus one.
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		assertEquals(3, shadowOf(viewer).getResultIntent().getIntExtra("pic_num", 0));

		viewer = viewer(1);
		// Position 1 is b, 100 wide at full size; finishing answers 2, index 1 plus one.
		assertEquals(100, shown(viewer).getDrawable().getIntrinsicWidth());
		viewer.finish();
		assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("pic_num", 0));
		// The grid button starts the grid activity.
		viewer.findViewById(R.id.picview_grid).performClick();
		assertEquals(ccGalleryGridLoader.class.getName(),
				shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsPictureTurnedByExif() throws Exception {
		ExifInterface exif = new ExifInterface(picture("a.jpg", 640, 480).getPath());
		// Orientation 6 swaps width and height, so 640x480 is shown as 480x640.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		Drawable shown = shown(viewer(0)).getDrawable();
		assertEquals(480, shown.getIntrinsicWidth());
		assertEquals(640, shown.getIntrinsicHeight());
	}

	@Test
	public void noPicturesAnswersMinusOne() {
		// With no pictures, back answers -1.
		ccGalleryPicviewAct viewer = viewer(0);
		viewer.onBackPressed();
		assertEquals(-1, shadowOf(viewer).getResultIntent().getIntExtra("pic_num", 0));
	}

	@Test
	public void zoomsByDoubleTapAndPinch() throws Exception {
		picture("a.jpg", 640, 400);
		TouchImageView view = shown(viewer(0));
		// The fitted picture starts at zoom 1.
		assertEquals(1f, view.currentZoom, 0);
		float x = view.viewWidth / 2f, y = view.viewHeight / 2f;
		// The first double tap zooms to maxZoom and the second back to minZoom; at each, the image
		// is as wide as the view times the zoom.
		for (float zoom : new float[] {view.maxZoom, view.minZoom}) {
			touch(view, MotionEvent.ACTION_DOWN, x, y);
			touch(view, MotionEvent.ACTION_UP, x, y);
			touch(view, MotionEvent.ACTION_DOWN, x, y);
			touch(view, MotionEvent.ACTION_UP, x, y);
			settle(view);
			assertEquals(zoom, view.currentZoom, 1e-4);
			assertEquals(view.viewWidth * zoom, TouchImageView.getImageWidth(view), 0.5);
		}
		// A pinch may overshoot maxZoom while the fingers are down, then snaps back.
		touch(view, MotionEvent.ACTION_DOWN, x - 20, y);
		// The second pointer goes down with index 1 packed into the action bits.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		// d runs 100, 400, ..., 1900, so the fingers end 3800 px apart.
		for (int d = 100; d <= 2000; d += 300) touch(view, MotionEvent.ACTION_MOVE, x - d, y, x + d, y);
		assertTrue(view.currentZoom > view.maxZoom);
		// Both fingers lift to end the scale, and settle then waits out the snap back to maxZoom.
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 2000, y, x + 2000, y);
		touch(view, MotionEvent.ACTION_UP, x - 2000, y);
		settle(view);
		assertEquals(view.maxZoom, view.currentZoom, 1e-4);
	}

	@Test
	public void dragPansOnlyZoomedPictureWithinBounds() throws Exception {
		picture("a.jpg", 640, 400);
		TouchImageView view = shown(viewer(0));
		// At zoom 1 a drag leaves the matrix as it was, and the view takes no horizontal scroll,
		// so the pager gets those drags.
		float[] fitted = values(view);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 0, 0);
		assertArrayEquals(fitted, values(view), 0);
		assertFalse(view.canScrollHorizontally(1) || view.canScrollHorizontally(-1));
		touch(view, MotionEvent.ACTION_UP, 0, 0);

		// Zoomed by 3, the 320-wide fitted picture becomes 960 wide, larger than the view in both
		// directions.
		view.zoomBy(3, 0, 0, false);
		float w = TouchImageView.getImageWidth(view), h = TouchImageView.getImageHeight(view);
		// A drag of -1000 both ways goes too far, so translation stops where the image's right and
		// bottom edges meet the view's, at view size minus image size.
		touch(view, MotionEvent.ACTION_DOWN, 1000, 1000);
		touch(view, MotionEvent.ACTION_MOVE, 0, 0);
		assertEquals(view.viewWidth - w, values(view)[Matrix.MTRANS_X], 0.01);
		assertEquals(view.viewHeight - h, values(view)[Matrix.MTRANS_Y], 0.01);
		// Moving back 30 and 20 stays within bounds, so translation shifts by exactly that.
		touch(view, MotionEvent.ACTION_MOVE, 30, 20);
		assertEquals(view.viewWidth - w + 30, values(view)[Matrix.MTRANS_X], 0.01);
		assertEquals(view.viewHeight - h + 20, values(view)[Matrix.MTRANS_Y], 0.01);
		// A far move the other way clamps translation to 0, aligning the image's left and top
		// edges with the view.
		touch(view, MotionEvent.ACTION_MOVE, 5000, 5000);
		assertEquals(0, values(view)[Matrix.MTRANS_X], 0.01);
		assertEquals(0, values(view)[Matrix.MTRANS_Y], 0.01);
		// The pager pages only once the picture's edge shows.
		assertTrue(view.canScrollHorizontally(1) && !view.canScrollHorizontally(-1));
	}
}
