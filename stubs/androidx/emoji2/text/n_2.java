package androidx.emoji2.text;

import android.content.Context;

import provider.FontProviderRequest;

/**
 * Stand-in for the emoji2 library class that the app knows under its obfuscated name n_2 (the
 * loader of emoji metadata from a font provider). Only the members the app calls: the
 * constructor, which keeps the context and the font request.
 */
public class n_2 {
	public final Context context;
	public final FontProviderRequest request;

	public n_2(Context context, FontProviderRequest request) {
		this.context = context;
		this.request = request;
	}
}
