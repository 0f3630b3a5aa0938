package logging;

/**
 * Where log lines go: a priority as android.util.Log numbers it, an optional throwable and the
 * message.
 */
public interface LogSink {
	void log(int priority, Throwable throwable, String message);
}
