package imagesize;

/**
 * Width and height in pixels that a picture is decoded for.
 */
public final class ImageSize {
	public final int width;
	public final int height;

	/** The last two arguments are call-site tags that the size does not use. */
	public ImageSize(int width, int height, int tag, byte marker) {
		this.width = width;
		this.height = height;
	}
}
