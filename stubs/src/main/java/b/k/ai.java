// Stand-in for the host platform: only what the parts call.
package b.k;

import java.util.Comparator;
import java.util.List;

public class ai {
    public static void a(List list, Comparator comparator) {
    }
}
