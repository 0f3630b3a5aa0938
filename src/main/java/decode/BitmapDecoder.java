package decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import imageloader.DisplayOptions;
import imagesize.ImageSize;
import memcache.SizeLimitedCache;
import scaling.DefaultScaler;

import app.util.CameraHelper;

/**
 * Decodes a picture at its target size: sampled down by powers of 2 while it still covers the
 * target, and turned upright by its EXIF orientation.
 */
public final class BitmapDecoder {
	public final boolean loggingEnabled;

	/** The second argument is a call-site tag that the decoder does not use. */
	public BitmapDecoder(boolean loggingEnabled, int tag) {
		this.loggingEnabled = loggingEnabled;
	}

	/** The decoded bitmap, or null when the stream holds no picture. */
	public Bitmap decode(SizeLimitedCache downloader, String uri, ImageSize targetSize, DisplayOptions options)
			throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = downloader.getStream(uri)) {
			BitmapFactory.decodeStream(in, null, bounds);
		}
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		int rotation = 0;
		if (options.considerExifParams) {
			try (InputStream in = downloader.getStream(uri)) {
				// A file is read by path, which older systems also offer.
				ExifInterface exif = uri.startsWith("file://")
						? new ExifInterface(uri.substring("file://".length())) : new ExifInterface(in);
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				}
			} catch (IOException e) {
				CameraHelper.log(Log.WARN, e, "Can't read EXIF of " + uri);
			}
		}
		// The target is compared with the picture as it will stand, after turning.
		int width = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
		int height = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;
		int sampleSize = 1;
		while (width / (sampleSize * 2) >= targetSize.width && height / (sampleSize * 2) >= targetSize.height)
			sampleSize *= 2;
		ImageSize maxSize = DefaultScaler.defaultSize;
		while (width / sampleSize > maxSize.width || height / sampleSize > maxSize.height)
			sampleSize *= 2;

		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		decodingOptions.inPreferredConfig = options.decodingOptions.inPreferredConfig;
		decodingOptions.inSampleSize = sampleSize;
		Bitmap bitmap;
		try (InputStream in = downloader.getStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, decodingOptions);
		}
		if (loggingEnabled)
			CameraHelper.logDebug("Decoded %s with sample size %d, rotation %d", uri,
					sampleSize, rotation);
		if (bitmap == null || rotation == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (turned != bitmap)
			bitmap.recycle();
		return turned;
	}
}
