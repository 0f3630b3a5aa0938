package com.branodor.cherryCamera;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a device would run it: permissions granted, a back
 * camera with a few scene modes, mounted storage. It prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() {
		new MainScreenTest().device();
		ccActivity activity = MainScreenTest.start("auto,night,action,sunset,snow,barcode", true);
		System.out.println("Scene tiles: " + MainScreenTest.tiles(activity)
				+ "\nVersion: " + ((TextView) activity.findViewById(R.id.version)).getText());
	}
}
