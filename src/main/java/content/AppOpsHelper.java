package content;

import android.app.AppOpsManager;
import android.content.Context;

/** App-op calls that AppUtils.checkPermissionAndOp makes. */
public final class AppOpsHelper {
	/** The app op of a permission, or null when it has none. */
	public static String permissionToOp(String permission) {
		return AppOpsManager.permissionToOp(permission);
	}

	public static <T> T getSystemService(Context context, Class<T> serviceClass) {
		return context.getSystemService(serviceClass);
	}

	/** The op's mode for a proxied package, without throwing on a mismatch. */
	public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
		return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
	}
}
