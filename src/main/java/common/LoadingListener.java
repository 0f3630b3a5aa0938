package common;

/**
 * Loading listener slot that the grid hands to each load; the grid listens for nothing.
 */
public final class LoadingListener {
	public LoadingListener(int tag) {
	}
}
