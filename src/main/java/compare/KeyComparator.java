package compare;

import java.util.Comparator;

/**
 * Compares memory cache keys ("uri_WxH") by their URI only, so two sizes of one picture are equal.
 */
public final class KeyComparator implements Comparator<String> {
	/** The argument is a call-site tag that the comparator does not use. */
	public KeyComparator(int tag) {
	}

	@Override
	public int compare(String key1, String key2) {
		return uriOf(key1).compareTo(uriOf(key2));
	}

	private static String uriOf(String key) {
		int sizeStart = key.lastIndexOf('_');
		return sizeStart < 0 ? key : key.substring(0, sizeStart);
	}
}
