/*
 * Drives ccActivity, the main screen, under Robolectric on a simulated device: the camera feature,
 * mounted storage and camera 0 are set before each test. start writes the scene-mode list into
 * that camera's parameters, optionally grants permissions, then builds and resumes the activity,
 * so both must happen before setup. Tests read back the stored scene preference, the tile labels,
 * started intents and the latest alert dialog. click idles the main looper after pressing a dialog
 * button, so work the button posts has run before the assertions.
 */
package com.branodor.cherryCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import app.camera.controls.CameraActivity;

/** The main screen: permissions, scene grid, storage and about dialogs, barcode scan. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Preferences, permissions and the package manager are set and read through this application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// Storage starts mounted; a test that needs it removed sets that before calling start.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
	}

	/** Starts the screen on a camera with these scene modes (none when null). */
	static ccActivity start(String sceneModes, boolean granted) {
		// Without this grant the screen asks for permissions and leaves the grid empty, as the
		// refused-permission test shows.
		if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		// Removing the key gives a camera that reports no scene modes at all.
		if (sceneModes == null) parameters.remove("scene-mode-values");
		else parameters.set("scene-mode-values", sceneModes);
		// Parameters are written back and the camera released, so the activity can open camera 0
		// itself with these values.
		camera.setParameters(parameters);
		camera.release();
		return Robolectric.buildActivity(ccActivity.class).setup().get();
	}

	/** The scene tiles' labels, each followed by a comma. */
	static String tiles(Activity activity) {
		ViewGroup table = activity.findViewById(R.id.sceneTable);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < table.getChildCount(); i++) {
			text.append(((TextView) table.getChildAt(i).findViewById(R.id.scenetitle)).getText()).append(',');
		}
		return text.toString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Finishing the activity or starting another runs only once the main looper has drained.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedScreenStoresScenesFillsGridAndOpensCameraAndAbout() {
		// Eight modes are given; the two barcode entries are left out of the stored JSON, leaving
		// six in their original order.
		ccActivity activity = start("auto,barcode,night,action,candlelight,barcode-x,snow,party", true);
		String stored = app.getSharedPreferences("cherrycamera", Context.MODE_PRIVATE).getString("scene", null);
		assertEquals("{\"scenemode\":[\"auto\",\"night\",\"action\",\"candlelight\",\"snow\",\"party\"]}", stored);
		// With no scene modes four tiles show, so the stored modes here add four more, for eight
		// in all.
		assertEquals("Auto,Selfie,Portrait,Night,Sports,Sunset,Beach,Party,", tiles(activity));
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

		ViewGroup table = activity.findViewById(R.id.sceneTable);
		// The tile at index 5 is the sixth, and the camera intent carries slot 6, one more than
		// the index.
		table.getChildAt(5).findViewById(R.id.button).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(6, camera.getIntExtra("slot", -1));

		// The about dialog's title and message both come from the app, the message including the
		// version shown on screen.
		activity.findViewById(R.id.about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cherry Camera", shadowOf(about).getTitle().toString());
		assertTrue(shadowOf(about).getMessage().toString().contains("1.0"));
	}

	@Test
	public void noScenesGiveFourTilesAndNoStorageDialogFinishes() {
		// Storage is removed before start so the activity sees it while it is being set up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ccActivity activity = start(null, true);
		assertEquals("Auto,Selfie,Portrait,Night,", tiles(activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.noSD), shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Only the dialog's positive button closes the screen here.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedPermissionsShowDialogThatOnlyOkCloses() {
		ccActivity activity = start("auto,night", false);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The answer must come back under the same code, 122, and no tiles are built while the
		// request is pending.
		assertEquals(122, request.requestCode);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sceneTable)).getChildCount());

		// Granting only the first of the two permissions still counts as refused.
		activity.onRequestPermissionsResult(122, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog cannot be cancelled, so the screen stays open until OK is pressed.
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(activity.isFinishing());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanStartsScannerAndItsResultsOpenTheirDialogs() {
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		// Registers an activity for the SCAN action so the scan button has a target to start.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		ccActivity activity = start("auto", true);
		activity.findViewById(R.id.scanbtn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		// Scan results are fed back under this same request code, 49374.
		assertEquals(49374, scan.requestCode);
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

		// A QR_CODE result gets a dialog titled with its format in brackets; OK opens the contents
		// as a VIEW intent and dismisses the dialog.
		activity.onActivityResult(49374, Activity.RESULT_OK, scanResult("QR_CODE", "https://example.org/x"));
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(qr).getTitle().toString().endsWith("[QR_CODE]"));
		click(qr, AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/x", view.getDataString());
		assertFalse(qr.isShowing());

		// An EAN_13 result leads instead to a web search whose query is the code.
		activity.onActivityResult(49374, Activity.RESULT_OK, scanResult("EAN_13", "4901234567894"));
		AlertDialog product = ShadowAlertDialog.getLatestAlertDialog();
		click(product, AlertDialog.BUTTON_POSITIVE);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("4901234567894", search.getStringExtra(SearchManager.QUERY));

		// An AZTEC result and a cancelled scan open no new dialog, so the product dialog is still
		// the latest.
		activity.onActivityResult(49374, Activity.RESULT_OK, scanResult("AZTEC", "x"));
		activity.onActivityResult(49374, Activity.RESULT_CANCELED, null);
		assertSame(product, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scanResultThatNoAppTakesClosesItsDialog() {
		ccActivity activity = start("auto", true);
		// With activity checks on, starting an intent no app resolves throws; the screen must
		// still dismiss the dialog and stay open.
		shadowOf(app).checkActivities(true);
		// A WIFI payload from a QR code and a product code; no app handles either here.
		for (String[] code : new String[][] {{"QR_CODE", "WIFI:S:home;T:WPA;P:x;;"}, {"EAN_13", "4901234567894"}}) {
			activity.onActivityResult(49374, Activity.RESULT_OK, scanResult(code[0], code[1]));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			assertFalse(dialog.isShowing());
		}
		assertFalse(activity.isFinishing());
	}

	private static Intent scanResult(String format, String contents) {
		// The extras use the same keys a scanner result carries: SCAN_RESULT_FORMAT and
		// SCAN_RESULT.
		return new Intent().putExtra("SCAN_RESULT_FORMAT", format).putExtra("SCAN_RESULT", contents);
	}
}
