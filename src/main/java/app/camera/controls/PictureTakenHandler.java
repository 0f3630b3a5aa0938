/*
 * Receives the image bytes of a camera capture, reads the current EXIF orientation, shows a saving
 * status on the owner, then hands the bytes and orientation to ImageSaveTask on a new background
 * thread.
 */
package app.camera.controls;

import android.hardware.Camera;

import app.photo.ImageSaveTask;

import com.branodor.cherryCamera.R;

public final class PictureTakenHandler implements Camera.PictureCallback {
    public final CameraActivity owner;

    public PictureTakenHandler(CameraActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPictureTaken(byte[] imagedata, Camera camera) {
        int orientation = owner.application.exifOrientation;
        owner.showStatus(owner.application.getResources().getString(R.string.text_saving));
        new Thread(new ImageSaveTask(this, imagedata, orientation)).start();
    }
}
