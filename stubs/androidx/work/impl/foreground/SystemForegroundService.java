package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for androidx.work's SystemForegroundService, whose notification manager field the
 * library obfuscates as p. Only the members the app calls: p, set when the service is created.
 */
public class SystemForegroundService extends Service {
	public NotificationManager p;

	@Override
	public void onCreate() {
		super.onCreate();
		p = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
