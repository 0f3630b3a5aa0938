/*
 * Holds one shared Platform instance, made when the class first loads.
 */
package defaults;

import platform.Platform;

public final class ImageDefaults {
	public static final Platform platform = new Platform();
}
