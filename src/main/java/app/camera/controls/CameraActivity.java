package app.camera.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branodor.cherryCamera.ApplicationClass;
import com.branodor.cherryCamera.R;
import com.branodor.cherryCamera.ccActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.timer.CountdownTimer;
import handler.ResultHandler;
import scene.SceneModeTable;

import app.util.CameraHelper;

/**
 * The camera screen, started with the int extra "slot" of SceneModeTable: slot "facing" opens the
 * front camera, the others set their scene mode when the camera has it. It wires the settings panel
 * to its views, restores the saved settings on each camera it opens, takes the pictures and shows
 * what the savers report.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	/** Width:height that modes 1-3 keep of the preview (index 0 is unused: mode 0 keeps all). */
	private static final int[] KEEP_W = {0, 1, 3, 16}, KEEP_H = {0, 1, 4, 9};
	/** EXIF orientation codes of 0, 90, 180 and 270 degrees. */
	private static final int[] EXIF_CODES = {1, 6, 3, 8};
	/** Seconds of the timer radio buttons timer_0..timer_30, whose ids follow each other. */
	private static final List<Integer> TIMER_SECONDS = Arrays.asList(0, 3, 5, 10, 30);

	public ApplicationClass application;
	public Camera camera;
	public SurfaceHolder holder;
	public OrientationEventListener orientationListener;
	public BroadcastReceiver batteryReceiver;
	public boolean busy, previewStarted, focused, surfaceReady;
	/** pictureWidth/Height: the size of the pictures that modes 1-3 cut from the preview. */
	public int cameraOrientation, pictureWidth, pictureHeight, surfaceWidth, surfaceHeight;
	public String focusMode, errorMessage;
	public Bitmap cachedBitmap;

	/**
	 * A message whose obj is a text (a media-scanned picture's path, or the failure) shows it and
	 * ends the shot; every message, as 10 after the exit dialog's "continue", restarts a stopped
	 * preview.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
		if (message.obj != null) {
			showStatus((String) message.obj);
			busy = false;
		}
		startPreview();
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		application = (ApplicationClass) getApplication();
		application.currentActivity = this;
		application.cameraActivity = this;
		application.resultHandler = new ResultHandler(this);
		errorMessage = getString(R.string.save_failed);
		CameraSettingsPanel panel = new CameraSettingsPanel();
		application.settingsPanel = panel;
		panel.application = application;
		panel.toggleState = "facing".equals(SceneModeTable.names[getIntent().getIntExtra("slot", 0)]);
		panel.timer = new CountdownTimer(application);
		panel.topFlipper = findViewById(R.id.flipper_Top);
		panel.bottomFlipper = findViewById(R.id.flipper_Bottom);
		panel.flashGroup = findViewById(R.id.group_Flash);
		panel.focusGroup = findViewById(R.id.group_Focus);
		panel.timerGroup = findViewById(R.id.group_Timer);
		panel.modeGroup = findViewById(R.id.group_Mode);
		panel.flashGroup.setOnCheckedChangeListener(panel);
		panel.focusGroup.setOnCheckedChangeListener(panel);
		panel.timerGroup.setOnCheckedChangeListener(panel);
		// The size a mode keeps follows the mode.
		panel.modeGroup.setOnCheckedChangeListener((group, id) -> { panel.onCheckedChanged(group, id); keepSize(); });
		for (int id : new int[] {R.id.button_Gallery, R.id.button_CameraSwitch, R.id.button_Adjust, R.id.button_Mode,
				R.id.button_ColorEffect, R.id.button_ColorEffect2, R.id.button_ExposureReset, R.id.button_Settings,
				R.id.button_Flash, R.id.button_FlashSub, R.id.button_Focus, R.id.button_FocusSub, R.id.button_Timer,
				R.id.button_Camera_Shutter, R.id.button_PictureSize, R.id.button_Scene, R.id.button_SizeInfo,
				R.id.button_Back1, R.id.button_Back2, R.id.button_Back3, R.id.button_Back4, R.id.button_Back5,
				R.id.button_Info}) {
			findViewById(id).setOnClickListener(panel);
		}
		((SeekBar) findViewById(R.id.seekbar_exposure)).setOnSeekBarChangeListener(panel);
		((SeekBar) findViewById(R.id.seekbar_zoom)).setOnSeekBarChangeListener(panel);
		((CompoundButton) findViewById(R.id.switch_Sound)).setOnCheckedChangeListener(panel);
		holder = ((SurfaceView) findViewById(R.id.surface_Preview)).getHolder();
		holder.addCallback(this);
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int degrees) {
				if (degrees == ORIENTATION_UNKNOWN) {
					return;
				}
				// The picture's turn from the camera's mounting and the device's rotation.
				int turn = (degrees + 45) / 90 * 90;
				// The savers mirror the front camera's picture first, which turns the other way.
				turn = application.settingsPanel.mirrorImage ? turn - cameraOrientation + 360 : cameraOrientation + turn;
				application.exifOrientation = EXIF_CODES[turn / 90 % 4];
			}
		};
		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Button battery = findViewById(R.id.button_Battery);
				battery.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%");
				battery.setTag(getString(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING ? R.string.charging : R.string.not_charging));
			}
		};
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
		startPreview();
		orientationListener.enable();
	}

	@Override
	protected void onPause() {
		orientationListener.disable();
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage(R.string.camera_exit_question)
				.setPositiveButton(R.string.camera_exit, new DialogActionListener(this, 0))
				.setNegativeButton(R.string.camera_continue, new DialogActionListener(this, 1)).show();
	}

	/**
	 * Opens the back camera, or the front one while the panel's toggleState is set (the screen
	 * closes when it can't), and sets it up: the slot's scene mode, the saved settings, a preview no
	 * larger than the screen.
	 */
	public void openCamera() {
		CameraSettingsPanel panel = application.settingsPanel;
		boolean front = panel.toggleState;
		camera = CameraHelper.openCamera(3, front);
		if (camera == null) {
			Toast.makeText(this, R.string.failCameraAccess, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		panel.mirrorImage = front;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == (front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
				break;
			}
		}
		cameraOrientation = info.orientation;
		Camera.Parameters params = camera.getParameters();
		application.colorEffectList = params.getSupportedColorEffects();
		application.filterList = params.getSupportedSceneModes();
		application.pictureSizeList = params.getSupportedPictureSizes();
		// Every saved value is read first: the panel's listeners, fired below, save them all again.
		SharedPreferences prefs = getSharedPreferences("cherrycamera", MODE_PRIVATE);
		String scene = SceneModeTable.names[getIntent().getIntExtra("slot", 0)];
		String savedScene = prefs.getString("scenemode", null), colorEffect = prefs.getString("coloreffect", null);
		String flash = prefs.getString("flash", null), focus = prefs.getString("focus", null);
		int exposure = prefs.getInt("exposure", 0), zoom = prefs.getInt("zoom", 0), mode = prefs.getInt("mode", 0);
		int timer = prefs.getInt("timer", 0), row = prefs.getInt(front ? "size_front" : "size_back", -1);
		boolean sound = prefs.getBoolean("sound", true);
		// The slot's device mode, found by the main screen's aliases, ignoring case.
		for (int i = 0; application.filterList != null && i < application.filterList.size(); i++) {
			if (ccActivity.slotName((String) application.filterList.get(i)).equalsIgnoreCase(scene)) {
				scene = (String) application.filterList.get(i);
				break;
			}
		}

		if (has(application.filterList, scene)) {
			params.setSceneMode(scene);
		} else if (has(application.filterList, savedScene)) {
			params.setSceneMode(savedScene);
		}
		if (has(application.colorEffectList, colorEffect)) {
			params.setColorEffect(colorEffect);
		}
		// Flash and focus are saved for the back camera only.
		if (!front && has(params.getSupportedFlashModes(), flash)) {
			params.setFlashMode(flash);
		}
		if (!front && has(params.getSupportedFocusModes(), focus)) {
			params.setFocusMode(focus);
		}
		application.pictureSizeIndex = application.pictureSizeList != null && row < application.pictureSizeList.size() ? row : -1;
		if (application.pictureSizeIndex >= 0) {
			params.setPictureSize(application.pictureSizeList.get(row).width, application.pictureSizeList.get(row).height);
		}
		int minExposure = params.getMinExposureCompensation(), maxExposure = params.getMaxExposureCompensation();
		exposure = Math.max(minExposure, Math.min(maxExposure, exposure));
		zoom = Math.min(zoom, params.getMaxZoom());
		params.setExposureCompensation(exposure);
		if (params.isZoomSupported()) {
			params.setZoom(zoom);
		}
		// The frame cut of modes 1-3 is drawn and copied at up to the preview's size.
		DisplayMetrics screen = getResources().getDisplayMetrics();
		Camera.Size preview = null;
		for (Camera.Size size : params.getSupportedPreviewSizes()) {
			if (size.width <= screen.widthPixels && size.height <= screen.heightPixels
					&& (preview == null || size.width * size.height > preview.width * preview.height)) {
				preview = size;
			}
		}
		if (preview != null) {
			params.setPreviewSize(preview.width, preview.height);
		}
		camera.setParameters(params);
		surfaceWidth = params.getPreviewSize().width;
		surfaceHeight = params.getPreviewSize().height;
		// The colour-effect and scene dialogs check the camera's current rows.
		panel.colorIndex = application.colorEffectList != null ? application.colorEffectList.indexOf(params.getColorEffect()) : -1;
		panel.sceneIndex = application.filterList != null ? application.filterList.indexOf(params.getSceneMode()) : -1;

		panel.modeGroup.check(R.id.mode_0 + mode);
		panel.timerGroup.check(R.id.timer_0 + Math.max(0, TIMER_SECONDS.indexOf(timer)));
		((CompoundButton) findViewById(R.id.switch_Sound)).setChecked(sound);
		// The exposure bar's progress p is the compensation p - max (see the panel). setMax reports
		// the old progress to the panel, so setProgress follows with the restored value.
		SeekBar exposureBar = findViewById(R.id.seekbar_exposure);
		exposureBar.setMax(maxExposure - minExposure);
		exposureBar.setProgress(exposure + maxExposure);
		SeekBar zoomBar = findViewById(R.id.seekbar_zoom);
		zoomBar.setMax(params.getMaxZoom());
		zoomBar.setProgress(zoom);
		keepSize();
	}

	private static boolean has(List<String> list, String value) {
		return list != null && value != null && list.contains(value);
	}

	/** The size that the mode keeps of the preview: all of it in mode 0, else the mode's shape. */
	public void keepSize() {
		int mode = application.captureMode;
		application.cropWidth = pictureWidth = mode == 0 ? surfaceWidth : Math.min(surfaceWidth, surfaceHeight * KEEP_W[mode] / KEEP_H[mode]);
		application.cropHeight = pictureHeight = mode == 0 ? surfaceHeight : Math.min(surfaceHeight, surfaceWidth * KEEP_H[mode] / KEEP_W[mode]);
	}

	/** Starts the preview once the camera is open and the surface is there. */
	public void startPreview() {
		if (camera == null || previewStarted || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			CameraHelper.log(Log.ERROR, e, "The preview can't be shown");
			return;
		}
		camera.startPreview();
		previewStarted = true;
	}

	public void releaseCamera() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.release();
		camera = null;
		previewStarted = false;
	}

	/** The shutter: marks the screen busy and, after an auto-focus in focus mode auto, shoots; does nothing while busy. */
	public void takePicture() {
		if (camera == null || busy) {
			return;
		}
		busy = true;
		focusMode = camera.getParameters().getFocusMode();
		if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)) {
			camera.autoFocus(new FocusCallback(this, 0));
		} else {
			handleAutoFocus();
		}
	}

	/** Mode 0 takes a picture (PictureTakenHandler); modes 1-3 cut it from the next preview frame (PreviewFrameHandler). */
	public void handleAutoFocus() {
		if (camera == null) {
			return;
		}
		if (application.captureMode == 0) {
			camera.enableShutterSound(application.soundEnabled);
			previewStarted = false;
			camera.takePicture(null, null, new PictureTakenHandler(this));
			return;
		}
		// The frame saver copies the cut from imageView1, so that view takes the kept size.
		View cut = findViewById(R.id.imageView1);
		cut.setLayoutParams(new FrameLayout.LayoutParams(application.cropWidth, application.cropHeight));
		cut.layout(0, 0, application.cropWidth, application.cropHeight);
		camera.setOneShotPreviewCallback(new PreviewFrameHandler(this));
	}

	public void showStatus(String status) {
		((TextView) findViewById(R.id.text_Status)).setText(status);
	}

	/** A saver's result: null reports a failed save; a file is media-scanned, and the scan's message shows it. */
	public static void onImageSaved(CameraActivity owner, File file) {
		if (file == null) {
			owner.handler.obtainMessage(0, owner.errorMessage).sendToTarget();
			return;
		}
		MediaScannerConnection.scanFile(owner, new String[] {file.getPath()}, new String[] {"image/jpeg"}, new MediaScanListener(owner));
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}
}
