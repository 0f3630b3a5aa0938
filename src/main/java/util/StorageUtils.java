package util;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;
import app.util.CameraHelper;

/** Permission and storage calls of the main screen. */
public final class StorageUtils {
	/** 0 when granted, -1 when the permission is denied, -2 when its app op is denied. */
	public static int checkPermission(Context context, String permission) {
		return AppUtils.checkPermissionAndOp(context, permission);
	}

	/** Asks the platform; the answer comes to the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	/** Makes the app's picture folder, the one CameraHelper.newPictureFile() names the pictures in. */
	public static void init(Activity activity) {
		CameraHelper.newPictureFile();
	}
}
