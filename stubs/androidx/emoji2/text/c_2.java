package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import compat.SignatureHelper;

/**
 * Stand-in for the emoji2 library class that the app knows under its obfuscated name c_2 (the
 * SDK 28+ signature helper). Only the members the app calls: it reads signing certificates
 * through SigningInfo.
 */
public class c_2 extends SignatureHelper {
	public c_2(int kind) {
		super(kind);
	}

	@Override
	public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
		SigningInfo signingInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
		return signingInfo.getApkContentsSigners();
	}
}
