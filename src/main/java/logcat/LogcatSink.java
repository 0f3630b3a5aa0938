package logcat;

import android.util.Log;

import logging.LogSink;

/**
 * Writes log lines to android.util.Log under the app's tag.
 */
public final class LogcatSink implements LogSink {
	public static final LogcatSink instance = new LogcatSink();

	@Override
	public void log(int priority, Throwable throwable, String message) {
		Log.println(priority, "cherrycamera", throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
	}
}
