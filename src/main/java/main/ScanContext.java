package main;

import android.os.Vibrator;

/** What the main screen's listeners share: the screen, the last scanned code and the vibrator. */
public final class ScanContext {
	public final int kind;
	/** The main screen (an Activity). */
	public Object activity;
	public Object lastCode;
	public Vibrator vibrator;

	public ScanContext(int kind) {
		this.kind = kind;
	}
}
