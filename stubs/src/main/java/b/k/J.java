// Stand-in for the host platform: only what the parts call.
package b.k;

import java.util.Arrays;

public class J {
    /** A key made of the given values, equal to any key of equal values in the same order. */
    public static Object a(Object first, Object second) {
        return Arrays.asList(first, second);
    }

    public static Object a(Object first, Object second, Object third) {
        return Arrays.asList(first, second, third);
    }
}
