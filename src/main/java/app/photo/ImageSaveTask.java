/*
 * Runs one of three queued jobs picked by the constructor used: passing an intent and start id to
 * a dispatcher, posting a notification through a foreground service, or turning captured JPEG
 * bytes into a saved picture. The picture path decodes the bytes, mirrors them if the setting asks
 * for it, re-encodes them over the raw file, copies camera metadata back onto the result and
 * finally reports the file, or null, to the camera activity. The fields are shared across kinds,
 * and what each one holds depends on the kind.
 */
package app.photo;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.work.impl.foreground.SystemForegroundService;

import app.camera.controls.CameraActivity;
import app.camera.controls.PictureTakenHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.CameraHelper;

/**
 * Runnable with three kinds: kind 0 hands an intent to an {@link IntentDispatcher},
 * kind 1 posts a notification through a {@link SystemForegroundService}, and kind 2
 * saves a JPEG capture to disk and reports the saved file (or null) to the camera
 * activity.
 */
public final class ImageSaveTask implements Runnable {

    /**
     * Picks the branch in run: 0 is dispatch, 1 is notify, and any other value is the picture
     * save, which only the byte-array constructor sets (value 2).
     */
    public final int kind;
    /**
     * Holds the dispatcher for kind 0, the Notification for kind 1 and the JPEG bytes for kind 2;
     * run casts it to match the kind.
     */
    public final Object payload;
    public final Object target;
    /**
     * Holds the start id for kind 0, the notification id for kind 1 and, for kind 2, the value
     * later written as the EXIF orientation tag.
     */
    public final int number;

    public ImageSaveTask(int startId, Intent intent, IntentDispatcher dispatcher) {
        this.kind = 0;
        this.payload = dispatcher;
        this.target = intent;
        this.number = startId;
    }

    public ImageSaveTask(SystemForegroundService service, int notificationId, Notification notification) {
        this.kind = 1;
        this.target = service;
        this.number = notificationId;
        this.payload = notification;
    }

    /**
     * The rotation is not applied to pixels; run only stores it as text in the orientation tag, so
     * rotation 6 ends up as the tag value "6".
     */
    public ImageSaveTask(PictureTakenHandler target, byte[] data, int rotation) {
        this.kind = 2;
        this.target = target;
        this.payload = data;
        this.number = rotation;
    }

