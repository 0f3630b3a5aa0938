package app.ui;

import android.os.Handler;

/** Owner of a FocusCallback that hears of the auto-focus's end on its handler. */
public final class HandlerHolder {
	public Handler handler;
}
