/*
 * Turns one camera preview frame into a saved JPEG: it stops the preview, converts the YUV bytes
 * to ARGB, crops and optionally mirrors the result, and renders it through a hidden ImageView to
 * get a cached copy. That copy is rotated to the recorded EXIF orientation and written to a new
 * picture file. The owning CameraActivity supplies application state, the image view and the
 * cachedBitmap slot that this handler recycles and replaces. onImageSaved and resultHandler are
 * told when the work ends, whether or not a file was written.
 */
package app.camera.controls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.branodor.cherryCamera.ApplicationClass;
import com.branodor.cherryCamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.CameraHelper;

public final class PreviewFrameHandler implements Camera.PreviewCallback {
    public final CameraActivity owner;

    public PreviewFrameHandler(CameraActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPreviewFrame(byte[] yuvs, Camera camera) {
        // Read the orientation before any other work so the rotation matches the device at capture
        // time.
        int orientation = owner.application.exifOrientation;
        owner.showStatus(owner.application.getResources().getString(R.string.text_saving));
        // Unregistering the callback first keeps further frames from reaching this method while
        // this frame is processed.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        int[] rgb = new int[yuvs.length];
        int width = camera.getParameters().getPreviewSize().width;
        int height = camera.getParameters().getPreviewSize().height;
        // Luma fills the first width*height bytes, and the interleaved chroma plane starts at that
        // offset.
        int size = width * height;
        // Convert the semi-planar YUV preview frame to ARGB pixels; each chroma row serves two luma rows
        int i = 0;
        for (int j = 0; j < height; j++) {
            // Rows j and j+1 share one chroma row, so row 3 reads its chroma from offset size +
            // width.
            int i2 = (j >> 1) * width + size;
            int u = 0;
            int v = 0;
            for (int i3 = 0; i3 < width; i3++) {
                int y1 = (yuvs[i] & 255) - 16;
                if (y1 < 0) {
                    y1 = 0;
                }
                // A new chroma pair is read only on even columns, so each pair colours two
                // adjacent pixels, and i2 advances by two bytes.
                if ((i3 & 1) == 0) {
                    int p = i2 + 1;
                    u = (yuvs[i2] & 255) - 128;
                    i2 = p + 1;
                    v = (yuvs[p] & 255) - 128;
                }
                // Coefficients are integers scaled by 1024, so each channel carries ten fractional
                // bits until the shifts below drop them.
                int y1192 = y1 * 1192;
                int r = (u * 1634) + y1192;
                int g = (y1192 - (u * 833)) - (v * 400);
                int b = y1192 + (v * 2066);
                // Each channel is clamped to 0..262143, the largest 18-bit value, so dropping ten
                // bits leaves a value within 0..255.
                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }
                // The shifts keep the top eight bits of each 18-bit channel: luma 235 with zero
                // chroma gives 219*1192 = 261048, and 261048 >> 10 = 254 in every channel.
                rgb[i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                i++;
            }
        }
        // RGB_565 storage keeps no alpha and drops the lower colour bits of the ARGB pixels.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        photo.setPixels(rgb, 0, width, 0, 0, width, height);
        Matrix matrix = new Matrix();
        if (this.owner.application.settingsPanel.mirrorImage) {
            Matrix mirrorm = new Matrix();
            // A scale of -1 on x flips the image horizontally; the crop call below applies it.
            mirrorm.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            matrix.postConcat(mirrorm);
        }
        ApplicationClass applicationClass = this.owner.application;
        CameraActivity cameraActivity = applicationClass.cameraActivity;
        // The crop is centred and, when the reference value is smaller than the surface, takes
        // that size. Width 1080 and cropWidth 800 give x offset 140 and width 800. The rectangle
        // must fit inside the frame or createBitmap throws.
        int cutoh = cameraActivity.surfaceWidth - applicationClass.cropWidth;
        if (cutoh < 0) {
            cutoh = 0;
        }
        int cutoy = cameraActivity.surfaceHeight - applicationClass.cropHeight;
        if (cutoy < 0) {
            cutoy = 0;
        }
        Bitmap cut = Bitmap.createBitmap(photo, cutoh / 2, cutoy / 2, cameraActivity.surfaceWidth - cutoh, cameraActivity.surfaceHeight - cutoy, matrix, true);
        // The full frame is not needed once the crop exists; any failure while recycling is
        // ignored.
        try {
            photo.recycle();
        } catch (Exception ex) {
            ex.toString();
        }
        // The previous capture's bitmap is released before the slot is reused.
        if (this.owner.cachedBitmap != null) {
            try {
                this.owner.cachedBitmap.recycle();
                this.owner.cachedBitmap = null;
            } catch (Exception ex2) {
                ex2.toString();
            }
        }
        CameraActivity cameraActivity2 = this.owner;
        ApplicationClass applicationClass2 = cameraActivity2.application;
        // Drawing the crop as the view's background and copying its drawing cache yields a bitmap
        // at the view's drawn size; the copy must be made before caching is disabled and the view
        // is cleared and hidden again.
        ImageView root = (ImageView) applicationClass2.currentActivity.findViewById(R.id.imageView1);
        root.setVisibility(View.VISIBLE);
        root.setBackgroundDrawable(new BitmapDrawable(cameraActivity2.getResources(), cut));
        root.setDrawingCacheEnabled(true);
        root.getWidth();
        root.getHeight();
        cut.getWidth();
        cut.getHeight();
        this.owner.cachedBitmap = Bitmap.createBitmap(root.getDrawingCache(true));
        root.setDrawingCacheEnabled(false);
        root.setBackgroundDrawable(null);
        root.setVisibility(View.INVISIBLE);
        float angle = CameraHelper.orientationDegrees(orientation);
        matrix.reset();
        // The rotation pivots on the preview frame's centre, and createBitmap sizes the output to
        // the rotated bounds, so a 90 degree turn swaps width and height.
        matrix.setRotate(angle, ((float) width) / 2.0f, ((float) height) / 2.0f);
        Bitmap rotatedCacheBitmap = Bitmap.createBitmap(this.owner.cachedBitmap, 0, 0, this.owner.cachedBitmap.getWidth(), this.owner.cachedBitmap.getHeight(), matrix, true);
        // Only the rotated copy is kept from here on, so the cached bitmap is released.
        if (this.owner.cachedBitmap != null) {
            try {
                this.owner.cachedBitmap.recycle();
                this.owner.cachedBitmap = null;
            } catch (Exception ex3) {
                ex3.toString();
            }
        }
        File file = CameraHelper.newPictureFile();
        // With no file, or one that can't be written, onImageSaved receives null.
        if (file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG quality is 90, and once a write is attempted the rotated bitmap is recycled
                // whether or not it succeeded.
                rotatedCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                if (rotatedCacheBitmap != null) {
                    rotatedCacheBitmap.recycle();
                }
            }
        }
        // Both notifications run on every path, including when file is null.
        CameraActivity.onImageSaved(this.owner, file);
        this.owner.application.resultHandler.notifySaved();
    }
}
