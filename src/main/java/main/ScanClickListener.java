package main;

import android.app.Activity;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The scan button: starts a barcode scan in a scanner app. Its result comes back to the activity's
 * onActivityResult with request code 49374 (IntentIntegrator.REQUEST_CODE).
 */
public final class ScanClickListener implements View.OnClickListener {
	public final ScanContext context;
	public final Activity activity;

	public ScanClickListener(ScanContext context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (context.vibrator != null) {
			context.vibrator.vibrate(50);
		}
		new IntentIntegrator(activity).initiateScan();
	}
}
