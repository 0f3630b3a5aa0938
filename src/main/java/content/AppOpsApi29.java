package content;

import android.app.AppOpsManager;
import android.content.Context;

/** App-op calls of API 29 and later that AppUtils.checkPermissionAndOp makes. */
public final class AppOpsApi29 {
	public static AppOpsManager getAppOpsManager(Context context) {
		return context.getSystemService(AppOpsManager.class);
	}

	/** The op's mode for the uid and package; MODE_IGNORED when there is no AppOpsManager. */
	public static int checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
		if (appOpsManager == null) {
			return AppOpsManager.MODE_IGNORED;
		}
		return appOpsManager.checkOpNoThrow(op, uid, packageName);
	}

	public static String getOpPackageName(Context context) {
		return context.getOpPackageName();
	}
}
