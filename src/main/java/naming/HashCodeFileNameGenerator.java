package naming;

import cachekey.FileNameGenerator;

/**
 * Names a disk cache file by the hash code of its URI.
 */
public final class HashCodeFileNameGenerator implements FileNameGenerator {
	/** The argument is a call-site tag that the generator does not use. */
	public HashCodeFileNameGenerator(int tag) {
	}

	@Override
	public String generate(String uri) {
		return String.valueOf(uri.hashCode());
	}
}
