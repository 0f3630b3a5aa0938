/*
 * Checks that running an ImageSaveTask hands its payload on, in either of its two constructor
 * forms: an intent with a start id goes to a callback, and a notification goes to a foreground
 * service under a given id.
 */
package app.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import androidx.work.impl.foreground.SystemForegroundService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSaveTaskTest {
	@Test
	public void kindsZeroAndOneHandOn() {
		Intent intent = new Intent("work");
		Object[] got = new Object[2];
		new ImageSaveTask(7, intent, (i, startId) -> {
			got[0] = i;
			got[1] = startId;
		}).run();
		// The callback must receive the very intent object, then the start id 7, in that order.
		assertArrayEquals(new Object[] {intent, 7}, got);

		SystemForegroundService service = Robolectric.setupService(SystemForegroundService.class);
		Notification notification = new Notification();
		new ImageSaveTask(service, 3, notification).run();
		assertSame(notification, shadowOf(service.p).getNotification(3));
	}
}
