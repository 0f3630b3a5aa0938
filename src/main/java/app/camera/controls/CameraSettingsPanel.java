/*
 * Handles the camera screen's setting controls: button clicks, radio groups, the sound switch and
 * the exposure and zoom bars arrive here, read Camera.Parameters from application.resultHandler,
 * write changes back through setParameters and persist them with CameraHelper.saveSettings.
 * application.openPanel records which settings panel is open (0 for none, then 1 settings, 2
 * focus, 3 flash, 4 mode, 5 adjust, 6 timer). Opening a panel advances topFlipper one child and
 * picks bottomFlipper's content, and slideBackToMain steps back. Color, scene and picture-size
 * choices go through list dialogs whose ChoiceDialogListener stores the chosen row and applies the
 * matching value.
 */
package app.camera.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.branodor.cherryCamera.ApplicationClass;
import com.branodor.cherryCamera.R;
import com.branodor.cherryCamera.gallery.ccGalleryPicviewAct;

import java.util.List;

import app.dialog.CloseDialogListener;
import app.dialog.DialogDismissListener;
import app.timer.CountdownTask;
import app.timer.CountdownTimer;
import app.util.AppUtils;
import app.util.CameraHelper;

/**
 * 사진촬영과 관련한 설정들을 진행한다.
 */
