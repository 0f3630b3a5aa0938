/*
 * Tells whether the device runs Android O (API level 26) or later.
 */
package platform;

import android.os.Build;

public final class PlatformVersion {
	public static boolean isAtLeastO() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
}
