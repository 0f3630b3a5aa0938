package image;

/**
 * Size and MIME type of an image file.
 */
public final class ImageInfo {
	public int width;
	public int height;
	public String mimeType;
}
