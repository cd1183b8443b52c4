/*
 * Decides whether the app is licensed by deriving an expected key from the device's Android ID and
 * comparing it with the stored LICENSE_KEY preference. getAndroidId supplies the upper-cased ID.
 * hashKey appends the text from buildSecret, takes an MD5 digest, formats it as uppercase hex and
 * joins chunks of it with dashes. Changing the segments, charset or formatting changes every
 * derived key.
 */
package app.ble.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import collections.CollectionUtils;
import text.StringChunks;
import text.TextEncoding;

public abstract class LicenseUtil {
    // Segments of the secret appended to the device id before hashing.
    public static final byte[] keySegment1;
    public static final byte[] keySegment2;
    public static final byte[] keySegment3;
    public static final byte[] keySegment4;

    static {
        byte[] segment1 = {'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '1'};
        keySegment1 = segment1;
        byte[] segment2 = {'_', 'P', 'A', 'R', 'T', '2'};
        keySegment2 = segment2;
        byte[] segment3 = {'_', 'P', 'A', 'R', 'T', '3'};
        keySegment3 = segment3;
        byte[] segment4 = {'_', 'P', 'A', 'R', 'T', '4'};
        keySegment4 = segment4;
    }

    public static boolean isLicensed(Context context, SharedPreferences preferences) {
        String storedKey = preferences.getString("LICENSE_KEY", "");
        if(storedKey == null) {
            storedKey = "";
        }

        // The comparison is exact, so a key saved with different case or separators fails, and a
        // missing preference never matches a successfully derived key.
        return Objects.equals(storedKey, LicenseUtil.hashKey(LicenseUtil.getAndroidId(context)));
    }

    public static String hashKey(String deviceId) {
        String result;
        try {
            String input = deviceId + LicenseUtil.buildSecret();
            Charset charset = TextEncoding.DEFAULT_CHARSET;
            byte[] bytes = input.getBytes(charset);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(bytes);
            StringBuilder builder = new StringBuilder();
            for(int index = 0; index < hash.length; ++index) {
                // %02X prints a Byte as its unsigned value in two digits, so -1 becomes FF and 10
                // becomes 0A; the 16 MD5 bytes therefore yield 32 hex characters.
                builder.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(hash[index])}, 1)));
            }

            String hex = builder.toString();
            String upperHex = hex.toUpperCase(Locale.ROOT);
            // The output of StringChunks.keyPart and chunked is joined with dashes to form the
            // final key.
            result = CollectionUtils.joinToString(StringChunks.chunked(StringChunks.keyPart(upperHex)), "-", null, null, null, 62);
        }
        catch(Exception exception) {
            // Any failure, such as MD5 being unavailable, yields the fixed value ERROR instead of
            // throwing.
            result = "ERROR";
        }

        return result;
    }

    public static String buildSecret() {
        Charset charset = TextEncoding.DEFAULT_CHARSET;
        byte[] segment = LicenseUtil.keySegment1;
        String secret = new String(segment, charset);
        segment = LicenseUtil.keySegment2;
        secret = secret + new String(segment, charset) + new String(LicenseUtil.keySegment3, charset) + new String(LicenseUtil.keySegment4, charset);
        return secret;
    }

    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // A null or empty ID is replaced by UNKNOWN_ID and a lookup exception by ERROR_ID, so
            // every device on which these cases occur derives the same key.
            if(androidId != null && androidId.length() != 0) {
                androidId = androidId.toUpperCase(Locale.ROOT);
            }
            else {
                androidId = "UNKNOWN_ID";
            }
        }
        catch(Exception exception) {
            androidId = "ERROR_ID";
        }

        return androidId;
    }
}
