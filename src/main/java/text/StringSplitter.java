/*
 * Splits a string on any of several delimiters, always cutting at the earliest match anywhere
 * after the current position.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/** Kotlin's split: the parts between the delimiters, an empty string giving one empty part. */
public final class StringSplitter {
    private StringSplitter() {
    }

    public static List split(String value, String[] delimiters) {
        List parts = new ArrayList();
        int start = 0;
        while (true) {
            int next = -1;
            String found = null;
            for (String delimiter : delimiters) {
                // When two delimiters are found at the same index, the one listed first wins,
                // because a later one needs a strictly smaller index to replace it.
                int index = value.indexOf(delimiter, start);
                if (index >= 0 && (next < 0 || index < next)) {
                    next = index;
                    found = delimiter;
                }
            }
            // With no delimiter left, the remainder becomes the last part. So "a,,b" on "," gives
            // [a, "", b], and "a," gives [a, ""].
            if (next < 0) {
                parts.add(value.substring(start));
                return parts;
            }
            parts.add(value.substring(start, next));
            start = next + found.length();
        }
    }
}
