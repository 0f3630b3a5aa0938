package disk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cachekey.FileNameGenerator;

/**
 * Unlimited disk cache: one file per URI, named by the generator, in the cache folder, or in the
 * reserve folder when the cache folder can't be made.
 */
public final class UniversalDiskCache {
	public final File cacheDir;
	public final File reserveCacheDir;
	public final FileNameGenerator fileNameGenerator;

	public UniversalDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
		this.cacheDir = cacheDir;
		this.reserveCacheDir = reserveCacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	/** The cache file of the URI; it exists only once the URI has been saved. */
	public File get(String uri) {
		File dir = cacheDir;
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs()))
				dir = reserveCacheDir;
		}
		return new File(dir, fileNameGenerator.generate(uri));
	}

	/** Copies the stream into the URI's cache file; false (and no file) when that fails. */
	public boolean save(String uri, InputStream in) throws IOException {
		File file = get(uri);
		File tmp = new File(file.getPath() + ".tmp");
		boolean saved = false;
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp), 32 * 1024)) {
			byte[] buffer = new byte[32 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			saved = true;
		} finally {
			if (!saved || !tmp.renameTo(file)) {
				saved = false;
				tmp.delete();
			}
		}
		return saved;
	}
}
