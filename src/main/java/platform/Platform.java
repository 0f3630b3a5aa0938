package platform;

/**
 * The Android version the app runs on.
 */
public final class Platform {
	public final int sdkInt = android.os.Build.VERSION.SDK_INT;
}
