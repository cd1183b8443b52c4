/*
 * Two helpers: keyPart keeps at most the first 16 characters, and chunked cuts a string into
 * groups of four characters.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/** Cuts a hex digest into the activation key's parts. */
public final class StringChunks {
    private StringChunks() {
    }

    public static String keyPart(String hex) {
        // Input shorter than 16 characters is returned whole.
        return hex.substring(0, Math.min(16, hex.length()));
    }

    public static List chunked(String value) {
        List chunks = new ArrayList();
        // The last group may be shorter: "ABCDEF" gives [ABCD, EF], and an empty string gives an
        // empty list.
        for (int index = 0; index < value.length(); index += 4) {
            chunks.add(value.substring(index, Math.min(index + 4, value.length())));
        }
        return chunks;
    }
}
