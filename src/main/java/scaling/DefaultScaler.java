package scaling;

import imagesize.ImageSize;

/**
 * Size limits for decoded bitmaps.
 */
public final class DefaultScaler {
	/** Largest bitmap the decoder makes; larger pictures are sampled down to fit. */
	public static ImageSize defaultSize = new ImageSize(2048, 2048, 8, (byte) 0);
}
