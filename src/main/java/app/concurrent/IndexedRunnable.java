package app.concurrent;

import app.camera.controls.FocusCallback;
import app.ui.HandlerHolder;

/**
 * Posted when an auto-focus ends for a FocusCallback whose owner is a HandlerHolder: sends that
 * holder's handler the message index (23: the auto-focus has ended).
 */
public final class IndexedRunnable implements Runnable {
	public final FocusCallback callback;
	public final int index;

	public IndexedRunnable(FocusCallback callback, int index) {
		this.callback = callback;
		this.index = index;
	}

	@Override
	public void run() {
		((HandlerHolder) callback.owner).handler.sendEmptyMessage(index);
	}
}
