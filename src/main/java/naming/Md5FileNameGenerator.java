package naming;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cachekey.FileNameGenerator;

/**
 * Names a disk cache file by the MD5 of its URI, in hex.
 */
public final class Md5FileNameGenerator implements FileNameGenerator {
	/** The argument is a call-site tag that the generator does not use. */
	public Md5FileNameGenerator(int tag) {
	}

	@Override
	public String generate(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes());
			return new BigInteger(1, md5).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
