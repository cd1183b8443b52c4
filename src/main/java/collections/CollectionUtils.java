/*
 * Builds one string from any Iterable: prefix first, then each item, optionally mapped through a
 * Transformer, with the separator between items, then the postfix.
 */
package collections;

import functions.Transformer;

/** Kotlin's joinToString as compiled code calls it; the int is the default-argument mask. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * The mask argument is never read. A null prefix or postfix is skipped. Example: [a, b] with
     * ", ", "[" and "]" gives "[a, b]".
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Transformer transform, int mask) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        // The separator goes before every item but the first, so an empty Iterable yields only
        // prefix plus postfix.
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            first = false;
            builder.append(transform != null ? String.valueOf(transform.transform(item)) : String.valueOf(item));
        }
        if (postfix != null) {
            builder.append(postfix);
        }
        return builder.toString();
    }
}
