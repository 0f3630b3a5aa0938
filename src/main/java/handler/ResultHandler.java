package handler;

import android.hardware.Camera;

import app.camera.controls.CameraActivity;

/**
 * The open camera of the camera screen, as the settings panel and its dialogs reach it: its
 * parameters, and the preview's restart after a preview-frame save.
 */
public final class ResultHandler {
	public final CameraActivity owner;

	public ResultHandler(CameraActivity owner) {
		this.owner = owner;
	}

	public Camera.Parameters getParameters() {
		return owner.camera.getParameters();
	}

	public void setParameters(Camera.Parameters parameters) {
		owner.camera.setParameters(parameters);
	}

	/** The frame saver stopped the preview: start it again. */
	public void notifySaved() {
		owner.previewStarted = false;
		owner.startPreview();
	}
}
