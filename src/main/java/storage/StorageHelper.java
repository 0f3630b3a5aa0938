package storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Picks the folder the loader caches pictures in.
 */
public final class StorageHelper {
	/** Whether the app may write external storage; set by initialize. */
	public static boolean externalAllowed;

	/** Checks once whether external storage may be written. */
	public static void initialize(Context context) {
		externalAllowed = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The app's external cache folder when preferExternal, external storage is mounted and may be
	 * written; else its internal cache folder, or /data/data/(package)/cache when there is none.
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File dir = null;
		if (preferExternal && externalAllowed && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = context.getExternalCacheDir();
		if (dir == null)
			dir = context.getCacheDir();
		if (dir == null)
			dir = new File("/data/data/" + context.getPackageName() + "/cache/");
		return dir;
	}
}
