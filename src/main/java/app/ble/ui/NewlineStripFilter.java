package app.ble.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class NewlineStripFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null) {
            return null;
        }
        while (start < end) {
            char charAt = source.charAt(start);
            if (charAt == '\n' || charAt == '\r') {
                return A0.h_2.d1(A0.h_2.d1(source.toString(), "\n", ""), "\r", "");
            }
            start++;
        }
        return null;
    }
}
