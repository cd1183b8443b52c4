package app.ble.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class NewlineStripFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source == null) {
            return null;
        }
        for (int index = start; index < end; index++) {
            char charAt = source.charAt(index);
            if (charAt == '\n' || charAt == '\r') {
                return A0.h_2.d1(A0.h_2.d1(source.subSequence(start, end).toString(), "\n", ""), "\r", "");
            }
        }
        return null;
    }
}
