package imageloader;

/**
 * The process-wide image loader: its configuration and engine, set once by the gallery.
 */
public final class ImageLoader {
	private static volatile ImageLoader instance;

	public ImageLoaderConfiguration configuration;
	public ImageLoaderEngine engine;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null)
					instance = new ImageLoader();
			}
		}
		return instance;
	}
}
