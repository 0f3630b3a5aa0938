package common;

/**
 * Progress listener slot that the grid hands to each load; the grid listens for nothing.
 */
public final class ProgressListener {
	public ProgressListener(int tag) {
	}
}
