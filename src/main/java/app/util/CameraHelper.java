package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.branodor.cherryCamera.ApplicationClass;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AppConfig;

/**
 * The app's shared helpers: opening the camera, saving its settings in the "cherrycamera"
 * preferences, naming picture files, storage figures and logging.
 */
public final class CameraHelper {
	/** Time of the last accepted gallery click, in ms. */
	public static long lastGalleryClickTime;

	public static void logDebug(String message, Object... args) {
		AppConfig.config.log(Log.DEBUG, null, args.length == 0 ? message : String.format(message, args));
	}

	public static void log(int priority, Throwable throwable, String message) {
		AppConfig.config.log(priority, throwable, message);
	}

	/** Free and total size of the picture storage in GB, as "free,total". */
	public static String storageGigabytes(ApplicationClass application) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		float gb = 1024f * 1024f * 1024f;
		return stat.getAvailableBytes() / gb + "," + stat.getTotalBytes() / gb;
	}

	/** Saves the settings that have no kind of their own in saveSetting. */
	public static void saveSettings(ApplicationClass application) {
		SharedPreferences.Editor editor = application.getSharedPreferences("cherrycamera", Context.MODE_PRIVATE).edit();
		if (application.resultHandler != null) {
			Camera.Parameters params = application.resultHandler.getParameters();
			editor.putString("coloreffect", params.getColorEffect());
			editor.putString("scenemode", params.getSceneMode());
			editor.putInt("exposure", params.getExposureCompensation());
			editor.putInt("zoom", params.getZoom());
		}
		editor.putInt("mode", application.captureMode);
		editor.putInt("timer", application.timerDelay);
		editor.putBoolean("sound", application.soundEnabled);
		editor.apply();
	}

	/**
	 * Saves one setting by kind: 6 and 9 the picture-size row of the back and front camera, 7 the
	 * focus mode, 8 the flash mode.
	 */
	public static void saveSetting(Context context, int kind, int value, String text) {
		SharedPreferences.Editor editor = context.getSharedPreferences("cherrycamera", Context.MODE_PRIVATE).edit();
		switch (kind) {
		case 6:
			editor.putInt("size_back", value);
			break;
		case 9:
			editor.putInt("size_front", value);
			break;
		case 7:
			editor.putString("focus", text);
			break;
		case 8:
			editor.putString("flash", text);
			break;
		default:
			return;
		}
		editor.apply();
	}

	/** Degrees of an EXIF orientation code. */
	public static float orientationDegrees(int orientation) {
		switch (orientation) {
		case 6:
			return 90f;
		case 3:
			return 180f;
		case 8:
			return 270f;
		default:
			return 0f;
		}
	}

	/** The next picture's file in the app's picture folder, or null when the folder can't be made or written. */
	public static File newPictureFile() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cherrycamera");
		if (!folder.isDirectory() && !folder.mkdirs() || !folder.canWrite()) {
			return null;
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(folder, name + ".jpg");
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name + "_" + i + ".jpg");
		}
		return file;
	}

	/** Opens the back or front camera, trying up to tries times; null when it can't. */
	public static Camera openCamera(int tries, boolean front) {
		int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing != facing) {
				continue;
			}
			for (int i = 0; i < tries; i++) {
				try {
					return Camera.open(id);
				} catch (RuntimeException e) {
					log(Log.WARN, e, "Camera " + id + " can't be opened");
				}
			}
			return null;
		}
		return null;
	}
}
