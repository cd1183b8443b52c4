/*
 * Input filter that removes line breaks from text being typed or pasted.
 */
package app.ble.ui;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class NewlineStripFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null) {
            return null;
        }
        // Returning null keeps the inserted text unchanged. Only when a CR or LF is found is a
        // plain-string copy of the inserted range returned with them removed, so a, newline, b
        // becomes ab.
        for (int index = start; index < end; index++) {
            char charAt = source.charAt(index);
            if (charAt == '\n' || charAt == '\r') {
                return StringsKt.replace(StringsKt.replace(source.subSequence(start, end).toString(), "\n", "", false), "\r", "", false);
            }
        }
        return null;
    }
}