public final class CameraSettingsPanel implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Flipped by button_CameraSwitch between releaseCamera and openCamera. While it is true,
	 * applyFlashMode and applyFocusMode skip their saveSetting call, and ChoiceDialogListener
	 * stores the picture-size row under kind 9 instead of 6.
	 */
	public boolean						toggleState;
	public boolean						mirrorImage;	// true while the front camera is open
	/**
	 * Row preselected when the color dialog opens; ChoiceDialogListener mode 0 sets it to the row
	 * the user picks.
	 */
	public int							colorIndex;
	/**
	 * Row preselected in the scene dialog; ChoiceDialogListener mode 1 updates it from the picked
	 * row of filterList.
	 */
	public int							sceneIndex;
	public ApplicationClass			application;
	/**
	 * topFlipper moves forward one child each time a panel opens and back one in slideBackToMain.
	 * bottomFlipper's child picks the panel body: 0 settings, 1 flash, 2 focus, 3 timer, 4 mode, 5
	 * adjust.
	 */
	public ViewFlipper					topFlipper, bottomFlipper;
	/**
	 * Its textView is replaced with text_Countdown before each delayed shot starts.
	 */
	public CountdownTimer				timer;
	/**
	 * onCheckedChanged tells the groups apart by reference, so these must be the same instances
	 * that report to this listener.
	 */
	public RadioGroup					modeGroup;
	public RadioGroup					flashGroup;
	public RadioGroup					focusGroup;
	public RadioGroup					timerGroup;


	/**
	 * The switch state is stored as soundEnabled and saved.
	 */
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		this.application.soundEnabled = paramBoolean;
		CameraHelper.saveSettings(this.application);
	}

	/**
	 * Clicks are dropped while cameraActivity.busy is set. Every other click vibrates for 100 ms
	 * before dispatch, even for ids that no case handles.
	 */
	public void onClick(View view) {
		ApplicationClass application = this.application;
		// params is read once, before the busy check, and is the object handed to the color, scene
		// and size dialogs, which later write the chosen value into it and pass it to
		// setParameters.
		Camera.Parameters params = application.resultHandler.getParameters();

		if (application.cameraActivity.busy)
		{
			return;
		}

		Vibrator localVibrator = (Vibrator) application.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
		localVibrator.vibrate(100L);
		
		int efid = view.getId();
		switch (efid) {
		default:
			return;

		case R.id.button_Gallery:

			long currentTime = System.currentTimeMillis();
			// Debounce on a static timestamp: with the last accepted click at 5000 ms, a click at
			// 5800 gives 6000 > 5800 and is ignored, while one at 6100 passes. The vibration has
			// already fired either way.
			if (CameraHelper.lastGalleryClickTime + 1000 > currentTime) {
				return;
			}

			// The timestamp is updated before the empty-gallery check, so a retry within a second
			// after the toast is also ignored.
			CameraHelper.lastGalleryClickTime = currentTime;

			if (AppUtils.countCherryCameraImages(application.currentActivity) == 0) {
				Toast.makeText(application.currentActivity, R.string.no_picture, Toast.LENGTH_SHORT).show();
				return;
			}

			Intent localIntent3 = new Intent(application.currentActivity, ccGalleryPicviewAct.class);
			localIntent3.putExtra("pos", 0);
			// The viewer opens at position 0 with request code 1.
			application.currentActivity.startActivityForResult(localIntent3, 1);
			return;

		case R.id.button_CameraSwitch:
			// The order is release, flip toggleState, open, clear previewStarted, then
			// startPreview.
			application.cameraActivity.releaseCamera();
			if (this.toggleState){
				toggleState = false;
			} else toggleState = true;
			application.cameraActivity.openCamera();
			application.cameraActivity.previewStarted = false;
			application.cameraActivity.startPreview();
			return;

		// Unlike the flash, focus and timer buttons, this one opens its panel without checking
		// that openPanel is 0.
		case R.id.button_Adjust:
			// Openpanel 5 is not in slideBackToMain's first-branch list, so the first back press
			// only returns bottomFlipper to child 0 and keeps openPanel at 5; the second press
			// then takes the first branch and closes the panel.
			application.openPanel = 5;
			this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
			this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
			this.topFlipper.showNext();
			this.bottomFlipper.setDisplayedChild(5);
			return;

		case R.id.button_Mode:
			// Mode panel: openPanel 4 with bottom child 4; slideBackToMain closes it in one step.
			application.openPanel = 4;
			this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
			this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
			this.topFlipper.showNext();
			this.bottomFlipper.setDisplayedChild(4);
			return;

		case R.id.button_ColorEffect:
			// Both color buttons open the same dialog with the click-time params.
			showColorEffectDialog(params);
			return;

		case R.id.button_ColorEffect2:
			showColorEffectDialog(params);
			return;

		case R.id.button_ExposureReset:
			// The bar spans the whole compensation range and is set to its middle. With min -12
			// and max 12 the range is 24 and progress 12, which onProgressChanged turns into 12 -
			// 12 = 0 compensation.
			int localInt3 = application.resultHandler.getParameters().getMaxExposureCompensation() - application.resultHandler.getParameters().getMinExposureCompensation();
			SeekBar localSeekBar = (SeekBar)application.currentActivity.findViewById(R.id.seekbar_exposure);
			localSeekBar.setMax(localInt3);
			localSeekBar.setProgress(localInt3 / 2);
			return;

		case R.id.button_Settings:
			// A repeated click while openPanel is 1 does nothing; from any other value the top
			// flipper advances another child and bottom child 0 is shown.
			if (application.openPanel != 1)
			{
				application.openPanel = 1;
				this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
				this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
				this.topFlipper.showNext();
				this.bottomFlipper.setDisplayedChild(0);
			}
			return;

		case R.id.button_Flash:
			// This opens only from the main panel (openPanel 0). Otherwise the click does
			// nothing.
			if (application.openPanel != 0) {
				return;
			}
			// Flash panel: openPanel 3 with bottom child 1. The radio group is set from the
			// current flash mode so it shows the active setting.
			application.openPanel = 3;
			this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
			this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
			this.topFlipper.showNext();
			// The first matching substring wins. If the mode matches none, or the camera has no
			// flash, the radio group keeps its old check but the panel is still shown.
			if (params.getFlashMode() == null)
			{
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("auto"))
			{
				this.flashGroup.check(R.id.flash_Auto);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("on"))
			{
				this.flashGroup.check(R.id.flash_On);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("off"))
			{
				this.flashGroup.check(R.id.flash_Off);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("red-eye"))
			{
				this.flashGroup.check(R.id.flash_RedEye);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("torch"))
			{
				this.flashGroup.check(R.id.flash_Torch);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			this.bottomFlipper.setDisplayedChild(1);
			return;

		case R.id.button_Focus:
			if (application.openPanel != 0) {
				return;
			}
			application.openPanel = 2;
			this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
			this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
			this.topFlipper.showNext();
			// Focus uses the same substring matching as flash with four choices; a mode matching
			// none leaves the group's check as it was and still shows bottom child 2.
			if (params.getFocusMode().contains("auto"))
			{
				this.focusGroup.check(R.id.focus_Auto);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("macro"))
			{
				this.focusGroup.check(R.id.focus_Macro);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("infinity"))
			{
				this.focusGroup.check(R.id.focus_Infinite);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("fixed"))
			{
				this.focusGroup.check(R.id.focus_Fixed);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			this.bottomFlipper.setDisplayedChild(2);
			return;

		// This shows the focus panel without the openPanel guard and without moving the top
		// flipper.
		case R.id.button_FocusSub:
			// Same focus matching as button_Focus; openPanel is left unchanged.
			if (params.getFocusMode().contains("auto"))
			{
				this.focusGroup.check(R.id.focus_Auto);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("macro"))
			{
				this.focusGroup.check(R.id.focus_Macro);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("infinity"))
			{
				this.focusGroup.check(R.id.focus_Infinite);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			if (params.getFocusMode().contains("fixed"))
			{
				this.focusGroup.check(R.id.focus_Fixed);
				this.bottomFlipper.setDisplayedChild(2);
				return;
			}

			this.bottomFlipper.setDisplayedChild(2);
			return;

		// This shows the flash panel without the openPanel guard and without moving the top
		// flipper.
		case R.id.button_FlashSub:
			// Same flash matching as button_Flash; openPanel is left unchanged.
			if (params.getFlashMode() == null)
			{
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("auto"))
			{
				this.flashGroup.check(R.id.flash_Auto);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("on"))
			{
				this.flashGroup.check(R.id.flash_On);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("off"))
			{
				this.flashGroup.check(R.id.flash_Off);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("red-eye"))
			{
				this.flashGroup.check(R.id.flash_RedEye);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			if (params.getFlashMode().contains("torch"))
			{
				this.flashGroup.check(R.id.flash_Torch);
				this.bottomFlipper.setDisplayedChild(1);
				return;
			}

			this.bottomFlipper.setDisplayedChild(1);
			return;

		case R.id.button_Timer:
			if (application.openPanel != 0) {
				return;
			}
			// Timer panel: openPanel 6 with bottom child 3; slideBackToMain closes it in one step.
			application.openPanel = 6;
			this.topFlipper.setInAnimation(AppUtils.slideInFromLeft());
			this.topFlipper.setOutAnimation(AppUtils.slideInFromRight());
			this.topFlipper.showNext();
			this.bottomFlipper.setDisplayedChild(3);
			return;

		case R.id.button_Camera_Shutter:
			if (application.openPanel != 0) {
				// Only one slideBackToMain step is taken. From openPanel 5 on bottom child 5 that
				// just returns the bottom flipper to child 0, so the panel stays open while the
				// shot proceeds.
				slideBackToMain();
			}

			// timerDelay holds the delay in seconds set by the timer group (0, 3, 5, 10 or 30),
			// and timerDelayMillis gets it in milliseconds: 5 gives 5000. The countdown task starts 1000
			// ms later. With a delay of 0 the picture is taken at once.
			if (application.timerDelay > 0)
			{
				application.timerDelayMillis = (1000 * application.timerDelay);
				TextView localTextView = (TextView)application.currentActivity.findViewById(R.id.text_Countdown);
				this.timer.textView = localTextView;
				// Handler() binds to the calling thread's Looper, so CountdownTask is run on the
				// thread that handled the click.
				Handler localHandler = new Handler();
				Log.v("status", "starting");
				localHandler.postDelayed(new CountdownTask(this.timer, localHandler), 1000L);
				return;
			}
			// No delay: the picture is taken right away, with no countdown.
			application.cameraActivity.takePicture();
			return;

		case R.id.button_PictureSize:
			showPictureSizeDialog(params);
			return;

		case R.id.button_Scene:
			List<String> localList = this.application.filterList;
			// With no filter list the current activity is finished instead of opening the dialog.
			if (localList == null) {
				application.currentActivity.finish();
				return;
			}
			String[] arrayOfString = localList.toArray(new String[localList.size()]);
			// The dialog preselects sceneIndex; its rows are filterList in order, so
			// ChoiceDialogListener mode 1 maps the picked row back to the same entry. Cancel goes
			// to CloseDialogListener(5).
			new AlertDialog.Builder(application.currentActivity).setTitle(R.string.take_filter_title).setIcon(R.drawable.pref_icon_mode).setNegativeButton(R.string.dialog_cancel, new CloseDialogListener(5)).setSingleChoiceItems(arrayOfString, this.sceneIndex, new ChoiceDialogListener(this, params, 1)).show();
			return;

		case R.id.button_SizeInfo:
			// Mode 0 opens the size dialog. Modes 1 to 3 only show the current size from
			// cameraActivity as a toast.
			if (this.application.captureMode == 0) {
				showPictureSizeDialog(params);
				return;
			}

			// For example a 1920 by 1080 picture shows "<size title>: 1920x1080".
			String localObject = this.application.cameraActivity.pictureWidth + "x" + this.application.cameraActivity.pictureHeight;
			Toast.makeText(this.application.currentActivity, application.currentActivity.getText(R.string.take_size_title) + ": " + localObject, Toast.LENGTH_SHORT).show();
			return;

		case R.id.button_Back1:
			// Each of the five back buttons steps back one level, only when a panel is open.
			if (application.openPanel != 0) {
				slideBackToMain();
			}
			return;

		case R.id.button_Back2:
			if (application.openPanel != 0) {
				slideBackToMain();
			}
			return;

		case R.id.button_Back3:
			if (application.openPanel != 0) {
				slideBackToMain();
			}
			return;

		case R.id.button_Back4:
			if (application.openPanel != 0) {
				slideBackToMain();
			}
			return;

		case R.id.button_Back5:
			if (application.openPanel != 0) {
				slideBackToMain();
			}
			return;

		case R.id.button_Info:
			View localView = application.currentActivity.getLayoutInflater().inflate(R.layout.info_window, (ViewGroup)this.application.currentActivity.findViewById(R.id.info_root));
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(application.currentActivity);
			localBuilder.setView(localView);
			TextView localTextView1 = (TextView)localView.findViewById(R.id.info_StorageText);
			TextView localTextView2 = (TextView)localView.findViewById(R.id.info_DisplayText);
			TextView localTextView3 = (TextView)localView.findViewById(R.id.info_BatteryText);
			FrameLayout localFrameLayout1 = (FrameLayout)localView.findViewById(R.id.info_StorageFrame);
			LinearLayout localLinearLayout1 = (LinearLayout)localView.findViewById(R.id.info_StorageBar);
			// storageGigabytes must return at least two comma-separated numbers, or the parse throws. The bar
			// turns red when f1 is below f2/20, for example below 1.6 when f2 is 32. Its width
			// scales with f1/f2: a 300 px frame with 8/32 gives 75.
			String[] arrayOfString1 = CameraHelper.storageGigabytes(this.application).split(",");
			float f1 = Float.parseFloat(arrayOfString1[0]);
			float f2 = Float.parseFloat(arrayOfString1[1]);
			if (f1 < f2 / 20.0F)
			{
				localLinearLayout1.setBackgroundColor(this.application.getResources().getColor(R.color.red));
			}

			ViewGroup.LayoutParams localLayoutParams2 = localLinearLayout1.getLayoutParams();
			localLayoutParams2.width = ((int)(localFrameLayout1.getLayoutParams().width * f1 / f2));
			localLinearLayout1.setLayoutParams(localLayoutParams2);
			localTextView1.setText(f1 + "GB/" + f2 + "GB");
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			this.application.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			// Shows size and density, for example "1080x1920,480dp".
			localTextView2.setText(localDisplayMetrics.widthPixels + "x" + localDisplayMetrics.heightPixels + "," + localDisplayMetrics.densityDpi + "dp");
			Button localButton1 = (Button)this.application.currentActivity.findViewById(R.id.button_Battery);
			// The battery level comes from the text on button_Battery, such as "45%"; every "%" is
			// stripped before parsing, so anything else that is not a number makes parseInt throw.
			String str1 = (String)localButton1.getText();
			FrameLayout localFrameLayout2 = (FrameLayout)localView.findViewById(R.id.info_BatteryFrame);
			LinearLayout localLinearLayout2 = (LinearLayout)localView.findViewById(R.id.info_BatteryBar);
			int power = Integer.parseInt(str1.replace("%", ""));

			ViewGroup.LayoutParams localLayoutParams3 = localLinearLayout2.getLayoutParams();
			// Below 20 percent the battery bar turns red.
			if (power < 20) {
				localLinearLayout2.setBackgroundColor(this.application.getResources().getColor(R.color.red));
			}

			// Multiplying before dividing keeps the integer result: 45 percent of a 200 px frame
			// gives 45 * 200 / 100 = 90, where 45 / 100 first would give 0.
			localLayoutParams3.width = (power * localFrameLayout2.getLayoutParams().width / 100);
			localLinearLayout2.setLayoutParams(localLayoutParams3);
			// The label appends the button's tag in parentheses, for example "45%(tag)".
			String str2 = str1 + "(" + localButton1.getTag() + ")";
			localTextView3.setText(str2);
			AlertDialog localAlertDialog = localBuilder.create();
			((Button)localView.findViewById(R.id.button_InfoClose)).setOnClickListener(new DialogDismissListener(localAlertDialog, 2));
			// The close button dismisses the dialog through DialogDismissListener with kind 2.
			localAlertDialog.show();
			return;
		}
	}



	/**
	 * Reads fresh parameters on each progress change, including changes made by setProgress, then
	 * applies and saves them.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		Camera.Parameters params = this.application.resultHandler.getParameters();
		switch (seekBar.getId()) {
			case R.id.seekbar_exposure:
				// Progress is shifted by the maximum: with range -12 to 12 and bar max 24,
				// progress 0 gives -12 and 24 gives 12.
				params.setExposureCompensation(i - params.getMaxExposureCompensation());
				break;

			case R.id.seekbar_zoom:
				// Zoom progress is used directly as the zoom index.
				params.setZoom(i);
				break;
		}

		// For any other bar id the unchanged parameters are still written back and saved.
		application.resultHandler.setParameters(params);
		CameraHelper.saveSettings(application);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		switch (seekBar.getId())
		{
			default:
				return;
			case R.id.seekbar_exposure:
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.getId();
	}

	/**
	 * Dispatches by which group changed. Flash and focus ids map to mode strings, timer ids set
	 * timerDelay and the timer icon, and mode ids set captureMode and the overlays.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (group == this.flashGroup)
		{
			switch (checkedId)
			{
			case R.id.flash_Auto:
				applyFlashMode("auto");
				return;
			case R.id.flash_On:
				applyFlashMode("on");
				return;
			case R.id.flash_Off:
				applyFlashMode("off");
				return;
			case R.id.flash_RedEye:
				applyFlashMode("red-eye");
				return;
			case R.id.flash_Torch:
				applyFlashMode("torch");
				return;
			default:
				return;
			}
		}
		else if (group == this.focusGroup)
		{
			switch (checkedId)
			{
			case R.id.focus_Auto:
				applyFocusMode("auto");
				return;
			case R.id.focus_Macro:
				applyFocusMode("macro");
				return;
			case R.id.focus_Infinite:
				applyFocusMode("infinity");
				return;
			case R.id.focus_Fixed:
				applyFocusMode("fixed");
				return;
			default:
				return;
			}
		}
		else
		{
			// An unknown timer id returns before saving. An unknown mode id, by contrast, still
			// refreshes the icons and saves.
			RadioGroup timerGroup = this.timerGroup;
			ApplicationClass application = this.application;
			if (group == timerGroup)
			{
				// The timer icon is drawn on the button_Timer view itself.
				ImageView timerIcon = (ImageView)application.currentActivity.findViewById(R.id.button_Timer);
				int iconRes;
				switch (checkedId)
				{
				case R.id.timer_0:
					application.timerDelay = 0;
					iconRes = R.drawable.timer_off;
					break;
				case R.id.timer_3:
					application.timerDelay = 3;
					iconRes = R.drawable.timer_3;
					break;
				case R.id.timer_5:
					application.timerDelay = 5;
					iconRes = R.drawable.timer_5;
					break;
				case R.id.timer_10:
					application.timerDelay = 10;
					iconRes = R.drawable.timer_10;
					break;
				case R.id.timer_30:
					application.timerDelay = 30;
					iconRes = R.drawable.timer_30;
					break;
				default:
					return;
				}
				timerIcon.setImageResource(iconRes);
				CameraHelper.saveSettings(application);
			}
			else if (group == this.modeGroup)
			{
				// An unknown id keeps the previous captureMode, but the icons are still refreshed
				// from it.
				switch (checkedId)
				{
				case R.id.mode_0:
					application.captureMode = 0;
					break;
				case R.id.mode_1:
					application.captureMode = 1;
					break;
				case R.id.mode_2:
					application.captureMode = 2;
					break;
				case R.id.mode_3:
					application.captureMode = 3;
					break;
				default:
					break;
				}
				// Icons follow captureMode after the switch: mode 0 shows the single-shot icon
				// with no overlays, and modes 1 to 3 show the frame icon with overlay 1, 2 or 3 in
				// both overlay views.
				int mode = application.captureMode;
				ImageView modeButton = (ImageButton)application.currentActivity.findViewById(R.id.button_Mode);
				ImageView overlayFirst = (ImageView)application.currentActivity.findViewById(R.id.image_ModeOverlay1);
				ImageView overlaySecond = (ImageView)application.currentActivity.findViewById(R.id.image_ModeOverlay2);
				if (mode == 0)
				{
					modeButton.setImageResource(R.drawable.button_mode_single);
					// Resource id 0 clears the image.
					overlayFirst.setImageResource(0);
					overlaySecond.setImageResource(0);
				}
				else if (mode == 1)
				{
					modeButton.setImageResource(R.drawable.button_mode_frame);
					overlayFirst.setImageResource(R.drawable.mode_overlay1);
					overlaySecond.setImageResource(R.drawable.mode_overlay1);
				}
				else if (mode == 2)
				{
					modeButton.setImageResource(R.drawable.button_mode_frame);
					overlayFirst.setImageResource(R.drawable.mode_overlay2);
					overlaySecond.setImageResource(R.drawable.mode_overlay2);
				}
				else if (mode == 3)
				{
					modeButton.setImageResource(R.drawable.button_mode_frame);
					overlayFirst.setImageResource(R.drawable.mode_overlay3);
					overlaySecond.setImageResource(R.drawable.mode_overlay3);
				}
				CameraHelper.saveSettings(application);
			}
		}
	}

	public final void applyFlashMode(String str)
	{
		// Sets the mode on fresh parameters; a failing setParameters is swallowed. The value saved
		// under kind 8 is read back from resultHandler, not taken from str.
		Camera.Parameters params = application.resultHandler.getParameters();
		params.setFlashMode(str);
		try
		{
			application.resultHandler.setParameters(params);
		}
		catch (Exception localException)
		{
		}

		if (!this.toggleState) {
			CameraHelper.saveSetting(this.application.currentActivity, 8, 0, this.application.resultHandler.getParameters().getFlashMode());
		}
		CameraHelper.saveSettings(this.application);
	}

	public final void applyFocusMode(String str)
	{
		// Same as applyFlashMode for focus: failures in setParameters are swallowed, and the
		// read-back focus mode is saved under kind 7 only while toggleState is false.
		Camera.Parameters params = application.resultHandler.getParameters();
		params.setFocusMode(str);
		try
		{
			application.resultHandler.setParameters(params);

		}
		catch (Exception localException)
		{
		}

		if (!this.toggleState) {
			CameraHelper.saveSetting(this.application.currentActivity, 7, 0, this.application.resultHandler.getParameters().getFocusMode());
		}
		CameraHelper.saveSettings(this.application);
	}


	/**
	 * 컬러설정을 위한 대화창을 띄워준다.
	 */
	public final void showColorEffectDialog(Camera.Parameters paramParameters)
	{
		// Items come from colorEffectList in order, so a row index maps back to the same entry in
		// ChoiceDialogListener mode 0.
		List<String> colorList = this.application.colorEffectList;
		String[] arrayOfString = colorList.toArray(new String[colorList.size()]);
		// The dialog preselects colorIndex and routes cancel to CloseDialogListener(4).
		new AlertDialog.Builder(this.application.currentActivity).setTitle(R.string.take_collor_title).setIcon(R.drawable.pref_icon).setNegativeButton(R.string.dialog_cancel, new CloseDialogListener(4)).setSingleChoiceItems(arrayOfString, this.colorIndex, new ChoiceDialogListener(this, paramParameters, 0)).show();
	}


	/**
	 * 사진크기 설정을 위한 대화창을 띄워준다.
	 */
	public final void showPictureSizeDialog(Camera.Parameters paramParameters)
	{
		// Labels are "WxH", for example "1920x1080", in pictureSizeList order so a row maps back to its
		// Camera.Size. An empty list gives a dialog with no rows.
		int i = 0;
		ApplicationClass obj = this.application;
		List<Camera.Size> pictureSizeList = obj.pictureSizeList;
		String[] arrayOfString = new String[pictureSizeList.size()];
		// The loop exits only through the return inside it, once every label has been filled.
		while (true)
		{
			if (i >= arrayOfString.length)
			{
				// Preselects pictureSizeIndex. Mode 2 takes ChoiceDialogListener's default branch,
				// and cancel goes to CloseDialogListener(6).
				new AlertDialog.Builder(application.currentActivity).setTitle(R.string.take_size_title).setIcon(R.drawable.pref_icon_size).setNegativeButton(R.string.dialog_cancel, new CloseDialogListener(6)).setSingleChoiceItems(arrayOfString, obj.pictureSizeIndex, new ChoiceDialogListener(this, paramParameters, 2)).show();
				return;
			}

			arrayOfString[i] = (pictureSizeList.get(i).width + "x" + pictureSizeList.get(i).height);
			i++;
		}
	}


	/**
	 * 설정 하위 화면이면 첫 설정 화면으로, 아니면 촬영화면으로 되돌아간다.
	 */
	public final void slideBackToMain()
	{
		// The first branch applies on panel 0 or with openPanel 2, 3, 4 or 6. It resets
		// openPanel to 0 and slides the top flipper back one child: the new view enters from
		// the right (1.0 to 0) and the old one leaves to the left (0 to -1) over 350 ms.
		if ((bottomFlipper.getDisplayedChild() == 0) || (application.openPanel == 3) || (application.openPanel == 2) || (application.openPanel == 4) || (application.openPanel == 6))
		{
			this.application.openPanel = 0;
			Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
			inAnimation.setDuration(350L);
			inAnimation.setInterpolator(new AccelerateInterpolator());
			this.topFlipper.setInAnimation(inAnimation);
			Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
			outAnimation.setDuration(350L);
			outAnimation.setInterpolator(new AccelerateInterpolator());
			this.topFlipper.setOutAnimation(outAnimation);
			this.topFlipper.showPrevious();
			return;
		}

		// openPanel keeps its value here. Because panel 0 is now shown, the next call takes the
		// first branch.
		this.bottomFlipper.setDisplayedChild(0);
		// The title is reset to the preview-setting text when the bottom flipper returns to the
		// settings list.
		TextView localTextView = (TextView)this.application.currentActivity.findViewById(R.id.text_PanelTitle);
		localTextView.setText(R.string.preview_setting);
	}
}
