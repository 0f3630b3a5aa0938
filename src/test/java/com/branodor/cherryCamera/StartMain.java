package com.branodor.cherryCamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device would run it: permissions granted, a back
 * camera with a few scene modes, mounted storage. It prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		parameters.set("scene-mode-values", "auto,night,action,sunset,snow,barcode");
		camera.setParameters(parameters);
		camera.release();

		ccActivity activity = Robolectric.buildActivity(ccActivity.class).setup().get();
		ViewGroup table = activity.findViewById(R.id.sceneTable);
		StringBuilder screen = new StringBuilder("Scene tiles:");
		for (int i = 0; i < table.getChildCount(); i++) {
			screen.append(" [").append(((TextView) table.getChildAt(i).findViewById(R.id.scenetitle)).getText()).append(']');
		}
		screen.append("\nVersion: ").append(((TextView) activity.findViewById(R.id.version)).getText());
		System.out.println(screen);
	}
}
