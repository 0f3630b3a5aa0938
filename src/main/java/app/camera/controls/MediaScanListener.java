/*
 * Forwards each completed media scan to the owning CameraActivity by posting a message, whose obj
 * is the scanned file path, to that activity's handler; the returned Uri goes unused.
 */
package app.camera.controls;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final CameraActivity owner;

    public MediaScanListener(CameraActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        Message msg = Message.obtain();
        msg.obj = path;
        this.owner.handler.sendMessage(msg);
    }
}
