package app.timer;

import android.os.Handler;

import com.branodor.cherryCamera.ApplicationClass;

/**
 * One tick a second of the countdown: takes a second off timerDelayMillis and shows the whole seconds
 * left; at 0 it clears the text and takes the picture.
 */
public final class CountdownTask implements Runnable {
	public final CountdownTimer timer;
	public final Handler handler;

	public CountdownTask(CountdownTimer timer, Handler handler) {
		this.timer = timer;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApplicationClass application = timer.application;
		application.timerDelayMillis -= 1000;
		if (application.timerDelayMillis > 0) {
			timer.textView.setText(String.valueOf(application.timerDelayMillis / 1000));
			handler.postDelayed(this, 1000L);
			return;
		}
		timer.textView.setText("");
		application.cameraActivity.takePicture();
	}
}
