package errors;

/**
 * Thrown when what was looked for (such as a sample point inside a grid) isn't there. One shared
 * instance, without stack trace or suppressed exceptions.
 */
public final class NotFoundException extends Exception {
	public static final NotFoundException instance = new NotFoundException();

	private NotFoundException() {
		super(null, null, false, false);
	}
}
