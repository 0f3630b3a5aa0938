package androidx.emoji2.text;

import android.content.Context;

/**
 * Stand-in for the emoji2 library class that the app knows under its obfuscated name j_2 (the
 * EmojiCompat instance). Only the members the app calls: the constructor, which keeps the
 * context it is built from.
 */
public class j_2 {
	public final Context context;

	/** kind is the library's internal variant tag; the app passes '\0'. */
	public j_2(Context context, char kind) {
		this.context = context;
	}
}
