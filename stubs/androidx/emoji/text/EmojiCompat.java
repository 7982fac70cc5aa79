// Stand-in for androidx.emoji's EmojiCompat, which no registry serves: the platform here draws
// emoji itself, so process() returns the text unchanged.
package androidx.emoji.text;

public class EmojiCompat {

    private static final EmojiCompat INSTANCE = new EmojiCompat();

    public static EmojiCompat get() {
        return INSTANCE;
    }

    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }
}
