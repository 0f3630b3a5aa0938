package app.timer;

import android.widget.TextView;

import com.branodor.cherryCamera.ApplicationClass;

/** The shutter's countdown: the application holds the ms left (timerDelayMillis), textView shows the seconds. */
public final class CountdownTimer {
	public final ApplicationClass application;
	public TextView textView;

	public CountdownTimer(ApplicationClass application) {
		this.application = application;
	}
}
