package u0;

import java.util.Collections;
import java.util.List;

/** The empty list as compiled Kotlin refers to it. */
public final class k_2 {
    public static final List a_2 = Collections.emptyList();

    private k_2() {
    }
}
