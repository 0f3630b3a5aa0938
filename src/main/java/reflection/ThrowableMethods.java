package reflection;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed found through reflection, for runtimes that may lack it; null when
 * it is missing.
 */
public final class ThrowableMethods {
	public static final Method addSuppressed = find();

	private static Method find() {
		try {
			return Throwable.class.getMethod("addSuppressed", Throwable.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
