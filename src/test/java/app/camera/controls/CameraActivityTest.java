/*
 * Drives CameraActivity under Robolectric on a device with two cameras (back mounted at 90
 * degrees, front at 270), an accelerometer and a battery at 45 percent and charging, all set up by
 * device before each test. A test opens the screen with start and a scene slot, works its controls
 * through click, which drains the main looper, and reads the outcome from the camera's parameters,
 * the views and the status line. ShotCamera keeps the JPEG callback of a shot so that a test can
 * pass in its own picture bytes. scanned then waits for the saved file and gives the media
 * scanner's answer. start must come before click, status or scanned, because those read the
 * activity it stores.
 */
package app.camera.controls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branodor.cherryCamera.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/** The camera screen through the real CameraActivity on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.ShotCamera.class)
public class CameraActivityTest {
	/** The stand-in camera, except that a picture stops the preview (or throws without one) and waits for the test's JPEG. */
	@Implements(Camera.class)
	public static class ShotCamera extends ShadowCamera {
		/**
		 * Static so the test can reach the callback of the shot in progress; each takePicture
		 * overwrites it.
		 */
		static Camera.PictureCallback jpeg;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// A second shot after the first has stopped the preview fails here, so
			// shutterDuringCountdownShootsOnce would see an exception if the screen shot twice.
			if (!isPreviewing()) {
				throw new RuntimeException("takePicture failed");
			}
			stopPreview();
			ShotCamera.jpeg = jpeg;
		}

		/** The device has no macro focus and refuses it. */
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// Any other focus mode passes through to the normal parameter handling.
			if ("macro".equals(parameters.getFocusMode())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Camera ids 0 and 1; slot 1 ("facing") is expected to open id 1.
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		back.orientation = 90;
		front.orientation = 270;
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		// The later tests show these lists still set on the camera the screen opens: the uppercase
		// and odd names are the device's modes that the scene tiles of slots 4 to 7 must map to,
		// and the effect list makes index 2 "sepia".
		parameters.set("scene-mode-values", "auto,night,portrait,LANDSCAPE,action,candlelight,snow,party");
		parameters.set("effect-values", "none,mono,sepia");
		camera.setParameters(parameters);
		camera.release();
		// Gives the screen an accelerometer to listen to, so the orientation tests can send it
		// events.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Sticky, so the screen reads it at once when it registers: 45 of 100 shows as "45%", and
		// the charging status adds "(charging)" in the info window.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
	}

	/** Opens the screen for a scene slot; the device then makes the preview's surface. */
	private Camera start(int slot) {
		// setup() takes the activity through create, start, resume and visible in one call.
		controller = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("slot", slot)).setup();
		activity = controller.get();
		SurfaceView surface = activity.findViewById(R.id.surface_Preview);
		// Robolectric never creates the preview surface itself, so each callback the screen
		// registered is told of it here, and the tests' preview checks follow this.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(activity.holder);
		}
		return activity.camera;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status() {
		return ((TextView) activity.findViewById(R.id.text_Status)).getText().toString();
	}

	/** Waits for the saver's media scan, then answers as the scanner does. */
	private File scanned() throws InterruptedException {
		// The save finishes off the main thread; this polls up to 1000 times 10 ms, about 10
		// seconds, for it to reach the media scanner.
		for (int i = 0; i < 1000 && ShadowMediaScannerConnection.getSavedPaths().isEmpty(); i++) {
			Thread.sleep(10);
		}
		// Throws NoSuchElementException when nothing was saved within the wait.
		String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		// Robolectric records the path but never calls back, so the scanner's completion is
		// delivered by hand; only then does the status line show the path.
		new MediaScanListener(activity).onScanCompleted(path, null);
		idle();
		return new File(path);
	}

	@Test
	public void opensOnSlotSceneAndSettingsReachCameraAndAreRestored() {
		// Slot 3 is "night" in SceneModeTable, and the device's list has night at index 1, which
		// the scene dialog must have checked.
		Camera camera = start(3);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("night", camera.getParameters().getSceneMode());
		click(R.id.button_Scene);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		click(R.id.flash_On);
		click(R.id.button_ColorEffect);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		click(R.id.button_PictureSize);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		SeekBar exposure = activity.findViewById(R.id.seekbar_exposure);
		// With a maximum of 12 the slider is centred at 6, so compensation is progress minus 6: 8
		// gives 2 here and 4 gives -2 below.
		assertEquals(12, exposure.getMax());
		exposure.setProgress(8);
		assertEquals(2, camera.getParameters().getExposureCompensation());
		click(R.id.button_ExposureReset);
		assertEquals(0, camera.getParameters().getExposureCompensation());
		exposure.setProgress(4);
		Camera.Parameters parameters = camera.getParameters();
		assertEquals("on", parameters.getFlashMode());
		assertEquals("sepia", parameters.getColorEffect());
		assertEquals(800, parameters.getPictureSize().width);
		click(R.id.timer_10);

		// The device's camera forgets all; the next start brings the saved settings back.
		controller.pause().stop().destroy();
		// Turns the shared parameters back to plain values, so the asserts after the restart can
		// only pass if the screen brings back its own saved settings.
		parameters.setFlashMode("off");
		parameters.setColorEffect("none");
		parameters.setPictureSize(320, 240);
		parameters.setExposureCompensation(0);
		camera = start(0);
		parameters = camera.getParameters();
		// Slot 0 sets the scene to auto, while flash, effect, size, exposure and timer come back
		// from the last session.
		assertEquals("auto", parameters.getSceneMode());
		assertEquals("on", parameters.getFlashMode());
		assertEquals("sepia", parameters.getColorEffect());
		assertEquals(800, parameters.getPictureSize().width);
		assertEquals(-2, parameters.getExposureCompensation());
		assertEquals(4, ((SeekBar) activity.findViewById(R.id.seekbar_exposure)).getProgress());
		assertEquals(R.id.timer_10, activity.application.settingsPanel.timerGroup.getCheckedRadioButtonId());
		click(R.id.button_ColorEffect);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		((CompoundButton) activity.findViewById(R.id.switch_Sound)).setChecked(false);
		controller.pause().stop().destroy();
		start(0);
		assertFalse(((CompoundButton) activity.findViewById(R.id.switch_Sound)).isChecked());
	}

	/** On a phone-size landscape screen every panel's controls show, with light labels, and the shutter's art shows. */
	@Test
	@Config(qualifiers = "w470dp-h320dp-land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyControlShowsOnAPhoneWithReadableLabelsAndShutterArt() {
		start(0);
		ViewFlipper top = activity.findViewById(R.id.flipper_Top), bottom = activity.findViewById(R.id.flipper_Bottom);
		// Six bottom panels; the top flipper shows child 0 only beside panel 0 and child 1 beside
		// every other panel.
		for (int panel = 0; panel < 6; panel++) {
			top.setDisplayedChild(panel == 0 ? 0 : 1);
			bottom.setDisplayedChild(panel);
			idle();
			controlsShowAndRead(activity.getWindow().getDecorView());
		}
		// The shutter icon must not sit below the button, or the button would draw over its art.
		assertTrue(activity.findViewById(R.id.button_Camera_Shutter).getZ() <= activity.findViewById(R.id.image_Camera_ShutterIcon).getZ());
	}

	private static void controlsShowAndRead(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controlsShowAndRead(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.isShown() && (view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0)) {
			// Sizes are in pixels: each shown control must have some width and stay under 200
			// pixels tall.
			assertTrue(view.getWidth() > 0 && view.getHeight() < 200);
			// Text must be light, luminance above 0.5, to read over the camera preview.
			assertTrue(!(view instanceof TextView) || Color.luminance(((TextView) view).getCurrentTextColor()) > 0.5f);
		}
	}

	@Test
	public void noFlashUnitAndARefusedFocusModeKeepTheScreen() {
		Camera camera = start(0);
		Camera.Parameters parameters = camera.getParameters();
		// Without the flash-mode key getFlashMode gives null, as on a device without a flash unit,
		// and the flash buttons must still switch the bottom panel.
		parameters.remove("flash-mode");
		click(R.id.button_Flash);
		click(R.id.button_FlashSub);
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.flipper_Bottom)).getDisplayedChild());
		// ShotCamera throws for macro; the screen must survive that without finishing.
		click(R.id.focus_Macro);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aliasedTilesOpenOnTheirDeviceScene() {
		String[] modes = {"LANDSCAPE", "action", "candlelight", "snow"};
		// Slots 4 to 7 are landscape, sports, sunset and beach in SceneModeTable; each must open
		// on the device's matching mode from scene-mode-values.
		for (int slot = 4; slot < 8; slot++) {
			assertEquals(modes[slot - 4], start(slot).getParameters().getSceneMode());
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void infoWindowShowsStorageAndBattery() {
		// Arguments are total, free and available block counts; half the blocks are free, so the
		// info window reads 0.5GB of 1.0GB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		start(0);
		assertEquals("45%", ((Button) activity.findViewById(R.id.button_Battery)).getText().toString());
		click(R.id.button_Info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0.5GB/1.0GB", ((TextView) info.findViewById(R.id.info_StorageText)).getText().toString());
		assertEquals("45%(charging)", ((TextView) info.findViewById(R.id.info_BatteryText)).getText().toString());
	}

	@Test
	public void backAsksToExitOrContinueOnTheFrontCamera() {
		Camera camera = start(1);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The front camera turns on mirroring of the picture.
		assertTrue(activity.application.settingsPanel.mirrorImage);
		// Held upright: the mirrored picture of the camera mounted at 270 degrees needs a quarter turn.
		SensorManager sensors = app.getSystemService(SensorManager.class);
		// Gravity of 9.81 along the y axis means the phone is held upright; 3 is the event's
		// accuracy.
		shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 3, 0L, new float[] {0f, 9.81f, 0f}));
		assertEquals(6, activity.application.exifOrientation);
		activity.onBackPressed();
		// The negative button continues: the screen stays and its preview still runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(camera).isPreviewing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Exiting also releases the camera for other apps.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void timerCountsDownThenShutterSavesJpegWithRotationCode() throws Exception {
		Camera camera = start(0);
		// Held upright: the back camera, mounted at 90 degrees, needs a quarter turn (EXIF 6).
		SensorManager sensors = app.getSystemService(SensorManager.class);
		shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 3, 0L, new float[] {0f, 9.81f, 0f}));
		// Three seconds: the countdown shows 2 after one second, 1 after two and goes blank at
		// three.
		click(R.id.timer_3);
		click(R.id.button_Camera_Shutter);
		TextView countdown = activity.findViewById(R.id.text_Countdown);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", countdown.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1", countdown.getText().toString());
		// Autofocus is asked for only when the countdown ends, not while it runs.
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", countdown.getText().toString());
		// A successful focus leads the screen to takePicture, which ShotCamera answers by storing
		// the JPEG callback used below.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A black 64 by 48 JPEG made on the JVM, so the saved width can be checked.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ShotCamera.jpeg.onPictureTaken(jpeg.toByteArray(), camera);
		File saved = scanned();
		assertEquals("cherrycamera", saved.getParentFile().getName());
		assertEquals(64, ImageIO.read(saved).getWidth());
		assertEquals(6, new ExifInterface(saved.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		assertEquals(saved.getPath(), status());
		// The busy flag clears once the saver is done, and the preview runs again for the next
		// shot.
		assertFalse(activity.busy);
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void shutterDuringCountdownShootsOnce() {
		Camera camera = start(0);
		// Infinity focus skips the autofocus step, so the countdown leads straight to takePicture.
		click(R.id.focus_Infinite);
		click(R.id.timer_3);
		click(R.id.button_Camera_Shutter);
		click(R.id.button_Camera_Shutter);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(shadowOf(camera).isPreviewing());
	}

	@Test
	public void modeOneCutsPreviewFrameAndFailedSaveIsReported() throws Exception {
		Camera camera = start(0);
		click(R.id.mode_1);
		click(R.id.button_Camera_Shutter);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// A 320 by 240 NV21 frame takes 320 times 240 times 3/2, which is 115200 bytes; mode 1
		// saves a square cut of it, 240 by 240, the frame's height.
		shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		File saved = scanned();
		BufferedImage picture = ImageIO.read(saved);
		assertEquals(240, picture.getWidth());
		assertEquals(240, picture.getHeight());
		assertEquals(saved.getPath(), status());
		assertTrue(shadowOf(camera).isPreviewing());

		// No folder: a plain file stands where it should be.
		File folder = saved.getParentFile();
		// A plain file where the picture folder should be makes saving in it fail.
		assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
		click(R.id.button_Camera_Shutter);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		idle();
		assertEquals(app.getString(R.string.save_failed), status());
		assertFalse(activity.busy);
		assertTrue(shadowOf(camera).isPreviewing());

		// The shutter's saver reports it too.
		click(R.id.mode_0);
		click(R.id.button_Camera_Shutter);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// Zero bytes are not a picture, so this save fails as well.
		ShotCamera.jpeg.onPictureTaken(new byte[0], camera);
		// The JPEG save ends off the main thread, so the test polls busy and drains the looper
		// between polls to let the failure reach the status line.
		for (int i = 0; i < 1000 && activity.busy; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(app.getString(R.string.save_failed), status());
	}
}
