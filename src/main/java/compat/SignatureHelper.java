package compat;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads a package's signing certificates through the pre-28 API (GET_SIGNATURES).
 */
public class SignatureHelper {
	/** What the caller uses the helper for (12: emoji-font provider lookup). */
	public final int kind;

	public SignatureHelper(int kind) {
		this.kind = kind;
	}

	@SuppressWarnings("deprecation")
	public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
		return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
	}
}
