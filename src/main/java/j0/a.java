package j0;

import java.util.Objects;

/** Null checks and equality as compiled Kotlin calls them. */
public final class a {
    private a() {
    }

    public static void s(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void r(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void o(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean e(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void T0(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
