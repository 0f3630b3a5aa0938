/*
 * Keeps one lazily created emoji text instance shared by every caller through a singleton.
 */
package app.util;

import android.content.Context;

import androidx.emoji2.text.j_2;

final public class EmojiCompatHolder {
    public static final EmojiCompatHolder instance = new EmojiCompatHolder();

    public j_2 emojiCompat;

    /**
     * Creation happens once under the singleton's lock, using the application context when one
     * exists, so the cached instance does not hold the caller's context.
     */
    public static j_2 getEmojiCompat(Context context) {
        synchronized (instance) {
            if (instance.emojiCompat == null) {
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                instance.emojiCompat = new j_2(applicationContext, '\0');
            }
            return instance.emojiCompat;
        }
    }
}