    @Override
    public void run() {
        // Kinds 0 and 1 return before any file work, so only kind 2 reaches the save steps below.
        switch (kind) {
            case 0:
                ((IntentDispatcher) payload).dispatch((Intent) target, number);
                return;
            case 1:
                ((SystemForegroundService) target).p.notify(number, (Notification) payload);
                return;
            default:
                break;
        }

        // The file is created before any decoding, and a null result is treated as a failed save.
        File outputFile = CameraHelper.newPictureFile();
        PictureTakenHandler handler = (PictureTakenHandler) target;
        // On a null file the activity is told of the failed save at once.
        if (outputFile == null) {
            CameraActivity.onImageSaved(handler.owner, null);
            return;
        }

        // Recycle the previous bitmap before handing off a new one.
        android.graphics.Bitmap last = handler.owner.cachedBitmap;
        // The field is cleared after recycling so the owner never holds a reference to a recycled
        // bitmap.
        if (last != null) {
            last.recycle();
            handler.owner.cachedBitmap = null;
        }

        byte[] data = (byte[]) payload;
        int rot = number;
        // The mirror setting is read once here, so changes made while the save runs do not affect
        // this picture.
        boolean mirror = handler.owner.application.settingsPanel.mirrorImage;

        // Write the raw JPEG bytes first.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            if (!outputFile.exists()) outputFile.createNewFile();
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Capture the original ExifInterface so its tags can be restored on the
        // re-saved rotated bitmap below.
        ExifInterface exif = null;
        try {
            // Parses the raw file just written; if that write failed and the file cannot be
            // parsed, exif stays null and no tags are copied later.
            exif = new ExifInterface(outputFile.getPath());
            // This changes only the in-memory copy; it reaches disk when the orientation tag is
            // copied onto the rewritten file below.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(rot));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap;
        try {
            // A decode that returns null, throws or runs out of memory ends with a null file being
            // reported.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception | OutOfMemoryError e) {
            bitmap = null;
        }

        if (bitmap == null) {
            // Nothing could be decoded, so no file is reported.
            outputFile = null;
        } else {
            // An empty Matrix is identity, so without mirroring the copy keeps the decoded pixel
            // layout and is only re-encoded.
            Matrix matrix = new Matrix();
            if (mirror) {
                Matrix mirrorMatrix = new Matrix();
                // These nine values form a 3x3 matrix that negates x and keeps y, which flips the
                // image left to right.
                mirrorMatrix.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
                matrix.postConcat(mirrorMatrix);
            }

            // Starts true and turns false on any failed write or non-memory exception, which later
            // decides whether a file or null is reported.
            boolean rewritten = true;
            try {
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                FileOutputStream od = null;
                try {
                    od = new FileOutputStream(outputFile);
                    // Overwrites the raw bytes written earlier with the transformed image at
                    // quality 95.
                    result.compress(Bitmap.CompressFormat.JPEG, 95, od);
                    od.flush();
                    od.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    rewritten = false;
                } finally {
                    // The transformed copy is recycled whether or not compressing succeeded,
                    // because only the file is kept.
                    if (result != null) result.recycle();
                    if (od != null) {
                        try {
                            od.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                // Not enough memory for the transformed copy: save the decoded bitmap as is.
                FileOutputStream od = null;
                try {
                    od = new FileOutputStream(outputFile);
                    // Uses quality 90 here instead of 95, and no mirroring is applied on this
                    // path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, od);
                    try {
                        od.flush();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        rewritten = false;
                    }
                    od.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    rewritten = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                rewritten = false;
            } finally {
                // The decoded bitmap is released on every exit from the transform block, including
                // the memory fallback, which has already finished using it.
                bitmap.recycle();
            }

            // rewritten is false when a write fails or the transform throws a non-memory exception;
            // a null file is then reported. Without the raw capture's tags the file keeps none.
            if (rewritten && exif != null) {
                // Re-tag the re-saved JPEG with the preserved capture metadata.
                try {
                    // Bitmap.compress writes no camera tags, so the metadata is read again from
                    // the new file and each tag that the raw capture had with a non-null value is
                    // copied onto it.
                    ExifInterface rotexif = new ExifInterface(outputFile.getAbsolutePath());
                    if (exif.getAttribute(ExifInterface.TAG_F_NUMBER) != null)
                        rotexif.setAttribute(ExifInterface.TAG_F_NUMBER, exif.getAttribute(ExifInterface.TAG_F_NUMBER));
                    if (exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null)
                        rotexif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
                    if (exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS) != null)
                        rotexif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
                    if (exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null)
                        rotexif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "" + exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
                    if (exif.getAttribute(ExifInterface.TAG_DATETIME) != null)
                        rotexif.setAttribute(ExifInterface.TAG_DATETIME, exif.getAttribute(ExifInterface.TAG_DATETIME));
                    if (exif.getAttribute(ExifInterface.TAG_FLASH) != null)
                        rotexif.setAttribute(ExifInterface.TAG_FLASH, exif.getAttribute(ExifInterface.TAG_FLASH));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
                    if (exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null)
                        rotexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                    if (exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null)
                        rotexif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    if (exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null)
                        rotexif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                    if (exif.getAttribute(ExifInterface.TAG_MAKE) != null)
                        rotexif.setAttribute(ExifInterface.TAG_MAKE, exif.getAttribute(ExifInterface.TAG_MAKE));
                    if (exif.getAttribute(ExifInterface.TAG_MODEL) != null)
                        rotexif.setAttribute(ExifInterface.TAG_MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
                    // This carries the rotation value set earlier on the in-memory exif, not the
                    // orientation the camera wrote.
                    if (exif.getAttribute(ExifInterface.TAG_ORIENTATION) != null)
                        rotexif.setAttribute(ExifInterface.TAG_ORIENTATION, exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    if (exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null)
                        rotexif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
                    // Writes the copied tags into the file; if this fails, the error is only
                    // logged and the file is still reported.
                    rotexif.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!rewritten) {
                // The file may still exist on disk, but the activity is given null so it does not
                // use a partly written picture.
                outputFile = null;
            }
        }

        // Hand the saved file (or null on failure) to the activity.
        CameraActivity.onImageSaved(handler.owner, outputFile);
    }
}
