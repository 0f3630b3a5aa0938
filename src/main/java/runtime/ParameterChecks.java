package runtime;

/**
 * Null and equality checks on method parameters.
 */
public final class ParameterChecks {
	/** Throws NullPointerException naming the parameter when value is null. */
	public static void checkNotNullParameter(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + name);
		}
	}

	/** Equality that treats two nulls as equal. */
	public static boolean areEqual(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}
}
