package imageloader;

/**
 * The process-wide image loader: its configuration and engine, set once by the gallery.
 */
public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public ImageLoaderConfiguration configuration;
	public ImageLoaderEngine engine;

	public static ImageLoader getInstance() {
		return instance;
	}
}
