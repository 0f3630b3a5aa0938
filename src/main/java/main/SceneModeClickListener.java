package main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.camera.controls.CameraActivity;

/** A scene tile: opens the camera screen for its slot of SceneModeTable, passed as the int extra "slot". */
public final class SceneModeClickListener implements View.OnClickListener {
	public final ScanContext context;
	public final int slot;

	public SceneModeClickListener(ScanContext context, int slot) {
		this.context = context;
		this.slot = slot;
	}

	@Override
	public void onClick(View view) {
		Activity activity = (Activity) context.activity;
		Intent intent = new Intent(activity, CameraActivity.class);
		intent.putExtra("slot", slot);
		activity.startActivity(intent);
	}
}
