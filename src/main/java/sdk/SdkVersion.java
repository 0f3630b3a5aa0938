package sdk;

/**
 * The Android SDK level read through reflection; null when it can't be read (not on Android).
 */
public final class SdkVersion {
	public static final Integer sdkInt = read();

	private static Integer read() {
		try {
			Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
			return value instanceof Integer ? (Integer) value : null;
		} catch (Throwable e) {
			return null;
		}
	}
}
