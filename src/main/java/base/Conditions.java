package base;

/**
 * Argument checks and message formatting.
 */
public final class Conditions {
	/** Returns reference, or throws NullPointerException with message when it is null. */
	public static <T> T checkNotNull(T reference, String message) {
		if (reference == null) {
			throw new NullPointerException(message);
		}
		return reference;
	}

	/** Fills the template's %s places with args. */
	public static String format(String template, Object... args) {
		return String.format(template, args);
	}
}
