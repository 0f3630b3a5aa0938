package androidx.emoji2.text;

/**
 * Stand-in for the emoji2 library class that the app knows under its obfuscated name o_2 (the
 * emoji configuration built on a font-provider loader). Only the members the app calls: the
 * constructor, which keeps the loader.
 */
public class o_2 {
	public final n_2 loader;

	public o_2(n_2 loader) {
		this.loader = loader;
	}
}
