package state;

/** App-wide state of the main screen. */
public final class AppState {
	/** The main screen's mode, read when a scan result arrives. */
	public static int mode;
}
