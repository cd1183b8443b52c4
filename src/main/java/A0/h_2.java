package A0;

/** String helpers as compiled Kotlin calls them. */
public final class h_2 {
    private h_2() {
    }

    public static CharSequence f1(String value) {
        return value.trim();
    }

    public static String d1(String value, String oldValue, String newValue) {
        return value.replace(oldValue, newValue);
    }

    public static boolean a1(CharSequence value, CharSequence other) {
        return value.toString().contains(other);
    }
}
