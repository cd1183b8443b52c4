package u0;

import java.util.ArrayList;
import java.util.List;

/** Iterable helpers as compiled Kotlin calls them. */
public final class i_2 {
    private i_2() {
    }

    public static double a1(Iterable values) {
        double sum = 0;
        int count = 0;
        for (Object value : values) {
            sum += (Integer) value;
            count++;
        }
        return count == 0 ? Double.NaN : sum / count;
    }

    public static List d1(Iterable values) {
        List copy = new ArrayList();
        for (Object value : values) {
            copy.add(value);
        }
        return copy;
    }
}
