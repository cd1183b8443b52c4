package A0;

import java.util.Arrays;
import java.util.List;

/** Array helpers as compiled Kotlin calls them. */
public final class d_2 {
    private d_2() {
    }

    public static List Y0(Object[] array) {
        return Arrays.asList(array);
    }
}
