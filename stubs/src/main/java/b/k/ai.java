// Stand-in for the host platform: only what the parts call.
package b.k;

import java.util.Comparator;
import java.util.List;

public class ai {
    /** Sorts the list, stable; a null comparator sorts by the values' natural order. */
    public static void a(List list, Comparator comparator) {
        list.sort(comparator);
    }
}
